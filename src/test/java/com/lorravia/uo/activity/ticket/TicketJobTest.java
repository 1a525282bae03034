/*
 * Robolectric tests for buying tickets. They cover the ticket list on the main screen's tickets
 * tab, the sell detail, the session choice screen, the ticket pay screen and Alipay, and the flash
 * sale, whose order and payment are two separate requests. The tests set a canned answer per
 * endpoint and build each next screen from the intent the previous one started. They call
 * StandIn.settle after each action that sends a request, then check views and the parameters
 * StandIn.sent reports. tearDown clears the Alipay test result and every endpoint in ANSWERED.
 * Other tests cover the list adapter on its own, and the buy screen and list on answers that lack
 * fields.
 */
package com.lorravia.uo.activity.ticket;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.lorravia.uo.MainActivity;
import com.lorravia.uo.R;
import com.lorravia.uo.StandIn;
import com.lorravia.uo.adapter.TicketListAdapter;
import com.lorravia.uo.activity.course.CircleTab;
import com.lorravia.uo.bean.TicketListBean;
import com.lorravia.uo.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The ticket list of the tennis circle tab, a ticket's sell detail, buying and paying; the flash sale's two-step order and payment. */
@RunWith(RobolectricTestRunner.class)
public class TicketJobTest {
    /**
     * Endpoints reset after each test; any endpoint a new test answers belongs in this list too.
     */
    private static final String[] ANSWERED = {"ticketList.do", "nomalTicketDetial.do", "getNormalTicketInfo.do",
            "saveTicketOrder.do", "newCommonPay.do", "rushTicketDetial.do", "rushTicket.do", "rushTicketPay.do", "mComments.do"};

    @Before
    public void setUp() {
        StandIn.server().clearRequests();
        // No login here; the flash sale tests log in themselves.
        StandIn.alipayInstalled();
    }

    @After
    public void tearDown() {
        PayTask.setResultForTesting(null, null, null);
        for (String name : ANSWERED) {
            StandIn.answer(name, null);
        }
    }

    @Test
    public void listSellDetailBuyAndPay() {
        // Ticket 51 has identity 2 and ticket 52 has identity 1; the row's identity decides which
        // detail screen a click opens.
        StandIn.answer("ticketList.do", "{\"status\":\"0\",\"data\":[{\"eventTicketId\":\"51\",\"identity\":\"2\","
                + "\"title\":\"Open final\",\"subTitle\":\"Centre court\",\"create_time\":\"2026-12-01 10:00:00\","
                + "\"commentNum\":\"0\",\"collectedNum\":\"0\"},{\"eventTicketId\":\"52\",\"identity\":\"1\",\"title\":\"Flash sale\","
                + "\"commentNum\":\"0\",\"collectedNum\":\"0\"}]}");
        // The detail switches on ticketState and lists ticketTypes: a real answer carries both.
        StandIn.answer("nomalTicketDetial.do", "{\"status\":\"0\",\"data\":{\"eventTicketId\":\"51\",\"title\":\"Open final\","
                + "\"address\":\"Centre court\",\"money\":\"80\",\"ticketState\":\"1\",\"ticketTypes\":[{\"typeName\":\"Day\","
                + "\"originalPrice\":\"80\",\"useStartDate\":\"2026-12-20\",\"useEndDate\":\"2026-12-20\",\"useTime\":\"10:00\"}]}}");
        // One tab holding one session, id 901 at price 80, the only grid item the test can pick.
        StandIn.answer("getNormalTicketInfo.do", "{\"status\":\"0\",\"data\":{\"title\":\"Open final\",\"address\":\"Centre court\","
                + "\"tabSz\":[{\"name\":\"Final\",\"list\":[{\"ticketPriceAndNumId\":\"901\",\"ticketOriginPrice\":\"80\","
                + "\"ticketUseStartDate\":\"2026-12-20\",\"ticketUseTime\":\"10:00\",\"ticketType\":\"1\"}]}]}}");
        // The order answer returns uuid t-1, which the pay request below must send.
        StandIn.answer("saveTicketOrder.do", "{\"status\":\"0\",\"data\":{\"uuid\":\"t-1\",\"totalAmount\":\"80\",\"orderMainNo\":\"M1\"}}");
        StandIn.answer("newCommonPay.do", "{\"status\":\"0\",\"data\":{\"payInfo\":\"order=1\",\"out_trade_no\":\"T1\",\"total_fee\":\"80\"}}");
        MainActivity main = CircleTab.open(CircleTab.TICKETS);

        ListView list = main.findViewById(R.id.match_listview);
        // Row 0 is built straight from the adapter and reused below as the clicked view.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Open final", ((TextView) row.findViewById(R.id.item_tv_title)).getText().toString());

        // A flash-sale ticket (identity 1) opens its own screen; see flashSaleOrderAndPay.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals(SnatchTicketActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Clicking row 0, identity 2, starts the sell detail with eventTicketId 51.
        list.performItemClick(row, 0, 0);
        Intent detailIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(SellTicketActivity.class.getName(), detailIntent.getComponent().getClassName());
        assertEquals("51", detailIntent.getStringExtra("eventTicketId"));
        SellTicketActivity detail = Robolectric.buildActivity(SellTicketActivity.class, detailIntent).setup().get();
        StandIn.settle();
        assertEquals("Open final", ((TextView) detail.findViewById(R.id.sell_tv_title)).getText().toString());
        // The price text is the money field with a ¥ prefix.
        assertEquals("¥80", ((TextView) detail.findViewById(R.id.sell_tv_price)).getText().toString());

        detail.findViewById(R.id.sell_bt_buy).performClick();
        Intent buyIntent = shadowOf(detail).getNextStartedActivity();
        assertEquals(Ticket_2Activity.class.getName(), buyIntent.getComponent().getClassName());
        Ticket_2Activity buy = Robolectric.buildActivity(Ticket_2Activity.class, buyIntent).setup().get();
        StandIn.settle();
        // The buy screen asks for the sessions of the same ticket, 51.
        assertEquals("51", StandIn.sent("getNormalTicketInfo").params().get("eventTicketId"));
        buy.findViewById(R.id.ticket_tv_submit).performClick();
        // Submitting before a session is chosen is refused with a toast.
        assertEquals("请选择购买的场次", ShadowToast.getTextOfLatestToast());
        GridView grid = buy.findViewById(R.id.mygridview);
        // Item 0 of the grid is session 901.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        buy.findViewById(R.id.ticket_tv_submit).performClick();
        Intent payIntent = shadowOf(buy).getNextStartedActivity();
        assertEquals(TicketPayActivity.class.getName(), payIntent.getComponent().getClassName());
        // total_price 80 is one ticket of session 901 at 80.
        assertEquals("80", payIntent.getStringExtra("total_price"));

        TicketPayActivity pay = Robolectric.buildActivity(TicketPayActivity.class, payIntent).setup().get();
        ((EditText) pay.findViewById(R.id.ticket_pay_et_phone)).setText("13800000000");
        // Confirming with a phone entered sends saveTicketOrder.do.
        pay.findViewById(R.id.ticket_pay_tv_confirm).performClick();
        StandIn.settle();
        // The order lists each chosen session with its count, here session 901 with one ticket.
        assertEquals("[{\"ticketPriceAndNumId\":\"901\",\"yuDingNum\":1}]",
                StandIn.sent("saveTicketOrder").params().get("changCiNumJsonStr"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.zhifubao_layout).performClick();
        dialog.findViewById(R.id.pop_event_zhifu).performClick();
        StandIn.settle();
        assertEquals("t-1", StandIn.sent("newCommonPay").params().get("uuid"));
        // payType 2 after the Alipay row is chosen, the same value the match payments send.
        assertEquals("2", StandIn.sent("newCommonPay").params().get("payType"));
        // The Alipay stand-in answers unpaid: the result screen shows the failure.
        StandIn.awaitToast("支付失败");
        Intent result = shadowOf(pay).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), result.getComponent().getClassName());
        // errCode 1 marks the unpaid result.
        assertEquals("1", result.getStringExtra("errCode"));
    }

    @Test
    public void flashSaleOrderAndPay() {
        // Logs in first, unlike listSellDetailBuyAndPay.
        CircleTab.logIn();
        // Round 501 at a flash price of 9.9 with ticketState 1; buying passes its eventTicketLunId
        // on to the order screen.
        StandIn.answer("rushTicketDetial.do", "{\"status\":\"0\",\"data\":{\"eventTicketLunId\":\"501\",\"title\":\"Flash sale\","
                + "\"address\":\"Centre court\",\"price\":\"80\",\"secKillPrice\":\"9.9\",\"ticketState\":\"1\","
                + "\"startTime\":\"2026-01-01 10:00\",\"endTime\":\"2099-01-01 10:00\",\"ticketTypes\":[]}}");
        StandIn.answer("rushTicket.do", "{\"status\":\"0\",\"data\":{\"orderMainNo\":\"R1\",\"totalAmount\":\"9.9\"}}");
        StandIn.answer("rushTicketPay.do", "{\"status\":\"0\",\"data\":{\"payInfo\":\"order=R1\",\"out_trade_no\":\"T9\",\"total_fee\":\"9.9\"}}");
        SnatchTicketActivity detail = Robolectric.buildActivity(SnatchTicketActivity.class,
                new Intent().putExtra("eventTicketId", "52")).setup().get();
        StandIn.settle();
        assertEquals("52", StandIn.sent("rushTicketDetial").params().get("eventTicketId"));
        assertEquals("Flash sale", ((TextView) detail.findViewById(R.id.sell_tv_title)).getText().toString());

        detail.findViewById(R.id.sell_bt_buy).performClick();
        Intent orderIntent = shadowOf(detail).getNextStartedActivity();
        assertEquals(SnatchTicketOrderActivity.class.getName(), orderIntent.getComponent().getClassName());
        SnatchTicketOrderActivity order = Robolectric.buildActivity(SnatchTicketOrderActivity.class, orderIntent).setup().get();
        EditText phone = order.findViewById(R.id.snatch_order_et_phone);
        // A seven-digit phone is refused before any request is sent.
        phone.setText("1380000");
        order.findViewById(R.id.snatch_order_tv_confirm).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        phone.setText("13800000000");
        order.findViewById(R.id.snatch_order_tv_confirm).performClick();
        StandIn.settle();
        // Step one makes the order; step two pays it with the method chosen in the dialog.
        assertEquals("501", StandIn.sent("rushTicket.do").params().get("eventTicketLunId"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.zhifubao_layout).performClick();
        dialog.findViewById(R.id.pop_event_zhifu).performClick();
        StandIn.settle();
        // The pay step is keyed by orderMainNo R1, which the order step returned.
        assertEquals("R1", StandIn.sent("rushTicketPay").params().get("orderMainNo"));
        assertEquals("2", StandIn.sent("rushTicketPay").params().get("payType"));
        StandIn.awaitToast("支付失败");
        // The result intent is taken from the order screen, which started it.
        assertEquals("1", shadowOf(order).getNextStartedActivity().getStringExtra("errCode"));
    }

    @Test
    public void flashSaleOrderSendsTheEditedPhone() {
        CircleTab.logIn();
        StandIn.answer("rushTicket.do", "{\"status\":\"0\",\"data\":{\"orderMainNo\":\"R1\",\"totalAmount\":\"9.9\"}}");
        // The order screen is built directly from the extras the detail would pass,
        // eventTicketLunId and secKillPrice.
        SnatchTicketOrderActivity order = Robolectric.buildActivity(SnatchTicketOrderActivity.class,
                new Intent().putExtra("eventTicketLunId", "501").putExtra("secKillPrice", "9.9")).setup().get();
        ((EditText) order.findViewById(R.id.snatch_order_et_phone)).setText("13900000000");
        order.findViewById(R.id.snatch_order_tv_confirm).performClick();
        StandIn.settle();
        // The phone sent is the one typed into the field.
        assertEquals("13900000000", StandIn.sent("rushTicket.do").params().get("phone"));
    }

    @Test
    public void firstPageWithoutDataShowsTheEmptyRow() {
        // Status 0 with no data list.
        StandIn.answer("ticketList.do", "{\"status\":\"0\"}");
        MainActivity main = CircleTab.open(CircleTab.TICKETS);
        ListView list = main.findViewById(R.id.match_listview);
        // The adapter still gives one row, the empty row, for an empty first page.
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void buyScreenWithoutTabsStaysOpen() {
        // The data has no tabSz, so the screen must build no tab views and must stay open.
        StandIn.answer("getNormalTicketInfo.do", "{\"status\":\"0\",\"data\":{\"title\":\"Open final\"}}");
        Ticket_2Activity buy = Robolectric.buildActivity(Ticket_2Activity.class,
                new Intent().putExtra("eventTicketId", "51")).setup().get();
        StandIn.settle();
        assertEquals(0, ((LinearLayout) buy.findViewById(R.id.tab_content_layout)).getChildCount());
    }

    @Test
    public void ticketShownWhenTheEmptyListFills() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<TicketListBean> tickets = new ArrayList<>();
        // The adapter is given the same list the test fills later, so adding to it changes what
        // getView sees.
        TicketListAdapter adapter = new TicketListAdapter(tickets, activity);
        ListView list = new ListView(activity);
        // With no tickets, position 0 gives the empty row view.
        View empty = adapter.getView(0, null, list);
        TicketListBean ticket = new TicketListBean();
        ticket.setTitle("Open final");
        tickets.add(ticket);
        // The empty row is passed back as convertView, and the adapter must still return a ticket
        // row showing the title.
        View row = adapter.getView(0, empty, list);
        assertEquals("Open final", ((TextView) row.findViewById(R.id.item_tv_title)).getText().toString());
    }

    @Test
    public void aNewIntentShowsTheTicketItNamesWithItsComments() {
        StandIn.answer("nomalTicketDetial.do", "{\"status\":\"0\",\"data\":{\"eventTicketId\":\"51\",\"title\":\"Open final\","
                + "\"ticketState\":\"1\",\"ticketTypes\":[]}}");
        ActivityController<SellTicketActivity> detail = Robolectric.buildActivity(SellTicketActivity.class,
                new Intent().putExtra("eventTicketId", "51")).setup();
        StandIn.settle();
        // A new intent for ticket 52 must request both its detail and its comments.
        detail.newIntent(new Intent().putExtra("eventTicketId", "52"));
        StandIn.settle();
        assertEquals("52", StandIn.sent("nomalTicketDetial").params().get("eventTicketId"));
        assertEquals("52", StandIn.sent("mComments").params().get("id"));
    }
}
