/*
 * Tests how the payment result screens report an outcome, whether it arrives as intent extras from
 * a paying screen or as a WeChat SDK response passed to onResp. setUp clears recorded requests and
 * stores the trade number and fee in the app's prefs, which the screen sends when it reports a
 * successful payment. open() builds WXPayEntryActivity with payType and errCode extras and
 * settles, so any report request is already recorded when the test checks it.
 */
package com.lorravia.uo.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.lorravia.uo.MainActivity;
import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.StandIn;
import com.lorravia.uo.activity.tenniscircle.PayResultActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The pay result screen reports the outcome that a paying screen or WeChat gives it. */
@RunWith(RobolectricTestRunner.class)
public class PayResultTest {

    @Before
    public void setUp() {
        StandIn.server().clearRequests();
        // commit() writes synchronously, so the values are in place before any screen reads them.
        MyApplication.getInstance().prefs.edit().putString("out_trade_no", "T20261214").putString("total_fee", "50").commit();
    }

    @After
    public void tearDown() {
        StandIn.answer("weChatPayCallBackLocal.do", null);
    }

    /** The result screen as paying screens open it (e.g. ActivityApplyActivity after Alipay). */
    private static WXPayEntryActivity open(String payType, String errCode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class);
        intent.putExtra("payType", payType);
        intent.putExtra("errCode", errCode);
        WXPayEntryActivity result = Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup().get();
        // Settling here lets the report request for a paid outcome finish before the caller
        // inspects it.
        StandIn.settle();
        return result;
    }

    private static String text(WXPayEntryActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void alipayOutcomeIsShownAndAPaymentReported() {
        // payType "zhifubao" with errCode "0" counts as paid, shows success, and reports the
        // stored trade number and fee.
        WXPayEntryActivity paid = open("zhifubao", "0");
        assertEquals("支付成功", text(paid, R.id.title));
        assertEquals("恭喜您报名成功", text(paid, R.id.tennis_regi_text));
        assertEquals("T20261214", StandIn.sent("apliyPayCallBackLocal.do").params().get("out_trade_no"));
        assertEquals("50", StandIn.sent("apliyPayCallBackLocal.do").params().get("total_fee"));

        // the Alipay stand-in's unpaid answer reaches this screen as errCode 1: nothing is reported
        StandIn.server().clearRequests();
        WXPayEntryActivity unpaid = open("zhifubao", "1");
        assertEquals("支付失败", text(unpaid, R.id.title));
        assertEquals("支付失败/报名未成功", text(unpaid, R.id.tennis_regi_text));
        assertEquals("请前往”我的“全部订单查看", text(unpaid, R.id.tennis_regi_text_1));
        assertEquals(null, StandIn.sent("apliyPayCallBackLocal.do"));
    }

    @Test
    public void tennisResultScreenShowsAFailedPayment() {
        // PayResultActivity reads errCode "1" as a failed payment.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayResultActivity.class).putExtra("errCode", "1");
        PayResultActivity failed = Robolectric.buildActivity(PayResultActivity.class, intent).setup().get();
        assertEquals("主人，支付失败/报名未成功", ((TextView) failed.findViewById(R.id.tennis_regi_text)).getText().toString());
        assertEquals("请前往”我的“全部订单查看", ((TextView) failed.findViewById(R.id.tennis_regi_text_1)).getText().toString());
    }

    @Test
    public void weChatResponsesCancelFailOrPay() {
        // Null extras leave the outcome to onResp alone.
        WXPayEntryActivity screen = open(null, null);
        PayResp cancel = new PayResp();
        cancel.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        // A user cancel shows a toast and closes the screen without showing a result.
        screen.onResp(cancel);
        assertEquals("取消微信支付", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());

        // a WeChat payment started with "isweixin" shows its result on this screen and is reported
        MyApplication.getInstance().prefs.edit().putBoolean("isweixin", true).commit();
        screen = open(null, null);
        PayResp ok = new PayResp();
        ok.errCode = BaseResp.ErrCode.ERR_OK;
        screen.onResp(ok);
        StandIn.settle();
        assertEquals("支付成功", text(screen, R.id.title));
        assertEquals("T20261214", StandIn.sent("weChatPayCallBackLocal.do").params().get("out_trade_no"));
        // The default passed is true, so reading false shows the flag was written back as false
        // after the payment.
        assertFalse(MyApplication.getInstance().prefs.getBoolean("isweixin", true));

        // otherwise a payment's outcome is a toast and the main screen
        screen = open(null, null);
        PayResp failed = new PayResp();
        // An error code that is neither ERR_OK nor ERR_USER_CANCEL.
        failed.errCode = -5;
        screen.onResp(failed);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(screen).getNextStartedActivity();
        // The failed payment sends the user to the main screen and closes this one.
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
