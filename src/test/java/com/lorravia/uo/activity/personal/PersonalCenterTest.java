/*
 * Robolectric tests for personal centre screens at a 360x640dp size. They cover another user's
 * centre, opened by tapping the avatar of the first community feed row, the signed-in user's own
 * centre from the "me" tab, and an operator's centre from the tennis circle's match list. setUp
 * signs in user 2001 through the app preferences and cans the centre and dynamics replies that the
 * feed paths load. Each test adds replies for its own actions, and tearDown resets every endpoint
 * in ENDPOINTS. Robolectric only records the activities a tap starts, so the tests take each
 * started intent and build the next screen from it themselves.
 */
package com.lorravia.uo.activity.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorravia.uo.MainActivity;
import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.StandIn;
import com.lorravia.uo.activity.my.MyTestSupport;
import com.lorravia.uo.activity.tenniscircle.CircleTab;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Another user's personal centre, reached from a feed row: follow, unfollow, fans, dynamics, activities; the
 * user's own centre from the "me" tab: follows and published activities; an operator's centre from the tennis circle.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class PersonalCenterTest {
    /**
     * Every endpoint any test here answers; tearDown walks only this list, so an endpoint newly
     * answered in a test has to be added here or its reply leaks into later tests.
     */
    private static final String[] ENDPOINTS = {"userCenter.do", "myDynamicsList.do", "attention.do", "cancelAttention.do",
            "userFans.do", "myActivity.do", "userAttentions.do", "TennisMatchList.do"};

    @Before
    public void setUp() {
        StandIn.server().clearRequests();
        // The id is written straight into the preferences, so the signed-in user is 2001 and
        // differs from the author 2003 whose centre the feed tests open.
        MyApplication.getInstance().prefs.edit().putString("id", "2001").putBoolean("login_ok", true).commit();
        // fansCount 12 is the base the follow test expects to move to 13 and back again.
        StandIn.answer("userCenter.do", "{\"status\":\"0\",\"data\":{\"userName\":\"阿杰\",\"gender\":\"男\",\"address\":\"深圳\","
                + "\"tennisLevel\":\"3.5\",\"signature\":\"多打球\",\"status\":\"0\",\"fansCount\":\"12\",\"attentionCount\":\"5\"}}");
        // The single dynamic's user_id 2003 is the user whose centre the feed tests expect to
        // open, and dynamicTotalNum 1 is the count expected on that centre.
        StandIn.answer("myDynamicsList.do", "{\"status\":\"0\",\"data\":{\"dynamicTotalNum\":\"1\",\"dynamics\":"
                + "[{\"dynamics_id\":\"9301\",\"user_id\":\"2003\",\"user_name\":\"阿杰\",\"content\":\"南山双打\",\"like_count\":\"3\"}]}}");
    }

    @After
    public void tearDown() {
        for (String name : ENDPOINTS) {
            StandIn.answer(name, null);
        }
    }

    /**
     * Builds MainActivity, switches to the community tab and gets row 0 straight from the feed
     * adapter to tap its avatar. The started intent then builds a PersonalCenterActivity, whose
     * startup requests are settled before it is returned.
     */
    private PersonalCenterActivity openFromFeed() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandIn.settle();
        main.findViewById(R.id.btn_community).performClick();
        StandIn.settle();
        ListView feed = main.findViewById(R.id.dynamic_list);
        View row = feed.getAdapter().getView(0, null, feed);
        row.findViewById(R.id.item_header_image).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        PersonalCenterActivity center = Robolectric.buildActivity(PersonalCenterActivity.class, intent).setup().get();
        StandIn.settle();
        return center;
    }

    /**
     * Fails with a ClassCastException if the id does not belong to a TextView.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void followUnfollowFansAndActivities() {
        StandIn.answer("attention.do", "{\"status\":\"0\",\"data\":\"1\"}");
        StandIn.answer("cancelAttention.do", "{\"status\":\"0\"}");
        StandIn.answer("userFans.do", "{\"status\":\"0\",\"data\":[{\"id\":\"2009\",\"name\":\"小王\",\"signature\":\"hi\",\"status\":\"0\"}]}");
        StandIn.answer("myActivity.do", "{\"status\":\"0\",\"data\":{\"partake\":[{\"id\":\"301\",\"name\":\"周末双打约球\",\"regNum\":\"3\","
                + "\"sumNum\":\"8\"}],\"publish\":[]}}");
        PersonalCenterActivity center = openFromFeed();
        // sent is matched here by the name without ".do", and otherUserId must be the feed author,
        // not the signed-in 2001.
        assertEquals("2003", StandIn.sent("userCenter").params().get("otherUserId"));
        assertEquals("阿杰", text(center, R.id.user_name_tv));
        assertEquals("12", text(center, R.id.fensi_num_tv));
        assertEquals("1", text(center, R.id.dongtai_num_tv));
        assertEquals(1, ((ListView) center.findViewById(R.id.list_view)).getAdapter().getCount());

        // A successful follow is expected to raise the fan count from 12 to 13 and to swap the
        // follow button for the followed icon.
        center.findViewById(R.id.user_focus_tv).performClick();
        StandIn.settle();
        assertEquals("2003", StandIn.sent("attention").params().get("friendUserId"));
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13", text(center, R.id.fensi_num_tv));
        assertEquals(View.VISIBLE, center.findViewById(R.id.user_focused_iv).getVisibility());

        // unfollow: option sheet, then the confirm dialog's left button
        center.findViewById(R.id.user_focused_iv).performClick();
        // Each getLatestDialog call returns the dialog the previous click opened, so these two
        // lines only work in this order.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title_1_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_lift).performClick();
        StandIn.settle();
        assertEquals("2003", StandIn.sent("cancelAttention").params().get("friendUserId"));
        // After cancelAttention succeeds the count goes from 13 back to 12 and the follow button
        // returns.
        assertEquals("12", text(center, R.id.fensi_num_tv));
        assertEquals(View.VISIBLE, center.findViewById(R.id.user_focus_tv).getVisibility());

        // fans list
        center.findViewById(R.id.fensi_num_layout).performClick();
        // The fans screen is built from the intent the fans layout started, so it carries whatever
        // user the centre passed.
        FansActivity fans = Robolectric.buildActivity(FansActivity.class, shadowOf(center).getNextStartedActivity()).setup().get();
        StandIn.settle();
        // The fans list opened from another user's centre is expected to send isMyFans 0.
        assertEquals("0", StandIn.sent("userFans").params().get("isMyFans"));
        ListView fansList = fans.findViewById(R.id.travel_list_listview);
        View fan = fansList.getAdapter().getView(0, null, fansList);
        assertEquals("小王", ((TextView) fan.findViewById(R.id.item_tv_username)).getText().toString());

        // activities tab: joined list of the other user
        center.findViewById(R.id.huodong_tab_layout).performClick();
        StandIn.settle();
        // The tip is expected to refer to the viewed user, and the published section stays hidden
        // on another user's centre.
        assertEquals("TA参与的", text(center, R.id.canyu_huodong_tip));
        assertEquals(1, ((android.view.ViewGroup) center.findViewById(R.id.canyu_huodong_list)).getChildCount());
        assertEquals(View.GONE, center.findViewById(R.id.fabu_huodong_layout).getVisibility());
        center.findViewById(R.id.canyu_huodong_more_tv).performClick();
        Intent more = shadowOf(center).getNextStartedActivity();
        assertEquals(MyActivityActivity.class.getName(), more.getComponent().getClassName());
        // tag "1" is what the joined "more" link sends; the own-centre test expects "2" from the
        // published link.
        assertEquals("1", more.getStringExtra("tag"));
        // The list screen reads myActivity.do as a plain array, not the partake/publish object the
        // centre used, so the reply is swapped before the screen is built.
        StandIn.answer("myActivity.do", "{\"status\":\"0\",\"data\":[{\"id\":\"301\",\"name\":\"周末双打约球\"}]}");
        MyActivityActivity joined = Robolectric.buildActivity(MyActivityActivity.class, more).setup().get();
        StandIn.settle();
        assertEquals(1, ((ListView) joined.findViewById(R.id.listview)).getAdapter().getCount());
        assertFalse(joined.findViewById(R.id.no_data_tip).isShown());
    }

    @Test
    public void fansLoadMoreAfterAnEmptyFirstPage() {
        // Status 29 gives an empty first page; the test checks that loading more still works after
        // it.
        StandIn.answer("userFans.do", "{\"status\":\"29\"}");
        FansActivity fans = Robolectric.buildActivity(FansActivity.class).setup().get();
        StandIn.settle();
        StandIn.answer("userFans.do", "{\"status\":\"0\",\"data\":[{\"id\":\"2009\",\"name\":\"小王\",\"status\":\"0\"}]}");
        ((SmartRefreshLayout) fans.findViewById(R.id.refreshLayout)).autoLoadMore();
        // Moves the main looper clock 2 seconds ahead so delayed work queued by autoLoadMore runs
        // before the request is settled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        StandIn.settle();
        // pageIndex 2 means the empty first page still counted as page 1.
        assertEquals("2", StandIn.sent("userFans").params().get("pageIndex"));
        assertEquals(1, ((ListView) fans.findViewById(R.id.travel_list_listview)).getAdapter().getCount());
    }

    @Test
    public void followRefusedShowsServerMessage() {
        StandIn.answer("attention.do", "{\"status\":\"1\",\"msg\":\"对方已将你屏蔽\"}");
        PersonalCenterActivity center = openFromFeed();
        center.findViewById(R.id.user_focus_tv).performClick();
        StandIn.settle();
        assertEquals("对方已将你屏蔽", ShadowToast.getTextOfLatestToast());
        // A refused follow must leave the fan count at its base of 12.
        assertEquals("12", text(center, R.id.fensi_num_tv));
    }

    @Test
    public void ownCentreFollowsAndPublishedActivities() {
        StandIn.answer("userAttentions.do", "{\"status\":\"0\",\"data\":[{\"id\":\"2003\",\"name\":\"阿杰\",\"status\":\"1\"}]}");
        StandIn.answer("myActivity.do", "{\"status\":\"0\",\"data\":{\"partake\":[],\"publish\":[{\"id\":\"302\",\"name\":\"夜场单打\"}]}}");
        // The own centre is reached through the user layout on the "me" tab, not from the feed.
        PersonalCenterActivity own = MyTestSupport.tap(MyTestSupport.meTab(), R.id.user_layout, PersonalCenterActivity.class);
        // On the own centre both the centre and dynamics requests use the signed-in id 2001, and
        // the follow button is hidden.
        assertEquals("2001", StandIn.sent("userCenter").params().get("otherUserId"));
        assertEquals("2001", StandIn.sent("myDynamicsList").params().get("userId"));
        assertEquals(View.GONE, own.findViewById(R.id.user_focus_tv).getVisibility());

        FollowActivity follows = MyTestSupport.tap(own, R.id.guanzhu_num_layout, FollowActivity.class);
        // The follows list opened from the own centre sends the signed-in id as otherUserId.
        assertEquals("2001", StandIn.sent("userAttentions").params().get("otherUserId"));
        assertEquals(1, ((ListView) follows.findViewById(R.id.travel_list_listview)).getAdapter().getCount());

        own.findViewById(R.id.huodong_tab_layout).performClick();
        StandIn.settle();
        assertEquals("我发布的", text(own, R.id.fabu_huodong_tip));
        assertEquals(1, ((android.view.ViewGroup) own.findViewById(R.id.fabu_huodong_list)).getChildCount());
        own.findViewById(R.id.fabu_huodong_more_tv).performClick();
        // The published "more" link sends tag "2", unlike the "1" of the joined link.
        assertEquals("2", shadowOf(own).getNextStartedActivity().getStringExtra("tag"));
    }

    @Test
    public void operatorCentreFromTennisCircle() {
        StandIn.answer("TennisMatchList.do", "{\"status\":\"0\",\"data\":[{\"matchId\":\"7\",\"main_type\":\"0\",\"title\":\"春季公开赛\","
                + "\"status\":\"2\",\"userId\":\"3001\"}]}");
        // The operator reply carries roleName and fansCount but no gender or signature; the
        // operator screen is expected to show match_item_tv and list the one activity from
        // myActivity.do.
        StandIn.answer("userCenter.do", "{\"status\":\"0\",\"data\":{\"userName\":\"网球协会\",\"roleName\":[\"赛事运营\"],"
                + "\"status\":\"0\",\"fansCount\":\"40\"}}");
        StandIn.answer("myActivity.do", "{\"status\":\"0\",\"data\":[{\"id\":\"303\",\"name\":\"青少年训练营\"}]}");
        StandIn.answer("attention.do", "{\"status\":\"0\",\"data\":\"1\"}");
        MainActivity main = CircleTab.open(1);
        ListView matches = main.findViewById(R.id.match_listview);
        matches.getAdapter().getView(1, null, matches).findViewById(R.id.item_logo_image).performClick();
        // The operator screen is a separate class, PersonalCenter_B_Activity, built through
        // MyTestSupport.follow from what the logo tap started.
        PersonalCenter_B_Activity operator = MyTestSupport.follow(main, PersonalCenter_B_Activity.class);
        assertEquals("3001", StandIn.sent("userCenter").params().get("otherUserId"));
        // Unlike the other-user tests, the operator centre must send userType "2" with its centre
        // request and type "2" with its follow request.
        assertEquals("2", StandIn.sent("userCenter").params().get("userType"));
        assertEquals("网球协会", text(operator, R.id.user_name_tv));
        assertEquals(View.VISIBLE, operator.findViewById(R.id.match_item_tv).getVisibility());
        assertEquals(1, ((ListView) operator.findViewById(R.id.list_view)).getAdapter().getCount());

        operator.findViewById(R.id.user_focus_tv).performClick();
        StandIn.settle();
        assertEquals("2", StandIn.sent("attention").params().get("type"));
        assertEquals(View.VISIBLE, operator.findViewById(R.id.user_focused_iv).getVisibility());
    }
}
