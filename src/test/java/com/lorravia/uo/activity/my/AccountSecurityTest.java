package com.lorravia.uo.activity.my;

import static org.junit.Assert.*;

import android.widget.EditText;

import com.lorravia.uo.MainActivity;
import com.lorravia.uo.R;
import com.lorravia.uo.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 8: changing the password and the phone number with an SMS code. */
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
        assertEquals("abcdef", MyTestSupport.sent("/toforgetPwd.do").params().get("pass"));
        assertEquals("4321", MyTestSupport.sent("/toforgetPwd.do").params().get("phonecode"));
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
        assertNotNull(MyTestSupport.sent("/setPhoneVer.do"));

        VerificationCodeActivity code = MyTestSupport.follow(phone, VerificationCodeActivity.class);
        code.findViewById(R.id.phone_tv_next).performClick();
        assertEquals("请填写验证码", ShadowToast.getTextOfLatestToast());
        ((EditText) code.findViewById(R.id.phone_et_phone)).setText("5678");
        code.findViewById(R.id.phone_tv_next).performClick();
        StandIn.settle();
        assertEquals("5678", MyTestSupport.sent("/editUserPhone.do").params().get("phonecode"));
        assertEquals("修改手机号成功，请重新登录", ShadowToast.getTextOfLatestToast());
    }
}
