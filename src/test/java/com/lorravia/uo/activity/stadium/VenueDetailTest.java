/*
 * Follows a venue from the find list into its detail and then into the booking grid, where a slot
 * is picked and confirmed, first against a refusal and then against a success that opens the pay
 * screen. Each screen is built from the intent the previous one recorded, with StandIn.settle
 * after each build or tap so the canned replies land. setUp stores a user id and token in the
 * prefs and clears the recorded requests; tearDown clears the prefs and every endpoint answered
 * here. A second test checks where a tap lands in StickyScrollView3 after its sticky view has
 * scrolled out of sight.
 */
package com.lorravia.uo.activity.stadium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.StandIn;
import com.lorravia.uo.bean.ConfirmBean;
import com.lorravia.uo.view.StickyScrollView3;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A venue's detail from the find list, then picking a court and a time slot. */
@RunWith(RobolectricTestRunner.class)
public class VenueDetailTest {
    /**
     * pgDetail has spaces around its text, which the detail screen trims, and the one hotInfo
     * entry fills the activity section.
     */
    static final String DETAIL = "{\"status\":\"0\",\"data\":{\"pgName\":\"南山网球中心\",\"pgAddress\":\"科技南路18号\","
            + "\"pgPhone\":\"0755-86000101\",\"pgDetail\":\" 八片硬地 \",\"interval\":\"1.2km\",\"pgServers\":{\"shower\":\"1\"},"
            + "\"hotInfo\":[{\"title\":\"周末双打\",\"dataType\":\"3\",\"dataId\":\"301\"}],\"pgImgs\":[]}}";
    /**
     * period 1 with two operation times gives two grid rows; the one court has a free first slot
     * at 60 and a booked second one.
     */
    static final String SLOTS = "{\"status\":\"0\",\"data\":{\"period\":1,\"operationTimes\":[\"08:00\",\"09:00\"],"
            + "\"array\":[{\"fieldId\":\"7\",\"fieldName\":\"1号场\",\"fieldType\":\"硬地\",\"daySource\":["
            + "{\"price\":\"60\",\"reserveType\":\"0\"},{\"price\":\"60\",\"reserveType\":\"1\"}]}]}}";

    @Before
    public void setUp() {
        StandIn.server().clearRequests();
        MyApplication.getInstance().prefs.edit().putString("id", "2001").putString("jwtToken", "jwt").commit();
    }

    @After
    public void tearDown() {
        MyApplication.getInstance().prefs.edit().clear().commit();
        for (String name : new String[]{"queryPgInfoListBycondition.do", "playGroundInfo.do", "situation.do",
                "confirm.do", "mComments.do"}) {
            StandIn.answer(name, null);
        }
    }

    @Test
    public void detailShowsVenueAndSlotPickSendsOrder() {
        StandIn.answer("queryPgInfoListBycondition.do", "{\"status\":\"0\",\"data\":[{\"id\":\"101\",\"name\":\"南山网球中心\"}]}");
        StandIn.answer("playGroundInfo.do", DETAIL);
        StandIn.answer("situation.do", SLOTS);
        StandIn.answer("mComments.do", "{\"status\":\"0\",\"data\":{\"comments\":[{\"id\":\"c1\",\"name\":\"小林\","
                + "\"commentStr\":\"场地很好\",\"createTime\":\"2026-12-13 10:00:00\"}],\"commentsCount\":\"1\"}}");
        // confirm.do first answers with status 9 and a message, which the select screen shows as a
        // toast.
        StandIn.answer("confirm.do", "{\"status\":\"9\",\"msg\":\"场地已被预订\"}");
        // The find list is opened for the city passed as locity.
        Intent find = new Intent().putExtra("locity", "深圳");
        StadiumFindActivity list = Robolectric.buildActivity(StadiumFindActivity.class, find).setup().get();
        StandIn.settle();
        ListView rows = list.findViewById(R.id.list_view);
        // Clicking the row view itself, not the list item, starts the detail with venue id 101.
        rows.getAdapter().getView(0, null, rows).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals("101", next.getStringExtra("id"));

        StadiumDetailActivity detail = Robolectric.buildActivity(StadiumDetailActivity.class, next).setup().get();
        StandIn.settle();
        assertEquals("南山网球中心", ((TextView) detail.findViewById(R.id.stadiu_name_tv)).getText().toString());
        assertEquals("0755-86000101", ((TextView) detail.findViewById(R.id.stadiu_telphone_tv)).getText().toString());
        // The trimmed text shows the spaces in pgDetail are dropped.
        assertEquals("八片硬地", ((TextView) detail.findViewById(R.id.stadiu_des_tv)).getText().toString());
        assertEquals("101", StandIn.sent("playGroundInfo").params().get("playgroundId"));
        // The hotInfo entry makes the activity section visible, and the list below it holds one
        // row.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.stadiu_activity_layout).getVisibility());
        assertEquals(1, ((ListView) detail.findViewById(R.id.item_listview)).getAdapter().getCount());

        detail.findViewById(R.id.stadiu_booking_onling_tv).performClick();
        next = shadowOf(detail).getNextStartedActivity();
        assertEquals(StadiumSelectActivity.class.getName(), next.getComponent().getClassName());
        StadiumSelectActivity select = Robolectric.buildActivity(StadiumSelectActivity.class, next).setup().get();
        StandIn.settle();
        assertEquals("101", StandIn.sent("situation").params().get("pgId"));
        // Submitting with nothing picked stops at the pick-a-time toast.
        select.findViewById(R.id.stadium_submit).performClick();
        assertEquals("请选择时间", ShadowToast.getTextOfLatestToast());

        ListView grid = select.findViewById(R.id.scroll_list);
        // Two rows, one per operation time.
        assertEquals(2, grid.getAdapter().getCount());
        View row = grid.getAdapter().getView(0, null, grid);
        ViewGroup cells = row.findViewById(R.id.scroll_layout);
        TextView cell = cells.getChildAt(0).findViewById(R.id.item_content_text);
        // The free cell shows its price with the ¥ sign.
        assertEquals("¥60", cell.getText().toString());
        cell.performClick();
        select.findViewById(R.id.stadium_submit).performClick();
        StandIn.settle();
        // The confirm request carries the picked court's name in its data field, and the status 9
        // reply's msg becomes the toast.
        assertTrue(StandIn.sent("confirm").params().get("data").contains("1号场"));
        assertEquals("场地已被预订", ShadowToast.getTextOfLatestToast());

        // Answering success now, with VenuePayTest.CONFIRM as data, lets the same submit go
        // through, and the pay screen gets a ConfirmBean with that data's id 55.
        StandIn.answer("confirm.do", "{\"status\":\"0\",\"data\":" + VenuePayTest.CONFIRM + "}");
        select.findViewById(R.id.stadium_submit).performClick();
        StandIn.settle();
        next = shadowOf(select).getNextStartedActivity();
        assertEquals(StadiumPayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("55", ((ConfirmBean) next.getSerializableExtra("confirmBean")).getDataId());
    }

    /**
     * The venue pages scroll in a StickyScrollView3, which draws no pinned copy of its sticky view: a tap on the top
     * band, once the sticky heading has scrolled past, reaches the content shown there.
     */
    @Test
    public void aTapOnTheTopBandReachesTheContentShownThere() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Built in code with no attributes, so the layout added below is its only content.
        StickyScrollView3 scroll = new StickyScrollView3(host, null);
        // Both listeners get empty bodies; the test looks only at which click listener the tap
        // reaches.
        scroll.setScrollChangeListener(new StickyScrollView3.ScrollChangeListener() {
            @Override
            public void onScroll(int dis) {
            }

            @Override
            public void onSelect(int index) {
            }
        });
        scroll.setScrollOverListener(isScroll -> { });
        List<String> tapped = new ArrayList<>();
        LinearLayout content = new LinearLayout(host);
        content.setOrientation(LinearLayout.VERTICAL);
        View heading = new View(host);
        // The "sticky" tag marks the heading as the scroll view's sticky view.
        heading.setTag("sticky");
        heading.setOnClickListener(v -> tapped.add("heading"));
        View comments = new View(host);
        comments.setOnClickListener(v -> tapped.add("comments"));
        // Heights stack in content coordinates as spacer 0–100, heading 100–200 and comments
        // 200–2200.
        content.addView(new View(host), ViewGroup.LayoutParams.MATCH_PARENT, 100);
        content.addView(heading, ViewGroup.LayoutParams.MATCH_PARENT, 100);
        content.addView(comments, ViewGroup.LayoutParams.MATCH_PARENT, 2000);
        scroll.addView(content);
        host.setContentView(scroll);
        // Idling the main looper lets layout run, so the scroll view has content height to scroll
        // through.
        shadowOf(Looper.getMainLooper()).idle();
        // At scroll 500 the heading (100–200) is off screen, and the top of the view shows content
        // from 500 down.
        scroll.scrollTo(0, 500);

        long now = SystemClock.uptimeMillis();
        // A tap at y 50 on screen maps to content y 550, inside the comments view, so only the
        // comments listener should fire.
        scroll.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 50, 0));
        scroll.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 50, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("comments"), tapped);
    }
}
