/*
 * Exercises MemberActivity and VipBuyActivity with canned answers. setUp stores a logged-in user
 * 2001 with a token and an amount in the app's prefs, and tearDown clears the prefs and the three
 * answers. The member tests reach the page from the me tab or build it directly, and check the
 * card fields, the empty layout and a server message. The purchase test opens the pay dialog for
 * the first VIP level and tries balance, then Alipay. It checks the order request's parameters and
 * the final toast.
 */
package com.lorravia.uo.activity.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorravia.uo.MainActivity;
import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The member page and buying a venue's VIP card; the balance check and the unpaid Alipay answer stay in force. */
@RunWith(RobolectricTestRunner.class)
public class MembershipTest {
    /**
     * attention fills vip_tv_tip. The first level row reads 金卡, a name found in both storeTab and
     * jsonStore. jsonStore's id 31 is the vipClassId the order sends.
     */
    static final String VIP = "{\"status\":\"0\",\"data\":{\"attention\":\"仅限本馆\",\"vip_notice\":\"一年有效\","
            + "\"storeTab\":[{\"className\":\"金卡\",\"fieldDis\":\"0.8\",\"coachDis\":\"0.9\",\"goodDis\":\"1\",\"courseDis\":\"1\"}],"
            + "\"jsonStore\":[{\"id\":\"31\",\"name\":\"金卡\",\"amount\":\"200\",\"balance\":\"200\"}]}}";

    @Before
    public void setUp() {
        StandIn.server().clearRequests();
        MyApplication.getInstance().prefs.edit().putString("id", "2001").putBoolean("login_ok", true).putString("jwtToken", "jwt").putString("amount", "50").commit();
    }

    @After
    public void tearDown() {
        MyApplication.getInstance().prefs.edit().clear().commit();
        StandIn.answer("list.do", null);
        StandIn.answer("getStadiumVIPDetail.do", null);
        StandIn.answer("openOrActivateVip.do", null);
    }

    @Test
    public void memberPageFromMeTabShowsCard() {
        // A cardType 1 card with balance 150. The page must show pgName and expiredDate, plus the
        // text that this stored-value card can't be recharged.
        StandIn.answer("list.do", "{\"status\":\"0\",\"data\":[{\"cardType\":\"1\",\"vipCardType\":\"1\",\"pgName\":\"南山网球中心\","
                + "\"disabled\":\"0\",\"expired\":\"0\",\"classPrice\":200,\"balance\":150,\"expiredDate\":\"2027-12-14\",\"storeTab\":[]}]}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandIn.settle();
        main.findViewById(R.id.btn_my).performClick();
        StandIn.settle();
        // Cleared first so the next started activity is the member page's intent, which is then
        // built rather than launched.
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.my_member_layout).performClick();
        MemberActivity member = Robolectric.buildActivity(MemberActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        StandIn.settle();
        assertNotNull(StandIn.sent("list"));
        assertEquals("南山网球中心", ((TextView) member.findViewById(R.id.member_stadiu_name)).getText().toString());
        assertEquals("2027-12-14", ((TextView) member.findViewById(R.id.member_end_date)).getText().toString());
        assertEquals("储值卡不可充值", ((TextView) member.findViewById(R.id.member_tv_charge_des)).getText().toString());
    }

    @Test
    public void memberPageWithoutCardsOrExpiredLogin() {
        // With status 29 the page shows its empty layout rather than a card.
        StandIn.answer("list.do", "{\"status\":\"29\",\"msg\":\"暂无会员卡\"}");
        MemberActivity member = Robolectric.buildActivity(MemberActivity.class).setup().get();
        StandIn.settle();
        assertEquals(View.VISIBLE, member.findViewById(R.id.no_member_layout).getVisibility());

        // With status 5 the answer's msg is toasted.
        StandIn.answer("list.do", "{\"status\":\"5\",\"msg\":\"登录已过期\"}");
        Robolectric.buildActivity(MemberActivity.class).setup();
        StandIn.settle();
        assertEquals("登录已过期", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anAnnualCardWithoutItsStatesIsShown() {
        // Only cardType, pgName and cardNo are given. The page must still fill the venue name when
        // the card's other fields are missing.
        StandIn.answer("list.do", "{\"status\":\"0\",\"data\":[{\"cardType\":\"2\",\"pgName\":\"南山网球中心\",\"cardNo\":\"A1\"}]}");
        MemberActivity member = Robolectric.buildActivity(MemberActivity.class).setup().get();
        StandIn.settle();
        assertEquals("南山网球中心", ((TextView) member.findViewById(R.id.member_stadiu_name)).getText().toString());
    }

    @Test
    public void buyVipRefusesBalanceThenAlipayEndsUnpaid() {
        StandIn.answer("getStadiumVIPDetail.do", VIP);
        StandIn.answer("openOrActivateVip.do", "{\"status\":\"0\",\"data\":{\"payInfo\":\"vip=31\",\"out_trade_no\":\"V1\",\"total_fee\":\"200\",\"orderMainNo\":\"M1\"}}");
        // The venue id 101 comes back in the order request as pgId.
        Intent intent = new Intent().putExtra("id", "101");
        VipBuyActivity buy = Robolectric.buildActivity(VipBuyActivity.class, intent).setup().get();
        StandIn.settle();
        assertEquals("仅限本馆", ((TextView) buy.findViewById(R.id.vip_tv_tip)).getText().toString());
        ListView levels = buy.findViewById(R.id.club_lv);
        View row = levels.getAdapter().getView(0, null, levels);
        assertEquals("金卡", ((TextView) row.findViewById(R.id.vip_tv_typeName)).getText().toString());

        row.findViewById(R.id.vip_tv_pay).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.yue_layout).performClick();
        // VipBuyActivity opens its pay dialog with balance turned off (canUseYue false).
        assertEquals("余额支付不可用", ShadowToast.getTextOfLatestToast());
        // Choosing Alipay and confirming sends the order with payType 2, vipClassId 31 and pgId
        // 101. The last toast reports that no Alipay client is installed.
        dialog.findViewById(R.id.zhifubao_layout).performClick();
        dialog.findViewById(R.id.pop_event_zhifu).performClick();
        StandIn.settle();
        assertEquals("2", StandIn.sent("openOrActivateVip").params().get("payType"));
        assertEquals("31", StandIn.sent("openOrActivateVip").params().get("vipClassId"));
        assertEquals("101", StandIn.sent("openOrActivateVip").params().get("pgId"));
        assertEquals("没有安装支付宝客户端", ShadowToast.getTextOfLatestToast());
    }
}
