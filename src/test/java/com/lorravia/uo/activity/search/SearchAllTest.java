/*
 * A Robolectric test that starts SearchAllActivity directly. It checks that the hot words load
 * into a grid, that an empty keyword is refused with a toast, and that a keyword goes to
 * tennisSelect.do as q, with its grouped results laid out as views inside search_layout. The two
 * helpers read the recorded requests and walk the result view tree; tearDown resets the two canned
 * replies.
 */
package com.lorravia.uo.activity.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.lorravia.uo.R;
import com.lorravia.uo.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Search everything from the search screen (nothing in the first commit opens it, so the test starts it). */
@RunWith(RobolectricTestRunner.class)
public class SearchAllTest {
    @Before
    public void setUp() {
        StandIn.server().clearRequests();
    }

    @After
    public void tearDown() {
        StandIn.answer("hotWords.do", null);
        StandIn.answer("tennisSelect.do", null);
    }

    @Test
    public void hotWordsThenKeywordSearchShowsGroupedResults() {
        // Two hot words, so the grid adapter is expected to hold two cells.
        StandIn.answer("hotWords.do", "{\"status\":\"0\",\"data\":[\"网球\",\"羽毛球\"]}");
        StandIn.answer("tennisSelect.do", "{\"status\":\"0\",\"data\":[{\"title\":\"activity\",\"list\":["
                + "{\"id\":\"301\",\"title\":\"周末双打\",\"dataType\":\"3\"}]}]}");
        SearchAllActivity search = Robolectric.buildActivity(SearchAllActivity.class).setup().get();
        StandIn.settle();
        assertEquals(2, ((GridView) search.findViewById(R.id.search_gv_hot)).getAdapter().getCount());

        EditText edit = search.findViewById(R.id.search_edt);
        // Firing the IME search action on an empty box must give the keyword toast.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());

        edit.setText("双打");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        StandIn.settle();
        assertEquals("双打", lastQ());
        ViewGroup results = search.findViewById(R.id.search_layout);
        assertEquals(View.VISIBLE, results.getVisibility());
        // The reply's group title "activity" is shown under a translated heading as the first
        // child, and the item title appears somewhere below it.
        assertEquals("活动", ((TextView) results.getChildAt(0)).getText().toString());
        assertTrue(contains(results, "周末双打"));

        // A status 1 reply for a new keyword must give the no-results toast and show
        // no_data_layout.
        StandIn.answer("tennisSelect.do", "{\"status\":\"1\",\"msg\":\"无\"}");
        edit.setText("冰球");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        StandIn.settle();
        assertEquals("没有搜索到该数据", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, search.findViewById(R.id.no_data_layout).getVisibility());
    }

    /**
     * Returns q from the last tennisSelect.do request in the order requests() lists them, because
     * each match overwrites the one before it; returns null when there is no such request.
     */
    private static String lastQ() {
        String q = null;
        for (com.lorravia.uo.server.StubServer.Request r : StandIn.server().requests()) {
            if (r.path().endsWith("tennisSelect.do")) {
                q = r.params().get("q");
            }
        }
        return q;
    }

    /**
     * Depth-first search that returns true when this view or any descendant is a TextView whose
     * whole text equals the given text; a partial match does not count.
     */
    private static boolean contains(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (contains(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
