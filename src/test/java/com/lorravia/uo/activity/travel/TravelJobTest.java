/*
 * Robolectric tests of the travel flow: the trip list on the circle tab, a trip's detail and
 * comments, the apply form with its email check, and paying the deposit through the Alipay row.
 * The first payment reports failure with errCode 1. After it, a voucher result is handed back, the
 * shown amount drops, and the second payment sends the voucher id. setUp marks Alipay as installed
 * through StandIn; tearDown clears the PayTask test result and every answer in ANSWERED.
 */
package com.lorravia.uo.activity.travel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.lorravia.uo.MainActivity;
import com.lorravia.uo.R;
import com.lorravia.uo.StandIn;
import com.lorravia.uo.activity.course.CircleTab;
import com.lorravia.uo.activity.my.SelectVouchersActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The travel list of the tennis circle tab, a trip's detail with comments, applying and paying the deposit, without a voucher and then with one. */
@RunWith(RobolectricTestRunner.class)
public class TravelJobTest {
    private static final String[] ANSWERED = {"mTravelList.do", "mTravelDetail.do", "mComments.do", "mToTravelRegister.do",
            "mTravelRegister.do", "toOrderWithTravel.do"};

    @Before
    public void setUp() {
        StandIn.server().clearRequests();
        // Marks Alipay as installed, so the payment dialog's Alipay row goes on to pay.
        StandIn.alipayInstalled();
    }

    @After
    public void tearDown() {
        // Clears any result set on PayTask for tests, so it does not reach the next test.
        PayTask.setResultForTesting(null, null, null);
        for (String name : ANSWERED) {
            StandIn.answer(name, null);
        }
    }

    @Test
    public void listDetailCommentsApplyAndPayDeposit() {
        StandIn.answer("mTravelList.do", "{\"status\":\"0\",\"data\":[{\"id\":\"61\",\"topic\":\"Tennis camp\","
                + "\"travelFeature\":\"Five days\",\"pv\":\"9\",\"collectedNum\":\"1\",\"commentNum\":\"1\",\"isCollection\":\"0\"}]}");
        // A fee of 900 with pre_fee 100 as the deposit, and one calendar date with id 5.
        StandIn.answer("mTravelDetail.do", "{\"status\":\"0\",\"data\":{\"id\":\"61\",\"topic\":\"Tennis camp\",\"fee\":\"900\","
                + "\"pre_fee\":\"100\",\"travelStatus\":\"1\",\"feeCalendarVOs\":[{\"id\":\"5\",\"cal_date\":\"2099-07-01\","
                + "\"cal_fee\":\"900\",\"cal_week_day\":\"周三\"}]}}");
        StandIn.answer("mComments.do", "{\"status\":\"0\",\"data\":{\"commentsCount\":\"1\",\"comments\":[{\"id\":\"8\","
                + "\"userId\":\"77\",\"name\":\"Wang\",\"commentStr\":\"Great trip\",\"createTime\":\"2026-12-01 10:00:00\"}]}}");
        StandIn.answer("mToTravelRegister.do", "{\"status\":\"0\",\"data\":{\"id\":\"61\",\"topic\":\"Tennis camp\","
                + "\"pre_fee\":\"100\",\"cost\":\"900\"}}");
        // The register answer's traveRegistedUserId 300 is sent on with the order.
        StandIn.answer("mTravelRegister.do", "{\"status\":\"0\",\"data\":{\"traveRegistedUserId\":\"300\"}}");
        StandIn.answer("toOrderWithTravel.do", "{\"status\":\"0\",\"data\":{\"payInfo\":\"order=3\",\"out_trade_no\":\"T3\",\"total_fee\":\"70\"}}");
        // Opens the circle tab on the page CircleTab.TRAVEL names.
        MainActivity main = CircleTab.open(CircleTab.TRAVEL);

        ListView list = main.findViewById(R.id.match_listview);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Tennis camp", ((TextView) row.findViewById(R.id.item_tv_title)).getText().toString());
        // The click with the built row at position 0 only records a started intent, so the detail
        // is built from it.
        list.performItemClick(row, 0, 0);
        Intent detailIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(NewTravelsDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        NewTravelsDetailActivity detail = Robolectric.buildActivity(NewTravelsDetailActivity.class, detailIntent).setup().get();
        StandIn.settle();
        // The detail and the comments are both requested for id 61.
        assertEquals("61", StandIn.sent("mTravelDetail").params().get("id"));
        assertEquals("Tennis camp", ((TextView) detail.findViewById(R.id.travel_tv_title)).getText().toString());
        assertEquals("61", StandIn.sent("mComments").params().get("id"));
        ListView comments = detail.findViewById(R.id.item_listview);
        assertEquals(1, comments.getAdapter().getCount());

        // The first open date is chosen for the user.
        detail.findViewById(R.id.travel_bt_apply).performClick();
        Intent applyIntent = shadowOf(detail).getNextStartedActivity();
        assertEquals(TravelApplyActivity.class.getName(), applyIntent.getComponent().getClassName());
        // The first calendar date's id 5 is passed as rili_id.
        assertEquals("5", applyIntent.getStringExtra("rili_id"));
        TravelApplyActivity apply = Robolectric.buildActivity(TravelApplyActivity.class, applyIntent).setup().get();
        StandIn.settle();
        assertEquals("Tennis camp", ((TextView) apply.findViewById(R.id.travel_apply_tv_title)).getText().toString());

        ((EditText) apply.findViewById(R.id.travel_apply_et_name)).setText("Li Lei");
        ((EditText) apply.findViewById(R.id.travel_apply_et_phonenumber)).setText("13800000000");
        ((EditText) apply.findViewById(R.id.travel_apply_et_email)).setText("li@");
        // "li@" fails the email check; the email is then cleared, and the form goes on to pay.
        apply.findViewById(R.id.travel_apply_tv_confirm).performClick();
        assertEquals("请填写正确的邮箱", ShadowToast.getTextOfLatestToast());
        ((EditText) apply.findViewById(R.id.travel_apply_et_email)).setText("");
        payByAlipay(apply);
        assertEquals("Li Lei", StandIn.sent("mTravelRegister").params().get("name"));
        assertEquals("300", StandIn.sent("toOrderWithTravel").params().get("traveRegistedUserId"));
        // No voucher chosen yet, so no ccuhId is sent.
        assertFalse(StandIn.sent("toOrderWithTravel").params().containsKey("ccuhId"));
        // awaitToast waits for the failure toast; the screen then started carries errCode 1.
        StandIn.awaitToast("支付失败");
        assertEquals("1", shadowOf(apply).getNextStartedActivity().getStringExtra("errCode"));

        // After the failed payment the user picks a voucher and pays the rest.
        apply.findViewById(R.id.voucher_select_layout).performClick();
        Intent voucherIntent = shadowOf(apply).getNextStartedActivity();
        assertEquals(SelectVouchersActivity.class.getName(), voucherIntent.getComponent().getClassName());
        // The voucher screen receives the deposit 100 as totalAmount.
        assertEquals("100", voucherIntent.getStringExtra("totalAmount"));
        shadowOf(apply).receiveResult(voucherIntent, Activity.RESULT_OK,
                new Intent().putExtra("voucherId", "12").putExtra("voucherValues", "30"));
        // 100 minus the voucher's 30 leaves 70 shown.
        assertEquals("70", ((TextView) apply.findViewById(R.id.travel_apply_tv_advance1)).getText().toString());
        payByAlipay(apply);
        // The second payment sends voucher id 12 as ccuhId.
        assertEquals("12", StandIn.sent("toOrderWithTravel").params().get("ccuhId"));
    }

    @Test
    public void tabTappedWhenTheDetailFailedDoesNothing() {
        StandIn.answer("mTravelDetail.do", "{\"status\":\"1\",\"msg\":\"\"}");
        NewTravelsDetailActivity detail = Robolectric.buildActivity(NewTravelsDetailActivity.class,
                new Intent().putExtra("eventsId", "61")).setup().get();
        StandIn.settle();
        // A missing detail must not throw.
        detail.findViewById(R.id.travel_layout_tab2).performClick();
        // Even after the failed detail, the request went out with id 61.
        assertEquals("61", StandIn.sent("mTravelDetail").params().get("id"));
    }

    /**
     * Confirms the form, then selects the Alipay row in the payment dialog and pays; each settle
     * lets the register and order requests finish before the next step.
     */
    private static void payByAlipay(TravelApplyActivity apply) {
        apply.findViewById(R.id.travel_apply_tv_confirm).performClick();
        StandIn.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.zhifubao_layout).performClick();
        dialog.findViewById(R.id.pop_event_zhifu).performClick();
        StandIn.settle();
    }
}
