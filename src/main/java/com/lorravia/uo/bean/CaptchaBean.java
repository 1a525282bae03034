/*
 * Carries a captcha key and its data as two independent Strings, each set and read directly, with
 * no check that they belong together.
 */
package com.lorravia.uo.bean;

public class CaptchaBean {
    private String captchaData;
    private String captchaKey;

    public String getCaptchaData() {
        return captchaData;
    }

    public String getCaptchaKey() {
        return captchaKey;
    }

    public void setCaptchaData(String captchaData) {
        this.captchaData = captchaData;
    }

    public void setCaptchaKey(String captchaKey) {
        this.captchaKey = captchaKey;
    }
}
