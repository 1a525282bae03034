package com.lorravia.uo.bean;

/**
 * A booked slot (date and hour) sent to ask which coaches are free for it.
 */
public class Coach2Bean {

    /**
     * Date of the slot.
     */
    private String d;
    /**
     * Hour item of the slot.
     */
    private String h;

    /**
     * Both fields are text, and only the pair of d and h names a slot, so set both before sending.
     */
    public String getD() {
        return d;
    }

    public void setD(String d) {
        this.d = d;
    }

    public String getH() {
        return h;
    }

    public void setH(String h) {
        this.h = h;
    }
}
