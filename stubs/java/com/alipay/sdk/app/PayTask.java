// Stand-in for Alipay's com.alipay.sdk.app.PayTask (billing SDK, not served by Maven Central).
// No payment is ever made: every pay call answers unpaid (resultStatus 6001, cancelled by the user)
// unless a test has set another outcome through setResultForTesting. Nothing else sets it.
package com.alipay.sdk.app;

import android.app.Activity;

import com.alipay.sdk.util.H5PayResultModel;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static final String UNPAID_STATUS = "6001";
    private static final String UNPAID_MEMO = "cancelled";

    private static String resultStatus = UNPAID_STATUS;
    private static String memo = UNPAID_MEMO;
    private static String result = "";

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * For tests only: the outcome every following pay call answers with. Pass null to go back to
     * the unpaid answer.
     */
    public static synchronized void setResultForTesting(String status, String memoText, String resultText) {
        if (status == null) {
            resultStatus = UNPAID_STATUS;
            memo = UNPAID_MEMO;
            result = "";
        } else {
            resultStatus = status;
            memo = memoText == null ? "" : memoText;
            result = resultText == null ? "" : resultText;
        }
    }

    /** Pays an order string; answers in Alipay's "resultStatus={..};memo={..};result={..}" form. */
    public String pay(String orderInfo, boolean showLoading) {
        // Alipay's PayTask opens its cashier and waits for the user; this one answers at once and
        // ignores orderInfo and showLoading.
        synchronized (PayTask.class) {
            return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
        }
    }

    /** Pays an order string; answers with the keys resultStatus, memo and result. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> answer = new HashMap<String, String>();
        synchronized (PayTask.class) {
            answer.put("resultStatus", resultStatus);
            answer.put("memo", memo);
            answer.put("result", result);
        }
        return answer;
    }

    /**
     * Takes over an Alipay H5 payment page. Without the Alipay SDK nothing is taken over: answers
     * null, so the caller lets its web view load the page itself.
     */
    public String fetchOrderInfoFromH5PayUrl(String url) {
        return null;
    }

    /** Pays an order taken from an H5 page; nothing is paid, so there is no page to return to. */
    public H5PayResultModel h5Pay(String orderInfo, boolean showLoading) {
        return new H5PayResultModel("");
    }
}
