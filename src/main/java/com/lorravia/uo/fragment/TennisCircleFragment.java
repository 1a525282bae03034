package com.lorravia.uo.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.activity.course.CourseListFragment;
import com.lorravia.uo.activity.live.LiveListFragment;
import com.lorravia.uo.activity.postevents.ActivityListFragment;
import com.lorravia.uo.activity.tenniscircle.MatchListFragment;
import com.lorravia.uo.activity.ticket.TicketListFragment;
import com.lorravia.uo.activity.travel.TravelListFragment;
import com.lorravia.uo.activity.video.VideoListFragment;
import com.lorravia.uo.base.BaseFragment;
import com.lorravia.uo.service.LongRunningService;
import com.lorravia.uo.view.viewpagerindicator.TabPageIndicator;

/**
 * 球圈: the main screen's second tab. A row of tabs over a pager that holds the recommendation page
 * first and then the lists of matches, live broadcasts, activities, courses, videos, travel and
 * tickets. Each list loads when its page is first shown.
 * <p>
 * Other screens switch the page through the static {@link #messageHandler}: the message's what is
 * the page index (the recommendation page's "more" links send 1 for matches, 3 activities,
 * 4 courses, 5 videos and 6 travel).
 */
public class TennisCircleFragment extends BaseFragment {

    /** Page titles, in pager order. */
    private static final String[] TITLES = {"推荐", "赛事", "直播", "活动", "课程", "视频", "旅游", "票务"};

    /** Sent by {@link #notifyQrLogout()}: the smart-court login has ended. */
    private static final int MSG_QR_LOGOUT = 100;

    /** Switches the page (what = page index); null while the tab has no view. */
    public static Handler messageHandler;

    private ViewPager viewPager;
    private TabPageIndicator tabIndicator;
    /** Page to show once the view exists, when setCurrentTab came first. */
    private int pendingTab = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_tennis_circle, container, false);
        viewPager = (ViewPager) rootView.findViewById(R.id.tennis_circle_pager);
        tabIndicator = (TabPageIndicator) rootView.findViewById(R.id.tennis_circle_indicator);
        // The pages are child fragments, so they live and go with this tab.
        viewPager.setAdapter(new CirclePagerAdapter(getChildFragmentManager()));
        tabIndicator.setViewPager(viewPager);
        // Static so senders reach the tab without a reference to it; each new view replaces it.
        messageHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // MSG_QR_LOGOUT is above every page index, so it cannot be taken for a page
                // switch.
                if (msg.what == MSG_QR_LOGOUT) {
                    stopQrLoginCheck(getActivity());
                } else {
                    setCurrentTab(msg.what);
                }
            }
        };
        // A page asked for before the view existed is shown now, then forgotten.
        if (pendingTab >= 0) {
            setCurrentTab(pendingTab);
            pendingTab = -1;
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (messageHandler != null) {
            // Queued messages are dropped so none runs against the destroyed pager.
            messageHandler.removeCallbacksAndMessages(null);
            // Cleared so notifyQrLogout falls back to the application context.
            messageHandler = null;
        }
        // Nulled so setCurrentTab stores a pending page instead of touching a gone pager.
        viewPager = null;
        tabIndicator = null;
    }

    /**
     * Shows the page at index (0 is the recommendation page). An index outside the pages is
     * ignored; before the view exists the page is shown once it does.
     */
    public void setCurrentTab(int index) {
        if (index < 0 || index >= TITLES.length) {
            return;
        }
        if (viewPager == null) {
            pendingTab = index;
            return;
        }
        // Through the indicator, so the tab row and the pager move together.
        tabIndicator.setCurrentItem(index);
    }

    /**
     * Called by LongRunningService when the smart-court (QR) login has ended: the background
     * check is stopped, which also cancels its alarm.
     */
    public static void notifyQrLogout() {
        // With a view, the handler was made on the main thread, so the stop runs there; otherwise
        // it runs at once with the application context.
        if (messageHandler != null) {
            messageHandler.sendEmptyMessage(MSG_QR_LOGOUT);
        } else {
            stopQrLoginCheck(MyApplication.getInstance());
        }
    }

    private static void stopQrLoginCheck(Context context) {
        // A null context is ignored.
        if (context != null) {
            context.stopService(new Intent(context, LongRunningService.class));
        }
    }

    /**
     * FragmentPagerAdapter asks getItem once per position and keeps the fragment, so each list is
     * made on first use.
     */
    class CirclePagerAdapter extends FragmentPagerAdapter {

        CirclePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions must follow TITLES; 7, the last one getCount allows, gives the ticket
            // list.
            switch (position) {
                case 0:
                    return new RecommendFragment();
                case 1:
                    return new MatchListFragment();
                case 2:
                    return new LiveListFragment();
                case 3:
                    return new ActivityListFragment();
                case 4:
                    return new CourseListFragment();
                case 5:
                    return new VideoListFragment();
                case 6:
                    return new TravelListFragment();
                default:
                    return new TicketListFragment();
            }
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Position is always below getCount, so TITLES is never overrun.
            return TITLES[position];
        }
    }
}
