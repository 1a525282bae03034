/*
 * Shows the results of one match as three tabs, using the id passed in the "eventsId" intent
 * extra. onCreate reads the id first, then initView looks up the pager and indicator, then
 * initData attaches the adapter. That order matters because initData uses the views found in
 * initView, and the adapter uses the id. Tab 0 gets a final-result fragment built from the raw id.
 * Tabs 1 and 2 get the same other fragment type, each built from a relative request path that
 * carries match_id.
 */
package com.lorravia.uo.activity.tenniscircle;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.TextView;

import com.lorravia.uo.R;
import com.lorravia.uo.base.BaseFragmentActivity;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.view.NoScrollViewPager;
import com.lorravia.uo.view.viewpagerindicator.TabPageIndicator;

public class LevelMatchResultActivity extends BaseFragmentActivity {

    private NoScrollViewPager viewPager;
    private TabPageIndicator tabIndicator;

    /**
     * Sets both the tab count and the tab labels, so their order must match the positions handled
     * in getItem.
     */
    private String[] titles = {"最终结果", "淘汰赛", "小组赛"};
    /**
     * If the extra is missing this stays null, and string concatenation then yields paths ending
     * in "match_id=null".
     */
    private String eventsId;
    private void initData() {
        LevelMatchPagerAdapter levelMatchPagerAdapter = new LevelMatchPagerAdapter(
                getSupportFragmentManager());
        viewPager.setAdapter(levelMatchPagerAdapter);
        // The indicator is bound after the adapter is set, so it can read the page count and
        // titles from the pager.
        tabIndicator.setViewPager(viewPager);
    }

    private void initView() {

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        ((TextView) findViewById(R.id.title)).setText("比赛结果");

        viewPager = (NoScrollViewPager) findViewById(R.id.pager);
        tabIndicator = (TabPageIndicator) findViewById(R.id.indicator);
    }

    class LevelMatchPagerAdapter extends FragmentPagerAdapter {

        public LevelMatchPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return titles != null ? titles.length : 0;
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return LevelMatchFinalResultFragment.newInstance(eventsId);
            } else if (position ==1) {
                return LevelMatchFinalResultOutFragment.newInstance("sign/signTao?match_id="+(eventsId));
            }

            // Any position other than 0 or 1 lands here; with three titles, only position 2 does.
            return LevelMatchFinalResultOutFragment.newInstance("sign/signLevel?match_id="+(eventsId));
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position % titles.length].toUpperCase();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.clearStatusBarTint(this);
        setContentView(R.layout.activity_level_result);
        // Must be read before initData, since getItem builds its fragments from this id.
        eventsId = getIntent().getStringExtra("eventsId");
        initView();
        initData();
    }
}
