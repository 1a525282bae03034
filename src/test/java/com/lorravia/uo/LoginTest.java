/*
 * Robolectric tests of password login, SMS-code quick login and logout, driven through the screens
 * as a user would. openLogin reaches NewLoginActivity from the main screen's "me" tab, page()
 * finds a fragment's view by class, and type() fills its fields. Each test sets server answers,
 * clicks, settles, and then checks the request params recorded, the latest toast, the saved prefs
 * and whether the screen finishes. tearDown resets the answers for the three endpoints used here
 * to null.
 */
package com.lorravia.uo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import com.lorravia.uo.activity.my.SettingsActivity;
import com.lorravia.uo.fragment.LoginFragment;
import com.lorravia.uo.fragment.QuickLoginFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Log in with phone and password, quick login with an SMS code, log out. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * A status "0" reply is a successful login. The tests expect its id "42" and access_token
     * "tok" to be stored in prefs, while status "1" replies are refusals whose msg is toasted.
     */
    private static final String USER = "{\"status\":\"0\",\"data\":{\"id\":\"42\",\"nickname\":\"Ann\",\"access_token\":\"tok\",\"jwtToken\":\"jwt\"}}";

    /**
     * The application's shared preferences, where the login state under test is written and read.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        StandIn.server().clearRequests();
        StandIn.enableClicks();
        prefs = MyApplication.getInstance().prefs;
    }

    @After
    public void tearDown() {
        for (String name : new String[]{"user_login.do", "sendCodeByLogin.do", "dynamicLogin.do"}) {
            StandIn.answer(name, null);
        }
    }

    /** The main screen's "me" tab while logged out opens the login screen, as a user reaches it. */
    private FragmentActivity openLogin() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandIn.settle();
        main.findViewById(R.id.btn_my).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(NewLoginActivity.class.getName(), next.getComponent().getClassName());
        // The login activity is built from the very intent the tab started, so it sees whatever
        // extras that intent carries.
        FragmentActivity login = Robolectric.buildActivity(NewLoginActivity.class, next).setup().get();
        StandIn.settle();
        return login;
    }

    /**
     * Returns the view of the first attached fragment of the given type. If none is found it fails
     * the test with the type's simple name.
     */
    private static View page(FragmentActivity activity, Class<?> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * setText runs the field's text listeners, which is how the login button's clickable state
     * follows the typed phone number.
     */
    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    @Test
    public void logInWithPhoneAndPassword() {
        FragmentActivity login = openLogin();
        View page = page(login, LoginFragment.class);
        type(page, R.id.login_phone_edt, "13800138000");
        type(page, R.id.login_password_edt, "secret1");
        EditText password = page.findViewById(R.id.login_password_edt);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod); // hidden until the eye is tapped
        StandIn.answer("user_login.do", USER);
        page.findViewById(R.id.login_btn).performClick();
        StandIn.settle();

        // StandIn.sent yields the recorded request for a path, or null when none was made.
        assertEquals("secret1", StandIn.sent("user_login.do").params().get("password"));
        assertEquals("13800138000", StandIn.sent("user_login.do").params().get("phone"));
        // A successful login stores login_ok with the returned id and token, then finishes the
        // login screen.
        assertTrue(prefs.getBoolean("login_ok", false));
        assertEquals("42", prefs.getString("id", ""));
        assertEquals("tok", prefs.getString("access_token", ""));
        assertTrue(login.isFinishing());
    }

    @Test
    public void passwordRulesAndRefusal() {
        FragmentActivity login = openLogin();
        View page = page(login, LoginFragment.class);
        View button = page.findViewById(R.id.login_btn);
        type(page, R.id.login_phone_edt, "1380013");
        type(page, R.id.login_password_edt, "secret1");
        // "1380013" has only seven digits, so the button stays unclickable even with a valid
        // password.
        assertFalse(button.isClickable());                // not a mobile number
        type(page, R.id.login_phone_edt, "13800138000");
        // A five-character password leaves the button clickable. The click itself rejects it with
        // the minimum-six toast and sends nothing, so length is checked on click, not while
        // typing.
        type(page, R.id.login_password_edt, "12345");
        assertTrue(button.isClickable());
        button.performClick();
        assertEquals("密码最少6位数", ShadowToast.getTextOfLatestToast());
        assertEquals(null, StandIn.sent("user_login.do"));

        // "wrong66" has seven characters and passes the length rule, so the request goes out and
        // the server's refusal message becomes the toast. The user stays logged out and on the
        // screen.
        type(page, R.id.login_password_edt, "wrong66");
        StandIn.answer("user_login.do", "{\"status\":\"1\",\"msg\":\"密码错误\"}");
        // Clicks are enabled again before this second click on the same button.
        StandIn.enableClicks();
        button.performClick();
        StandIn.settle();
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs.getBoolean("login_ok", false));
        assertFalse(login.isFinishing());
    }

    @Test
    public void quickLoginWithSmsCode() {
        FragmentActivity login = openLogin();
        login.findViewById(R.id.quick_login_tv).performClick();
        StandIn.settle();
        View page = page(login, QuickLoginFragment.class);

        // A seven-digit number makes the send-code link toast a number error.
        type(page, R.id.quick_login_phone_edt, "1380013");
        page.findViewById(R.id.quick_login_code_send_tv).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());

        type(page, R.id.quick_login_phone_edt, "13900139000");
        StandIn.answer("sendCodeByLogin.do", "{\"status\":\"0\",\"msg\":\"验证码已发送\"}");
        StandIn.enableClicks();
        page.findViewById(R.id.quick_login_code_send_tv).performClick();
        StandIn.settle();
        assertEquals("13900139000", StandIn.sent("sendCodeByLogin.do").params().get("phone"));
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());

        type(page, R.id.quick_login_code_edt, "123456");
        ((android.widget.CheckBox) page.findViewById(R.id.isagree_cbox)).setChecked(true);
        // A status "1" reply from dynamicLogin.do is shown as a toast.
        StandIn.answer("dynamicLogin.do", "{\"status\":\"1\",\"msg\":\"验证码错误\"}");
        page.findViewById(R.id.quick_login_btn).performClick();
        StandIn.settle();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

        // Quick login takes two steps. dynamicLogin.do returns only tokens, then user_login.do is
        // called with the returned access_token to fetch the user, and only after that are
        // login_ok and the finish expected.
        StandIn.answer("dynamicLogin.do", "{\"status\":\"0\",\"data\":{\"access_token\":\"tok\",\"jwtToken\":\"jwt\"}}");
        StandIn.answer("user_login.do", USER);
        StandIn.enableClicks();
        page.findViewById(R.id.quick_login_btn).performClick();
        StandIn.settle();
        assertEquals("123456", StandIn.sent("dynamicLogin.do").params().get("code"));
        assertEquals("tok", StandIn.sent("user_login.do").params().get("access_token"));
        assertTrue(prefs.getBoolean("login_ok", false));
        assertTrue(login.isFinishing());
    }

    @Test
    public void logOutFromSettings() {
        // Seeds prefs as a logged-in user so the settings screen offers logout.
        prefs.edit().putBoolean("login_ok", true).putString("id", "42").putString("phone", "13800138000")
                .putString("access_token", "tok").commit();
        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        StandIn.settle();
        settings.findViewById(R.id.logout_tv).performClick();
        // dialog_right confirms the logout dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right).performClick();
        StandIn.settle();

        assertEquals("您已经成功注销", ShadowToast.getTextOfLatestToast());
        // Reading with a default of true means this passes only if false is actually stored. The
        // string checks default to "", so a cleared or a removed value both pass.
        assertFalse(prefs.getBoolean("login_ok", true));
        assertEquals("", prefs.getString("id", ""));
        assertEquals("", prefs.getString("access_token", ""));
        Intent next = shadowOf(settings).getNextStartedActivity();
        // After logout the settings screen opens the login screen and finishes itself.
        assertEquals(NewLoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(settings.isFinishing());
    }
}
