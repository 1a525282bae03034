/*
 * Drives the booking pay screen from a ConfirmBean parsed from the same JSON that the confirm
 * answer wraps. A voucher result is fed back by hand and must be resent on both confirm and
 * submit. Submit's answer lists the payment methods, and the pay dialog shows one row per entry.
 * The Alipay outcome is fixed through PayTask.setResultForTesting and reset in tearDown. The
 * second test changes the method list to reach the no-method, no-WeChat-client and refused-balance
 * paths, and none of them starts a result screen.
 */
package com.lorravia.uo.activity.stadium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.StandIn;
import com.lorravia.uo.activity.my.SelectVouchersActivity;
import com.lorravia.uo.bean.ConfirmBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Confirm a booking (as the slot screen opens it) with a voucher, pick Alipay in the pay dialog; the stand-in answers unpaid unless the test sets it paid. */
@RunWith(RobolectricTestRunner.class)
public class VenuePayTest {
    /**
     * orderType 14 is the value that submit must send back as dataType.
     */
    static final String CONFIRM = "{\"pgName\":\"南山网球中心\",\"pgAddress\":\"科技南路18号\",\"dataId\":\"55\",\"orderType\":\"14\","
            + "\"fieldRecord\":[],\"totalAmount\":\"60\",\"fieldAmount\":\"60\"}";
    /**
     * Two payment entries in this order, payType 1 and then 2, give the dialog two rows in that
     * order.
     */
    static final String SUBMIT = "{\"status\":\"0\",\"data\":{\"uuid\":\"u-1\",\"orderMainId\":\"77\",\"payAmount\":\"60\","
            + "\"totalAmount\":\"60\",\"payment\":[{\"payType\":\"1\",\"name\":\"微信\",\"payAmount\":\"60\",\"totalAmount\":\"60\"},{\"payType\":\"2\",\"name\":\"支付宝\",\"payAmount\":\"60\",\"totalAmount\":\"60\"}]}}";

    @Before
    public void setUp() {
        StandIn.server().clearRequests();
        MyApplication.getInstance().prefs.edit().putString("id", "2001").putString("jwtToken", "jwt").commit();
        StandIn.alipayInstalled();
    }

    @After
    public void tearDown() {
        // Passing nulls clears the fixed Alipay result, so the next test starts without one.
        PayTask.setResultForTesting(null, null, null);
        MyApplication.getInstance().prefs.edit().clear().commit();
        StandIn.answer("submit.do", null);
        StandIn.answer("confirm.do", null);
        StandIn.answer("newCommonPay.do", null);
    }

    @Test
    public void alipayEndsUnpaidThenPaidOpensResult() {
        StandIn.answer("submit.do", SUBMIT);
        StandIn.answer("confirm.do", "{\"status\":\"0\",\"data\":" + CONFIRM + "}");
        StandIn.answer("newCommonPay.do", "{\"status\":\"0\",\"data\":{\"payInfo\":\"order=77\",\"out_trade_no\":\"T77\",\"total_fee\":\"60\",\"orderMainNo\":\"M77\"}}");
        // The screen takes the confirm data as a parsed ConfirmBean extra, so its title can be
        // read right after setup.
        Intent intent = new Intent().putExtra("confirmBean", JSON.parseObject(CONFIRM, ConfirmBean.class));
        StadiumPayActivity pay = Robolectric.buildActivity(StadiumPayActivity.class, intent).setup().get();
        assertEquals("南山网球中心", ((TextView) pay.findViewById(R.id.stadium_title)).getText().toString());

        pay.findViewById(R.id.voucher_select_layout).performClick();
        Intent pick = shadowOf(pay).getNextStartedActivity();
        assertEquals(SelectVouchersActivity.class.getName(), pick.getComponent().getClassName());
        // The voucher picker's result is delivered by hand, and the screen then confirms again
        // with the voucher id as uchId.
        shadowOf(pay).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("voucherId", "v9").putExtra("voucherValues", "10"));
        StandIn.settle();
        assertEquals("v9", StandIn.sent("confirm").params().get("uchId"));

        pay.findViewById(R.id.stadium_submit).performClick();
        StandIn.settle();
        assertEquals("14", StandIn.sent("submit").params().get("dataType"));
        assertEquals("v9", StandIn.sent("submit").params().get("uchId"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup methods = dialog.findViewById(R.id.payment_layout);
        // One row per payment entry in the submit answer.
        assertEquals(2, methods.getChildCount());
        // Row 1 is the second entry, payType 2.
        methods.getChildAt(1).findViewById(R.id.item_layout).performClick();
        dialog.findViewById(R.id.pop_event_zhifu).performClick();
        StandIn.settle();
        assertEquals("2", StandIn.sent("newCommonPay").params().get("payType"));
        assertEquals("u-1", StandIn.sent("newCommonPay").params().get("uuid"));
        // With no Alipay result set yet, the attempt ends with a cancel toast, and the dialog
        // stays open for another try.
        StandIn.awaitToast("取消支付宝支付");
        assertTrue(dialog.isShowing());

        // Status 9000 makes the next attempt succeed, and the result screen then opens with
        // payType zhifubao.
        PayTask.setResultForTesting("9000", "", "ok");
        dialog.findViewById(R.id.pop_event_zhifu).performClick();
        StandIn.settle();
        StandIn.awaitToast("支付成功");
        Intent result = shadowOf(pay).getNextStartedActivity();
        assertEquals("zhifubao", result.getStringExtra("payType"));
    }

    @Test
    public void noMethodWechatWithoutClientAndRefusedBalanceOpenNoResult() {
        // Rewrites the second entry as a balance method of payType 0 holding 20; the first entry
        // stays payType 1.
        StandIn.answer("submit.do", SUBMIT.replace("\"payType\":\"2\",\"name\":\"支付宝\"", "\"payType\":\"0\",\"balance\":\"20\""));
        StadiumPayActivity pay = Robolectric.buildActivity(StadiumPayActivity.class,
                new Intent().putExtra("confirmBean", JSON.parseObject(CONFIRM, ConfirmBean.class))).setup().get();
        pay.findViewById(R.id.stadium_submit).performClick();
        StandIn.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup methods = dialog.findViewById(R.id.payment_layout);
        methods.getChildAt(0).findViewById(R.id.item_layout).performClick();
        dialog.findViewById(R.id.pop_event_zhifu).performClick();
        // The first tap on row 0 leaves no method selected, so confirming is refused; the second
        // tap below selects it.
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());

        // A prepayid answer sends the flow toward the WeChat client.
        StandIn.answer("newCommonPay.do", "{\"status\":\"0\",\"data\":{\"prepayid\":\"wx77\",\"orderMainNo\":\"M77\"}}");
        methods.getChildAt(0).findViewById(R.id.item_layout).performClick();
        dialog.findViewById(R.id.pop_event_zhifu).performClick();
        StandIn.settle();
        assertEquals("1", StandIn.sent("newCommonPay").params().get("payType"));
        // The request goes out with payType 1, and the screen then reports that no WeChat client
        // is installed.
        assertEquals("没有安装微信客户端", ShadowToast.getTextOfLatestToast());

        StandIn.answer("newCommonPay.do", "{\"status\":\"7\",\"msg\":\"余额不足\"}");
        // Row 1 is now the balance entry, which sends payType 0.
        methods.getChildAt(1).findViewById(R.id.item_layout).performClick();
        dialog.findViewById(R.id.pop_event_zhifu).performClick();
        StandIn.settle();
        assertEquals("0", StandIn.sent("newCommonPay").params().get("payType"));
        // The server's status 7 and its message end the attempt with that message as a toast, and
        // no result screen is started.
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(pay).getNextStartedActivity());
    }
}
