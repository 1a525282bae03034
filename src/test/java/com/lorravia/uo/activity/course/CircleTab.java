package com.lorravia.uo.activity.course;

import android.support.v4.view.ViewPager;

import com.lorravia.uo.MainActivity;
import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.StandIn;

import org.robolectric.Robolectric;

/** Test support for the tests of issue 7: a logged-in user on the main screen's tennis circle tab. */
public final class CircleTab {
    public static final int ACTIVITIES = 3, COURSES = 4, TRAVEL = 6, TICKETS = 7;

    private CircleTab() {
    }

    public static void logIn() {
        MyApplication.getInstance().prefs.edit().putString("id", "42").putString("token", "tk")
                .putString("login_ok", "1").putString("phone", "13800000000").commit();
    }

    /** Starts MainActivity logged in, taps the tennis circle tab and pages to page. */
    public static MainActivity open(int page) {
        logIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandIn.settle();
        main.findViewById(R.id.btn_circle).performClick();
        StandIn.settle();
        ViewPager pager = main.findViewById(R.id.tennis_circle_pager);
        pager.setCurrentItem(page);
        StandIn.settle();
        return main;
    }
}
