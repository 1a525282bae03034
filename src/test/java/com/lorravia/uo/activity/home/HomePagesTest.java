package com.lorravia.uo.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.lorravia.uo.R;
import com.lorravia.uo.StandIn;
import com.lorravia.uo.activity.mywebview.HomeWebActivity;
import com.lorravia.uo.fragment.HomeFragment;
import com.lorravia.uo.fragment.SportsCircleFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home page's navigation icons and the sports circle's banners, each page shown in a screen of its own. */
@RunWith(RobolectricTestRunner.class)
public class HomePagesTest {
    private static final String[] ANSWERED = {"moduleData.do", "suspendedAdvertising.do"};

    @After
    public void tearDown() {
        for (String name : ANSWERED) {
            StandIn.answer(name, null);
        }
    }

    private static FragmentActivity show(Fragment page) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return host;
    }

    @Test
    public void anIconWithoutItsModuleOpensNothing() {
        StandIn.answer("suspendedAdvertising.do", "{\"status\":\"1\"}");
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
    public void bannersAnsweredAfterThePageIsGoneSetUpNothing() {
        SportsCircleFragment circle = new SportsCircleFragment();
        FragmentActivity host = show(circle);
        ViewGroup dots = circle.getView().findViewById(R.id.dot_container);
        host.getSupportFragmentManager().beginTransaction().remove(circle).commitNow();
        StandIn.settle();
        assertEquals(0, dots.getChildCount());
    }
}
