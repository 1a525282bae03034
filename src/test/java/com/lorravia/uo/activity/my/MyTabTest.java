/*
 * Robolectric tests for the "me" tab, the profile editor, the big avatar and the hidden edit-URL
 * screen. setUp clears StandIn's recorded requests and logs in with MyTestSupport.logIn, and
 * tearDown passes null to StandIn.answer for the four endpoint names this class answers. A test
 * answers the endpoints it uses, opens MainActivity on the "me" tab and taps through with
 * MyTestSupport.tap. It then checks the params sent, the texts shown through MyTestSupport.texts
 * and the toasts for rejected input.
 */
package com.lorravia.uo.activity.my;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.lorravia.uo.MainActivity;
import com.lorravia.uo.R;
import com.lorravia.uo.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The "me" tab, editing the profile, the big avatar and the edit-URL screen. */
@RunWith(RobolectricTestRunner.class)
public class MyTabTest {
    /**
     * Reply to toEditUserInfo.do; the idcard_status of "1" is expected to show as the verified
     * label in edit_tv_identification.
     */
    private static final String EDIT_INFO = "{\"status\":\"0\",\"data\":{\"nickName\":\"小林\",\"sex\":\"男\","
            + "\"signature\":\"周末球场见\",\"tennis_level\":\"3.0\",\"idcard_status\":\"1\",\"birth\":\"1990-01-02\"}}";

    @Before
    public void setUp() {
        StandIn.server().clearRequests();
        MyTestSupport.logIn();
    }

    @After
    public void tearDown() {
        StandIn.answer("toEditUserInfo.do", null);
        StandIn.answer("saveUserInfo.do", null);
        StandIn.answer("getUserImgUrl.do", null);
        StandIn.answer("myInfo.do", null);
    }

    @Test
    public void meTabShowsProfileAndOrdersFromServer() {
        MainActivity main = MyTestSupport.meTab();
        // The tab asks myInfo.do for the profile of user 1001 from logIn.
        assertEquals("1001", StandIn.sent("/myInfo.do").params().get("userId"));
        String texts = MyTestSupport.texts(main.getWindow().getDecorView());
        // texts joins visible texts with '|', so this match needs the name and signature TextViews
        // to be adjacent visible texts.
        assertTrue(texts, texts.contains("小林|周末球场见"));
        assertTrue(texts, texts.contains("南山网球中心 3号场"));
        assertTrue(texts, texts.contains("128.50元"));
    }

    @Test
    public void meTabShowsAProfileWithoutBestRecord() {
        // A profile with only a weuser and no best record; the tab must still render the name.
        StandIn.answer("myInfo.do", "{\"status\":\"0\",\"data\":{\"user\":{\"weuser\":{\"id\":\"1001\","
                + "\"username\":\"小林\",\"amount\":\"0\"}}}}");
        MainActivity main = MyTestSupport.meTab();
        String texts = MyTestSupport.texts(main.getWindow().getDecorView());
        assertTrue(texts, texts.contains("小林"));
    }

    @Test
    public void editProfileChecksNicknameAndSaves() {
        StandIn.answer("toEditUserInfo.do", EDIT_INFO);
        StandIn.answer("saveUserInfo.do", "{\"status\":\"0\",\"msg\":\"ok\"}");
        MainActivity main = MyTestSupport.meTab();
        SettingsActivity settings = MyTestSupport.tap(main, R.id.setting_iv, SettingsActivity.class);
        EditActivity edit = MyTestSupport.tap(settings, R.id.personal_info_tv, EditActivity.class);
        EditText nickname = edit.findViewById(R.id.edit_et_nickname);
        assertEquals("小林", nickname.getText().toString());
        assertEquals("已认证", ((TextView) edit.findViewById(R.id.edit_tv_identification)).getText().toString());

        // An empty nickname is refused with a toast before anything is saved.
        nickname.setText("");
        edit.findViewById(R.id.save).performClick();
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());

        nickname.setText("小林2");
        ((EditText) edit.findViewById(R.id.edit_et_phone)).setText("13800000000");
        edit.findViewById(R.id.save).performClick();
        assertEquals("不能填写自己的手机号", ShadowToast.getTextOfLatestToast());

        ((EditText) edit.findViewById(R.id.edit_et_phone)).setText("");
        edit.findViewById(R.id.save).performClick();
        StandIn.settle();
        assertEquals("小林2", StandIn.sent("/saveUserInfo.do").params().get("username"));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(edit.isFinishing());
    }

    @Test
    public void bigAvatarAndEditUrl() {
        // The avatar reply is a relative upload path; the test checks only that the request
        // carries userId 1001.
        StandIn.answer("getUserImgUrl.do", "{\"status\":\"0\",\"data\":\"upload/head/1001.jpg\"}");
        MainActivity main = MyTestSupport.meTab();
        MyTestSupport.tap(main, R.id.user_icon_iv, ShowBigPicActivity.class);
        assertEquals("1001", StandIn.sent("/getUserImgUrl.do").params().get("userId"));

        // Five taps on training_data_tv start nothing; the sixth tap, inside tap below, opens
        // EditUrlActivity.
        for (int i = 0; i < 5; i++) {
            main.findViewById(R.id.training_data_tv).performClick();
        }
        assertNull(shadowOf(main).peekNextStartedActivity());
        EditUrlActivity editUrl = MyTestSupport.tap(main, R.id.training_data_tv, EditUrlActivity.class);
        ((EditText) editUrl.findViewById(R.id.edit_url)).setText("");
        // An empty URL is refused with a toast.
        editUrl.findViewById(R.id.url_ok).performClick();
        assertEquals("请输入url", ShadowToast.getTextOfLatestToast());
    }
}
