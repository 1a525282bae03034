/*
 * Robolectric tests of the training screens reached from the "me" tab's data pager. They cover the
 * history with its all-time view, the rankings, a match's detail with its share dialog and history
 * list, and an empty history. Each test queues answers by request name, opens the tab with
 * MyTestSupport.meTab and taps into screens with MyTestSupport.tap, then checks views and sent
 * parameters. setUp logs in through MyTestSupport and enables clicks; tearDown clears every answer
 * in ANSWERS.
 */
package com.lorravia.uo.activity.training;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorravia.uo.MainActivity;
import com.lorravia.uo.R;
import com.lorravia.uo.StandIn;
import com.lorravia.uo.activity.my.MyTestSupport;
import com.lorravia.uo.dialog.GameDetailShareDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 4 and 5 from the "me" tab's data pager (myInfo.do of the start's data: 14 trainings, a last match 5101). */
@RunWith(RobolectricTestRunner.class)
public class TrainingTest {
    private static final String[] ANSWERS = {"getPlayListDetail.do", "getPlayList.do", "getRankList.do", "getBattleInfoDetail.do",
        "getMyMatchRecord.do"};
    /**
     * One match's detail, shared by two tests; aname is shown as player 1.
     */
    private static final String BATTLE = "{\"status\":\"0\",\"data\":{\"aname\":\"小林\",\"bname\":\"老周\",\"score\":\"2:1\","
            + "\"time\":\"2026-12-06\",\"aMaxBatSpeed\":\"126\",\"aMaxBatSpeedUp\":\"1\"}}";

    @Before
    public void setUp() {
        StandIn.server().clearRequests();
        MyTestSupport.logIn();
        StandIn.enableClicks();
    }

    @After
    public void tearDown() {
        for (String a : ANSWERS) {
            StandIn.answer(a, null);
        }
    }

    @Test
    public void historyThenRankings() {
        // Today's view: one training row.
        StandIn.answer("getPlayListDetail.do", "{\"status\":\"0\",\"data\":{\"userName\":\"小林\",\"list\":[{\"time\":\"09:00\"}]}}");
        // The all-time answer: maxSpeed 126 is shown as 126km/h, and its list holds two dates.
        StandIn.answer("getPlayList.do", "{\"status\":\"0\",\"data\":{\"best\":{\"maxClass\":{\"modelClass\":\"L3\",\"field\":\"底线\","
                + "\"way\":\"正手\"},\"maxBat\":\"42\",\"maxSpeed\":\"126\",\"trainTime\":\"300\"},\"list\":[{\"date\":\"2026-12-06\"},{\"date\":\"2026-12-05\"}]}}");
        StandIn.answer("getRankList.do", "{\"status\":\"0\",\"data\":{\"mine\":{\"userName\":\"小林\",\"rankNum\":\"8\"},"
                + "\"list\":[{\"userName\":\"老周\",\"rankNum\":\"1\",\"maxBat\":\"60\"},{\"userName\":\"小林\",\"rankNum\":\"8\",\"maxBat\":\"42\"}]}}");
        MainActivity main = MyTestSupport.meTab();

        TrainingHistoryActivity history = MyTestSupport.tap(main, R.id.training_history_tv, TrainingHistoryActivity.class);
        ListView list = history.findViewById(R.id.listview);
        assertEquals(1, list.getAdapter().getCount()); // today's trainings first
        // The all tab reloads from getPlayList.do into the same list view, which then holds two
        // rows.
        history.findViewById(R.id.all_layout).performClick();
        StandIn.settle();
        assertEquals("126km/h", ((TextView) history.findViewById(R.id.best_speed)).getText().toString());
        assertEquals(2, list.getAdapter().getCount());

        TrainRankActivity ranks = MyTestSupport.tap(main, R.id.training_rank_tv, TrainRankActivity.class);
        assertEquals(2, ((ListView) ranks.findViewById(R.id.listview)).getAdapter().getCount());
        // The rankings are requested for the logged-in user's id, 1001 here.
        assertTrue(StandIn.sent("getRankList.do").params().toString().contains("userId=1001"));
    }

    @Test
    public void gameDetailSharesAndShowsMoreData() {
        StandIn.answer("getBattleInfoDetail.do", BATTLE);
        // One match record; its row's data button opens the more-data screen.
        StandIn.answer("getMyMatchRecord.do", "{\"status\":\"0\",\"data\":[{\"id\":\"5101\",\"aname\":\"小林\",\"bname\":\"老周\",\"score\":\"2:1\"}]}");
        MainActivity main = MyTestSupport.meTab();

        // The tab's data button opens the last match's detail, which is requested with id 5101.
        TraningDetailActivity detail = MyTestSupport.tap(main, R.id.item_tv_data, TraningDetailActivity.class);
        assertEquals("小林", ((TextView) detail.findViewById(R.id.player_1_name)).getText().toString());
        assertTrue(StandIn.sent("getBattleInfoDetail.do").params().toString().contains("id=5101"));

        // Its share: the data card goes to WeChat; the share stand-in reports cancelled.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Registers the WeChat package with Robolectric's package manager before sharing.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        detail.findViewById(R.id.header_share).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share instanceof GameDetailShareDialog);
        share.findViewById(R.id.wechat_tv).performClick();
        StandIn.settle();
        // showedToast checks every toast shown, not only the latest one.
        assertTrue(ShadowToast.showedToast("WEIXIN 分享取消了"));

        // The history tab lists the matches; a match's data button opens its more data.
        StandIn.enableClicks();
        // The history tab loads getMyMatchRecord.do into the detail's listview.
        detail.findViewById(R.id.history_layout).performClick();
        StandIn.settle();
        ListView matches = detail.findViewById(R.id.listview);
        // Row 0's view is built from the adapter and its data button tapped; follow then opens the
        // screen that was started.
        matches.getAdapter().getView(0, null, matches).findViewById(R.id.item_tv_data).performClick();
        TraningMoreActivity more = MyTestSupport.follow(detail, TraningMoreActivity.class);
        assertEquals("老周", ((TextView) more.findViewById(R.id.player_2_name)).getText().toString());
    }

    @Test
    public void emptyHistoryShowsTheNoDataTip() {
        StandIn.answer("getBattleInfoDetail.do", BATTLE);
        // The answer's data is an empty string instead of a list, and the history shows the
        // no-data layout rather than failing.
        StandIn.answer("getMyMatchRecord.do", "{\"status\":\"0\",\"data\":\"\"}");
        TraningDetailActivity detail = MyTestSupport.tap(MyTestSupport.meTab(), R.id.item_tv_data, TraningDetailActivity.class);
        StandIn.enableClicks();
        detail.findViewById(R.id.history_layout).performClick();
        StandIn.settle();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.no_data_layout).getVisibility());
    }
}
