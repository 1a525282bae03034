/*
 * Follows an unpaid order from the me tab's order list to its light-payment screen, then pays for
 * the lights with the venue's stored-value card. fromOrders builds each screen in turn from the
 * intent the previous one started. submit posts the light order and returns the dialog that opens.
 * The card balance is formatted into the confirm answer, so one test has enough for the light
 * price of 20 and the other does not.
 */
package com.lorravia.uo.activity.stadium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorravia.uo.MainActivity;
import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.StandIn;
import com.lorravia.uo.activity.my.NewOrderActivity;
import com.lorravia.uo.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Pay for court lights from an order's "open the lights" button, by the venue's stored-value card. */
@RunWith(RobolectricTestRunner.class)
public class LightPayTest {
    /**
     * String.format in fromOrders fills %s with the card balance. The single record's
     * lightNeedPrice of 20 is the value the total and the balance check use.
     */
    static final String CONFIRM = "{\"status\":\"0\",\"data\":{\"pgId\":\"101\",\"pgName\":\"南山网球中心\",\"address\":\"科技南路18号\","
            + "\"vip\":{\"vipType\":\"1\",\"vipId\":\"9\",\"balance\":\"%s\"},\"list\":[{\"date\":\"2026-12-14\",\"dayOfWeek\":\"周一\","
            + "\"recordArray\":[{\"fieldId\":\"7\",\"fieldName\":\"1号场\",\"recordDate\":\"2026-12-14\",\"startTime\":\"18:00\","
            + "\"endTime\":\"19:00\",\"lightNeedPrice\":\"20\"}]}]}}";

    @Before
    public void setUp() {
        StandIn.server().clearRequests();
        // The login flag, user id and token are stored before MainActivity is built.
        MyApplication.getInstance().prefs.edit().putBoolean("login_ok", true).putString("id", "2001").putString("jwtToken", "jwt").commit();
        // One order with id 88, pay status 5 and lightPaid 0; its row's open-lights button is the
        // one clicked.
        StandIn.answer("toMyOrderList.do", "{\"status\":\"0\",\"data\":[{\"orderId\":\"88\",\"orderType\":\"1\",\"orderTitleName\":\"南山网球中心\","
                + "\"orderPayAmount\":\"60.00\",\"orderPayStatus\":\"5\",\"lightPaid\":\"0\"}]}");
        StandIn.answer("addOrder.do", "{\"status\":\"0\",\"data\":{\"uuid\":\"L-1\"}}");
        StandIn.answer("newCommonPay.do", "{\"status\":\"0\",\"data\":{\"orderMainNo\":\"M88\"}}");
    }

    @After
    public void tearDown() {
        MyApplication.getInstance().prefs.edit().clear().commit();
        // orderConfirm.do is registered in fromOrders rather than in setUp, so it is reset here
        // along with the others.
        for (String name : new String[]{"toMyOrderList.do", "orderConfirm.do", "addOrder.do", "newCommonPay.do"}) {
            StandIn.answer(name, null);
        }
    }

    @Test
    public void lightsPaidByMemberCardOpenResult() {
        // A balance of 100 covers the light price of 20.
        StadiumLightPayActivity light = fromOrders("100");
        assertEquals("南山网球中心", ((TextView) light.findViewById(R.id.stadium_title)).getText().toString());
        // The light screen loads its records by the order id taken from the list row.
        assertEquals("88", StandIn.sent("orderConfirm").params().get("orderMainId"));
        light.findViewById(R.id.stadium_submit).performClick();
        // With no record selected, submit is refused with a toast.
        assertEquals("请选择要开灯的场次", ShadowToast.getTextOfLatestToast());

        light.findViewById(R.id.light_layout).performClick();
        // Tapping the record selects it, and the total becomes its light price of 20 with two
        // decimals.
        assertEquals("¥20.00", ((TextView) light.findViewById(R.id.total_price_tv)).getText().toString());
        Dialog dialog = submit(light);
        dialog.findViewById(R.id.pop_event_zhifu).performClick();
        StandIn.settle();
        // payType 3 goes with the card's vipId of 9 from the confirm answer, and uuid carries the
        // id returned by addOrder.do.
        assertEquals("3", StandIn.sent("newCommonPay").params().get("payType"));
        assertEquals("9", StandIn.sent("newCommonPay").params().get("vipId"));
        assertEquals("L-1", StandIn.sent("newCommonPay").params().get("uuid"));
        Intent result = shadowOf(light).getNextStartedActivity();
        // After the card payment the screen starts WXPayEntryActivity directly, with errCode 0.
        assertEquals(WXPayEntryActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("0", result.getStringExtra("errCode"));
    }

    @Test
    public void cardBalanceBelowLightPriceIsRefused() {
        // A balance of 10 is below the light price of 20.
        StadiumLightPayActivity light = fromOrders("10");
        light.findViewById(R.id.light_layout).performClick();
        Dialog dialog = submit(light);
        dialog.findViewById(R.id.pop_event_zhifu).performClick();
        assertEquals("储值卡余额不足，请选择其他支付方式", ShadowToast.getTextOfLatestToast());
        // No pay request is recorded, so the refusal happens before anything is sent.
        assertNull(StandIn.sent("newCommonPay"));
    }

    /** Me tab, unpaid orders, the order's "open the lights" button; the card holds {@code balance}. */
    private static StadiumLightPayActivity fromOrders(String balance) {
        // Registered before MainActivity is built, so the answer is in place when the light screen
        // later requests it.
        StandIn.answer("orderConfirm.do", String.format(CONFIRM, balance));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandIn.settle();
        main.findViewById(R.id.btn_my).performClick();
        StandIn.settle();
        // Drops intents started while the tabs loaded, so the next intent read is the order
        // list's.
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.my_rl_payment).performClick();
        NewOrderActivity orders = Robolectric.buildActivity(NewOrderActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        StandIn.settle();
        ListView list = orders.findViewById(R.id.listview);
        // The first adapter row is inflated directly, and clicking its button starts the light
        // screen.
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.order_openlight).performClick();
        Intent next = shadowOf(orders).getNextStartedActivity();
        StadiumLightPayActivity light = Robolectric.buildActivity(StadiumLightPayActivity.class, next).setup().get();
        StandIn.settle();
        return light;
    }

    /**
     * Clicks submit with a record already selected, checks that the light order was posted for
     * venue 101, and returns the latest dialog shown.
     */
    private static Dialog submit(StadiumLightPayActivity light) {
        light.findViewById(R.id.stadium_submit).performClick();
        StandIn.settle();
        assertEquals("101", StandIn.sent("addOrder").params().get("pgId"));
        return ShadowDialog.getLatestDialog();
    }
}
