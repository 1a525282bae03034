/*
 * Drives the register page inside NewLoginActivity against answers set through StandIn, filling
 * its fields with setText and clicking its views. openRegister answers the key request first,
 * opens the page, and hands back both its view and, through a one-element array, the hosting
 * activity, which the tests check for finishing or started intents. Each test clears recorded
 * requests and re-enables debounced clicks first. tearDown resets the endpoints the page calls,
 * while the agreement text test resets its own endpoint in a finally block.
 */
package com.lorravia.uo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.lorravia.uo.activity.mywebview.MyMoneyActivity;
import com.lorravia.uo.fragment.RegisterFragment;
import com.lorravia.uo.server.StubServer;
import com.lorravia.uo.util.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Register with phone, SMS code and password; read the user agreement. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @Before
    public void setUp() {
        StandIn.server().clearRequests();
        StandIn.enableClicks();
    }

    @After
    public void tearDown() {
        // Resets every endpoint these tests answer except about_us, which its own test resets.
        for (String name : new String[]{"getMkey.do", "mSendSmsForRegister.do", "add_new_user.do", "user_login.do"}) {
            StandIn.answer(name, null);
        }
    }

    private View openRegister(FragmentActivity[] holder) {
        // The key mk1 answered here is what the SMS request later sends as mcheck.
        StandIn.answer("getMkey.do", "{\"status\":\"0\",\"data\":{\"mstr\":\"mk1\"}}");
        FragmentActivity login = Robolectric.buildActivity(NewLoginActivity.class,
                new Intent().putExtra("activity", "myFragment1")).setup().get();
        login.findViewById(R.id.register_tv).performClick();
        // Lets the key request and the page change finish before the fragments are searched.
        StandIn.settle();
        // The activity goes back through the array because the method returns the page's view.
        holder[0] = login;
        for (Fragment f : login.getSupportFragmentManager().getFragments()) {
            if (f instanceof RegisterFragment) {
                return f.getView();
            }
        }
        // Reached when no RegisterFragment is attached after the click.
        throw new AssertionError("no register page");
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    @Test
    public void registerWithPhoneCodeAndPassword() {
        FragmentActivity[] holder = new FragmentActivity[1];
        View page = openRegister(holder);
        type(page, R.id.register_phone_edt, "13700137000");
        StandIn.answer("mSendSmsForRegister.do", "{\"status\":\"0\",\"msg\":\"验证码已发送\"}");
        page.findViewById(R.id.register_code_send_tv).performClick();
        StandIn.settle();
        StubServer.Request sms = StandIn.sent("mSendSmsForRegister.do");
        assertEquals("13700137000", sms.params().get("phone"));
        assertEquals("mk1", sms.params().get("mcheck"));
        // The toast shows the msg field of the server's answer.
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());

        type(page, R.id.register_code_edt, "2468");
        type(page, R.id.register_nick_name_edt, "Ann");
        type(page, R.id.register_password_edt, "secret1");
        View button = page.findViewById(R.id.register_btn);
        assertFalse(button.isClickable());                 // agreement not yet checked
        ((CheckBox) page.findViewById(R.id.isagree_cbox)).setChecked(true);
        // Checking the agreement box is what makes the button clickable.
        assertTrue(button.isClickable());

        // The access_token returned on registering is what the login request must carry.
        StandIn.answer("add_new_user.do", "{\"status\":\"0\",\"data\":{\"access_token\":\"newtok\"}}");
        StandIn.answer("user_login.do", "{\"status\":\"0\",\"data\":{\"id\":\"77\",\"nickname\":\"Ann\"}}");
        // Re-enabled so that the debounce left by the send-code click cannot swallow the register
        // click.
        StandIn.enableClicks();
        button.performClick();
        StandIn.settle();
        StubServer.Request add = StandIn.sent("add_new_user.do");
        assertEquals("2468", add.params().get("phone_code"));
        assertEquals("secret1", add.params().get("password"));
        assertEquals("Ann", add.params().get("nickname"));
        assertEquals("newtok", StandIn.sent("user_login.do").params().get("access_token"));
        // The logged-in user's id from the login answer is stored in the preferences, and the
        // login activity finishes.
        assertEquals("77", MyApplication.getInstance().prefs.getString("id", ""));
        assertTrue(holder[0].isFinishing());
    }

    @Test
    public void wrongPhoneAndRefusalsShowTheirMessages() {
        FragmentActivity[] holder = new FragmentActivity[1];
        View page = openRegister(holder);
        // A five-digit number is refused on the device: a toast shows and no request is sent.
        type(page, R.id.register_phone_edt, "12345");
        page.findViewById(R.id.register_code_send_tv).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        assertEquals(null, StandIn.sent("mSendSmsForRegister.do"));

        type(page, R.id.register_phone_edt, "13700137000");
        // A refusal status carries its reason in msg, which becomes the toast.
        StandIn.answer("mSendSmsForRegister.do", "{\"status\":\"3\",\"msg\":\"该手机号已注册\"}");
        StandIn.enableClicks();
        page.findViewById(R.id.register_code_send_tv).performClick();
        StandIn.settle();
        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());

        type(page, R.id.register_code_edt, "0000");
        type(page, R.id.register_nick_name_edt, "Ann");
        type(page, R.id.register_password_edt, "secret1");
        ((CheckBox) page.findViewById(R.id.isagree_cbox)).setChecked(true);
        // A wrong-code refusal leaves the activity open, with the server's msg as the toast.
        StandIn.answer("add_new_user.do", "{\"status\":\"2\",\"msg\":\"验证码错误\"}");
        StandIn.enableClicks();
        page.findViewById(R.id.register_btn).performClick();
        StandIn.settle();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(holder[0].isFinishing());
    }

    @Test
    public void agreementLinkOpensTheUserAgreement() {
        FragmentActivity[] holder = new FragmentActivity[1];
        View page = openRegister(holder);
        page.findViewById(R.id.aggrement_tv).performClick();
        Intent next = shadowOf(holder[0]).getNextStartedActivity();
        assertEquals(MyMoneyActivity.class.getName(), next.getComponent().getClassName());
        Activity agreement = Robolectric.buildActivity(MyMoneyActivity.class, next).setup().get();
        WebView web = agreement.findViewById(R.id.web_view);
        // The agreement page loads from the API base address with type 2.
        assertEquals(AppUtils.apiBaseUrl + "about_user.do?type=2", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void userAgreementScreenShowsTheServerText() {
        StandIn.answer("about_us.do", "{\"status\":\"0\",\"data\":{\"content\":\"<b>Terms</b> of use\"}}");
        try {
            Activity screen = Robolectric.buildActivity(UserAgreementActivity.class).setup().get();
            TextView text = screen.findViewById(R.id.agreement);
            // The answer may come back on another thread, so the main looper runs in 20 ms steps
            // for up to five seconds until text appears.
            long end = System.currentTimeMillis() + 5000;
            while (text.getText().length() == 0 && System.currentTimeMillis() < end) {
                shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            }
            // The HTML tags are dropped: "<b>Terms</b> of use" is shown as "Terms of use".
            assertEquals("Terms of use", text.getText().toString());
        } finally {
            // about_us is not in tearDown's list, so it is reset here, even when the assertion
            // fails.
            StandIn.answer("about_us.do", null);
        }
    }
}
