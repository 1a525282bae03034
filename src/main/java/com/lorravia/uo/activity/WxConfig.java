/*
 * Holds the merchant id, API key and app id that Pay uses for WeChat registration, requests and
 * signing.
 */
package com.lorravia.uo.activity;

public final class WxConfig {

    /** 商户号，注意修改 */
    public static final String MCH_ID = "YOUR_WX_MCH_ID";

    /** 微信支付API密钥，注意修改 */
    public static final String API_KEY = "YOUR_WX_API_KEY";

    /** 应用ID */
    public static final String APP_ID = "YOUR_WX_APP_ID";

}
