/*
 * Tests FollowAdapter2's per-row follow button over three FollowBeans, with "u1" stored in prefs
 * as the signed-in user. Status "0" shows +关注 and "1" shows 已关注, and the row whose id equals the
 * stored user hides its button. A click on a followed row opens a confirm dialog, and only the
 * dialog's left button sends cancelAttention.do. A click on an unfollowed row sends attention.do
 * at once, and the row takes its new status from the answer's data. tearDown resets both answers.
 */
package com.lorravia.uo.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.StandIn;
import com.lorravia.uo.bean.FollowBean;
import com.lorravia.uo.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The follow list's button: follow at once, unfollow only after the confirm dialog says so. */
@RunWith(RobolectricTestRunner.class)
public class FollowAdapter2Test {
    /**
     * Rebuilt in every setUp, so a status changed by one test does not carry into the next.
     */
    private FollowAdapter2 adapter;
    private ListView parent;

    @Before
    public void setUp() {
        StandIn.server().clearRequests();
        // This id is sent as userId and compared with each row's id; commit writes it
        // synchronously before the adapter is built.
        MyApplication.getInstance().prefs.edit().putString("id", "u1").commit();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<FollowBean> follows = new ArrayList<>();
        follows.add(follow("u2", "0"));
        follows.add(follow("u3", "1"));
        follows.add(follow("u1", "1"));
        adapter = new FollowAdapter2(activity, follows);
        parent = new ListView(activity);
    }

    @After
    public void tearDown() {
        StandIn.answer("attention.do", null);
        StandIn.answer("cancelAttention.do", null);
    }

    private static FollowBean follow(String id, String status) {
        FollowBean f = new FollowBean();
        f.setId(id);
        f.setName("name " + id);
        f.setUserType("1");
        f.setStatus(status);
        return f;
    }

    /**
     * A row is rebound on every call, so the text read after a click reflects the bean's updated
     * status rather than an old view.
     */
    private TextView button(int position) {
        return adapter.getView(position, null, parent).findViewById(R.id.item_tv_follow);
    }

    /**
     * Keeps every matching request in the order it was recorded, so index 1 means the second call
     * to that endpoint.
     */
    private List<StubServer.Request> sent(String name) {
        List<StubServer.Request> out = new ArrayList<>();
        for (StubServer.Request r : StandIn.server().requests()) {
            if (r.path().endsWith(name)) {
                out.add(r);
            }
        }
        return out;
    }

    @Test
    public void unfollowAsksFirstAndOnlyTheConfirmSends() {
        assertEquals("已关注", button(1).getText().toString());
        // Row 2 is the signed-in user's own entry, whose button is hidden.
        assertEquals(View.GONE, button(2).getVisibility());

        button(1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("是否取消关注？", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        // The right button only closes the dialog: no cancelAttention.do request is recorded and
        // the row still reads 已关注.
        dialog.findViewById(R.id.dialog_right).performClick();
        StandIn.settle();
        assertFalse(dialog.isShowing());
        assertTrue(sent("cancelAttention.do").isEmpty());
        assertEquals("已关注", button(1).getText().toString());

        StandIn.answer("cancelAttention.do", "{\"status\":\"0\"}");
        button(1).performClick();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_lift).performClick();
        StandIn.settle();
        assertFalse(dialog.isShowing());
        StubServer.Request r = sent("cancelAttention.do").get(0);
        // userId comes from prefs and friendUserId from the clicked row's bean.
        assertEquals("u1", r.params().get("userId"));
        assertEquals("u3", r.params().get("friendUserId"));
        assertEquals("+关注", button(1).getText().toString());
    }

    @Test
    public void followTakesTheServersStatusOrShowsItsMessage() {
        // Status "1" counts as failure: the answer's msg is shown as a toast and the button keeps
        // +关注.
        StandIn.answer("attention.do", "{\"status\":\"1\",\"msg\":\"关注失败\"}");
        button(0).performClick();
        StandIn.settle();
        assertEquals("关注失败", ShadowToast.getTextOfLatestToast());
        assertEquals("+关注", button(0).getText().toString());

        // On status "0" the data value "2" becomes the row's status, which is shown as 互相关注.
        StandIn.answer("attention.do", "{\"status\":\"0\",\"data\":\"2\"}");
        button(0).performClick();
        StandIn.settle();
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        assertEquals("互相关注", button(0).getText().toString());
        // Index 1, because the failed attempt before it was also recorded.
        assertEquals("u2", sent("attention.do").get(1).params().get("friendUserId"));
    }
}
