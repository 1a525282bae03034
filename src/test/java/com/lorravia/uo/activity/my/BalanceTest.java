/*
 * Covers the balance screen reached from the me tab: the balance and recharge events loaded on
 * open, the checks on a typed recharge amount, and a preset recharge type confirmed from its
 * dialog. It also covers withdrawing to a bank card after an SMS code, the records list and a
 * money page's script bridge. setUp logs in and answers toRechargeJson.do for every test, while
 * other endpoints are answered inside each test. Many assertions read the latest toast or the
 * parameters of the last request sent to an endpoint.
 */
package com.lorravia.uo.activity.my;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.lorravia.uo.MainActivity;
import com.lorravia.uo.R;
import com.lorravia.uo.StandIn;
import com.lorravia.uo.activity.mywebview.MyMoneyActivity;
import com.lorravia.uo.dialog.BalanceExtractDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Balance and recharge, records, withdrawing to a bank card with an SMS code. */
@RunWith(RobolectricTestRunner.class)
public class BalanceTest {
    /**
     * These are the endpoints that any test here answers; tearDown answers each of them with null.
     */
    private static final String[] ANSWERED = {"toRechargeJson.do", "rechargeAccount.do", "extractBalances.do",
            "smsCodeAuth.do", "saveBalancesExtractRecord.do", "getChargeRecordList.do"};

    @Before
    public void setUp() {
        StandIn.server().clearRequests();
        MyTestSupport.logIn();
        // One recharge event, with id "7", which the preset-type test expects back as recharId;
        // userAmount is the text expected on balance_num.
        StandIn.answer("toRechargeJson.do", "{\"status\":\"0\",\"data\":{\"userAmount\":\"128.50\",\"phone\":\"4008000000\","
                + "\"rechargeEvents\":[{\"id\":\"7\",\"recharge_money\":\"100\",\"get_money\":\"10\"}]}}");
    }

    @After
    public void tearDown() {
        for (String name : ANSWERED) {
            StandIn.answer(name, null);
        }
    }

    /**
     * Reaches BalanceActivity the way a user does, through the balance row of the me tab, so its
     * opening request carries the logged-in user's id.
     */
    private BalanceActivity openBalance() {
        MainActivity main = MyTestSupport.meTab();
        return MyTestSupport.tap(main, R.id.my_balance_layout, BalanceActivity.class);
    }

    @Test
    public void balanceShownAndRechargeAmountChecked() {
        StandIn.answer("rechargeAccount.do", "{\"status\":\"1\",\"msg\":\"充值暂停\"}");
        BalanceActivity balance = openBalance();
        assertEquals("1001", StandIn.sent("/toRechargeJson.do").params().get("userId"));
        assertEquals("128.50", ((TextView) balance.findViewById(R.id.balance_num)).getText().toString());

        balance.findViewById(R.id.pay_but).performClick();
        // Amount checks come in order: empty, then above 100000 (200000 fails here), then not
        // above 0 (0 fails here); each failure shows its own toast.
        assertEquals("请输入充值金额或选择充值类型", ShadowToast.getTextOfLatestToast());
        EditText price = balance.findViewById(R.id.balance_price);
        price.setText("200000");
        balance.findViewById(R.id.pay_but).performClick();
        assertEquals("输入的金额不能大于100000", ShadowToast.getTextOfLatestToast());
        price.setText("0");
        balance.findViewById(R.id.pay_but).performClick();
        assertEquals("请输入大于0的金额", ShadowToast.getTextOfLatestToast());

        // A payment method is picked before the valid amount is typed; "50" is then sent as money,
        // and the message of the status "1" reply is toasted.
        balance.findViewById(R.id.zhifubao_layout).performClick();
        price.setText("50");
        balance.findViewById(R.id.pay_but).performClick();
        StandIn.settle();
        assertEquals("50", StandIn.sent("/rechargeAccount.do").params().get("money"));
        assertEquals("充值暂停", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void presetRechargeTypeIsSentWhenConfirmedWithoutATap() {
        StandIn.answer("rechargeAccount.do", "{\"status\":\"1\",\"msg\":\"充值暂停\"}");
        BalanceActivity balance = openBalance();
        balance.findViewById(R.id.balance_type).performClick();
        Dialog types = ShadowDialog.getLatestDialog();
        GridView grid = types.findViewById(R.id.balance_gridview);
        // Clicking grid row 0 selects the first recharge event, the one whose id is "7".
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        types.findViewById(R.id.balance_type_but).performClick();
        // Opened again, the dialog shows the chosen type, and the user confirms it as it is.
        balance.findViewById(R.id.balance_type).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.balance_type_but).performClick();
        // No amount is typed here; the confirmed type alone lets the payment request go out.
        balance.findViewById(R.id.pay_but).performClick();
        StandIn.settle();
        assertEquals("7", StandIn.sent("/rechargeAccount.do").params().get("recharId"));
    }

    @Test
    public void withdrawNeedsCodeThenSendsToCard() {
        StandIn.answer("extractBalances.do", "{\"status\":\"0\",\"data\":{\"balances\":\"128.50\",\"bankName\":\"招商银行\","
                + "\"bankNum\":\"6225880000001234\",\"realName\":\"林一\"}}");
        StandIn.answer("smsCodeAuth.do", "{\"status\":\"0\",\"msg\":\"已发送\"}");
        StandIn.answer("saveBalancesExtractRecord.do", "{\"status\":\"1\",\"msg\":\"验证码错误\"}");
        BalanceActivity balance = openBalance();
        // settle lets the extractBalances.do reply fill the dialog before its fields are read.
        balance.findViewById(R.id.header_rigth_extract).performClick();
        StandIn.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof BalanceExtractDialog);
        assertEquals("招商银行", ((EditText) dialog.findViewById(R.id.pop_bank_edit)).getText().toString());

        // In the dialog the amount is checked first and the SMS code second; amount_all copies the
        // whole balance, "128.50", into the amount field.
        dialog.findViewById(R.id.pop_ok_text).performClick();
        assertEquals("请输入提取金额", ShadowToast.getTextOfLatestToast());
        dialog.findViewById(R.id.amount_all_text).performClick();
        assertEquals("128.50", ((EditText) dialog.findViewById(R.id.amount_edit)).getText().toString());
        dialog.findViewById(R.id.pop_ok_text).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        dialog.findViewById(R.id.pop_code_send_text).performClick();
        StandIn.settle();
        // The phone sent for the code differs from the phone in the toRechargeJson.do reply, so it
        // does not come from that reply.
        assertEquals("13800000000", StandIn.sent("/smsCodeAuth.do").params().get("phone"));
        ((EditText) dialog.findViewById(R.id.pop_code_edit)).setText("123456");
        dialog.findViewById(R.id.pop_ok_text).performClick();
        StandIn.settle();
        // The amount from the all-amount tap and the card number from the extract reply both reach
        // saveBalancesExtractRecord.do; the message of its status "1" reply is toasted.
        assertEquals("128.50", StandIn.sent("/saveBalancesExtractRecord.do").params().get("amount"));
        assertEquals("6225880000001234", StandIn.sent("/saveBalancesExtractRecord.do").params().get("bankNum"));
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pageScriptReloadRunsOnTheMainThread() throws InterruptedException {
        MyMoneyActivity page = Robolectric.buildActivity(MyMoneyActivity.class, new Intent().putExtra("tag", "contact")).setup().get();
        WebView web = page.findViewById(R.id.web_view);
        // The bridge object is registered under the JavaScript name "hideTab".
        MyMoneyActivity.MyMoneyJsBridge bridge = (MyMoneyActivity.MyMoneyJsBridge) shadowOf(web).getJavascriptInterface("hideTab");
        Thread script = new Thread(bridge::reload); // a page calls the bridge on the WebView's own thread
        script.start();
        script.join();
        // No reload has happened right after the other thread ends, so reload only posts work to
        // the main thread; idling the main looper runs it once.
        assertEquals(0, shadowOf(web).getReloadInvocations());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(web).getReloadInvocations());
    }

    @Test
    public void recordsListed() {
        StandIn.answer("getChargeRecordList.do", "{\"status\":\"1\",\"msg\":\"暂无记录\"}");
        BalanceActivity balance = openBalance();
        // Only the request is checked here; the status "1" reply just gives the screen an answer.
        MyTestSupport.tap(balance, R.id.header_rigth_detail, BalanceRecordActivity.class);
        assertEquals("1001", StandIn.sent("/getChargeRecordList.do").params().get("userId"));
    }
}
