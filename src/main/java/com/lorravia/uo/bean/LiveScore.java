package com.lorravia.uo.bean;

/**
 * A set's score as the referee sends it.
 */
public class LiveScore {

    /**
     * The set's score, such as "6:4".
     */
    private String s;
    /**
     * Number of the set, from 1.
     */
    private int t;

    public String getS() {
        return s;
    }

    public void setS(String s) {
        this.s = s;
    }

    /**
     * An unset t reads 0, which is below the first set number 1.
     */
    public int getT() {
        return t;
    }

    public void setT(int t) {
        this.t = t;
    }
}
