/*
 * Runs MainActivity at a fixed screen size, signed in as user 2001 through prefs, and walks the
 * community tab with an answer set for message.do. The test opens the feed, checks the dynamics
 * request and a post's detail intent, then opens the messages page with its header and list. It
 * launches InforDetailActivity from the intent that was started, and finally opens the dynamics
 * notices screen. Each click is followed by StandIn.settle so pending requests and their callbacks
 * finish before anything is read. tearDown resets both answers.
 */
package com.lorravia.uo.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.lorravia.uo.MainActivity;
import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.StandIn;
import com.lorravia.uo.activity.my.MyTestSupport;
import com.lorravia.uo.activity.share.ShareDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The community feed, its messages, a message's detail and the dynamics notices, from MainActivity's community tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class CommunityFeedTest {

    @Before
    public void setUp() {
        StandIn.server().clearRequests();
        // Both keys are needed: login_ok marks the user as signed in, and id is what the requests
        // send as userId.
        MyApplication.getInstance().prefs.edit().putString("id", "2001").putBoolean("login_ok", true).commit();
    }

    @After
    public void tearDown() {
        StandIn.answer("message.do", null);
        StandIn.answer("getDynamicsInfoList.do", null);
    }

    @Test
    public void feedAndMessageDetail() {
        // The answer carries the header fields centerNum and firstMessage, plus one dataList item
        // whose HTML content and commonId are checked further down.
        StandIn.answer("message.do", "{\"status\":\"0\",\"data\":{\"centerNum\":\"3\",\"firstMessage\":\"阿杰赞了你的动态\","
                + "\"dataList\":[{\"id\":\"81\",\"title\":\"场馆通知\",\"content\":\"<b>周六</b>闭馆维护\",\"create_time\":\"2026-12-12 10:00:00\",\"messageType\":\"2\",\"commonId\":\"9301\"}]}}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandIn.settle();
        main.findViewById(R.id.btn_community).performClick();
        StandIn.settle();

        ListView feed = main.findViewById(R.id.dynamic_list);
        // No getDynamicsInfoList.do answer is set here, so only a lower bound on the feed's rows
        // is checked.
        assertTrue(feed.getAdapter().getCount() >= 2);
        assertEquals("2001", StandIn.sent("getDynamicsInfoList").params().get("userId"));
        // a post opens its detail
        feed.performItemClick(null, 0, 0);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(ShareDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("9301", detail.getStringExtra("dynamics_id"));

        main.findViewById(R.id.community_message_bt).performClick();
        StandIn.settle();
        TextView first = main.findViewById(R.id.dynamic_tv_content);
        assertEquals("阿杰赞了你的动态", first.getText().toString());
        assertEquals("3", ((TextView) main.findViewById(R.id.dynamic_tv_message_num)).getText().toString());
        ListView messages = main.findViewById(R.id.system_listview);
        // The single dataList entry sits at position 1 of the list view, and its click starts the
        // activity that shows it.
        messages.performItemClick(null, 1, 1);
        Intent open = shadowOf(main).getNextStartedActivity();
        InforDetailActivity info = Robolectric.buildActivity(InforDetailActivity.class, open).setup().get();
        assertEquals("场馆通知", ((TextView) info.findViewById(R.id.infor_title)).getText().toString());
        // The bold tags in the content are rendered rather than shown as text, leaving only the
        // plain words.
        assertEquals("周六闭馆维护", ((TextView) info.findViewById(R.id.content)).getText().toString());

        // the dynamics notices: the top row opens their list, a notice of a post opens the post
        main.findViewById(R.id.dynamic_layout).performClick();
        DynamicInforCenterActivity notices = MyTestSupport.follow(main, DynamicInforCenterActivity.class);
        // Opening the notices screen sends message.do again, this time with type "13".
        assertEquals("13", StandIn.sent("message").params().get("type"));
        ((ListView) notices.findViewById(R.id.item_listview)).performItemClick(null, 0, 0);
        // The notice's click passes the item's commonId as dynamics_id, the same key the feed uses
        // to open a post.
        assertEquals("9301", shadowOf(notices).getNextStartedActivity().getStringExtra("dynamics_id"));
    }
}
