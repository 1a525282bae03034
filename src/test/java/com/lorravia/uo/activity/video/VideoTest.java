/*
 * Robolectric tests that drive the video series flow from page 5 of the circle tab through the
 * series detail, filter, player, purchase and all-videos screens, each against canned JSON that
 * StandIn returns per endpoint. setUp clears recorded requests and logs in, and tearDown resets
 * every answered endpoint to null. A typical test registers answers, opens or follows an activity,
 * calls StandIn.settle() so pending requests complete, then checks views and the params StandIn
 * recorded. Answers must be registered before the screen that requests them is built, because the
 * request fires while the activity is set up.
 */
package com.lorravia.uo.activity.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorravia.uo.MainActivity;
import com.lorravia.uo.R;
import com.lorravia.uo.StandIn;
import com.lorravia.uo.activity.my.MyTestSupport;
import com.lorravia.uo.activity.tenniscircle.CircleTab;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {
    @Before
    public void setUp() {
        // Without this, StandIn.sent(...) could return a request made by an earlier test.
        StandIn.server().clearRequests();
        CircleTab.logIn();
    }

    @After
    public void tearDown() {
        // Each endpoint any test here answers is reset to null, so an endpoint newly answered in a
        // test belongs in this list too.
        for (String a : new String[] {"mVideoSeries.do", "mVideoSeriesDetail.do", "mComments.do", "mVideoDetail.do", "myInfo.do",
                "mSeriesVideoList.do", "mCreateVideoOrder.do"}) {
            StandIn.answer(a, null);
        }
    }

    /**
     * One series with id 81, shared by the tests that open the series list.
     */
    private static final String SERIES = "{\"status\":\"0\",\"data\":{\"series\":[{\"id\":\"81\",\"name\":\"正手教学\",\"sumTime\":\"600\","
            + "\"sumPlay\":\"12\",\"commentNum\":\"0\",\"collectNum\":\"0\",\"isCollection\":\"0\"}]}}";

    @Test
    public void videoListToDetail() {
        StandIn.answer("mVideoSeries.do", SERIES);
        StandIn.answer("mVideoSeriesDetail.do", "{\"status\":\"0\",\"data\":{\"id\":\"81\",\"name\":\"正手教学\",\"desc\":\"<p>基础</p>\",\"sumTime\":\"600\","
                + "\"isFree\":\"1\",\"price\":\"0\",\"videos\":[]}}");
        MainActivity main = CircleTab.open(5);
        ListView list = CircleTab.page(main, 5).getView().findViewById(R.id.match_listview);
        // One series gives two rows, the series at position 1, which is why every item click in
        // this class uses position 1.
        assertEquals(2, list.getCount());
        assertEquals("正手教学", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.item_match_title)).getText().toString());

        // Robolectric records the started intent instead of launching it, so the detail activity
        // is built from that intent by hand.
        shadowOf(list).performItemClick(1);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(NewVideoDetailActivity.class.getName(), open.getComponent().getClassName());
        NewVideoDetailActivity detail = Robolectric.buildActivity(NewVideoDetailActivity.class, open).setup().get();
        // Lets the detail request complete before the title is read.
        StandIn.settle();
        assertEquals("正手教学", ((TextView) detail.findViewById(R.id.video_tv_title)).getText().toString());
        // The id sent is the one from the clicked series, 81, not the one in the detail answer.
        assertTrue(StandIn.sent("mVideoSeriesDetail.do").params().toString().contains("id=81"));
    }

    @Test
    public void filterThenDetailWithCommentsThenPlay() {
        StandIn.answer("mVideoSeries.do", SERIES);
        StandIn.answer("mVideoSeriesDetail.do", "{\"status\":\"0\",\"data\":{\"id\":\"81\",\"name\":\"正手教学\",\"desc\":\"<p>基础</p>\","
                + "\"sumTime\":\"600\",\"isFree\":\"1\",\"price\":\"0\",\"isBuy\":\"0\",\"videos\":[{\"id\":\"91\",\"name\":\"握拍\",\"videoTime\":\"120\"}]}}");
        StandIn.answer("mComments.do", "{\"status\":\"0\",\"data\":{\"commentsCount\":\"1\",\"comments\":[{\"id\":\"1\",\"content\":\"讲得好\"}]}}");
        StandIn.answer("mVideoDetail.do", "{\"status\":\"0\",\"data\":{\"name\":\"握拍\",\"desc\":\"<p>东方式</p>\",\"url\":\"http://127.0.0.1/v/91.mp4\","
                + "\"videoTime\":\"120\",\"seq\":\"1\",\"videoCount\":\"1\"}}");
        MainActivity main = CircleTab.open(5);
        View page = CircleTab.page(main, 5).getView();

        // The filter: technique chosen, the list reloads with it.
        page.findViewById(R.id.match_layout_type).performClick();
        Intent filter = shadowOf(main).getNextStartedActivity();
        VideoStatusChoiceActivity choice = Robolectric.buildActivity(VideoStatusChoiceActivity.class, filter).setup().get();
        // Position 0 of the grid is the choice expected to send trainType=2 below.
        shadowOf((GridView) choice.findViewById(R.id.video_class_gridview)).performItemClick(0);
        choice.findViewById(R.id.item_tv_comfirm).performClick();
        // Activities built separately are not linked, so the choice screen's result is handed to
        // the main activity explicitly, the way the framework would return it.
        shadowOf(main).receiveResult(filter, shadowOf(choice).getResultCode(), shadowOf(choice).getResultIntent());
        StandIn.settle();
        assertEquals("已筛选", ((TextView) page.findViewById(R.id.match_tv_type)).getText().toString());
        // The reloaded list request carries the chosen filter.
        assertTrue(StandIn.sent("mVideoSeries.do").params().toString().contains("trainType=2"));

        shadowOf((ListView) page.findViewById(R.id.match_listview)).performItemClick(1);
        NewVideoDetailActivity detail = MyTestSupport.follow(main, NewVideoDetailActivity.class);
        assertEquals(1, ((ListView) detail.findViewById(R.id.item_listview)).getAdapter().getCount());
        ((ViewGroup) detail.findViewById(R.id.video_container)).getChildAt(0).performClick(); // a free series plays
        VideoActivity play = MyTestSupport.follow(detail, VideoActivity.class);
        // The player title comes from the mVideoDetail answer, and the request carries the clicked
        // video's id, 91.
        assertEquals("握拍", ((TextView) play.findViewById(R.id.video_tv_video_title)).getText().toString());
        assertTrue(StandIn.sent("mVideoDetail.do").params().toString().contains("id=91"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the player is set up after a delay
        // Once the delay has passed, the player view is the single child added to video_frame.
        assertEquals(1, ((ViewGroup) play.findViewById(R.id.video_frame)).getChildCount());
    }

    @Test
    public void paidSeriesOffersOnlyTheFirstVideoFreeAndChecksTheBalance() {
        StandIn.answer("mVideoSeries.do", SERIES);
        // isFree "2" with price 30 and isBuy "0" makes a paid, unbought series with two videos.
        StandIn.answer("mVideoSeriesDetail.do", "{\"status\":\"0\",\"data\":{\"id\":\"81\",\"name\":\"正手教学\",\"desc\":\"<p>基础</p>\","
                + "\"isFree\":\"2\",\"price\":\"30\",\"isBuy\":\"0\",\"videos\":[{\"id\":\"91\",\"name\":\"握拍\",\"videoTime\":\"120\"},"
                + "{\"id\":\"92\",\"name\":\"引拍\",\"videoTime\":\"150\"}]}}");
        // A balance of 10 is less than the price of 30, so paying from the balance must be
        // refused.
        StandIn.answer("myInfo.do", "{\"status\":\"0\",\"data\":{\"user\":{\"weuser\":{\"amount\":\"10\"}}}}");
        MainActivity main = CircleTab.open(5);
        shadowOf((ListView) CircleTab.page(main, 5).getView().findViewById(R.id.match_listview)).performItemClick(1);
        NewVideoDetailActivity detail = MyTestSupport.follow(main, NewVideoDetailActivity.class);
        ViewGroup videos = detail.findViewById(R.id.video_container);

        videos.getChildAt(0).performClick(); // the first video is a free trial
        // The trial opens the player with isfree=true rather than being blocked.
        assertTrue(shadowOf(detail).getNextStartedActivity().getBooleanExtra("isfree", false));
        videos.getChildAt(1).performClick(); // the second needs the series bought
        // No screen starts; a buy dialog is shown instead.
        assertNull(shadowOf(detail).getNextStartedActivity());
        // Confirming the buy dialog requests myInfo, hence the settle before the payment dialog is
        // read.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        StandIn.settle();
        Dialog pay = ShadowDialog.getLatestDialog();
        // yue_layout picks payment from the balance, and pop_event_zhifu submits it.
        pay.findViewById(R.id.yue_layout).performClick();
        pay.findViewById(R.id.pop_event_zhifu).performClick();
        assertEquals("余额不足，请立即充值", ShadowToast.getTextOfLatestToast()); // 10 of 30
        // A refused balance payment never sends an order request.
        assertNull(StandIn.sent("mCreateVideoOrder.do"));
    }

    @Test
    public void balancePaidWithoutOrderDataOpensThePaidResult() {
        // Video 91 costs 30 against a balance of 50, so the balance covers it; the order answer
        // has a status but no data field.
        StandIn.answer("mSeriesVideoList.do", "{\"status\":\"0\",\"data\":[{\"id\":\"91\",\"name\":\"握拍\",\"price\":\"30\",\"isBuy\":\"0\"}]}");
        StandIn.answer("myInfo.do", "{\"status\":\"0\",\"data\":{\"user\":{\"weuser\":{\"amount\":\"50\"}}}}");
        StandIn.answer("mCreateVideoOrder.do", "{\"status\":\"0\"}");
        VideoAllActivity all = Robolectric.buildActivity(VideoAllActivity.class, new Intent()).setup().get(); // as login returns to it
        StandIn.settle();
        ListView list = all.findViewById(R.id.xListView);
        // The pay button of the first row starts the purchase, which loads myInfo before the
        // payment dialog appears.
        list.getAdapter().getView(0, null, list).findViewById(R.id.item_paystatus).performClick();
        StandIn.settle();
        Dialog pay = ShadowDialog.getLatestDialog();
        pay.findViewById(R.id.yue_layout).performClick();
        pay.findViewById(R.id.pop_event_zhifu).performClick();
        StandIn.settle();
        // The order is created for the row's video id.
        assertEquals("91", StandIn.sent("mCreateVideoOrder.do").params().get("id"));
        // Even with no order data in the answer, a result screen is started reporting errCode "0".
        assertEquals("0", shadowOf(all).getNextStartedActivity().getStringExtra("errCode"));
    }

    @Test
    public void reopenedWithAnotherSeriesLoadsThatSeries() {
        StandIn.answer("mSeriesVideoList.do", "{\"status\":\"0\",\"data\":[{\"id\":\"91\",\"name\":\"握拍\",\"price\":\"30\",\"isBuy\":\"0\"}]}");
        // The activity is first set up with series 81, so the later request check proves the new
        // intent replaced it.
        ActivityController<VideoAllActivity> all = Robolectric.buildActivity(VideoAllActivity.class,
                new Intent().putExtra("id", "81").putExtra("sumTime", "600")).setup();
        StandIn.settle();
        // newIntent delivers a different series to the running activity, as when it is reopened
        // while still on the stack.
        all.newIntent(new Intent().putExtra("id", "82").putExtra("sumTime", "3600"));
        StandIn.settle();
        // sent(...) yields the latest request, which must use the new series id.
        assertEquals("82", StandIn.sent("mSeriesVideoList.do").params().get("seriesId"));
        // sumTime 3600 seconds is shown as 1 hour, 0 minutes and 0 seconds.
        assertEquals("1小时0分0秒", ((TextView) all.get().findViewById(R.id.time_long_tv)).getText().toString());
    }

    @Test
    public void paidSeriesWithoutVideosOffersTheBuyBar() {
        StandIn.answer("mVideoSeries.do", SERIES);
        // No videos key at all, unlike the other paid series answer.
        StandIn.answer("mVideoSeriesDetail.do", "{\"status\":\"0\",\"data\":{\"id\":\"81\",\"name\":\"正手教学\",\"desc\":\"<p>基础</p>\","
                + "\"isFree\":\"2\",\"price\":\"30\",\"isBuy\":\"0\"}}");
        MainActivity main = CircleTab.open(5);
        shadowOf((ListView) CircleTab.page(main, 5).getView().findViewById(R.id.match_listview)).performItemClick(1);
        NewVideoDetailActivity detail = MyTestSupport.follow(main, NewVideoDetailActivity.class);
        // With nothing to play, the bottom buy bar is still shown for a paid, unbought series.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.bottom_layout).getVisibility());
    }
}
