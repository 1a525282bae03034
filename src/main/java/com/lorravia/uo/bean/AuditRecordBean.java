package com.lorravia.uo.bean;

/**
 * One entry of an event registration's audit history. "reson" is the server's key for the reason.
 */
public class AuditRecordBean {

    private String time;
    /**
     * "1" passed, "0" under review, "-1" rejected.
     */
    private String auditStatus;
    /**
     * Keep the misspelt name, because it matches the server's key. Renaming it would leave the
     * reason null.
     */
    private String reson;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Compare as text. A value outside the three listed states matches none of them.
     */
    public String getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(String auditStatus) {
        this.auditStatus = auditStatus;
    }

    public String getReson() {
        return reson;
    }

    public void setReson(String reson) {
        this.reson = reson;
    }
}
