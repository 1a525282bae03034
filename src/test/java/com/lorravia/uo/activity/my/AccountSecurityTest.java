/*
 * Walks the account screens reached from settings and from login, using MyTestSupport to log in,
 * open the me tab and follow started activities. For the password and phone changes, the first
 * request answers with CAPTCHA. passCaptcha then checks the captcha dialog, answers the same
 * endpoint with success, and checks the key and code sent on the retry. Each test triggers the
 * local input checks through their toasts before any request goes out. It then checks the final
 * request's parameters and the server's msg or success toast. tearDown passes null for all seven
 * endpoints the tests answer.
 */
package com.lorravia.uo.activity.my;

import static org.junit.Assert.*;

import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;

import com.lorravia.uo.MainActivity;
import com.lorravia.uo.MyApplication;
import com.lorravia.uo.NewLoginActivity;
import com.lorravia.uo.R;
import com.lorravia.uo.StandIn;
import com.lorravia.uo.dialog.ValidationDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Changing the password and the phone number with an SMS code; resetting a forgotten password. */
@RunWith(RobolectricTestRunner.class)
public class AccountSecurityTest {
    /** The server's answer that asks for a captcha: key ck1 and an 8x3 PNG. */
    private static final String CAPTCHA = "{\"status\":\"6666\",\"msg\":\"\",\"data\":{\"captchaKey\":\"ck1\",\"captchaData\":"
            + "\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAgAAAADCAIAAAAhqtkfAAAAEUlEQVR4nGM4YWSEFTGQLAEALUccIYOyMxEAAAAASUVORK5CYII=\"}}";

    @Before
    public void setUp() {
        StandIn.enableClicks();
        StandIn.server().clearRequests();
        // The tests expect user id 1001 after this login.
        MyTestSupport.logIn();
    }

    @After
    public void tearDown() {
        StandIn.answer("toforgetPwd.do", null);
        StandIn.answer("setPhoneVer.do", null);
        StandIn.answer("editUserPhone.do", null);
        StandIn.answer("getMkey.do", null);
        StandIn.answer("mSendSmsForRegister.do", null);
        StandIn.answer("setPasswd.do", null);
        StandIn.answer("set_pass_verifycode.do", null);
    }

    /**
     * Returns the SettingsActivity opened by tapping the me tab's settings icon.
     */
    private SettingsActivity settings() {
        MainActivity main = MyTestSupport.meTab();
        return MyTestSupport.tap(main, R.id.setting_iv, SettingsActivity.class);
    }

    /**
     * After {@code endpoint} answered {@link #CAPTCHA}: the captcha dialog shows the server's image, a typed code is
     * sent to {@code endpoint} with the captcha's key on ok, which the server then accepts.
     */
    private static void passCaptcha(String endpoint) {
        // The latest dialog must be the captcha one, or the cast fails.
        ValidationDialog captcha = (ValidationDialog) ShadowDialog.getLatestDialog();
        assertTrue(captcha.isShowing());
        ImageView image = captcha.findViewById(R.id.dialog_bitmap);
        // A width of 8 shows the dialog decoded and displayed the image from the answer's
        // captchaData.
        assertEquals(8, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        ((EditText) captcha.findViewById(R.id.et_code)).setText("x7k2");
        // The success answer is set before ok, so the retry that ok sends gets status 0 and the
        // dialog closes.
        StandIn.answer(endpoint, "{\"status\":\"0\",\"msg\":\"\"}");
        captcha.findViewById(R.id.tv_ok).performClick();
        StandIn.settle();
        assertEquals("ck1", StandIn.sent(endpoint).params().get("captchaKey"));
        assertEquals("x7k2", StandIn.sent(endpoint).params().get("captchaCode"));
        assertFalse(captcha.isShowing());
    }

    @Test
    public void changePasswordChecksLengthAndShowsServerAnswer() {
        // Set before the screen opens. The final submit gets status 1 with this msg, which is
        // toasted while the screen stays open.
        StandIn.answer("toforgetPwd.do", "{\"status\":\"1\",\"msg\":\"验证码错误\"}");
        ModifyPasswordActivity modify = MyTestSupport.tap(settings(), R.id.change_pw_tv, ModifyPasswordActivity.class);
        // The code request first answers with the captcha demand.
        StandIn.answer("set_pass_verifycode.do", CAPTCHA);
        modify.findViewById(R.id.btn_verification).performClick();
        StandIn.settle();
        passCaptcha("set_pass_verifycode.do");
        // The retry after the captcha still carries the user id.
        assertEquals("1001", StandIn.sent("set_pass_verifycode.do").params().get("id"));
        ((EditText) modify.findViewById(R.id.edt_verification)).setText("4321");
        ((EditText) modify.findViewById(R.id.edt_password)).setText("abc");
        // abc has 3 characters, under the 6-character minimum, so only the length toast shows and
        // no reset request goes out.
        modify.findViewById(R.id.btn_register).performClick();
        assertEquals("密码最少6位数", ShadowToast.getTextOfLatestToast());
        ((EditText) modify.findViewById(R.id.edt_password)).setText("abcdef");
        modify.findViewById(R.id.btn_register).performClick();
        StandIn.settle();
        assertEquals("abcdef", StandIn.sent("/toforgetPwd.do").params().get("pass"));
        assertEquals("4321", StandIn.sent("/toforgetPwd.do").params().get("phonecode"));
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // A failed answer leaves the activity open.
        assertFalse(modify.isFinishing());
    }

    @Test
    public void changePhoneWithCaptchaAndSmsCode() {
        StandIn.answer("setPhoneVer.do", CAPTCHA);
        StandIn.answer("editUserPhone.do", "{\"status\":\"0\",\"msg\":\"\"}");
        PhoneSettingActivity phone = MyTestSupport.tap(settings(), R.id.exchange_phone_tv, PhoneSettingActivity.class);
        EditText phoneEdit = phone.findViewById(R.id.phone_et_phone);
        // The field is tried empty, then with 1390000 (seven digits), then with an eleven-digit
        // number. Only the last passes both checks and sends the request.
        phone.findViewById(R.id.phone_tv_next).performClick();
        assertEquals("请填写手机号", ShadowToast.getTextOfLatestToast());
        phoneEdit.setText("1390000");
        phone.findViewById(R.id.phone_tv_next).performClick();
        assertEquals("请填写正确的手机号", ShadowToast.getTextOfLatestToast());
        phoneEdit.setText("13900000002");
        phone.findViewById(R.id.phone_tv_next).performClick();
        StandIn.settle();
        passCaptcha("setPhoneVer.do");
        // The retry still carries the new number as newphone.
        assertEquals("13900000002", StandIn.sent("/setPhoneVer.do").params().get("newphone"));

        // After the captcha passes, the phone screen moves on to the code screen, which follow
        // builds from the started intent.
        VerificationCodeActivity code = MyTestSupport.follow(phone, VerificationCodeActivity.class);
        code.findViewById(R.id.phone_tv_next).performClick();
        assertEquals("请填写验证码", ShadowToast.getTextOfLatestToast());
        ((EditText) code.findViewById(R.id.phone_et_phone)).setText("5678");
        code.findViewById(R.id.phone_tv_next).performClick();
        StandIn.settle();
        assertEquals("5678", StandIn.sent("/editUserPhone.do").params().get("phonecode"));
        // The change succeeded, and the toast asks the user to log in again.
        assertEquals("修改手机号成功，请重新登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void forgottenPasswordResetFromLogin() {
        // Clearing the prefs logs the user out, so the me tab leads to the login screen.
        MyApplication.getInstance().prefs.edit().clear().commit();
        // mstr mk1 comes back as mcheck on the SMS request.
        StandIn.answer("getMkey.do", "{\"status\":\"0\",\"data\":{\"mstr\":\"mk1\"}}");
        StandIn.answer("mSendSmsForRegister.do", "{\"status\":\"0\",\"msg\":\"\"}");
        StandIn.answer("setPasswd.do", "{\"status\":\"1\",\"msg\":\"验证码已过期\"}");
        NewLoginActivity login = MyTestSupport.follow(MyTestSupport.meTab(), NewLoginActivity.class);
        ForgetPasswordActivity forget = MyTestSupport.tap(login, R.id.login_forgetpwd, ForgetPasswordActivity.class);
        ((EditText) forget.findViewById(R.id.edt_mobile_no)).setText("13800000000");
        forget.findViewById(R.id.btn_verification).performClick();
        StandIn.settle();
        assertEquals("13800000000", StandIn.sent("/mSendSmsForRegister.do").params().get("phone"));
        assertEquals("mk1", StandIn.sent("/mSendSmsForRegister.do").params().get("mcheck"));
        ((EditText) forget.findViewById(R.id.edt_verification)).setText("2468");
        ((EditText) forget.findViewById(R.id.edt_password)).setText("abc");
        // Same 6-character minimum as the change screen: abc is refused before any request.
        forget.findViewById(R.id.btn_register).performClick();
        assertEquals("密码最少6位数", ShadowToast.getTextOfLatestToast());
        ((EditText) forget.findViewById(R.id.edt_password)).setText("abcdef");
        forget.findViewById(R.id.btn_register).performClick();
        StandIn.settle();
        // The reset sends phone_code and password, while the change screen sends phonecode and
        // pass.
        assertEquals("2468", StandIn.sent("/setPasswd.do").params().get("phone_code"));
        assertEquals("abcdef", StandIn.sent("/setPasswd.do").params().get("password"));
        assertEquals("验证码已过期", ShadowToast.getTextOfLatestToast());
        assertFalse(forget.isFinishing());
    }
}
