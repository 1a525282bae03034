/*
 * Carries one picked coach's id, name, class and price as four strings. The same type fills the
 * coach lists of StadiumSelectPrice, SubmitStadiumBean and SubmitStadium2Bean, so the same objects
 * can move between them.
 */
package com.lorravia.uo.bean;

/**
 * A coach picked for a court slot, as sent with the booking.
 */
public class SubmitCoachBean {
    private String coachId;
    private String coachName;
    private String className;
    /**
     * Price as text; whoever totals the coaches must parse it.
     */
    private String coachPrice;

    public String getCoachId() {
        return coachId;
    }

    public void setCoachId(String coachId) {
        this.coachId = coachId;
    }

    public String getCoachName() {
        return coachName;
    }

    public void setCoachName(String coachName) {
        this.coachName = coachName;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getCoachPrice() {
        return coachPrice;
    }

    public void setCoachPrice(String coachPrice) {
        this.coachPrice = coachPrice;
    }
}
