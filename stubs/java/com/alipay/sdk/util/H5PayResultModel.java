// Stand-in for Alipay's com.alipay.sdk.util.H5PayResultModel (billing SDK, not served by Maven
// Central). Outcome of an H5 payment: the page to return to (empty when nothing was paid).
package com.alipay.sdk.util;

public class H5PayResultModel {

    private final String returnUrl;

    public H5PayResultModel(String returnUrl) {
        this.returnUrl = returnUrl;
    }

    public String getReturnUrl() {
        return returnUrl;
    }
}
