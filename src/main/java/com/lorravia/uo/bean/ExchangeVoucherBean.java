/*
 * Holds a voucher's title, usage rule, usage time and origin text as four strings, each stored and
 * returned unchanged.
 */
package com.lorravia.uo.bean;

/**
 * An exchange voucher of the user.
 */
public class ExchangeVoucherBean {

    private String title;
    private String rule;
    /**
     * useTime is text as given; no date parsing or expiry check happens here.
     */
    private String useTime;
    private String fromDesc;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public String getUseTime() {
        return useTime;
    }

    public void setUseTime(String useTime) {
        this.useTime = useTime;
    }

    public String getFromDesc() {
        return fromDesc;
    }

    public void setFromDesc(String fromDesc) {
        this.fromDesc = fromDesc;
    }
}
