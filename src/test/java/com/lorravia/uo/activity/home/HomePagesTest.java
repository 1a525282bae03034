/*
 * Shows HomeFragment and SportsCircleFragment each in a bare FragmentActivity, answers the home
 * endpoints through StandIn, and checks what taps start and what the banner views hold. show adds
 * the fragment with commitNow, so its view exists when show returns. Tests then settle pending
 * answers, tap views and read the next started activity from the host's shadow. tearDown resets
 * every endpoint in ANSWERED.
 */
package com.lorravia.uo.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.StandIn;
import com.lorravia.uo.activity.mywebview.HomeWebActivity;
import com.lorravia.uo.fragment.HomeFragment;
import com.lorravia.uo.fragment.SportsCircleFragment;
import com.lorravia.uo.view.PtrFrameLayout;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The home page's navigation icons and the sports circle's banners, each page shown in a screen of its own. */
@RunWith(RobolectricTestRunner.class)
public class HomePagesTest {
    /**
     * Lists each endpoint answered in this class, so tearDown resets them all.
     */
    private static final String[] ANSWERED = {"moduleData.do", "suspendedAdvertising.do", "index.do"};

    @After
    public void tearDown() {
        for (String name : ANSWERED) {
            StandIn.answer(name, null);
        }
    }

    private static FragmentActivity show(Fragment page) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow runs the transaction at once, so getView() is not null when the caller reads
        // it.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return host;
    }

    @Test
    public void anIconWithoutItsModuleOpensNothing() {
        // A status of 1 for the floating advert means none is shown.
        StandIn.answer("suspendedAdvertising.do", "{\"status\":\"1\"}");
        // Three modules: the first two point to #, the third to a page. iv_3 opens
        // HomeWebActivity, while iv_4, which has no fourth module, starts nothing.
        StandIn.answer("moduleData.do", "{\"status\":\"0\",\"data\":[{\"address\":\"#\"},{\"address\":\"#\"},{\"address\":\"m/3.html\"}]}");
        HomeFragment home = new HomeFragment();
        FragmentActivity host = show(home);
        StandIn.settle();
        home.getView().findViewById(R.id.iv_3).performClick();
        assertEquals(HomeWebActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        home.getView().findViewById(R.id.iv_4).performClick();
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void anAutoRefreshWhileTheIndexLoadsListsEachVenueOnce() {
        MyApplication.getInstance().prefs.edit().putBoolean("first", true).commit(); // a launch after the first
        StandIn.answer("suspendedAdvertising.do", "{\"status\":\"1\"}");
        // A single venue in the index answer.
        StandIn.answer("index.do", "{\"status\":\"0\",\"data\":{\"stadiums\":[{\"id\":\"101\",\"pdImg\":\"upload/s.jpg\"}]}}");
        HomeFragment home = new HomeFragment();
        FragmentActivity host = show(home);
        // the automatic refresh 1.5 s later comes while the first index request is still unanswered
        ((PtrFrameLayout) home.getView().findViewById(R.id.rotate_header_grid_view_frame)).autoRefresh();
        StandIn.settle();
        // With one venue listed only once, the second venue slot opens nothing; listing it twice
        // would fill that slot.
        home.getView().findViewById(R.id.stadium2).performClick();
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void bannersTurnWithTheirDotsAgainWhenTheAppComesBack() {
        StandIn.answer("suspendedAdvertising.do", "{\"status\":\"1\"}");
        HomeFragment home = new HomeFragment();
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        StandIn.settle();
        ViewGroup dots = home.getView().findViewById(R.id.point_group);
        // The banners make three dots.
        assertEquals(3, dots.getChildCount());
        // After the host goes to the background and comes back, 4 s of main-looper time must leave
        // the dots at 3, not added again, and turn the pager on to item 1.
        host.pause().stop().saveInstanceState(new Bundle()).start().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(3, dots.getChildCount());
        assertEquals(1, ((ViewPager) home.getView().findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void bannersAnsweredAfterThePageIsGoneSetUpNothing() {
        SportsCircleFragment circle = new SportsCircleFragment();
        FragmentActivity host = show(circle);
        ViewGroup dots = circle.getView().findViewById(R.id.dot_container);
        // The fragment is removed before settle delivers the banner answer, so the dot container
        // must stay empty.
        host.getSupportFragmentManager().beginTransaction().remove(circle).commitNow();
        StandIn.settle();
        assertEquals(0, dots.getChildCount());
    }
}
