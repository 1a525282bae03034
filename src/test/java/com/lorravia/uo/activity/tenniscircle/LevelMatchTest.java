/*
 * Robolectric tests for a level match reached from the circle tab's match list: its detail screen,
 * single and doubles applying, the payment dialog, the final results, name list, photos and map,
 * the favourite button and quitting. Each test queues JSON answers by request name with
 * StandIn.answer and drives the screens by clicks. It then checks what the screens show and the
 * parameters that StandIn.sent recorded. setUp clears recorded requests, logs in and stores the
 * user's name, sex and level; tearDown resets every listed answer so that answers do not carry
 * over between tests.
 */
package com.lorravia.uo.activity.tenniscircle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorravia.uo.MainActivity;
import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.StandIn;
import com.lorravia.uo.activity.my.ContactListActivity;
import com.lorravia.uo.activity.my.MyTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A level match from the match list; apply as a single player; the final results. */
@RunWith(RobolectricTestRunner.class)
public class LevelMatchTest {
    /**
     * Every request name a test here may answer; tearDown sets each one back to null.
     */
    private static final String[] ANSWERS = {"TennisMatchList.do", "queryDetail.do", "queryApplyState.do",
        "applyMatchs.do", "myInfo.do", "queryResults.do", "queryImages.do", "queryApplies.do",
        "frequentPeopleList.do", "inviteMatch.do", "saveCollection.do", "quitMatch.do"};

    @Before
    public void setUp() {
        StandIn.server().clearRequests();
        CircleTab.logIn();
        // Tests call this again between taps that each open a screen from the same detail.
        StandIn.enableClicks();
        // The apply screens read these values back: the single apply screen shows the stored name,
        // and the doubles invite sends it as player_name.
        MyApplication.getInstance().prefs.edit().putString("username", "张三").putString("sex", "男")
                .putString("tennis_level", "Lv3.0").commit();
    }

    @After
    public void tearDown() {
        for (String a : ANSWERS) {
            StandIn.answer(a, null);
        }
    }

    /** The match tab's one level match (main_type 1) of state and type (match_ptype), tapped: its detail screen as loaded. */
    private static LevelMatchDetailActivity openDetail(String state, String ptype) {
        // main_type 1 makes the row a level match; the row's status is the same state passed on as
        // the detail's match_state, so the list and the detail agree.
        StandIn.answer("TennisMatchList.do", "{\"status\":\"0\",\"data\":[{\"matchId\":\"11\",\"main_type\":\"1\",\"title\":\"周末等级赛\","
                + "\"status\":\"" + state + "\",\"commentCount\":\"0\",\"likeCount\":\"0\",\"isLike\":\"0\"}]}");
        // The detail answer carries one image with a remark, latitude 22.5 (read back by the map
        // test), match_num 16, apply_num 3, and the given state and ptype.
        StandIn.answer("queryDetail.do", "{\"status\":\"0\",\"data\":{\"user_name\":\"网球协会\",\"isapply\":0,\"isFavorite\":\"0\","
                + "\"isAttention\":\"0\",\"pg_name\":\"湾区网球中心\",\"images\":[{\"thumb_url\":\"upload/t1.jpg\",\"whole_url\":\"upload/w1.jpg\",\"remark\":\"开幕\"}],"
                + "\"match\":{\"match_lon\":\"113.9\",\"match_lat\":\"22.5\",\"m_id\":\"11\",\"pub_id\":\"3\",\"match_title\":\"周末等级赛\",\"match_ptype\":\"" + ptype + "\","
                + "\"match_level\":\"0\",\"match_level1\":\"0\",\"match_level2\":\"0\",\"match_fee\":\"80\",\"apply_num\":\"3\",\"match_num\":\"16\","
                + "\"start_time\":\"2026-03-01 09:00:00\",\"limit_time\":\"2026-03-20 18:00:00\",\"begin_time\":\"2026-04-01 09:00:00\","
                + "\"create_time\":\"2026-02-01 10:00:00\",\"match_addr\":\"湾区网球中心\",\"match_state\":\"" + state + "\",\"pub_phone\":\"0755\"}}}");
        // Page 1 of the circle pager is the match tab.
        MainActivity main = CircleTab.open(1);
        // Row 0 is the list header, so the one match sits at position 1.
        shadowOf((ListView) main.findViewById(R.id.match_listview)).performItemClick(1);
        LevelMatchDetailActivity detail = MyTestSupport.follow(main, LevelMatchDetailActivity.class);
        assertEquals("周末等级赛", ((TextView) detail.findViewById(R.id.apply_tv_title)).getText().toString());
        // The detail is requested for the row's matchId 11, sent as match_id.
        assertTrue(StandIn.sent("queryDetail.do").params().toString().contains("match_id=11"));
        return detail;
    }

    @Test
    public void detailThenSingleApplyPaysByWeChat() {
        // This answer's apply_num 3 and match_num 16 are what the apply screen shows as 3/16.
        StandIn.answer("queryApplyState.do", "{\"status\":\"0\",\"data\":{\"match_num\":\"16\",\"apply_num\":\"3\"}}");
        StandIn.answer("myInfo.do", "{\"status\":\"0\",\"data\":{\"user\":{\"weuser\":{\"amount\":\"0\"}}}}");
        StandIn.answer("applyMatchs.do", "{\"status\":\"0\",\"data\":{\"prepayid\":\"wx1\",\"out_trade_no\":\"L11\",\"total_fee\":\"80\"}}");
        // Ptype 1 leads to the single apply screen, while ptype 3 in later tests leads to the
        // doubles one; state 2 shows as 报名中.
        LevelMatchDetailActivity detail = openDetail("2", "1");
        assertEquals("报名中", ((TextView) detail.findViewById(R.id.item_tv_status)).getText().toString());

        LevelMatchApplyActivity apply = MyTestSupport.tap(detail, R.id.item_bt_apply, LevelMatchApplyActivity.class);
        assertEquals("已报名：3/16", ((TextView) apply.findViewById(R.id.apply_tv_apply_num)).getText().toString());
        assertEquals("张三", ((TextView) apply.findViewById(R.id.item_tv_name)).getText().toString());
        apply.findViewById(R.id.event_zhifu).performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        assertTrue(pay instanceof TennisPayDialog);
        pay.findViewById(R.id.pop_event_zhifu).performClick(); // WeChat is chosen from the start
        // Lets the applyMatchs.do request and its answer run before the checks read them.
        StandIn.settle();
        // The default WeChat choice goes out as order_type 1; no WeChat package is installed in
        // this test, so after the prepay answer the client toast appears.
        assertTrue(StandIn.sent("applyMatchs.do").params().toString().contains("\"order_type\":\"1\""));
        assertEquals("没有安装微信客户端", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void endedMatchShowsFinalResultsNamesPhotosAndMap() {
        // Two rank rows whose player1 objects are empty; the results list still counts both.
        StandIn.answer("queryResults.do", "{\"status\":\"0\",\"data\":[{\"battle_rank\":\"1\",\"victories\":\"3\",\"player1\":{}},"
                + "{\"battle_rank\":\"2\",\"victories\":\"2\",\"player1\":{}}]}");
        StandIn.answer("queryImages.do", "{\"status\":\"0\",\"data\":[{\"thumb_url\":\"upload/t1.jpg\",\"whole_url\":\"upload/w1.jpg\",\"remark\":\"开幕\"}]}");
        // One normal group; its tip on the name list screen is the group name without its last
        // character.
        StandIn.answer("queryApplies.do", "{\"status\":\"0\",\"data\":{\"normals\":[{\"gname\":\"单淘汰赛\",\"gdata\":[{\"a_id\":\"1\",\"player1\":{\"player_name\":\"张三\"}}]}],\"backups\":[]}}");
        // State 5 is the ended match, from which results, name list, photos and map all open.
        LevelMatchDetailActivity detail = openDetail("5", "1");
        // The first image's remark from queryDetail is shown on the detail.
        assertEquals("开幕", ((TextView) detail.findViewById(R.id.level_tv_first)).getText().toString());

        LevelMatchResultActivity results = MyTestSupport.tap(detail, R.id.item_result_layout, LevelMatchResultActivity.class);
        ListView ranks = results.findViewById(R.id.left_container_listview);
        assertEquals(2, ranks.getAdapter().getCount());
        assertTrue(StandIn.sent("queryResults.do").params().toString().contains("match_id=11"));

        // Re-enabled before the next tap on the same detail screen opens another screen.
        StandIn.enableClicks();
        TierlIVRegistrationActivity names = MyTestSupport.tap(detail, R.id.item_namelist_layout, TierlIVRegistrationActivity.class);
        assertEquals("单淘汰", ((TextView) names.findViewById(R.id.tierliv_group_tip_tv)).getText().toString());
        LevelMatchImageActivity photos = MyTestSupport.tap(detail, R.id.level_rl_more, LevelMatchImageActivity.class);
        assertEquals(View.VISIBLE, photos.findViewById(R.id.top_image).getVisibility()); // one photo: shown alone
        GridView grid = photos.findViewById(R.id.item_gridview);
        assertTrue(grid.getHeight() > 0 && grid.getChildCount() > 0); // and in the grid, laid out on screen
        // The map screen receives match_lat 22.5 as the string extra "lat".
        LevelMatchMapActivity map = MyTestSupport.tap(detail, R.id.item_iv_gps, LevelMatchMapActivity.class);
        assertEquals("22.5", map.getIntent().getStringExtra("lat"));
    }

    @Test
    public void doublesApplyInvitesPartnerByWeChat() {
        StandIn.answer("queryApplyState.do", "{\"status\":\"0\",\"data\":{\"match_num\":\"16\",\"apply_num\":\"3\"}}");
        StandIn.answer("frequentPeopleList.do", "{\"status\":\"0\",\"data\":[]}");
        StandIn.answer("inviteMatch.do", "{\"status\":\"0\",\"data\":\"http://127.0.0.1/invite/11\"}");
        // Ptype 3 opens the doubles apply screen.
        LevelMatchTwoPlayApplyActivity apply = MyTestSupport.tap(openDetail("2", "3"), R.id.item_bt_apply, LevelMatchTwoPlayApplyActivity.class);
        apply.findViewById(R.id.event_zhifu).performClick();
        // With only the user in the list, paying is refused with the toast asking for two players.
        assertEquals("请添加两位参赛选手", ShadowToast.getTextOfLatestToast());

        // The contact picker invites a partner through WeChat with the user's entry.
        ContactListActivity contacts = MyTestSupport.tap(apply, R.id.apply_tv_add, ContactListActivity.class);
        contacts.findViewById(R.id.wx_friend).performClick();
        // With no WeChat package installed, the first tap only gives the install tip.
        assertEquals("请您安装微信后再分享", ShadowToast.getTextOfLatestToast());
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Registering com.tencent.mm with Robolectric's package manager lets the second tap go on
        // to request the invite.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        contacts.findViewById(R.id.wx_friend).performClick();
        StandIn.settle();
        // The invite carries the name stored in setUp as player_name.
        assertTrue(StandIn.sent("inviteMatch.do").params().toString().contains("\"player_name\":\"张三\""));
        assertEquals("取消分享", ShadowToast.getTextOfLatestToast()); // the share stand-in reports cancelled
    }

    @Test
    public void doublesOfTwoContactsWithNoLevelLimitReachPayment() {
        StandIn.answer("queryApplyState.do", "{\"status\":\"0\",\"data\":{\"match_num\":\"16\",\"apply_num\":\"3\"}}");
        // Three frequent people: the first has the user's own name and no phone, and the other two
        // have phone, sex and level.
        StandIn.answer("frequentPeopleList.do", "{\"status\":\"0\",\"data\":[{\"id\":\"5\",\"name\":\"张三\"},{\"id\":\"6\",\"name\":\"李四\",\"phone\":\"13900000000\",\"sex\":\"1\",\"level\":\"3.0\"},"
                + "{\"id\":\"7\",\"name\":\"王五\",\"phone\":\"13700000000\",\"sex\":\"1\",\"level\":\"3.5\"}]}");
        LevelMatchTwoPlayApplyActivity apply = MyTestSupport.tap(openDetail("2", "3"), R.id.item_bt_apply, LevelMatchTwoPlayApplyActivity.class);
        apply.findViewById(R.id.item_tv_delete).performClick(); // the user's own row
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_lift).performClick();
        ContactListActivity contacts = MyTestSupport.tap(apply, R.id.apply_tv_add, ContactListActivity.class); // the user's entry left out
        // Positions 0 and 1 are the two other contacts, because the user's own entry is left out
        // of the picker.
        shadowOf((ListView) contacts.findViewById(R.id.listview)).performItemClick(0);
        shadowOf((ListView) contacts.findViewById(R.id.listview)).performItemClick(1);
        contacts.findViewById(R.id.contact_bt).performClick();
        // Robolectric does not pass results between activities, so the picker's result code is
        // handed to the apply screen here, with its request intent and null data.
        shadowOf(apply).receiveResult(contacts.getIntent(), shadowOf(contacts).getResultCode(), null);
        // With two players and detail levels of 0, the pay tap now opens the payment dialog
        // instead of a toast.
        apply.findViewById(R.id.event_zhifu).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof TennisPayDialog);
    }

    @Test
    public void favouriteTappedWhenTheDetailFailed() {
        // Status 1 marks the detail as failed; the favourite tap must still send saveCollection
        // for the intent's id.
        StandIn.answer("queryDetail.do", "{\"status\":\"1\",\"msg\":\"赛事不存在\"}");
        StandIn.answer("saveCollection.do", "{\"status\":\"0\"}");
        // Built directly from an intent with eventsId 11, without going through the list.
        LevelMatchDetailActivity detail = Robolectric.buildActivity(LevelMatchDetailActivity.class,
                new Intent().putExtra("eventsId", "11")).setup().get();
        StandIn.settle();
        detail.findViewById(R.id.item_iv_shouchang).performClick();
        StandIn.settle();
        assertTrue(StandIn.sent("saveCollection.do").params().toString().contains("activeId=11"));
    }

    @Test
    public void quittingTheMatchClosesTheNameList() {
        StandIn.answer("quitMatch.do", "{\"status\":\"0\",\"msg\":\"退赛成功\"}");
        // Opened directly with these extras; quitting then takes a confirm dialog and a second
        // dialog with an OK button.
        TierlIVRegistrationActivity names = Robolectric.buildActivity(TierlIVRegistrationActivity.class, new Intent()
                .putExtra("id", "11").putExtra("match_type", "1").putExtra("isApply", 5).putExtra("refund_time", "-2")).setup().get();
        StandIn.settle();
        names.findViewById(R.id.bottom_text).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_lift).performClick();
        StandIn.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        StandIn.settle();
        // The second dialog's OK finishes the name list screen.
        assertTrue(names.isFinishing());
        // After quitting, the screen stores its own name under fromActivity in the preferences.
        assertEquals("TierlIVRegistrationActivity", MyApplication.getInstance().prefs.getString("fromActivity", ""));
    }
}
