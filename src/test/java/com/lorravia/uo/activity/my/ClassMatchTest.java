/*
 * Follows the me tab into class matches, orders and last-match pages, answering endpoints with
 * JSON and asserting request parameters and the text or counts the screens show. The class match
 * screen is opened once and then used as the starting point for its ranking, data and invite
 * screens, so those assertions depend on the order of the taps. The event audit test goes through
 * the order list and the order detail. The last-match test reads the myInfo reply from a file
 * under the working directory and edits one flag in it. The remaining tests build single screens
 * or an adapter directly to check video playback in the background, empty or failed match history,
 * and a highlight row reused after an empty list.
 */
package com.lorravia.uo.activity.my;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.VideoView;

import com.lorravia.uo.MainActivity;
import com.lorravia.uo.R;
import com.lorravia.uo.StandIn;
import com.lorravia.uo.activity.mywebview.MyWebviewActivity;
import com.lorravia.uo.adapter.HighLightAdapter;
import com.lorravia.uo.bean.LiveReviewBean;
import com.lorravia.uo.util.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

/** Jobs 9, 10 and 11: class matches with rankings, a player's data and invite records; event audit; last match pages; history. */
@RunWith(RobolectricTestRunner.class)
public class ClassMatchTest {
    /**
     * These are the endpoints answered in these tests; tearDown answers each of them with null.
     */
    private static final String[] ANSWERED = {"queryUserResults.do", "queryMatchRankings.do", "queryInvites.do",
            "toMyOrderList.do", "orderDetail.do", "getMRAuditRecord.do", "getMRInfo.do", "myInfo.do", "battleCol.do",
            "getMyMatchRecord.do"};

    @Before
    public void setUp() {
        StandIn.server().clearRequests();
        MyTestSupport.logIn();
    }

    @After
    public void tearDown() {
        for (String name : ANSWERED) {
            StandIn.answer(name, null);
        }
    }

    @Test
    public void classMatchesRankingsPlayerDataAndInviteRecords() {
        // player_score1 and singleRanking become the labelled texts asserted below; for example,
        // "120" shows after the singles score label.
        StandIn.answer("queryUserResults.do", "{\"status\":\"0\",\"data\":{\"player\":{\"player_name\":\"小林\",\"player_level\":\"3.0\","
                + "\"player_score1\":\"120\",\"player_score2\":\"80\"},\"champions\":\"1\",\"singleRanking\":\"28\",\"total_matchs\":[]}}");
        StandIn.answer("queryMatchRankings.do", "{\"status\":\"1\",\"msg\":\"暂无排名\"}");
        StandIn.answer("queryInvites.do", "{\"status\":\"1\",\"msg\":\"暂无邀请\"}");
        MyClassMatchActivity mine = MyTestSupport.tap(MyTestSupport.meTab(), R.id.my_class_match_layout, MyClassMatchActivity.class);
        // Class match requests go under /catf/client/ and carry the mobile number, not the user
        // id.
        assertEquals("13800000000", StandIn.sent("/catf/client/queryUserResults.do").params().get("mobile"));
        assertEquals("单打积分：120", ((TextView) mine.findViewById(R.id.class_tv_scroe1)).getText().toString());
        assertEquals("单打排名：28", ((TextView) mine.findViewById(R.id.class_tv_one_play_rank_num)).getText().toString());

        MyTestSupport.tap(mine, R.id.class_tv_one_play_rank, ClassMatchOnePlayRankActivity.class);
        // The singles ranking asks with level "-1" and the doubles ranking with "-2"; both get the
        // status "1" reply, whose message is toasted.
        assertEquals("-1", StandIn.sent("/catf/client/queryMatchRankings.do").params().get("level"));
        assertEquals("暂无排名", ShadowToast.getTextOfLatestToast());
        MyTestSupport.tap(mine, R.id.class_tv_two_play_rank, ClassMatchTwoPlayRankActivity.class);
        assertEquals("-2", StandIn.sent("/catf/client/queryMatchRankings.do").params().get("level"));
        // The class match screen already sent queryUserResults.do when it opened; clearing first
        // proves the data screen sends a request of its own.
        StandIn.server().clearRequests();
        MyTestSupport.tap(mine, R.id.class_tv_more_data, PersonalClassMatchDataActivity.class);
        assertEquals("13800000000", StandIn.sent("/catf/client/queryUserResults.do").params().get("mobile"));
        MyTestSupport.tap(mine, R.id.header_rigth, LevelInviteRecordActivity.class);
        // Invite records are asked for with state "0".
        assertEquals("0", StandIn.sent("/catf/client/queryInvites.do").params().get("state"));
        assertEquals("暂无邀请", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eventRegistrationAuditRecordsAndEdit() {
        // One order of type "5" with audit status "-1"; its detail reply carries one registered
        // player, whose mrId is "301".
        StandIn.answer("toMyOrderList.do", "{\"status\":\"0\",\"data\":[{\"orderId\":\"88\",\"orderType\":\"5\",\"orderPayStatus\":\"3\","
                + "\"auditStatus\":\"-1\",\"orderName\":\"冬季公开赛\"}]}");
        StandIn.answer("orderDetail.do", "{\"status\":\"0\",\"data\":{\"orderId\":\"88\",\"orderType\":\"5\",\"payStatus\":\"3\","
                + "\"events_audit_status\":\"-1\",\"orderName\":\"冬季公开赛\",\"events_registers\":[{\"name\":\"小林\","
                + "\"mrId\":\"301\",\"auditStatus\":\"-1\"}]}}");
        StandIn.answer("getMRAuditRecord.do", "{\"status\":\"1\",\"msg\":\"暂无审核记录\"}");
        StandIn.answer("getMRInfo.do", "{\"status\":\"1\",\"msg\":\"报名信息不存在\"}");
        NewOrderActivity orders = MyTestSupport.tap(MyTestSupport.meTab(), R.id.my_rl_consume, NewOrderActivity.class);
        android.widget.ListView list = orders.findViewById(R.id.listview);
        // Clicking the row built at position 0 opens that order's detail.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        OrderDetailActivity detail = MyTestSupport.follow(orders, OrderDetailActivity.class);

        MyTestSupport.tap(detail, R.id.events_audit_record, EventsAuditRecordActivity.class);
        // The audit record request uses the order's orderId, 88, as omId.
        assertEquals("88", StandIn.sent("/getMRAuditRecord.do").params().get("omId"));
        assertEquals("暂无审核记录", ShadowToast.getTextOfLatestToast());

        android.view.ViewGroup players = detail.findViewById(R.id.order_info_layout);
        // Child 1 of order_info_layout is the one registered player's row, so child 0 is not a
        // player row here.
        players.getChildAt(1).findViewById(R.id.item_detail_layout).performClick();
        EventsAuditActivity audit = MyTestSupport.follow(detail, EventsAuditActivity.class);
        // The audit screen loads the registration by its mrId; the failing reply is toasted, but
        // the form can still be filled in.
        assertEquals("301", StandIn.sent("/getMRInfo.do").params().get("id"));
        assertEquals("报名信息不存在", ShadowToast.getTextOfLatestToast());
        ((EditText) audit.findViewById(R.id.tenni_regi_phone)).setText("1390000");
        // A seven-digit phone fails the phone check on confirm.
        audit.findViewById(R.id.level_tv_confirm).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lastMatchSpeedPageAndHighlights() throws IOException {
        // Lines starting with // are stripped by a multiline regex so the rest parses as JSON, and
        // hasAllClips is switched from "0" to "1"; the replace only matches that exact spacing, so
        // if the file is reformatted the flag stays "0".
        String myInfo = new String(Files.readAllBytes(Paths.get("stubs/server/data/myInfo.json")), StandardCharsets.UTF_8)
                .replaceAll("(?m)^//.*\\n", "").replace("\"hasAllClips\": \"0\"", "\"hasAllClips\": \"1\"");
        StandIn.answer("myInfo.do", myInfo);
        StandIn.answer("battleCol.do", "{\"status\":\"0\",\"data\":{\"time\":\"2026-12-06\",\"images\":\"upload/a.jpg,upload/b.jpg\","
                + "\"videos\":\"upload/c.mp4\"}}");
        MainActivity main = MyTestSupport.meTab();
        MyWebviewActivity speed = MyTestSupport.tap(main, R.id.item_player_1_speed, MyWebviewActivity.class);
        // The speed page URL joins h5BaseUrl with the user id and the last match id, 5101; the
        // highlights request below uses the same id as battleId.
        assertEquals(AppUtils.h5BaseUrl + "speed?userId=1001&id=5101",
                shadowOf((WebView) speed.findViewById(R.id.content_webview)).getLastLoadedUrl());
        HighLightActivity highlights = MyTestSupport.tap(main, R.id.my_match_tag3_tv, HighLightActivity.class);
        assertEquals("5101", StandIn.sent("/battleCol.do").params().get("battleId"));
        // Two comma-separated images give two picture cells, and one video path gives one video
        // cell.
        assertEquals(2, ((GridView) highlights.findViewById(R.id.picture_gridview)).getAdapter().getCount());
        GridView videos = highlights.findViewById(R.id.video_gridview);
        assertEquals(1, videos.getAdapter().getCount());
        // An item click with a null view is enough for the grid's listener to start the player
        // screen.
        videos.performItemClick(null, 0, 0);
        MyTestSupport.follow(highlights, VideoPlayActivity.class);
    }

    /** A highlight video pauses while the app is in the background and plays on when it returns. */
    @Test
    public void highlightVideoPausesInTheBackground() {
        ActivityController<VideoPlayActivity> screen = Robolectric.buildActivity(VideoPlayActivity.class,
                new Intent().putExtra("videoUrl", "upload/c.mp4")).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the player is built and started after delays
        VideoView video = (VideoView) ((ViewGroup) ((ViewGroup) screen.get().findViewById(R.id.review_frame)).getChildAt(0)).getChildAt(0);
        assertTrue(video.isPlaying());
        screen.pause().stop();
        assertFalse(video.isPlaying());
        screen.restart().resume();
        assertTrue(video.isPlaying());
    }

    /** Match history of a user who has played none: the empty view, not a crash. */
    @Test
    public void emptyMatchHistoryShowsNoData() {
        // data is an empty string rather than a list, and the history must answer with its empty
        // view.
        StandIn.answer("getMyMatchRecord.do", "{\"status\":\"0\",\"data\":\"\"}");
        MatchHisActivity history = Robolectric.buildActivity(MatchHisActivity.class).setup().get();
        StandIn.settle();
        assertEquals(android.view.View.VISIBLE, history.findViewById(R.id.no_data_layout).getVisibility());
    }

    /** Match history: only MyFragment opens it, and no screen shows MyFragment. */
    @Test
    public void matchHistoryShowsServerMessage() {
        StandIn.answer("getMyMatchRecord.do", "{\"status\":\"1\",\"msg\":\"记录读取失败\"}");
        MatchHisActivity history = Robolectric.buildActivity(MatchHisActivity.class).setup().get();
        StandIn.settle();
        // The failed reply is toasted, and the empty view is still shown.
        assertEquals("1001", StandIn.sent("/getMyMatchRecord.do").params().get("userId"));
        assertEquals("记录读取失败", ShadowToast.getTextOfLatestToast());
        assertEquals(android.view.View.VISIBLE, history.findViewById(R.id.no_data_layout).getVisibility());
    }

    @Test
    public void highlightsFilledAfterEmptyShowTheEntry() {
        // A bare Activity serves as context for the adapter.
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        java.util.List<LiveReviewBean> items = new java.util.ArrayList<>();
        // The adapter is given the same list the test adds to later, so a later getView sees the
        // new entry without a new adapter.
        HighLightAdapter adapter = new HighLightAdapter(host, items);
        android.widget.ListView parent = new android.widget.ListView(host);
        // With the list still empty, getView(0) still returns a view, which is handed back below
        // as convertView.
        android.view.View placeholder = adapter.getView(0, null, parent);
        LiveReviewBean entry = new LiveReviewBean();
        entry.setTime("2026-12-06");
        items.add(entry);
        // Reusing the placeholder as convertView must still give a row whose time_tv shows the
        // entry's time.
        android.view.View row = adapter.getView(0, placeholder, parent);
        assertEquals("2026-12-06", ((TextView) row.findViewById(R.id.time_tv)).getText().toString());
    }
}
