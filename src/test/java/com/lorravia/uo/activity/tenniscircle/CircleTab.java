/*
 * Helpers that drive the main screen to the tennis circle tab under Robolectric, for the tests in
 * this package. logIn stores a session in the app's preferences. open builds MainActivity, taps
 * the circle button and switches the pager, calling StandIn.settle after each step so queued work
 * finishes before the next view read. openMatch queues a one-match list and a detail answer, then
 * opens that match. page finds a pager page's fragment through the tags FragmentPagerAdapter gives
 * its pages.
 */
package com.lorravia.uo.activity.tenniscircle;

import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.support.v4.view.ViewPager;

import com.lorravia.uo.MainActivity;
import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.StandIn;
import com.lorravia.uo.activity.my.MyTestSupport;

import org.robolectric.Robolectric;

/** Test help: opens the main screen's tennis circle tab (球圈) on a page, as a user taps it. */
public final class CircleTab {
    private CircleTab() {
    }

    /**
     * Stores the session values in the app's shared preferences; commit writes them synchronously,
     * so an activity built right after this call already reads them.
     */
    public static void logIn() {
        MyApplication.getInstance().prefs.edit().putBoolean("login_ok", true).putString("id", "42")
                .putString("token", "tk").putString("phone", "13800000000").putString("city", "深圳").commit();
    }

    public static MainActivity open(int page) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandIn.settle();
        main.findViewById(R.id.btn_circle).performClick();
        StandIn.settle();
        ViewPager pager = main.findViewById(R.id.tennis_circle_pager);
        // smoothScroll false switches the page at once, so no scroll animation is left pending for
        // the settle that follows.
        pager.setCurrentItem(page, false);
        StandIn.settle();
        shadowOf(main).clearNextStartedActivities(); // the start's one-time advert
        return main;
    }

    /** The tennis circle's match tab, its one match tapped: the detail screen as loaded. */
    public static MatchDetailActivity openMatch(String detailJson) {
        StandIn.answer("TennisMatchList.do", "{\"status\":\"0\",\"data\":[{\"matchId\":\"7\",\"main_type\":\"0\",\"title\":\"春季公开赛\","
                + "\"status\":\"2\",\"commentCount\":\"0\",\"likeCount\":\"0\",\"isLike\":\"0\"}]}");
        StandIn.answer("matchDetail.do", detailJson);
        MainActivity main = open(1);
        // Position 1, not 0, because row 0 of this list is the header (city, filter, banner), so
        // the single queued match sits at 1.
        shadowOf((ListView) main.findViewById(R.id.match_listview)).performItemClick(1);
        return MyTestSupport.follow(main, MatchDetailActivity.class);
    }

    /** The pager's fragment at page (FragmentPagerAdapter tags). */
    public static Fragment page(MainActivity main, int page) {
        ViewPager pager = main.findViewById(R.id.tennis_circle_pager);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isAdded()) {
                // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>";
                // for example, pager id 5 and page 1 give "android:switcher:5:1". The pager lives
                // inside a top-level fragment, so the child manager of each added fragment is
                // searched.
                Fragment child = f.getChildFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + page);
                if (child != null) {
                    return child;
                }
            }
        }
        // Null when no added top-level fragment holds that page, for example when the circle tab
        // was never opened.
        return null;
    }
}
