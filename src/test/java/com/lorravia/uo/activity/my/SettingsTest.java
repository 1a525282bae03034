/*
 * Robolectric tests that reach the settings screen from the "me" tab of MainActivity, with a
 * server reply canned per endpoint through StandIn and the recorded requests checked afterwards.
 * setUp empties the recorded requests and signs a user in through MyTestSupport before every test.
 * tearDown hands null for suggestion.do so the reply set in the feedback test is not left for
 * later tests.
 */
package com.lorravia.uo.activity.my;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.lorravia.uo.MainActivity;
import com.lorravia.uo.MyApplication;
import com.lorravia.uo.NewLoginActivity;
import com.lorravia.uo.R;
import com.lorravia.uo.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings with logout, feedback (the other account screens in their own tests). */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Before
    public void setUp() {
        StandIn.server().clearRequests();
        MyTestSupport.logIn();
    }

    @After
    public void tearDown() {
        StandIn.answer("suggestion.do", null);
    }

    @Test
    public void feedbackNeedsTextThenIsSent() {
        // The reply is canned before any screen opens, because the second commit tap sends the
        // request and its msg is the text the last toast must show.
        StandIn.answer("suggestion.do", "{\"status\":\"0\",\"msg\":\"感谢反馈\"}");
        MainActivity main = MyTestSupport.meTab();
        SettingsActivity settings = MyTestSupport.tap(main, R.id.setting_iv, SettingsActivity.class);
        FeedBackActivity feedback = MyTestSupport.tap(settings, R.id.feedback_tv, FeedBackActivity.class);
        // First tap with the suggestion box still empty: the screen is expected to refuse it with
        // a toast instead of sending.
        feedback.findViewById(R.id.commit).performClick();
        assertEquals("建议不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.et_suggest)).setText("场地灯光太暗");
        feedback.findViewById(R.id.commit).performClick();
        StandIn.settle();
        assertEquals("场地灯光太暗", StandIn.sent("/suggestion.do").params().get("content"));
        // The phone value is typed nowhere in this test, so it has to come from the account that
        // MyTestSupport.logIn set up.
        assertEquals("13800000000", StandIn.sent("/suggestion.do").params().get("phone"));
        assertEquals("感谢反馈", ShadowToast.getTextOfLatestToast());
        // A successful reply is expected to close the feedback screen.
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void logoutClearsUserAndOpensLogin() {
        MainActivity main = MyTestSupport.meTab();
        SettingsActivity settings = MyTestSupport.tap(main, R.id.setting_iv, SettingsActivity.class);
        // The logout tap only opens a dialog, and its right button is the one that confirms, so
        // the dialog must be fetched before anything is asserted.
        settings.findViewById(R.id.logout_tv).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_right).performClick();
        StandIn.settle();
        assertEquals("您已经成功注销", ShadowToast.getTextOfLatestToast());
        // With an empty default, a removed key and a blank stored id read the same, so either one
        // counts as the user being cleared.
        assertEquals("", MyApplication.getInstance().prefs.getString("id", ""));
        Intent login = shadowOf(settings).getNextStartedActivity();
        assertEquals(NewLoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(settings.isFinishing());
    }
}
