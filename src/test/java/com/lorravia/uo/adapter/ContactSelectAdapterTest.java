/*
 * Robolectric tests that build ContactSelectAdapter rows with getView on a bare ListView and read
 * each row's check image and delete button. Server calls go through StandIn. setUp clears the
 * recorded requests so each test's sent() lookups see only its own calls. tearDown resets the
 * removeFrequentPeople.do answer so later tests get the default. The checks helper turns the
 * adapter's rows into one string of x and -, so selection after each call is compared as a single
 * value.
 */
package com.lorravia.uo.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorravia.uo.R;
import com.lorravia.uo.StandIn;
import com.lorravia.uo.bean.ContactBean;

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

/** The frequent-contacts list: which rows show a check mark, and deleting a row. */
@RunWith(RobolectricTestRunner.class)
public class ContactSelectAdapterTest {
    private Activity activity;
    /**
     * Passed as getView's parent so rows inflate against a real ViewGroup; it is rebuilt in every
     * setUp along with its activity.
     */
    private ListView parent;

    @Before
    public void setUp() {
        StandIn.server().clearRequests();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        parent = new ListView(activity);
    }

    @After
    public void tearDown() {
        StandIn.answer("removeFrequentPeople.do", null);
    }

    /**
     * Every bean gets sex, age and level so that binding a row never meets an unset field; each id
     * also yields the shown name, e.g. "a" becomes "name a".
     */
    private static List<ContactBean> contacts(String... ids) {
        List<ContactBean> list = new ArrayList<>();
        for (String id : ids) {
            ContactBean c = new ContactBean();
            c.setId(id);
            c.setName("name " + id);
            c.setSex("1");
            c.setAge("30");
            c.setLevel("3.0");
            list.add(c);
        }
        return list;
    }

    /**
     * Each row is inflated fresh from a null convertView and its check drawable is matched by the
     * resource id it was created from; e.g. three rows with only the second selected give "-x-".
     */
    private String checks(ContactSelectAdapter adapter) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            ImageView check = adapter.getView(i, null, parent).findViewById(R.id.item_iv_check);
            int res = shadowOf(check.getDrawable()).getCreatedFromResId();
            sb.append(res == R.drawable.circular_icon_select ? 'x' : '-');
        }
        return sb.toString();
    }

    @Test
    public void singleChoiceReplacesTheCheckAndTeamChoiceToggles() {
        // single choice (no header, not fixed): the first entry is left out of the caller's list
        List<ContactBean> list = contacts("me", "a", "b", "c");
        // The caller's list shrinks from four to three, so the adapter works on the very list it
        // was given; its rows are then a, b, c.
        ContactSelectAdapter single = new ContactSelectAdapter(list, activity, true, false, false);
        assertEquals(3, list.size());
        assertEquals("---", checks(single));
        // "b" is the middle row, and selectOnly clears any other check, so the next call to "a"
        // leaves just the first row marked.
        single.selectOnly("b");
        assertEquals("-x-", checks(single));
        single.selectOnly("a");
        assertEquals("x--", checks(single));

        // team choice keeps every entry and toggles each tapped one
        ContactSelectAdapter team = new ContactSelectAdapter(contacts("me", "a", "b"), activity, true, true, false);
        // Team mode keeps "me" at row 0, so toggling a and b marks rows 1 and 2, and a second
        // toggle of a clears row 1 again.
        team.toggleChecked("a");
        team.toggleChecked("b");
        assertEquals("-xx", checks(team));
        team.toggleChecked("a");
        assertEquals("--x", checks(team));
        // Row 1 is contact "a", whose sex "1" is shown as 男; contacts() sets no id number, so that
        // field shows 无.
        View row = team.getView(1, null, parent);
        assertEquals("男", ((TextView) row.findViewById(R.id.item_tv_gender)).getText().toString());
        assertEquals("无", ((TextView) row.findViewById(R.id.item_tv_id_number)).getText().toString());
    }

    @Test
    public void deleteAsksThenRemovesTheRowWhenTheServerAgrees() {
        List<ContactBean> list = contacts("me", "a", "b");
        ContactSelectAdapter adapter = new ContactSelectAdapter(list, activity, false, false, false);
        // With select mode off the delete button appears on rows, but row 0 keeps it GONE, so the
        // first entry cannot be deleted.
        assertEquals(View.GONE, adapter.getView(0, null, parent).findViewById(R.id.item_tv_delete).getVisibility());

        // Status "0" is the answer the adapter treats as a successful delete.
        StandIn.answer("removeFrequentPeople.do", "{\"status\":\"0\"}");
        adapter.getView(2, null, parent).findViewById(R.id.item_tv_delete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("是否确定删除？", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        // dialog_lift is the confirm button, and settle lets the request finish and its callback
        // run before the toast and count are read.
        dialog.findViewById(R.id.dialog_lift).performClick();
        StandIn.settle();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, adapter.getCount());
        // The caller's list was me, a, b; after "b" is removed it is me, a, which shows the
        // removal went through the shared list.
        assertEquals("a", list.get(1).getId());
        // image loads of earlier tests may still reach the server: look for this request by name
        assertEquals("b", StandIn.sent("removeFrequentPeople").params().get("fpId"));
    }

    @Test
    public void deleteOnARecycledRowRemovesTheContactItShows() {
        List<ContactBean> list = contacts("me", "a", "b");
        ContactSelectAdapter adapter = new ContactSelectAdapter(list, activity, false, false, false);
        // The view made for position 1 is passed back in as the convertView for position 2, so the
        // delete handler must act on the contact bound last ("b"), not on the one the view was
        // first built for.
        View row = adapter.getView(1, null, parent);
        StandIn.answer("removeFrequentPeople.do", "{\"status\":\"0\"}");
        adapter.getView(2, row, parent).findViewById(R.id.item_tv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_lift).performClick();
        StandIn.settle();
        assertEquals("b", StandIn.sent("removeFrequentPeople").params().get("fpId"));
        assertEquals("a", list.get(1).getId());
    }
}
