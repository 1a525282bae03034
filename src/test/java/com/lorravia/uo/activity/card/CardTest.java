/*
 * Checks the annual card screen and the ten-year page under Robolectric, with server answers set
 * through StandIn. setUp stores a user id, a jwt token and a balance of 100 in the preferences.
 * The card purchase compares that balance with the price, and the ten-year page puts the token in
 * its address. tearDown clears all preferences and the card answers, and payByBalance opens the
 * purchase dialog and clicks through it.
 */
package com.lorravia.uo.activity.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.lorravia.uo.MainActivity;
import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.StandIn;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The annual card as the home banner opens it, bought with balance; the ten-year page from the venues tab. */
@RunWith(RobolectricTestRunner.class)
public class CardTest {
    /**
     * Card answer whose enabled value is left as %s, to be filled with true or false; its amount
     * of 200 is shown as ¥200.00.
     */
    static final String CARD = "{\"status\":\"0\",\"data\":{\"id\":5,\"name\":\"网球年卡\",\"amount\":200,\"giftAmount\":0,"
            + "\"applicablePlaygroundString\":\"南山网球中心\",\"notice\":\"一年有效\",\"enabled\":%s}}";

    @Before
    public void setUp() {
        StandIn.server().clearRequests();
        MyApplication.getInstance().prefs.edit().putString("id", "2001").putString("jwtToken", "jwt").putString("amount", "100").commit();
    }

    @After
    public void tearDown() {
        MyApplication.getInstance().prefs.edit().clear().commit();
        StandIn.answer("info.do", null);
        StandIn.answer("buy.do", null);
    }

    @Test
    public void annualCardBoughtWithBalanceOnlyWhenItCovers() {
        StandIn.answer("info.do", String.format(CARD, "true"));
        StandIn.answer("buy.do", "{\"status\":\"0\",\"data\":{\"orderMainNo\":\"A5\"}}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AnnualCardActivity.start(main, "1");
        AnnualCardActivity card = Robolectric.buildActivity(AnnualCardActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        StandIn.settle();
        // The second argument of start arrives as the type of the info request.
        assertEquals("1", StandIn.sent("info").params().get("type"));
        assertEquals("¥200.00", ((TextView) card.findViewById(R.id.annual_price_tv)).getText().toString());

        // A balance of 100 is below the price of 200, so a toast shows and no buy request goes
        // out.
        payByBalance(card);
        assertEquals("余额不足，请立即充值", ShadowToast.getTextOfLatestToast());
        assertNull(StandIn.sent("buy"));

        // A balance equal to the price is enough.
        MyApplication.getInstance().prefs.edit().putString("amount", "200").commit();
        payByBalance(card);
        StandIn.settle();
        assertEquals("5", StandIn.sent("buy").params().get("annualCardId"));
        // The card id 5 from the info answer is sent, together with payType 0.
        assertEquals("0", StandIn.sent("buy").params().get("payType"));
        Intent result = shadowOf(card).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), result.getComponent().getClassName());
        // After the order the result screen opens, and the preferences record which screen it came
        // from.
        assertEquals("AnnualCardActivity", MyApplication.getInstance().prefs.getString("fromActivity", ""));
    }

    @Test
    public void disabledAnnualCardCannotBeBought() {
        StandIn.answer("info.do", String.format(CARD, "false"));
        AnnualCardActivity card = Robolectric.buildActivity(AnnualCardActivity.class).setup().get();
        StandIn.settle();
        TextView buy = card.findViewById(R.id.annual_buy_tv);
        assertEquals("暂停购买", buy.getText().toString());
        // With enabled false the buy view shows its paused text and is disabled.
        assertFalse(buy.isEnabled());
    }

    @Test
    public void tenYearPageFromVenuesTabOpensSignedIn() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_stadium).performClick();
        StandIn.settle();
        // Drops the screens started so far, so the next one read is the one opened by iv_active.
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.iv_active).performClick();
        TenYearActiveActivity page = Robolectric.buildActivity(TenYearActiveActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        WebView web = page.findViewById(R.id.web_view);
        // The jwtToken stored in setUp is passed as access_token.
        assertEquals(AppUtils.h5BaseUrl + "tenYearActive?access_token=jwt", shadowOf(web).getLastLoadedUrl());
    }

    /**
     * Clicks buy, then in the latest dialog clicks yue_layout and confirms with pop_event_zhifu;
     * the caller checks the outcome.
     */
    private static void payByBalance(AnnualCardActivity card) {
        card.findViewById(R.id.annual_buy_tv).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.yue_layout).performClick();
        dialog.findViewById(R.id.pop_event_zhifu).performClick();
    }
}
