/*
 * Drives MainActivity under Robolectric against server answers that each test sets through
 * StandIn, then checks which dialogs and screens follow. Each test answers its endpoints before
 * openMain builds the activity and settles its startup requests. Helpers find the showing dialog
 * of a type and build coupon answers. Before every test the recorded requests are cleared and
 * clicks re-enabled; after it the answered endpoints are reset, so answers do not carry into the
 * next test. Assertions read what the app sent through StandIn.sent, the dialogs Robolectric saw
 * shown, started intents and the shared preferences.
 */
package com.lorravia.uo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lorravia.uo.activity.postevents.NewActivityDetailActivity;
import com.lorravia.uo.dialog.AdDialog;
import com.lorravia.uo.dialog.CouponDialog;
import com.lorravia.uo.dialog.RedEnvelopeDialog;
import com.lorravia.uo.dialog.UpdateDialog;
import com.lorravia.uo.view.CashCouponDialog;
import com.lorravia.uo.view.MyDialogActivity;
import com.lorravia.uo.view.VoucherPopupDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The main screen's dialogs as the server asks for them, and the header's city from the location fix. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Endpoints that some test answers; tearDown sets each back to null because an answer stays
     * until it is set again.
     */
    private static final String[] ANSWERED = {"updatedVersion.do", "checkUserHoldCashCoupon.do", "suspendedAdvertising.do"};

    @Before
    public void setUp() {
        // Clears recorded requests so that sent only finds what the app sent during this test.
        StandIn.server().clearRequests();
        StandIn.enableClicks();
        // User id 42, which the publicity request must carry as userId.
        MyApplication.getInstance().prefs.edit().putString("id", "42").commit();
    }

    @After
    public void tearDown() {
        for (String name : ANSWERED) {
            StandIn.answer(name, null);
        }
    }

    private static MainActivity openMain() {
        // Set to true before every build because confirming a coupon turns it off, so each opened
        // screen starts from the same value.
        MyApplication.getInstance().prefs.edit().putBoolean("isShowAd", true).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until the startup requests are answered and their callbacks have run, so the
        // dialogs are up before the caller looks.
        StandIn.settle();
        return main;
    }

    /** The shown dialog of the type, or null. */
    private static <T extends Dialog> T shown(Class<T> type) {
        // Keeps the last match that is still showing, so after several openMain calls in one test
        // the newest dialog wins; stays null when none shows.
        T found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d) && d.isShowing()) {
                found = type.cast(d);
            }
        }
        return found;
    }

    /**
     * Builds a coupon answer from triples of type, ccuhId and is_userConfirm, all under one scene;
     * coupons("3", "8", "9001", "0") gives one coupon of type 8 with id 9001, not yet confirmed.
     * An argument count that is not a multiple of three throws ArrayIndexOutOfBoundsException.
     */
    private static String coupons(String scene, String... typeIdConfirm) {
        StringBuilder array = new StringBuilder();
        for (int i = 0; i < typeIdConfirm.length; i += 3) {
            array.append(i == 0 ? "" : ",").append("{\"ccuhId\":\"").append(typeIdConfirm[i + 1]).append("\",\"type\":\"")
                    .append(typeIdConfirm[i]).append("\",\"img\":\"upload/c.png\",\"rank\":\"20\",\"timeRecord\":\"2027-01-31\",")
                    .append("\"source_fafang_scene_type\":\"").append(scene).append("\",\"is_userConfirm\":\"").append(typeIdConfirm[i + 2]).append("\"}");
        }
        return "{\"status\":\"0\",\"data\":{\"array\":[" + array + "]}}";
    }

    @Test
    public void serverAnswersOpenFloatingAdUpdateAdAndCouponDialogs() {
        StandIn.answer("updatedVersion.do", "{\"status\":\"0\",\"data\":{\"forceUpdate\":\"0\",\"packageUrl\":\"apk/uo.apk\",\"explains\":\"修复若干问题\"}}");
        StandIn.answer("checkUserHoldCashCoupon.do", coupons("3", "8", "9001", "0"));
        MainActivity main = openMain();

        // the floating ad opens its screen; closing it lets the main screen check for a new version
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MyDialogActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("upload/ad/winter_level_match_float.png", next.getStringExtra("imgurl"));
        MyDialogActivity floating = Robolectric.buildActivity(MyDialogActivity.class, next).setup().get();
        // No version check has gone out while the floating ad is still open.
        assertNull(StandIn.sent("updatedVersion.do"));
        floating.findViewById(R.id.my_dialog_iv_close).performClick();
        StandIn.settle();
        assertEquals("view_version_for_android_user", StandIn.sent("updatedVersion.do").params().get("version"));
        UpdateDialog update = shown(UpdateDialog.class);
        assertEquals("修复若干问题", ((TextView) update.findViewById(R.id.update_tv_message)).getText().toString());
        // With forceUpdate 0 the notice marker shows; updateAnswersAndFloatingAdFailure sees it
        // hidden for forceUpdate 1.
        assertEquals(View.VISIBLE, main.findViewById(R.id.isNotice).getVisibility());
        update.findViewById(R.id.update_btn_ok).performClick();
        assertFalse(update.isShowing());

        // the operations ad (reference 3) opens the activity it names
        assertEquals("42", StandIn.sent("queryPublicities.do").params().get("userId"));
        AdDialog ad = shown(AdDialog.class);
        ad.findViewById(R.id.ad_iv_img).performClick();
        next = shadowOf(main).getNextStartedActivity();
        assertEquals(NewActivityDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("301", next.getStringExtra("id"));
        assertFalse(ad.isShowing());

        // an unseen voucher (scene 3, type 8) shows the coupon dialog; confirming marks it seen
        CouponDialog coupon = shown(CouponDialog.class);
        coupon.findViewById(R.id.coupon_btn_confirm).performClick();
        StandIn.settle();
        assertEquals("9001", StandIn.sent("updateVoucherIsPopUp.do").params().get("id"));
        assertFalse(coupon.isShowing());
        // Confirming the coupon also turns off isShowAd, which openMain sets again before each
        // build.
        assertFalse(MyApplication.getInstance().prefs.getBoolean("isShowAd", true));
    }

    @Test
    public void couponAnswerChoosesItsDialog() {
        StandIn.answer("checkUserHoldCashCoupon.do", coupons("3", "9", "9002", "0"));
        openMain();
        // Type 9 under scene 3 shows the voucher popup, while type 10 below shows the cash coupon
        // dialog.
        assertNotNull(shown(VoucherPopupDialog.class));

        StandIn.answer("checkUserHoldCashCoupon.do", coupons("3", "10", "9003", "0"));
        openMain();
        shown(CashCouponDialog.class).findViewById(R.id.cash_coupon_btn_confirm).performClick();
        StandIn.settle();
        assertEquals("9003", StandIn.sent("updateVoucherIsPopUp.do").params().get("id"));

        // several unseen cash coupons (scene 4) are merged into one dialog and picked up together
        StandIn.answer("checkUserHoldCashCoupon.do", coupons("4", "10", "1", "0", "10", "2", "1", "10", "3", "0"));
        openMain();
        shown(CashCouponDialog.class).findViewById(R.id.cash_coupon_btn_confirm).performClick();
        StandIn.settle();
        assertEquals("1,3", StandIn.sent("pickUpUserHoldCashCoupon.do").params().get("cashCouponUserHoldIds"));

        // another scene (an invitation's reward) shows the red envelope
        StandIn.server().clearRequests();
        StandIn.answer("checkUserHoldCashCoupon.do", coupons("2", "10", "7", "0"));
        openMain();
        shown(RedEnvelopeDialog.class).findViewById(R.id.dialog_red_img).performClick();
        StandIn.settle();
        assertEquals("7", StandIn.sent("pickUpUserHoldCashCoupon.do").params().get("cashCouponUserHoldIds"));

        // coupons already seen show nothing
        ShadowDialog.reset();
        // is_userConfirm 1 marks the coupon as already seen.
        StandIn.answer("checkUserHoldCashCoupon.do", coupons("3", "8", "9001", "1"));
        openMain();
        assertNull(shown(CouponDialog.class));
        assertNull(shown(RedEnvelopeDialog.class));
    }

    @Test
    public void updateAnswersAndFloatingAdFailure() {
        // no floating ad: the version check runs at once; "63" shows the upgrade dialog, anything else hides the notice
        StandIn.answer("suspendedAdvertising.do", "{\"status\":\"1\"}");
        StandIn.answer("updatedVersion.do", "{\"status\":\"0\",\"data\":{\"forceUpdate\":\"63\",\"explains\":\"必须升级\"}}");
        openMain();
        assertNotNull(StandIn.sent("updatedVersion.do"));
        // UpdateDialog2 is named in full because it is not imported.
        assertNotNull(shown(com.lorravia.uo.dialog.UpdateDialog2.class));

        StandIn.answer("updatedVersion.do", "{\"status\":\"0\",\"data\":{\"forceUpdate\":\"1\"}}");
        MainActivity main = openMain();
        assertEquals(View.GONE, main.findViewById(R.id.isNotice).getVisibility());
        assertFalse(MyApplication.getInstance().prefs.getBoolean("needUpdate", true));
    }

    @Test
    public void noFloatingAdOpensNothing() {
        StandIn.answer("suspendedAdvertising.do", "{\"status\":\"0\",\"data\":[]}");
        // the last screen started is the location permission request, not the floating ad
        assertNull(shadowOf(openMain()).getNextStartedActivity().getComponent());
    }

    @Test
    public void aFailedUpdateDownloadClosesItsProgress() {
        StandIn.answer("suspendedAdvertising.do", "{\"status\":\"1\"}");
        StandIn.answer("updatedVersion.do", "{\"status\":\"0\",\"data\":{\"forceUpdate\":\"0\",\"packageUrl\":\"apk/none.apk\"}}");
        // The storage permission is granted beforehand so that the download path runs in this
        // test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        openMain();
        shown(UpdateDialog.class).findViewById(R.id.update_btn_cancel).performClick();
        // The failed download is reported from another thread, so awaitToast runs the main looper
        // until this toast is the latest.
        StandIn.awaitToast("下载新版本失败");
        // Once the failure toast shows, no progress dialog is still showing.
        assertNull(shown(ProgressDialog.class));
    }

    @Test
    public void locationFixIsStoredAndNamesTheHeaderCity() {
        MainActivity main = openMain();
        // The first permission requested after startup must be fine location.
        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked[0]);

        shadowOf(main.getApplication()).grantPermissions(asked);
        // Request code 0 and two granted results are handed back directly, as the system would
        // after the user agrees.
        main.onRequestPermissionsResult(0, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // Runs the main looper so the location fix reaches the app.
        shadowOf(Looper.getMainLooper()).idle();
        // the stand-in device reports its fix (pom.xml: uo.location.*): the city and position are saved, the city picked
        assertEquals("深圳市", MyApplication.getInstance().prefs.getString("city", null));
        assertEquals(System.getProperty("uo.location.lat"), MyApplication.getInstance().prefs.getString("lat", null));
        assertEquals(System.getProperty("uo.location.lon"), MyApplication.getInstance().prefs.getString("lon", null));
        // selectcity holds the saved city name without its last character, and the header shows
        // it.
        assertEquals("深圳", MyApplication.getInstance().prefs.getString("selectcity", null));
        // Opening the venues tab brings up the header whose city is checked below.
        main.findViewById(R.id.btn_stadium).performClick();
        StandIn.settle();
        assertEquals("深圳", ((TextView) main.findViewById(R.id.stadiu_city_tv)).getText().toString());
        assertTrue(main.findViewById(R.id.btn_stadium).isSelected());
        assertNotEquals(((TextView) main.findViewById(R.id.btn_circle)).getCurrentTextColor(),
                ((TextView) main.findViewById(R.id.btn_stadium)).getCurrentTextColor()); // the chosen tab looks different
    }
}
