/*
 * Drives the live-match screens end to end under Robolectric. Each test gives JSON replies through
 * StandIn.answer before it opens a screen. The first two tests go from the tennis-circle live list
 * into a match's detail, and from an ended battle's row into its data, highlights and speed
 * ranking. They check the widgets filled from the replies and the parameters sent. The next two
 * tests build LiveReviewActivity directly and idle the main looper to check that its video player
 * goes when the screen is left or reloaded. The last test checks which comment page a load-more
 * asks for after the first page failed.
 */
package com.lorravia.uo.activity.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.lorravia.uo.MainActivity;
import com.lorravia.uo.R;
import com.lorravia.uo.StandIn;
import com.lorravia.uo.activity.my.MyTestSupport;
import com.lorravia.uo.activity.tenniscircle.CircleTab;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LiveTest {
    @Before
    public void setUp() {
        // Recorded requests are cleared first, so any request a test checks with sent was made
        // during that test.
        StandIn.server().clearRequests();
        CircleTab.logIn();
    }

    @After
    public void tearDown() {
        // mComments.do is not in this list; the test that answers it passes null itself before its
        // load-more step.
        for (String a : new String[] {"liveList.do", "liveDetaile.do", "battleData.do", "battleCol.do", "getMatchSpeedList.do"}) {
            StandIn.answer(a, null);
        }
    }

    /**
     * The reply holds two lives. The first has status "2" and opens its detail; the second has
     * status "1" and only raises the not-started toast, as the first test shows.
     */
    private static final String LIVES = "{\"status\":\"0\",\"data\":[{\"id\":\"31\",\"name\":\"决赛直播\",\"status\":\"2\","
            + "\"startTime\":\"2026-04-02 09:00:00\",\"commentNum\":\"0\",\"collectedNum\":\"0\",\"isCollection\":\"0\"},{\"id\":\"32\",\"name\":\"表演赛\",\"status\":\"1\"}]}";

    @Test
    public void liveListToDetailWithScores() {
        StandIn.answer("liveList.do", LIVES);
        StandIn.answer("liveDetaile.do", "{\"status\":\"0\",\"data\":{\"status\":\"2\",\"desc\":\"决赛\",\"battles\":[{\"battleId\":\"1\",\"status\":\"2\","
                + "\"sideA\":{\"nickName\":\"张三\",\"score\":\"6\"},\"sideB\":{\"nickName\":\"李四\",\"score\":\"4\"}}]}}");
        MainActivity main = CircleTab.open(2);
        ListView list = CircleTab.page(main, 2).getView().findViewById(R.id.match_listview);
        // The list holds one row more than the two lives, so live i of the reply sits at position
        // i + 1: position 1 is the first live and position 2 the second.
        assertEquals(3, list.getCount());
        assertEquals("决赛直播", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.item_match_title)).getText().toString());

        shadowOf(list).performItemClick(2); // not started yet
        assertEquals("直播尚未开始", ShadowToast.getTextOfLatestToast());
        // The not-started live must start no screen, and this is checked before the next click so
        // that the intent read next belongs to the first live.
        assertNull(shadowOf(main).getNextStartedActivity());

        shadowOf(list).performItemClick(1);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(LiveDetailActivity.class.getName(), open.getComponent().getClassName());
        // The detail is built from the captured intent, and settle lets the liveDetaile.do reply
        // reach it; the single battle in that reply gives a single row.
        LiveDetailActivity detail = Robolectric.buildActivity(LiveDetailActivity.class, open).setup().get();
        StandIn.settle();
        ListView battles = detail.findViewById(R.id.live_listview_battle);
        assertEquals(1, battles.getAdapter().getCount());
    }

    @Test
    public void endedBattleShowsDataHighlightsAndSpeedRank() {
        StandIn.answer("liveList.do", LIVES);
        StandIn.answer("liveDetaile.do", "{\"status\":\"0\",\"data\":{\"status\":\"3\",\"desc\":\"决赛\",\"battles\":[{\"battleId\":\"1\","
                + "\"status\":\"2\",\"sideA\":{\"nickName\":\"张三\",\"score\":\"6\"},\"sideB\":{\"nickName\":\"李四\",\"score\":\"4\"}}]}}");
        // Two set scores with sumScore "2:0"; the data screen is expected to hide the larger
        // table's sum cell for them.
        StandIn.answer("battleData.do", "{\"status\":\"0\",\"data\":{\"sideAName\":\"张三\",\"sideBName\":\"李四\",\"sumScore\":\"2:0\","
                + "\"score\":[{\"s\":\"6:4\"},{\"s\":\"6:3\"}]}}");
        // images holds two comma-separated paths, which the highlights screen later shows as the
        // count "2".
        StandIn.answer("battleCol.do", "{\"status\":\"0\",\"data\":{\"sideAName\":\"张三\",\"sideBName\":\"李四\",\"images\":\"upload/a.jpg,upload/b.jpg\"}}");
        StandIn.answer("getMatchSpeedList.do", "{\"status\":\"0\",\"data\":{\"mine\":{\"userName\":\"小林\",\"rankNum\":\"5\"},"
                + "\"list\":[{\"userName\":\"张三\",\"maxSpeed\":\"180\",\"rankNum\":\"1\"}]}}");
        MainActivity main = CircleTab.open(2);
        shadowOf((ListView) CircleTab.page(main, 2).getView().findViewById(R.id.match_listview)).performItemClick(1);
        LiveDetailActivity detail = MyTestSupport.follow(main, LiveDetailActivity.class);
        ListView battles = detail.findViewById(R.id.live_listview_battle);
        // Row 0 is inflated through the adapter, so its buttons carry the detail screen's handlers
        // and start the next screens from it.
        View battle = battles.getAdapter().getView(0, null, battles);

        battle.findViewById(R.id.item_over_data).performClick();
        LiveDataActivity data = MyTestSupport.follow(detail, LiveDataActivity.class);
        assertEquals("李四", ((TextView) data.findViewById(R.id.player_2_name)).getText().toString());
        // The battle id from the liveDetaile.do reply, "1", is passed on to battleData.do.
        assertTrue(StandIn.sent("battleData.do").params().toString().contains("battleId=1"));
        assertFalse(data.findViewById(R.id.score_edit).isShown()); // coach only
        assertFalse(data.findViewById(R.id.table_5_text_sum).isShown()); // two sets: the three-set table

        battle.findViewById(R.id.item_over_highlights).performClick();
        LiveReviewActivity review = MyTestSupport.follow(detail, LiveReviewActivity.class);
        assertEquals("2", ((TextView) review.findViewById(R.id.review_tv_num)).getText().toString());

        // The speed ranking is reached by a tap on the main screen, not from the detail.
        SpeedRankActivity speeds = MyTestSupport.tap(main, R.id.item_speed_rank_layout, SpeedRankActivity.class);
        speeds.findViewById(R.id.speed_rang_layout).performClick(); // from the histogram to the ranking
        StandIn.settle();
        // The single entry in list gives one row; the separate mine entry is not counted among the
        // rows.
        assertEquals(1, ((ListView) speeds.findViewById(R.id.listview)).getAdapter().getCount());
    }

    /**
     * One video path, so the review screen has a single clip to play.
     */
    private static final String REVIEW = "{\"status\":\"0\",\"data\":{\"sideAName\":\"张三\",\"videos\":\"upload/c.mp4\"}}";

    /**
     * Builds and resumes a review for one battle, then settles so the battleCol.do reply is
     * handled; the player shows only after the callers idle the main looper for a second.
     */
    private static ActivityController<LiveReviewActivity> openReview(String battleId) {
        ActivityController<LiveReviewActivity> review = Robolectric.buildActivity(LiveReviewActivity.class,
                new Intent().putExtra("battleId", battleId)).setup();
        StandIn.settle();
        return review;
    }

    /**
     * The VideoView sits two levels under review_frame, as the first child of the frame's first
     * child.
     */
    private static VideoView video(LiveReviewActivity review) {
        return (VideoView) ((ViewGroup) ((ViewGroup) review.findViewById(R.id.review_frame)).getChildAt(0)).getChildAt(0);
    }

    @Test
    public void leavingTheHighlightsReleasesThePlayerAndBuildsNoneAfter() {
        StandIn.answer("battleCol.do", REVIEW);
        // The first screen is destroyed without any idling, so whatever it left pending can only
        // run during the later one-second idle; the final assertion shows nothing is added to its
        // frame then.
        ActivityController<LiveReviewActivity> early = openReview("1"); // left before its player is built
        early.get().finish();
        early.pause().stop().destroy();
        ActivityController<LiveReviewActivity> late = openReview("1");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ViewGroup frame = late.get().findViewById(R.id.review_frame);
        assertEquals(1, frame.getChildCount());
        late.get().finish();
        late.pause().stop().destroy();
        assertEquals(0, frame.getChildCount()); // the player is released with its screen
        assertEquals(0, ((ViewGroup) early.get().findViewById(R.id.review_frame)).getChildCount());
    }

    @Test
    public void reloadingTheHighlightsReleasesThePreviousPlayer() {
        StandIn.answer("battleCol.do", REVIEW);
        ActivityController<LiveReviewActivity> review = openReview("1");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        VideoView first = video(review.get());
        // A new intent for battle "2" reloads the same activity instance; settling and idling let
        // the new reply build a second player.
        review.newIntent(new Intent().putExtra("battleId", "2"));
        StandIn.settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(video(review.get()).isPlaying());
        // The first player, captured before the reload, must no longer be playing.
        assertFalse(first.isPlaying());
    }

    @Test
    public void loadMoreAfterAFailedFirstCommentPageAsksForPageOne() {
        // A status "1" reply makes the first comment page fail.
        StandIn.answer("mComments.do", "{\"status\":\"1\",\"msg\":\"\"}");
        LiveDetailActivity detail = Robolectric.buildActivity(LiveDetailActivity.class, new Intent().putExtra("id", "31")).setup().get();
        StandIn.settle();
        // The answer is set to null before load more, because the request below is checked only
        // for the parameters it sends.
        StandIn.answer("mComments.do", null);
        SmartRefreshLayout refresh = detail.findViewById(R.id.refreshLayout);
        // The listener is read from SmartRefreshLayout's private mLoadMoreListener field and
        // called directly, with no scroll gesture.
        ReflectionHelpers.<OnLoadMoreListener>getField(refresh, "mLoadMoreListener").onLoadMore(refresh);
        StandIn.settle();
        // Page one never loaded, so load more still asks for pageIndex "1" and not "2".
        assertEquals("1", StandIn.sent("mComments.do").params().get("pageIndex"));
    }
}
