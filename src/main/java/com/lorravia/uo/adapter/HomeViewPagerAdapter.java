/*
 * Pages through a fixed list of prebuilt views, each view serving as its own page key, adding a
 * view to the pager when its page is created and removing it when the page is destroyed.
 */
package com.lorravia.uo.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

public class HomeViewPagerAdapter extends PagerAdapter {
    private ArrayList<View> views;

    public HomeViewPagerAdapter(ArrayList<View> views) {
        this.views = views;
    }

    /**
     * Removes the view at this position, the same one instantiateItem added.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(views.get(position));
    }


    @Override
    public int getCount() {
        // A null list counts as zero pages.
        if (views != null) {
            return views.size();
        }
        return 0;

    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(views.get(position), 0);
        // The view itself is returned as the page key, so isViewFromObject can match pages by
        // identity.
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


}
