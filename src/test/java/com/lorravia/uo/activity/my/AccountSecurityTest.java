package com.lorravia.uo.activity.my;

import static org.junit.Assert.*;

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
import org.robolectric.shadows.ShadowToast;

/** Job 8: changing the password and the phone number with an SMS code; resetting a forgotten password. */
@RunWith(RobolectricTestRunner.class)
public class AccountSecurityTest {
    @Before
    public void setUp() {
        StandIn.server().clearRequests();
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
    }

    private SettingsActivity settings() {
        MainActivity main = MyTestSupport.meTab();
        return MyTestSupport.tap(main, R.id.setting_iv, SettingsActivity.class);
    }

    @Test
    public void changePasswordChecksLengthAndShowsServerAnswer() {
        StandIn.answer("toforgetPwd.do", "{\"status\":\"1\",\"msg\":\"验证码错误\"}");
        ModifyPasswordActivity modify = MyTestSupport.tap(settings(), R.id.change_pw_tv, ModifyPasswordActivity.class);
        ((EditText) modify.findViewById(R.id.edt_verification)).setText("4321");
        ((EditText) modify.findViewById(R.id.edt_password)).setText("abc");
        modify.findViewById(R.id.btn_register).performClick();
        assertEquals("密码最少6位数", ShadowToast.getTextOfLatestToast());
        ((EditText) modify.findViewById(R.id.edt_password)).setText("abcdef");
        modify.findViewById(R.id.btn_register).performClick();
        StandIn.settle();
        assertEquals("abcdef", StandIn.sent("/toforgetPwd.do").params().get("pass"));
        assertEquals("4321", StandIn.sent("/toforgetPwd.do").params().get("phonecode"));
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(modify.isFinishing());
    }

    @Test
    public void changePhoneWithSmsCode() {
        StandIn.answer("setPhoneVer.do", "{\"status\":\"0\",\"msg\":\"\"}");
        StandIn.answer("editUserPhone.do", "{\"status\":\"0\",\"msg\":\"\"}");
        PhoneSettingActivity phone = MyTestSupport.tap(settings(), R.id.exchange_phone_tv, PhoneSettingActivity.class);
        EditText phoneEdit = phone.findViewById(R.id.phone_et_phone);
        phone.findViewById(R.id.phone_tv_next).performClick();
        assertEquals("请填写手机号", ShadowToast.getTextOfLatestToast());
        phoneEdit.setText("1390000");
        phone.findViewById(R.id.phone_tv_next).performClick();
        assertEquals("请填写正确的手机号", ShadowToast.getTextOfLatestToast());
        phoneEdit.setText("13900000002");
        phone.findViewById(R.id.phone_tv_next).performClick();
        StandIn.settle();
        assertNotNull(StandIn.sent("/setPhoneVer.do"));

        VerificationCodeActivity code = MyTestSupport.follow(phone, VerificationCodeActivity.class);
        code.findViewById(R.id.phone_tv_next).performClick();
        assertEquals("请填写验证码", ShadowToast.getTextOfLatestToast());
        ((EditText) code.findViewById(R.id.phone_et_phone)).setText("5678");
        code.findViewById(R.id.phone_tv_next).performClick();
        StandIn.settle();
        assertEquals("5678", StandIn.sent("/editUserPhone.do").params().get("phonecode"));
        assertEquals("修改手机号成功，请重新登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void forgottenPasswordResetFromLogin() {
        MyApplication.getInstance().prefs.edit().clear().commit();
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
        forget.findViewById(R.id.btn_register).performClick();
        assertEquals("密码最少6位数", ShadowToast.getTextOfLatestToast());
        ((EditText) forget.findViewById(R.id.edt_password)).setText("abcdef");
        forget.findViewById(R.id.btn_register).performClick();
        StandIn.settle();
        assertEquals("2468", StandIn.sent("/setPasswd.do").params().get("phone_code"));
        assertEquals("abcdef", StandIn.sent("/setPasswd.do").params().get("password"));
        assertEquals("验证码已过期", ShadowToast.getTextOfLatestToast());
        assertFalse(forget.isFinishing());
    }
}
