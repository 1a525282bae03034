/*
 * Robolectric tests for the order screens reached from the "me" tab: lists by status, an order's
 * detail, paying, refunding, cancelling and reviewing. setUp clears StandIn's recorded requests
 * and logs in, and tearDown passes null to StandIn.answer for every endpoint name in ANSWERED. A
 * test answers the endpoints it needs, often building the list reply with list(), then opens
 * NewOrderActivity through a tab entry whose orderStatus param is checked. It then drives rows,
 * dialogs and follow-on screens with MyTestSupport.tap and follow, settling before each check on
 * sent params, toasts or screen texts.
 */
package com.lorravia.uo.activity.my;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorravia.uo.MainActivity;
import com.lorravia.uo.R;
import com.lorravia.uo.StandIn;
import com.lorravia.uo.activity.tenniscircle.PaymentMethodDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

/** Orders listed by type from the "me" tab, an order's detail, paying, refunding and reviewing. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
    @Before
    public void setUp() {
        StandIn.server().clearRequests();
        MyTestSupport.logIn();
    }

    /**
     * The endpoint names this class gives answers for; a new answered endpoint needs its name here
     * too.
     */
    private static final String[] ANSWERED = {"toMyOrderList.do", "orderDetail.do", "pay.do",
            "newCommonPay.do", "getPgPhoneByPgId.do", "mCancelFieldOrder.do", "toEvaltePlayground.do", "evalutePlayground.do"};

    @After
    public void tearDown() {
        for (String name : ANSWERED) {
            StandIn.answer(name, null);
        }
    }

    /** One order of the list, in the server's form. */
    private static String list(String type, String payStatus) {
        // One order with id 88, order number O1 and pgId 12 at 160.00; type and payStatus pick
        // which buttons and labels the row shows.
        return "{\"status\":\"0\",\"data\":[{\"orderId\":\"88\",\"orderNo\":\"O1\",\"orderType\":\"" + type + "\","
                + "\"orderName\":\"3号场 14:00-16:00\",\"orderTitleName\":\"南山网球中心\",\"pgId\":\"12\","
                + "\"orderTotalAmount\":\"160.00\",\"orderReserveTime\":15,\"orderPayStatus\":\"" + payStatus + "\"}]}";
    }

    private static android.view.View row(NewOrderActivity orders) {
        // Builds a fresh view for position 0, so clicks on it act through the adapter's own
        // binding rather than a row laid out on screen.
        ListView list = orders.findViewById(R.id.listview);
        return list.getAdapter().getView(0, null, list);
    }

    @Test
    public void unpaidOrdersListedAndDetailOpened() {
        StandIn.answer("toMyOrderList.do", "{\"status\":\"0\",\"data\":[{\"orderId\":\"88\",\"orderNo\":\"O1\",\"orderType\":\"3\","
                + "\"orderName\":\"3号场 14:00-16:00\",\"orderTitleName\":\"南山网球中心\",\"orderCreateTime\":\"2026-12-13 10:00:00\","
                + "\"orderPayAmount\":\"160.00\",\"orderPayStatus\":\"5\"}]}");
        StandIn.answer("orderDetail.do", "{\"status\":\"1\",\"msg\":\"订单不存在\"}");
        MainActivity main = MyTestSupport.meTab();
        NewOrderActivity orders = MyTestSupport.tap(main, R.id.my_rl_payment, NewOrderActivity.class);
        // The payment entry asks for orderStatus 1, while the all-orders entry below asks for 0.
        assertEquals("1", StandIn.sent("/toMyOrderList.do").params().get("orderStatus"));
        ListView list = orders.findViewById(R.id.listview);
        assertEquals(1, list.getAdapter().getCount());
        // Measuring and laying out the list at 720 by 1280 gives it a size before the row is read.
        list.measure(0, 0);
        list.layout(0, 0, 720, 1280);
        String row = MyTestSupport.texts(list.getAdapter().getView(0, null, list));
        // With payStatus "5" the row shows the title, the amount with a ¥ prefix and the label for
        // that status.
        assertTrue(row, row.contains("南山网球中心") && row.contains("¥160.00") && row.contains("已消费"));

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        MyTestSupport.follow(orders, OrderDetailActivity.class);
        assertEquals("88", StandIn.sent("/orderDetail.do").params().get("orderId"));
        // The detail asks for order 88 and shows the status "1" msg as a toast.
        assertEquals("订单不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyListShowsServerMessage() {
        // A status of "1000" with a msg; the list screen is expected to toast that msg.
        StandIn.answer("toMyOrderList.do", "{\"status\":\"1000\",\"msg\":\"暂无订单\"}");
        MainActivity main = MyTestSupport.meTab();
        NewOrderActivity orders = MyTestSupport.tap(main, R.id.my_ll_all_order, NewOrderActivity.class);
        assertEquals("0", StandIn.sent("/toMyOrderList.do").params().get("orderStatus"));
        assertEquals("暂无订单", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void alipayPaymentEndsUnpaid() {
        StandIn.answer("toMyOrderList.do", list("14", "1"));
        // pay.do offers two methods, payType 0 with a balance of 20 against 160.00 due, and
        // payType 2.
        StandIn.answer("pay.do", "{\"status\":\"0\",\"data\":{\"uuid\":\"u88\",\"payAmount\":\"160.00\","
                + "\"payment\":[{\"payType\":\"0\",\"name\":\"余额\",\"balance\":\"20\",\"payAmount\":\"160.00\",\"totalAmount\":\"160.00\"},"
                + "{\"payType\":\"2\",\"name\":\"支付宝\",\"payAmount\":\"160.00\",\"totalAmount\":\"160.00\"}]}}");
        StandIn.answer("newCommonPay.do", "{\"status\":\"0\",\"data\":{\"payInfo\":\"order=88\"}}");
        // The app checks for an activity that handles alipays links before paying, so one is
        // registered on the shadow package manager.
        installAlipay();
        NewOrderActivity orders = MyTestSupport.tap(MyTestSupport.meTab(), R.id.my_rl_payment, NewOrderActivity.class);
        row(orders).findViewById(R.id.order_pay).performClick();
        StandIn.settle();
        assertEquals("88", StandIn.sent("/webapi/order/pay.do").params().get("orderId"));
        Dialog methods = null;
        // Keeps the last shown PaymentMethodDialog, as other dialogs may have been shown before
        // it.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            methods = d instanceof PaymentMethodDialog ? d : methods;
        }
        // no WeChat row, so nothing starts selected: the first tap selects Alipay
        ((android.view.ViewGroup) methods.findViewById(R.id.payment_layout)).getChildAt(1).findViewById(R.id.item_layout).performClick();
        methods.findViewById(R.id.pop_event_zhifu).performClick();
        StandIn.settle();
        // newCommonPay sends the chosen payType 2 with the uuid u88 taken from the pay.do reply.
        assertEquals("2", StandIn.sent("/newCommonPay.do").params().get("payType"));
        assertEquals("u88", StandIn.sent("/newCommonPay.do").params().get("uuid"));
        StandIn.awaitToast("支付失败");
        // After the failure toast no screen is started.
        assertNull(shadowOf(orders).getNextStartedActivity());
    }

    /** An app on the device that answers Alipay's "alipays://" links, which the app checks before paying. */
    private static void installAlipay() {
        ComponentName alipay = new ComponentName("com.eg.android.AlipayGphone", "com.eg.android.AlipayGphone.Launcher");
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // addActivityIfNotPresent leaves an earlier registration in place, so the step can run
        // more than once in a process.
        pm.addActivityIfNotPresent(alipay);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // The filter matches ACTION_VIEW with the default category and the alipays scheme, which a
        // link intent of that form resolves against.
        filter.addDataScheme("alipays");
        pm.addIntentFilterForActivity(alipay, filter);
    }

    @Test
    public void fieldOrderRefundShowsServerResult() {
        StandIn.answer("toMyOrderList.do", list("1", "3"));
        // The detail reports type 14 and playgroundId 12, which the refund screen uses to fetch
        // the venue phone.
        StandIn.answer("orderDetail.do", "{\"status\":\"0\",\"data\":{\"orderId\":\"88\",\"orderType\":\"14\",\"payStatus\":\"3\","
                + "\"orderName\":\"3号场\",\"playgroundId\":\"12\",\"currentPrice\":\"160.00\",\"orderTotalAmount\":\"160.00\"}}");
        StandIn.answer("getPgPhoneByPgId.do", "{\"status\":\"0\",\"data\":{\"phone\":\"075586000000\"}}");
        StandIn.answer("mCancelFieldOrder.do", "{\"status\":\"1\",\"msg\":\"已过退单时间\"}");
        NewOrderActivity orders = MyTestSupport.tap(MyTestSupport.meTab(), R.id.my_rl_consume, NewOrderActivity.class);
        ListView list = orders.findViewById(R.id.listview);
        list.performItemClick(row(orders), 0, 0);
        OrderDetailActivity detail = MyTestSupport.follow(orders, OrderDetailActivity.class);
        ChargeBackActivity refund = MyTestSupport.tap(detail, R.id.submite_text, ChargeBackActivity.class);
        assertEquals("12", StandIn.sent("/getPgPhoneByPgId.do").params().get("pgId"));
        // The venue phone from getPgPhoneByPgId is shown on the refund screen.
        assertEquals("075586000000", ((TextView) refund.findViewById(R.id.charge_back_phone)).getText().toString());
        ((EditText) refund.findViewById(R.id.charge_back_info)).setText("下雨");
        refund.findViewById(R.id.charge_back_submit).performClick();
        StandIn.settle();
        // The typed reason and order 88 go to mCancelFieldOrder.do.
        assertEquals("下雨", StandIn.sent("/mCancelFieldOrder.do").params().get("reason"));
        assertEquals("88", StandIn.sent("/mCancelFieldOrder.do").params().get("orderId"));
        ChargeBackResultActivity result = MyTestSupport.follow(refund, ChargeBackResultActivity.class);
        // A status "1" refund reply opens the result screen with the server's msg as its tip.
        assertEquals("已过退单时间", ((TextView) result.findViewById(R.id.chargeback_result_tip)).getText().toString());
    }

    @Test
    public void activityOrderCancelledAfterConfirm() {
        StandIn.answer("toMyOrderList.do", list("3", "3"));
        // Status "0" with an empty msg; the result screen is still expected to show its success
        // title.
        StandIn.answer("mCancelFieldOrder.do", "{\"status\":\"0\",\"msg\":\"\"}");
        NewOrderActivity orders = MyTestSupport.tap(MyTestSupport.meTab(), R.id.my_rl_consume, NewOrderActivity.class);
        row(orders).findViewById(R.id.order_tuidan).performClick();
        // dialog_right confirms the cancel in the dialog the row's cancel button opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right).performClick();
        StandIn.settle();
        assertEquals("88", StandIn.sent("/mCancelFieldOrder.do").params().get("orderId"));
        ChargeBackResultActivity result = MyTestSupport.follow(orders, ChargeBackResultActivity.class);
        assertEquals("申请成功", ((TextView) result.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void reviewNeedsTextThenIsSent() {
        StandIn.answer("toMyOrderList.do", list("14", "5"));
        StandIn.answer("orderDetail.do", "{\"status\":\"0\",\"data\":{\"orderId\":\"88\",\"orderType\":\"14\",\"payStatus\":\"5\","
                + "\"orderName\":\"3号场\",\"orderMainNo\":\"O1\",\"playgroundId\":\"12\",\"currentPrice\":\"160.00\"}}");
        // The review screen asks toEvaltePlayground.do for venue 12 and gets an image path.
        StandIn.answer("toEvaltePlayground.do", "{\"status\":\"0\",\"data\":{\"data\":\"upload/pg/12.jpg\"}}");
        StandIn.answer("evalutePlayground.do", "{\"status\":\"0\",\"msg\":\"评价成功\"}");
        NewOrderActivity orders = MyTestSupport.tap(MyTestSupport.meTab(), R.id.my_rl_evaluate, NewOrderActivity.class);
        ((ListView) orders.findViewById(R.id.listview)).performItemClick(row(orders), 0, 0);
        OrderDetailActivity detail = MyTestSupport.follow(orders, OrderDetailActivity.class);
        // the detail binds "立即评价" to the review screen but keeps the button hidden
        assertEquals(android.view.View.GONE, detail.findViewById(R.id.submite_text).getVisibility());
        // performClick runs the click listener even on a GONE view, so the hidden button still
        // opens the review screen.
        ConmentActivity review = MyTestSupport.tap(detail, R.id.submite_text, ConmentActivity.class);
        assertEquals("12", StandIn.sent("/toEvaltePlayground.do").params().get("playgroundId"));
        review.findViewById(R.id.submit_text).performClick();
        // An empty review is refused with a toast before anything is sent.
        assertEquals("请输入评价内容", ShadowToast.getTextOfLatestToast());
        ((EditText) review.findViewById(R.id.stadium_conment_text)).setText("场地很好");
        review.findViewById(R.id.submit_text).performClick();
        StandIn.settle();
        assertEquals("场地很好", StandIn.sent("/evalutePlayground.do").params().get("content"));
        // The review carries orderMainNo O1 from the detail reply, and the screen finishes after
        // the success toast.
        assertEquals("O1", StandIn.sent("/evalutePlayground.do").params().get("orderMainNo"));
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        assertTrue(review.isFinishing());
    }
}
