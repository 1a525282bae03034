/*
 * Binds ContactSelectAdapter to a ListView placed in an activity, so its rows are laid out as
 * SwipeLayouts, then opens and closes rows both directly and through the adapter. In the default
 * mode, opening one row closes the one that was open, and getOpenPositions follows. In Multiple
 * mode, several positions stay open, and rows show the stored state once they rebind during
 * settle. An adapter built in select mode turns swiping off.
 */
package com.lorravia.uo.swiperefreshloadlistview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.lorravia.uo.R;
import com.lorravia.uo.adapter.ContactSelectAdapter;
import com.lorravia.uo.bean.ContactBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Swipe rows of the contacts list (ContactSelectAdapter over BaseSwipeAdapter): one row open at a time. */
@RunWith(RobolectricTestRunner.class)
public class SwipeItemManagerTest {

    /**
     * Kept as a field so row() can turn an adapter position into a child index.
     */
    private ListView list;

    private SwipeLayout row(int position) {
        // A child index is the position minus the first visible one; with all three rows on screen
        // that offset is 0.
        return (SwipeLayout) list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static void settle() {
        // Runs two seconds of main-looper tasks, enough for layout passes and close animations to
        // finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void openingARowClosesTheOpenOneUnlessModeIsMultiple() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<ContactBean> contacts = new ArrayList<>();
        for (String id : new String[]{"c1", "c2", "c3"}) {
            ContactBean c = new ContactBean();
            c.setId(id);
            c.setName(id);
            contacts.add(c);
        }
        ContactSelectAdapter adapter = new ContactSelectAdapter(contacts, activity, false, false, false);
        list = new ListView(activity);
        // The list must be attached and laid out, or getChildAt returns no rows.
        activity.setContentView(list);
        list.setAdapter(adapter);
        settle();
        SwipeLayout row0 = row(0);
        SwipeLayout row1 = row(1);
        assertTrue(row0.isSwipeEnabled());
        assertEquals(SwipeLayout.Status.Close, row0.getOpenStatus());

        // Opening without animation sets the status at once, so no settle is needed before the
        // check.
        row0.open(false);
        assertEquals(SwipeLayout.Status.Open, row0.getOpenStatus());
        assertEquals(Collections.singletonList(0), adapter.getOpenPositions());

        row1.open(false);
        // Row 0 is closed by the adapter in response to row 1 opening, so the looper runs before
        // its status is read.
        settle();
        assertEquals(SwipeLayout.Status.Open, row1.getOpenStatus());
        assertEquals(SwipeLayout.Status.Close, row0.getOpenStatus());
        assertFalse(adapter.isOpen(0));
        assertEquals(Collections.singletonList(1), adapter.getOpenPositions());

        // rebound rows show the state kept for their position
        adapter.setMode(SwipeItemHelper.SwipeMode.Multiple);
        // openItem and closeItem only change the adapter's stored positions; rows show them after
        // settle rebinds them.
        adapter.openItem(0);
        adapter.openItem(2);
        settle();
        List<Integer> open = adapter.getOpenPositions();
        Collections.sort(open);
        assertEquals(Arrays.asList(0, 2), open);
        assertEquals(SwipeLayout.Status.Open, row(0).getOpenStatus());
        assertEquals(SwipeLayout.Status.Close, row(1).getOpenStatus());
        assertEquals(SwipeLayout.Status.Open, row(2).getOpenStatus());
        adapter.closeItem(0);
        settle();
        assertEquals(SwipeLayout.Status.Close, row(0).getOpenStatus());
        assertEquals(Collections.singletonList(2), adapter.getOpenPositions());

        // in select mode the rows do not swipe
        list.setAdapter(new ContactSelectAdapter(contacts, activity, true, true, false));
        settle();
        assertFalse(row(0).isSwipeEnabled());
    }
}
