/*
 * Walks from the me tab through settings into profile editing, then through identity verification
 * with two ID photos and a level choice. It asserts the validation toasts in the order the screens
 * check them and the parameters finally saved. pickPhoto chooses the album option, checks the pick
 * intent and returns a small bitmap as its result. Further tests cover the profile page's script
 * bridge, which must open its choices on the main thread, a gallery result whose path query
 * returns no cursor, and a level match's rules page opened from its match detail.
 */
package com.lorravia.uo.activity.my;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.PopupWindow;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioButton;

import com.lorravia.uo.R;
import com.lorravia.uo.StandIn;
import com.lorravia.uo.activity.mywebview.EditInfoActivity;
import com.lorravia.uo.activity.mywebview.LevelWebViewActivity;
import com.lorravia.uo.activity.tenniscircle.LevelMatchDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Identity verification with photos, picking a tennis level, and a level match's rules page. */
@RunWith(RobolectricTestRunner.class)
public class IdentityLevelTest {
    /**
     * These are the endpoints answered here; tearDown answers each of them with null.
     */
    private static final String[] ANSWERED = {"toEditUserInfo.do", "toAuth_tion.do", "auth_tion_img.do", "saveAuth_tion.do",
            "updateLevel.do", "queryDetail.do"};

    @Before
    public void setUp() {
        StandIn.server().clearRequests();
        MyTestSupport.logIn();
        // Every test that opens the profile gets this toEditUserInfo.do reply.
        StandIn.answer("toEditUserInfo.do", "{\"status\":\"0\",\"data\":{\"nickName\":\"小林\",\"tennis_level\":\"3.0\",\"idcard_status\":\"0\"}}");
    }

    @After
    public void tearDown() {
        for (String name : ANSWERED) {
            StandIn.answer(name, null);
        }
    }

    /**
     * Me tab, then the settings icon, then personal info: this path to EditActivity is where the
     * verification and level tests start.
     */
    private EditActivity editProfile() {
        SettingsActivity settings = MyTestSupport.tap(MyTestSupport.meTab(), R.id.setting_iv, SettingsActivity.class);
        return MyTestSupport.tap(settings, R.id.personal_info_tv, EditActivity.class);
    }

    /** Taps an ID photo, picks "from the album" and hands back a picture as the gallery would. */
    private static void pickPhoto(Activity screen, int photo) {
        screen.findViewById(photo).performClick();
        // The second option of the photo dialog is the album, which must start an ACTION_PICK for
        // a result.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title_2_layout).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The picture comes back as an 8 by 8 Bitmap under the "data" extra.
        Intent picked = new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, picked);
        // settle lets the auth_tion_img.do upload reply arrive before the caller checks it.
        StandIn.settle();
    }

    @Test
    public void identificationNeedsNumberAndBothPhotosThenSaves() {
        StandIn.answer("toAuth_tion.do", "{\"status\":\"0\",\"data\":{\"idCardNo\":\"\"}}");
        StandIn.answer("auth_tion_img.do", "{\"status\":\"0\",\"msg\":\"上传成功\",\"data\":\"upload/id/1001.jpg\"}");
        StandIn.answer("saveAuth_tion.do", "{\"status\":\"0\",\"msg\":\"\"}");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        IdentificationActivity id = MyTestSupport.tap(editProfile(), R.id.edit_tv_identification, IdentificationActivity.class);
        assertEquals("1001", StandIn.sent("/toAuth_tion.do").params().get("userId"));
        id.findViewById(R.id.save).performClick();
        // Save checks in order the ID number, the front photo and the back photo; each one missing
        // gives its own toast.
        assertEquals("请填写身份证/回乡证号", ShadowToast.getTextOfLatestToast());
        ((EditText) id.findViewById(R.id.identification_et_id_number)).setText("440301199001020011");
        id.findViewById(R.id.save).performClick();
        assertEquals("请上传证件正面照", ShadowToast.getTextOfLatestToast());

        pickPhoto(id, R.id.identification_iv_id_positive);
        assertNotNull(StandIn.sent("/auth_tion_img.do"));
        // The front photo is uploaded as soon as it is picked, and the message of the upload reply
        // is toasted.
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        id.findViewById(R.id.save).performClick();
        assertEquals("请上传证件反面照", ShadowToast.getTextOfLatestToast());
        pickPhoto(id, R.id.identification_iv_id_reverse);

        id.findViewById(R.id.save).performClick();
        StandIn.settle();
        assertEquals("440301199001020011", StandIn.sent("/saveAuth_tion.do").params().get("idcard_no"));
        // saveAuth_tion.do answers with an empty msg, so the success toast text comes from the
        // screen and not from the reply.
        assertEquals("认证成功", ShadowToast.getTextOfLatestToast());
        // The result intent carries the verified state under the "Identfication" key for the
        // screen that started this one.
        assertEquals("已认证", shadowOf(id).getResultIntent().getStringExtra("Identfication"));
        assertTrue(id.isFinishing());
    }

    @Test
    public void levelFromThreeUpIsConfirmedThenSaved() {
        StandIn.answer("updateLevel.do", "{\"status\":\"0\",\"msg\":\"等级已更新\"}");
        LevelActivity level = MyTestSupport.tap(editProfile(), R.id.edit_tv_level, LevelActivity.class);
        ((RadioButton) level.findViewById(R.id.level_rb6)).setChecked(true);
        level.findViewById(R.id.level_tv_confirm).performClick();
        // Confirm alone only opens a dialog; nothing is sent until its sure button is tapped.
        assertNull(StandIn.sent("/updateLevel.do"));
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        StandIn.settle();
        assertEquals("Lv3.5", StandIn.sent("/updateLevel.do").params().get("level"));
        assertEquals("等级已更新", ShadowToast.getTextOfLatestToast());
        assertTrue(level.isFinishing());
    }

    /** The profile page's script asks for the photo choices on the WebView's own thread. */
    @Test
    public void profilePageScriptOpensThePhotoChoicesOnTheMainThread() throws InterruptedException {
        EditInfoActivity page = Robolectric.buildActivity(EditInfoActivity.class).setup().get();
        EditInfoActivity.JsBridge bridge = (EditInfoActivity.JsBridge) shadowOf((WebView) page.findViewById(R.id.web_view))
                .getJavascriptInterface("hideTab");
        // showView runs on a new thread, the way a page's script calls the bridge.
        Thread script = new Thread(() -> bridge.showView("1"));
        script.start();
        script.join();
        // No popup exists until the main looper runs the work the bridge posted.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void profilePictureFromAGalleryThatAnswersNoCursorKeepsThePageOpen() {
        EditInfoActivity page = Robolectric.buildActivity(EditInfoActivity.class).setup().get();
        ((EditInfoActivity.JsBridge) shadowOf((WebView) page.findViewById(R.id.web_view)).getJavascriptInterface("hideTab")).showcontacts();
        PopupWindow choices = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        choices.getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
        // The photo choice starts a pick for a result, answered below with a content Uri.
        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        // a gallery whose provider answers the path query with no cursor
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.example.gallery/images/7")));
        StandIn.settle();
        // After the path lookup finds no cursor, the page must not finish.
        assertFalse(page.isFinishing());
    }

    /** A level match's rules page, reached from the match detail that a "uo://...?type=15" link opens. */
    @Test
    public void levelMatchRulesPageLoadsItsUrl() {
        // The rules URL is built from StandIn.server's base URL, and the same string is expected
        // as the rules page's last loaded URL.
        String rules = StandIn.server().baseUrl() + "h5/catf/rule.html";
        StandIn.answer("queryDetail.do", "{\"status\":\"0\",\"data\":{\"catfrule\":\"" + rules + "\","
                + "\"match\":{\"match_title\":\"冬季分级赛\",\"match_intro\":\"单打 3.0 组\",\"match_ptype\":\"1\",\"match_state\":\"2\","
                + "\"start_time\":\"2026-12-01 09:00:00\",\"limit_time\":\"2026-12-20 18:00:00\",\"begin_time\":\"2026-12-27 09:00:00\"}}}");
        // The intent carries eventsId "7", which queryDetail.do receives as match_id.
        Intent link = new Intent(RuntimeEnvironment.getApplication(), LevelMatchDetailActivity.class).putExtra("eventsId", "7");
        LevelMatchDetailActivity detail = Robolectric.buildActivity(LevelMatchDetailActivity.class, link).setup().get();
        StandIn.settle();
        assertEquals("7", StandIn.sent("/catf/client/queryDetail.do").params().get("match_id"));
        // Tapping the rule row opens LevelWebViewActivity with the URL from catfrule.
        LevelWebViewActivity page = MyTestSupport.tap(detail, R.id.item_rule_layout, LevelWebViewActivity.class);
        assertEquals(rules, shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
