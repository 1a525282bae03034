/*
 * Drives the slot screen through a booking whose slot needs a coach. One slot cell is picked, and
 * submit is refused until a coach is chosen. The coach screen is then built from the intent the
 * slot screen started, and its result is fed back before a second submit. setUp registers canned
 * JSON answers for the slot grid, the coach list and the booking confirm, and tearDown resets them
 * by passing null. The second test replaces the coach list with an entry that has no coach array.
 */
package com.lorravia.uo.activity.stadium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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

/** A slot that needs a coach; the coach list for it, a coach picked and booked with the slot. */
@RunWith(RobolectricTestRunner.class)
public class CoachTest {
    /**
     * One field with one bookable slot priced 60 and needsCoach true. The first cell of the first
     * grid row is the one both tests click.
     */
    static final String SLOTS = "{\"status\":\"0\",\"data\":{\"period\":60,\"operationTimes\":[\"08:00\"],"
            + "\"array\":[{\"fieldId\":\"7\",\"fieldName\":\"1号场\",\"daySource\":[{\"price\":\"60\",\"reserveType\":\"0\","
            + "\"today\":\"2026-12-14\",\"item\":\"08:00\",\"needsCoach\":true}]}]}}";
    /**
     * One coach for the same day and hour, priced 100; with the slot's 60 this gives the 160.00
     * total asserted once the coach is chosen.
     */
    static final String COACHES = "{\"status\":\"0\",\"data\":[{\"d\":\"2026-12-14\",\"h\":\"08:00\",\"coachs\":["
            + "{\"coachId\":\"c1\",\"coachName\":\"王教练\",\"className\":\"高级\",\"price\":\"100\"}]}]}";

    @Before
    public void setUp() {
        // Clears the request log so StandIn.sent only sees what this test sends.
        StandIn.server().clearRequests();
        // The user id and token are stored before any activity is built; commit writes them at
        // once, so they are in place for the first request.
        MyApplication.getInstance().prefs.edit().putString("id", "2001").putString("jwtToken", "jwt").commit();
        StandIn.answer("situation.do", SLOTS);
        StandIn.answer("mCoachsByTime.do", COACHES);
        // The confirm answers a non-zero status with a message, so the final submit ends on that
        // message as a toast.
        StandIn.answer("confirm.do", "{\"status\":\"9\",\"msg\":\"场地已被预订\"}");
    }

    @After
    public void tearDown() {
        MyApplication.getInstance().prefs.edit().clear().commit();
        // Resets every name registered in setUp, including mCoachsByTime.do, which the second test
        // overrides.
        for (String name : new String[]{"situation.do", "mCoachsByTime.do", "confirm.do"}) {
            StandIn.answer(name, null);
        }
    }

    @Test
    public void requiredCoachPickedThenSentWithSlot() {
        Intent intent = new Intent().putExtra("playgroundId", "101").putExtra("playgroundName", "南山网球中心")
                .putStringArrayListExtra("dateStrs", new ArrayList<>(Collections.singletonList(AppUtils.getTodayDate())));
        // setup() takes the activity through create, start and resume; StandIn.settle() is then
        // called before the grid is read.
        StadiumSelectActivity select = Robolectric.buildActivity(StadiumSelectActivity.class, intent).setup().get();
        StandIn.settle();
        ListView grid = select.findViewById(R.id.scroll_list);
        // The adapter's first row is inflated directly, and its scroll_layout holds one child per
        // slot cell.
        ViewGroup cells = grid.getAdapter().getView(0, null, grid).findViewById(R.id.scroll_layout);
        cells.getChildAt(0).findViewById(R.id.item_content_text).performClick();
        // With a slot chosen but no coach yet, submit must be refused with a toast.
        select.findViewById(R.id.stadium_submit).performClick();
        assertEquals("请选择必选教练", ShadowToast.getTextOfLatestToast());

        TextView coachTap = select.findViewById(R.id.item_coach);
        assertEquals("教练(必选)", coachTap.getText().toString());
        coachTap.performClick();
        // The coach screen is built by hand from the intent the slot screen started, so it gets
        // exactly the extras the slot screen put in.
        Intent next = shadowOf(select).getNextStartedActivity();
        Coach2Activity coach = Robolectric.buildActivity(Coach2Activity.class, next).setup().get();
        StandIn.settle();
        // The coach list request must carry the venue id that was passed to the slot screen as
        // playgroundId.
        assertEquals("101", StandIn.sent("mCoachsByTime").params().get("pgId"));
        TextView name = coach.findViewById(R.id.item_tv_coach_name);
        assertEquals("王教练", name.getText().toString());
        int[] at = new int[2];
        name.getLocationInWindow(at);
        // The name must be laid out with a height, and its bottom edge must fall inside the
        // window's decor view.
        assertTrue(name.getHeight() > 0 && at[1] + name.getHeight() <= coach.getWindow().getDecorView().getHeight()); // on screen
        coach.findViewById(R.id.item_fl_coach).performClick();
        coach.findViewById(R.id.coach_tv_confirm).performClick();
        // The coach screen confirms with result code 2, not RESULT_OK, and the same code is passed
        // back in receiveResult below.
        assertEquals(2, shadowOf(coach).getResultCode());

        // Separately built activities do not pass results to each other, so the result is
        // delivered to the slot screen by hand, with null data.
        shadowOf(select).receiveResult(next, 2, null);
        assertEquals("已选1位", ((TextView) select.findViewById(R.id.item_coach)).getText().toString());
        // 60 for the slot plus 100 for the coach gives 160, shown with two decimals.
        assertEquals("¥160.00元", ((TextView) select.findViewById(R.id.stadium_member_price)).getText().toString());
        select.findViewById(R.id.stadium_submit).performClick();
        StandIn.settle();
        // The confirm request's data parameter is one serialized string, so the coach id is
        // checked by containment.
        assertTrue(StandIn.sent("confirm").params().get("data").contains("c1"));
        assertEquals("场地已被预订", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void slotWithoutCoachListOpensCoachScreen() {
        // Same day and hour but no coachs array, to check that the coach screen copes with a
        // missing list.
        StandIn.answer("mCoachsByTime.do", "{\"status\":\"0\",\"data\":[{\"d\":\"2026-12-14\",\"h\":\"08:00\"}]}");
        Intent intent = new Intent().putExtra("playgroundId", "101").putExtra("playgroundName", "南山网球中心")
                .putStringArrayListExtra("dateStrs", new ArrayList<>(Collections.singletonList(AppUtils.getTodayDate())));
        StadiumSelectActivity select = Robolectric.buildActivity(StadiumSelectActivity.class, intent).setup().get();
        StandIn.settle();
        ListView grid = select.findViewById(R.id.scroll_list);
        ((ViewGroup) grid.getAdapter().getView(0, null, grid).findViewById(R.id.scroll_layout)).getChildAt(0)
                .findViewById(R.id.item_content_text).performClick();
        select.findViewById(R.id.item_coach).performClick();
        Coach2Activity coach = Robolectric.buildActivity(Coach2Activity.class, shadowOf(select).getNextStartedActivity()).setup().get();
        StandIn.settle();
        // Only checks that the coach screen is still open after its request settles.
        assertTrue(!coach.isFinishing());
    }
}
