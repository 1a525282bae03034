package com.lorravia.uo.bean;

/**
 * Just the status code of a server answer; 0 is success.
 */
public class StatusBean {
    /**
     * An int defaults to 0, so an answer with no status field reads as success.
     */
    public int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
