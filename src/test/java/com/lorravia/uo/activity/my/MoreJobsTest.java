/*
 * Robolectric tests for the account screens beside the orders: points, sign-in and the points
 * mall, VIP and club picking, messages, favourites, the blacklist and web pages that carry the
 * user's token. setUp clears StandIn's recorded requests and logs in through MyTestSupport.logIn,
 * so every userId and token asserted below comes from that login. A test sets JSON answers for the
 * endpoints it needs, then opens screens by tapping through MyTestSupport.tap and follow or by
 * building an activity directly. It waits with StandIn.settle or the await calls before asserting
 * on sent params, toasts, views or loaded URLs. tearDown passes null to StandIn.answer for every
 * endpoint name in ANSWERED.
 */
package com.lorravia.uo.activity.my;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import com.lorravia.uo.MainActivity;
import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.StandIn;
import com.lorravia.uo.activity.mywebview.HomeWeb2Activity;
import com.lorravia.uo.activity.mywebview.IntegerWebActivity;
import com.lorravia.uo.activity.mywebview.MyMoneyActivity;
import com.lorravia.uo.activity.mywebview.MyOrderActivity;
import com.lorravia.uo.activity.mywebview.SigninWebActivity;
import com.lorravia.uo.activity.tenniscircle.CircleTab;
import com.lorravia.uo.adapter.BlockListAdapter;
import com.lorravia.uo.bean.ShieldingBean;
import com.lorravia.uo.util.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Scanner;

/** Jobs 6, 7 and 11: points, sign-in and points mall pages, VIP, messages, collection, blacklist and web pages with the token (and the reload page of a failed one). */
@RunWith(RobolectricTestRunner.class)
public class MoreJobsTest {
    /**
     * Lists the endpoint names this class gives answers for; tearDown walks it, so a new
     * StandIn.answer call for another endpoint needs its name added here.
     */
    private static final String[] ANSWERED = {"myScoreDetail.do", "getLoveCollectionList.do", "list.do", "message.do",
            "update_message.do", "toAddVip.do", "queryPublicity.do",
            "getGroupList.do", "membership.do", "remove.do"};

    @Before
    public void setUp() {
        // Dropping earlier requests means StandIn.sent and awaitSent in a test see only the
        // requests that test caused.
        StandIn.server().clearRequests();
        // The userId 1001 and the jwt-1001 token asserted in the tests below are the values logIn
        // writes into prefs.
        MyTestSupport.logIn();
    }

    @After
    public void tearDown() {
        for (String name : ANSWERED) {
            StandIn.answer(name, null);
        }
    }

    private static String loaded(android.app.Activity page) {
        // Reads the URL that Robolectric's WebView shadow last recorded for the screen's
        // R.id.web_view; the tests compare URLs only.
        return shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl();
    }

    @Test
    public void signInAndPointsMallPagesLoadWithToken() {
        MainActivity main = MyTestSupport.meTab();
        SigninWebActivity signin = MyTestSupport.tap(main, R.id.daily_check_iv, SigninWebActivity.class);
        // The sign-in page gets the token as access_token on h5BaseUrl, while the mall below gets
        // the same token as token= on ticketBaseUrl with source=INSIDE_APP.
        assertEquals(AppUtils.h5BaseUrl + "signed?access_token=jwt-1001", loaded(signin));
        // main still hosts the tab after the first tap, and tap takes the next started intent, so
        // the mall is checked on the same main screen.
        IntegerWebActivity mall = MyTestSupport.tap(main, R.id.my_integral_mall_layout, IntegerWebActivity.class);
        assertEquals(AppUtils.ticketBaseUrl + "?source=INSIDE_APP&token=jwt-1001", loaded(mall));
    }

    /** Points detail and VIP application: only MyFragment opens them, and no screen shows MyFragment. */
    @Test
    public void pointsDetailAndVipApplicationWithClub() {
        // A status of "1" with a msg: the points screen is expected to show that msg as a toast.
        StandIn.answer("myScoreDetail.do", "{\"status\":\"1\",\"msg\":\"暂无积分记录\"}");
        Robolectric.buildActivity(IntegralActivity.class).setup();
        // The request leaves after setup returns, so the test settles before reading the sent
        // params.
        StandIn.settle();
        assertEquals("1001", StandIn.sent("/myScoreDetail.do").params().get("userId"));
        assertEquals("暂无积分记录", ShadowToast.getTextOfLatestToast());

        StandIn.answer("toAddVip.do", "{\"status\":\"1\",\"msg\":\"会员申请暂停\"}");
        VIPActivity vip = Robolectric.buildActivity(VIPActivity.class).setup().get();
        // VIPActivity asks toAddVip.do for the logged-in user as it starts, and the server's
        // refusal message is awaited as a toast.
        assertEquals("1001", StandIn.awaitSent("/toAddVip.do").params().get("userId"));
        StandIn.awaitToast("会员申请暂停");
        vip.findViewById(R.id.pay_but).performClick();
        // Paying before a club is chosen is refused with a prompt toast.
        assertEquals("请选择所属俱乐部", ShadowToast.getTextOfLatestToast());

        MyApplication.getInstance().prefs.edit().putString("imId", "im1001").commit();
        StandIn.answer("getGroupList.do", "{\"status\":\"0\",\"data\":{\"groups\":[{\"id\":\"g7\",\"name\":\"南山网球俱乐部\"}]}}");
        StandIn.answer("membership.do", "{\"status\":\"1\",\"msg\":\"会员名额已满\"}");
        vip.findViewById(R.id.vip_rl_club).performClick();
        // peek leaves the intent queued, so follow on the next line can still take it; this copy
        // is what receiveResult below answers.
        Intent pickClub = shadowOf(vip).peekNextStartedActivity();
        ClubActivity clubs = MyTestSupport.follow(vip, ClubActivity.class);
        ((ListView) clubs.findViewById(R.id.club_listview)).performItemClick(null, 0, 0);
        // clubs was built on its own, so its result code and intent reach vip only when handed
        // over here; vip then shows the name of group g7.
        shadowOf(vip).receiveResult(pickClub, shadowOf(clubs).getResultCode(), shadowOf(clubs).getResultIntent());
        assertEquals("南山网球俱乐部", ((TextView) vip.findViewById(R.id.vip_tv_club)).getText().toString());
        // A payment method is picked first, then pay sends clubId g7 from the chosen group, and
        // the server's status "1" msg is awaited as a toast.
        vip.findViewById(R.id.zhifubao_layout).performClick();
        vip.findViewById(R.id.pay_but).performClick();
        assertEquals("g7", StandIn.awaitSent("/membership.do").params().get("clubId"));
        StandIn.awaitToast("会员名额已满");
    }

    /** Points of a user with no score history: the empty view, not a crash. */
    @Test
    public void pointsWithoutHistoryShowEmptyView() {
        // A status "0" reply with pageCount 1 and myScore "0" but no score list; the screen is
        // expected to show no_data_layout.
        StandIn.answer("myScoreDetail.do", "{\"status\":\"0\",\"data\":{\"pageCount\":1,\"myScore\":\"0\"}}");
        IntegralActivity points = Robolectric.buildActivity(IntegralActivity.class).setup().get();
        StandIn.settle();
        assertEquals(android.view.View.VISIBLE, points.findViewById(R.id.no_data_layout).getVisibility());
    }

    /** The message centre: only MyFragment opens it too; a message's detail marks it read. */
    @Test
    public void messageCentreListsAndDetailMarksRead() {
        StandIn.answer("message.do", "{\"status\":\"0\",\"data\":{\"dataList\":"
                + "[{\"id\":\"61\",\"title\":\"场地维护通知\",\"content\":\"周三停场\",\"create_time\":\"2026-12-12\"}]}}");
        StandIn.answer("update_message.do", "{\"status\":\"0\"}");
        InforCenterActivity centre = Robolectric.buildActivity(InforCenterActivity.class).setup().get();
        // The message list is asked for from pageNumber 1.
        assertEquals("1", StandIn.awaitSent("/message.do").params().get("pageNumber"));
        ListView list = centre.findViewById(R.id.infor_list);
        // The adapter fills only after the reply is handled, so the click waits until it holds a
        // row.
        StandIn.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        list.performItemClick(null, 0, 0);
        InforDetailActivity detail = MyTestSupport.follow(centre, InforDetailActivity.class);
        assertEquals("场地维护通知", ((TextView) detail.findViewById(R.id.infor_title)).getText().toString());
        // Opening the detail of message 61 sends that id to update_message.do.
        assertEquals("61", StandIn.awaitSent("/update_message.do").params().get("id"));
    }

    @Test
    public void collectionAndBlacklistLoadFromServer() {
        StandIn.answer("getLoveCollectionList.do", "{\"status\":\"0\",\"data\":{\"dataArray\":[{\"data_id\":\"12\","
                + "\"data_type\":\"1\",\"titleName\":\"南山网球中心\"}]}}");
        // The blacklist endpoint is answered under the name list.do, though the request path
        // checked below is /webapi/blackList/list.do.
        StandIn.answer("list.do", "{\"status\":\"1\",\"msg\":\"列表为空\"}");
        MainActivity main = MyTestSupport.meTab();
        CollectionActivity collection = MyTestSupport.tap(main, R.id.my_collect_layout, CollectionActivity.class);
        assertEquals("1001", StandIn.sent("/getLoveCollectionList.do").params().get("userId"));
        ListView list = collection.findViewById(R.id.listview);
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(list.getHeight() > 0 && list.getChildCount() > 0); // the row is laid out on screen
        // texts reads the visible TextViews of a freshly built row for position 0, so the check
        // does not depend on which rows are on screen.
        assertTrue(MyTestSupport.texts(list.getAdapter().getView(0, null, list)).contains("南山网球中心"));

        SettingsActivity settings = MyTestSupport.tap(main, R.id.setting_iv, SettingsActivity.class);
        MyTestSupport.tap(settings, R.id.shielding_tv, ShieldingActivity.class);
        assertEquals("1", StandIn.sent("/webapi/blackList/list.do").params().get("pageNum"));
        // The status "1" msg of the blacklist reply is expected as a toast.
        assertEquals("列表为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deletingARecycledFavouriteRowSendsItsOwnId() {
        // Two favourites, ids 12 and 13; the delete below must send 13.
        StandIn.answer("getLoveCollectionList.do", "{\"status\":\"0\",\"data\":{\"dataArray\":[{\"data_id\":\"12\","
                + "\"data_type\":\"1\",\"titleName\":\"南山网球中心\"},{\"data_id\":\"13\",\"data_type\":\"3\",\"titleName\":\"周末约球\"}]}}");
        MainActivity main = MyTestSupport.meTab();
        CollectionActivity collection = MyTestSupport.tap(main, R.id.my_collect_layout, CollectionActivity.class);
        ListView list = collection.findViewById(R.id.listview);
        // The row built for position 0 is passed back as convertView for position 1; its menu must
        // then act on favourite 13, not on the 12 it was made for.
        View row = list.getAdapter().getView(0, null, list);
        list.getAdapter().getView(1, row, list); // the row made for the first favourite now shows the second
        row.findViewById(R.id.ll_menu).performClick();
        // btn_cancel in the dialog opened by the row menu confirms the removal.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        StandIn.settle();
        assertEquals("13", StandIn.sent("/cancelLoveCollection.do").params().get("dataId"));
    }

    @Test
    public void contactUsPageLoadsServerUrl() {
        MainActivity main = MyTestSupport.meTab();
        SettingsActivity settings = MyTestSupport.tap(main, R.id.setting_iv, SettingsActivity.class);
        MyMoneyActivity money = MyTestSupport.tap(settings, R.id.contact_us_tv, MyMoneyActivity.class);
        // The contact page is apiBaseUrl plus about_user.do with type=3.
        assertEquals(AppUtils.apiBaseUrl + "about_user.do?type=3", loaded(money));
    }

    @Test
    public void failedOrderPageShowsTheReloadPage() throws IOException {
        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        WebView web = orders.findViewById(R.id.web_view);
        // Calls the page's WebViewClient directly with ERROR_CONNECT and the current URL as the
        // failing one; the screen is expected to load the bundled reload page.
        shadowOf(web).getWebViewClient().onReceivedError(web, WebViewClient.ERROR_CONNECT, "refused", loaded(orders));
        assertEquals("file:///android_asset/reload.html", loaded(orders));
        try (Scanner page = new Scanner(orders.getAssets().open("reload.html"), "UTF-8")) {
            // The "\\A" delimiter makes Scanner return the whole asset as one token, which must
            // call hideTab.reload().
            assertTrue(page.useDelimiter("\\A").next().contains("hideTab.reload()"));
        }
    }

    @Test
    public void circleWebAdLoadsWithUserToken() {
        // The link ends in "?" so the parameters the app appends form the query string.
        String link = StandIn.server().baseUrl() + "h5/quiz?";
        StandIn.answer("queryPublicity.do", "{\"status\":\"0\",\"data\":{\"title\":\"竞猜\",\"bannerSrc\":\"upload/ad/quiz.jpg\","
                + "\"reference\":\"25\",\"link\":\"" + link + "\",\"startTime\":\"2026-01-01 00:00:00\",\"endTime\":\"2099-01-01 00:00:00\"}}");
        MainActivity main = CircleTab.open(0);
        HomeWeb2Activity web = MyTestSupport.tap(main, R.id.item_iv_advertisement, HomeWeb2Activity.class);
        // The app appends wuserId, access_token and an empty inviteCode; logIn stores no invite
        // code in prefs.
        assertEquals(link + "wuserId=1001&access_token=jwt-1001&inviteCode=", loaded(web));
    }

    @Test
    public void weChatPayWithoutWeChatKeepsThePointsMall() {
        IntegerWebActivity mall = MyTestSupport.tap(MyTestSupport.meTab(), R.id.my_integral_mall_layout, IntegerWebActivity.class);
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).checkActivities(true);
        WebView web = mall.findViewById(R.id.web_view);
        // The client claims the payment URL by returning true, and the mall must stay open rather
        // than finish.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://wap/pay?prepayid=7"));
        assertFalse(mall.isFinishing());
    }

    @Test
    public void blacklistRemovalsInFlightTogetherRemoveTheirOwnUsers() {
        // Three users a, b and c; removing a and b must leave only c.
        java.util.List<ShieldingBean> users = new java.util.ArrayList<>();
        for (String id : new String[] {"a", "b", "c"}) {
            ShieldingBean user = new ShieldingBean();
            user.setId(id);
            users.add(user);
        }
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        BlockListAdapter adapter = new BlockListAdapter(users, host);
        ListView parent = new ListView(host);
        StandIn.answer("remove.do", "{\"status\":\"0\"}");
        // EasyHttp's OkHttp dispatcher; setting its limit to 1 lets only one call run at a time.
        okhttp3.Dispatcher dispatcher = com.zhouyou.http.EasyHttp.getOkHttpClient().dispatcher();
        int maxRequests = dispatcher.getMaxRequests();
        dispatcher.setMaxRequests(1); // the answers come back in the order of the taps
        try {
            // Both rows are tapped before any answer is handled. If removal used a position at
            // reply time, the list [b, c] left after a would lose c at position 1, leaving b.
            adapter.getView(0, null, parent).findViewById(R.id.item_follow_tv).performClick();
            adapter.getView(1, null, parent).findViewById(R.id.item_follow_tv).performClick();
            StandIn.settle();
        } finally {
            // Restored in finally so later tests use the client's own limit even when a tap
            // throws.
            dispatcher.setMaxRequests(maxRequests);
        }
        assertEquals(1, users.size());
        assertEquals("c", users.get(0).getId());
    }
}
