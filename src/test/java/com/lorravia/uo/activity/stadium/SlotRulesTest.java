/*
 * Checks the booking grid of StadiumSelectActivity against one canned situation.do reply: which
 * cells can be tapped, how the shown totals add up and how a recurring booking is sent. Each test
 * builds the screen from an intent holding the venue id and today's date, settles so the grid
 * fills, taps cells in row 0 and then reads the price fields or the confirm request. setUp stores
 * a user id and name in the app prefs and answers situation.do, and tearDown clears both.
 */
package com.lorravia.uo.activity.stadium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.StandIn;
import com.lorravia.uo.util.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

/** The slot screen's rules: booked cells can't be picked, totals add the picks, a stored-value card's rate prices them. */
@RunWith(RobolectricTestRunner.class)
public class SlotRulesTest {
    /**
     * One time row at 08:00 with three courts gives row 0 three cells in array order: 60 and 70.5
     * free, and the third booked through reserveType 1.
     */
    static final String SLOTS = "{\"status\":\"0\",\"data\":{\"period\":60,\"operationTimes\":[\"08:00\"],\"array\":["
            + "{\"fieldId\":\"7\",\"fieldName\":\"1号场\",\"daySource\":[{\"price\":\"60\",\"reserveType\":\"0\",\"item\":\"08:00\"}]},"
            + "{\"fieldId\":\"8\",\"fieldName\":\"2号场\",\"daySource\":[{\"price\":\"70.5\",\"reserveType\":\"0\",\"item\":\"08:00\"}]},"
            + "{\"fieldId\":\"9\",\"fieldName\":\"3号场\",\"daySource\":[{\"price\":\"60\",\"reserveType\":\"1\",\"item\":\"08:00\"}]}]}}";

    @Before
    public void setUp() {
        // commit writes at once, so the user values are in place before the screen is built.
        MyApplication.getInstance().prefs.edit().putString("id", "2001").putString("username", "小林").commit();
        StandIn.answer("situation.do", SLOTS);
    }

    @After
    public void tearDown() {
        MyApplication.getInstance().prefs.edit().clear().commit();
        StandIn.answer("situation.do", null);
    }

    @Test
    public void picksAddUpAtTheCardRateAndBookedCellsStayOut() {
        // The extras describe a stored-value card named 金卡 with venue rate 0.8 and coach rate 0.9;
        // dateStrs holds only today.
        Intent intent = new Intent().putExtra("playgroundId", "101").putExtra("VipClassExist", "1").putExtra("Status", "2")
                .putExtra("discount", "0.8").putExtra("coachdiscount", "0.9").putExtra("className", "金卡")
                .putStringArrayListExtra("dateStrs", new ArrayList<>(Collections.singletonList(AppUtils.getTodayDate())));
        StadiumSelectActivity select = Robolectric.buildActivity(StadiumSelectActivity.class, intent).setup().get();
        StandIn.settle();
        // Rates 0.8 and 0.9 show as 80 and 90 in the card line.
        assertEquals("储值卡金卡:(场馆80折,教练90折)", text(select, R.id.member_stored_card));
        ListView grid = select.findViewById(R.id.scroll_list);
        ViewGroup cells = grid.getAdapter().getView(0, null, grid).findViewById(R.id.scroll_layout);
        // The booked third cell gets no click listener, so it can't be picked.
        assertFalse(cells.getChildAt(2).findViewById(R.id.item_content_text).hasOnClickListeners());

        cells.getChildAt(0).findViewById(R.id.item_content_text).performClick();
        cells.getChildAt(1).findViewById(R.id.item_content_text).performClick();
        // Worked totals: 60 + 70.5 = 130.50 at full price, and 130.50 × 0.8 = 104.40 at the card
        // rate.
        assertEquals("¥130.50元", text(select, R.id.stadium_price));
        assertEquals("¥104.40元", text(select, R.id.stadium_member_price));

        // Each pick adds one entry to this layout, and tapping an entry removes that pick.
        ViewGroup picks = select.findViewById(R.id.stadium_select_date_layout);
        assertEquals(2, picks.getChildCount());
        picks.getChildAt(0).findViewById(R.id.item_date_layout).performClick();
        assertEquals(1, picks.getChildCount());
        // Removing the 60 pick leaves 70.5, and 70.5 × 0.8 = 56.40.
        assertEquals("¥56.40元", text(select, R.id.stadium_member_price));
    }

    @Test
    public void recurringBookingSendsItsDatesOnceItsEndIsAccepted() {
        // No card extras this time, only the venue and today's date.
        Intent intent = new Intent().putExtra("playgroundId", "101")
                .putStringArrayListExtra("dateStrs", new ArrayList<>(Collections.singletonList(AppUtils.getTodayDate())));
        StadiumSelectActivity select = Robolectric.buildActivity(StadiumSelectActivity.class, intent).setup().get();
        StandIn.settle();
        ListView grid = select.findViewById(R.id.scroll_list);
        ((ViewGroup) grid.getAdapter().getView(0, null, grid).findViewById(R.id.scroll_layout)).getChildAt(0)
                .findViewById(R.id.item_content_text).performClick();
        // The cycle option opens a popup, and its content view is taken from the app's latest
        // popup window.
        select.findViewById(R.id.cycle_select_layout).performClick();
        View cycle = shadowOf(select.getApplication()).getLatestPopupWindow().getContentView();
        TextView end = cycle.findViewById(R.id.item_endtime);
        end.setText(AppUtils.addDaysToDate(AppUtils.getTodayDate(), 3)); // picked too early: refused, then closed
        cycle.findViewById(R.id.item_ok).performClick();
        assertEquals("结束时间选择错误", ShadowToast.getTextOfLatestToast());
        // Closing without an accepted end leaves the booking single, so the confirm request sends
        // isCycle "0".
        cycle.findViewById(R.id.item_cancle_image).performClick();
        select.findViewById(R.id.stadium_submit).performClick();
        StandIn.settle();
        assertEquals("0", StandIn.sent("/webapi/order/confirm.do").params().get("isCycle"));

        // The second opening is read through the content view kept from the first, so both
        // openings have to share one popup view.
        select.findViewById(R.id.cycle_select_layout).performClick();
        // The three-month choice sets an end the popup accepts, and confirming it makes the
        // booking recurring.
        cycle.findViewById(R.id.item_3month).performClick();
        cycle.findViewById(R.id.item_ok).performClick();
        select.findViewById(R.id.stadium_submit).performClick();
        StandIn.settle();
        Map<String, String> sent = StandIn.sent("/webapi/order/confirm.do").params();
        assertEquals("1", sent.get("isCycle"));
        assertEquals(AppUtils.getTodayDate(), sent.get("startTime"));
        // The end is today plus three months minus one day, as AppUtils.addMonthsMinusOneDay
        // computes it.
        assertEquals(AppUtils.addMonthsMinusOneDay(AppUtils.getTodayDate(), 3), sent.get("endTime"));
    }

    /**
     * Casts without a check, so id has to name a TextView on the select screen.
     */
    private static String text(StadiumSelectActivity select, int id) {
        View view = select.findViewById(id);
        return ((TextView) view).getText().toString();
    }
}
