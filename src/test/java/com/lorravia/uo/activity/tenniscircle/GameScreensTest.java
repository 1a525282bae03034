/*
 * Robolectric tests that drive the tennis circle list and the game detail screen against canned
 * endpoint answers set with StandIn.answer. Each test waits with StandIn.settle or StandIn.await
 * before it checks views or the request StandIn.sent reports. setUp clears recorded requests and
 * logs in through CircleTab, and tearDown sets the three answers used here back to null so a body
 * from one test does not reach the next. The list tests build pages of rows with page and fetch
 * the next page by firing the footer listener directly. The detail tests open game 9 and wait
 * until its answer is stored in the activity's prefs.
 */
package com.lorravia.uo.activity.tenniscircle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.lorravia.uo.R;
import com.lorravia.uo.StandIn;
import com.lorravia.uo.view.PullToRefreshView;
import com.lorravia.uo.util.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The circle list (TennisCircleActivity) and the game detail screen (GameDetailActivity). */
@RunWith(RobolectricTestRunner.class)
public class GameScreensTest {
    @Before
    public void setUp() {
        // Clearing first means StandIn.sent sees only requests made during this test.
        StandIn.server().clearRequests();
        CircleTab.logIn();
    }

    @After
    public void tearDown() {
        StandIn.answer("TennisCircleList.do", null);
        StandIn.answer("tennisCircleDetail.do", null);
        StandIn.answer("findEventsComments.do", null);
    }

    @Test
    public void reopenedCircleListShowsTheFirstPageOnce() {
        // Two rows and a status of "0" under yiIllegal_pic, the same shape page builds; the answer
        // stays set for both openings of the screen.
        StandIn.answer("TennisCircleList.do", "{\"yiIllegal_pic\":{\"status_googo_phone\":\"0\"},"
                + "\"dataString\":[{\"id\":\"1\",\"user_name\":\"张三\"},{\"id\":\"2\",\"user_name\":\"李四\"}]}");
        for (int open = 0; open < 2; open++) { // the second opening starts from the rows the first one cached
            TennisCircleActivity circle = Robolectric.buildActivity(TennisCircleActivity.class).setup().get();
            // Settling lets the list request finish before the count; on the second opening a
            // count of 3 shows the cached rows were not added again next to the fresh page.
            StandIn.settle();
            assertEquals(3, ((ListView) circle.findViewById(R.id.tennis_circles_list)).getCount()); // the banner and two rows
        }
    }

    /**
     * Builds a list answer with ids first through first+rows-1, each row having count_good i,
     * count_lookover i*10 and count_remark i*100; page(6, 2) gives rows 6 and 7, so row 6 carries
     * 6, 60 and 600.
     */
    private static String page(int first, int rows) {
        StringBuilder data = new StringBuilder();
        for (int i = first; i < first + rows; i++) {
            // Every row after the first is preceded by a comma, which keeps the array valid JSON.
            data.append(i == first ? "" : ",").append("{\"id\":\"").append(i).append("\",\"user_name\":\"U").append(i)
                    .append("\",\"count_good\":\"").append(i).append("\",\"count_lookover\":\"").append(i * 10)
                    .append("\",\"count_remark\":\"").append(i * 100).append("\"}");
        }
        return "{\"yiIllegal_pic\":{\"status_googo_phone\":\"0\"},\"dataString\":[" + data + "]}";
    }

    /** The circle list with its first page of five rows loaded. */
    private static TennisCircleActivity openWithFirstPage() {
        StandIn.answer("TennisCircleList.do", page(1, 5));
        TennisCircleActivity circle = Robolectric.buildActivity(TennisCircleActivity.class).setup().get();
        StandIn.settle();
        return circle;
    }

    /** Pulls up for the next page, as a released pull past the footer does. */
    private static void pullUp(TennisCircleActivity circle) {
        PullToRefreshView refresh = circle.findViewById(R.id.tennis_circles_refresh_view);
        // The listener is read by reflection from the private field footerRefreshListener and
        // called directly, so no touch gesture is needed; if that field is renamed this helper
        // breaks.
        ReflectionHelpers.<PullToRefreshView.OnFooterRefreshListener>getField(refresh, "footerRefreshListener").onFooterRefresh(refresh);
        StandIn.settle();
    }

    @Test
    public void nextPageKeepsTheListWhereItWasAndFillsItsCounts() {
        TennisCircleActivity circle = openWithFirstPage();
        ListView list = circle.findViewById(R.id.tennis_circles_list);
        // Scrolling to position 4 before the next page arrives lets the test check that appending
        // rows leaves the first visible position where it was.
        list.setSelection(4);
        StandIn.settle();
        StandIn.answer("TennisCircleList.do", page(6, 2));
        pullUp(circle);
        assertEquals(8, list.getCount()); // the banner and seven rows
        assertEquals(4, list.getFirstVisiblePosition());
        // Index 5 of circles is the sixth row, id 6, the first row of the second page; its counts
        // follow page's multipliers of 1, 10 and 100.
        assertEquals("6", circle.circles.get(5).getCountGood());
        assertEquals("60", circle.circles.get(5).getCountLookover());
        assertEquals("600", circle.circles.get(5).getCountRemark());
    }

    @Test
    public void nextPageRefusedByTheServerIsAskedForAgain() {
        TennisCircleActivity circle = openWithFirstPage();
        // This answer has a status other than "0" and no dataString, so the pulled page is
        // refused.
        StandIn.answer("TennisCircleList.do", "{\"yiIllegal_pic\":{\"status_googo_phone\":\"系统繁忙\"}}");
        pullUp(circle);
        // The refused pull asked for page 2; the retry below must ask for page 2 again, which
        // shows the failed pull did not advance the page index.
        assertEquals("2", StandIn.sent("TennisCircleList.do").params().get("pageIndex"));
        StandIn.answer("TennisCircleList.do", page(6, 2));
        pullUp(circle);
        assertEquals("2", StandIn.sent("TennisCircleList.do").params().get("pageIndex"));
    }

    // The game detail screen (GameDetailActivity), opened with its eventsId.

    /** Game 9's detail screen once it has shown the answer to tennisCircleDetail.do (kept first, then shown). */
    private static GameDetailActivity openGameDetail(String detailJson) {
        StandIn.answer("tennisCircleDetail.do", detailJson);
        // Comments always come back as an empty list with status 0, so only the detail answer
        // differs between tests.
        StandIn.answer("findEventsComments.do", "{\"status\":0,\"data\":[]}");
        GameDetailActivity detail = Robolectric.buildActivity(GameDetailActivity.class,
                new Intent().putExtra("eventsId", "9")).setup().get();
        // The prefs key is the base URL, the endpoint name and the eventsId 9 joined with no
        // separator; await polls until the screen has stored its answer under that key.
        String kept = AppUtils.apiBaseUrl + "tennisCircleDetail.do9";
        StandIn.await(() -> detail.prefs.contains(kept));
        // Asserting after the wait makes a timeout fail here rather than later in a view check.
        assertTrue(detail.prefs.contains(kept));
        return detail;
    }

    @Test
    public void stagedGameWithoutTimingsShowsItsDetail() {
        // game_rules, price and one region but no timing fields; the price 100 must still reach
        // the cost text view.
        GameDetailActivity detail = openGameDetail("{\"status\":0,\"data\":{\"game_rules\":\"1\",\"price\":\"100\","
                + "\"eveRegionVOs\":[{\"regionName\":\"深圳\"}]}}");
        assertEquals("100", ((TextView) detail.findViewById(R.id.apply_tv_apply_cost)).getText().toString());
    }

    @Test
    public void descriptionOfADetailWithoutDataOpensNothing() {
        // Status 0 with no data at all; clicking the description row must start no activity.
        GameDetailActivity detail = openGameDetail("{\"status\":0}");
        detail.findViewById(R.id.apply_rl_game_des).performClick();
        assertNull(shadowOf(detail).getNextStartedActivity());
    }
}
