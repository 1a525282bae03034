package com.lorravia.uo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.util.AppUtils;

/**
 * First-launch guide, opened from the launch screen once the user agreed to the agreement: a few
 * pages that introduce the app, and on the last one a button that records the first launch as
 * done ("first" in the preferences, which the launch screen reads to skip the agreement from then
 * on) and opens the main screen.
 */
public class GuideActivity extends BaseActivity {

    /**
     * Page count drives both the adapter and the last-page test for the start button, so adding or
     * removing a text here needs no other change.
     */
    private static final String[] PAGES = {
            "订场地、约教练，身边的网球场一查便知",
            "赛事、分级赛、课程、活动与旅游，报名一步完成",
            "球圈动态与俱乐部，和球友一起打球",
    };

    private ViewPager viewPager;
    private Button startButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.clearStatusBarTint(this);
        setContentView(R.layout.activity_guide);
        viewPager = (ViewPager) findViewById(R.id.guide_pager);
        startButton = (Button) findViewById(R.id.guide_btn_start);
        viewPager.setAdapter(new GuidePagerAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showStartButton(position);
            }
        });
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // commit() writes synchronously, so "first" is on disk before the main screen
                // opens and this one finishes.
                mSp.edit().putBoolean("first", true).commit();
                startActivity(new Intent(GuideActivity.this, MainActivity.class));
                finish();
            }
        });
        // ViewPager calls onPageSelected only on a change, never for the page shown first, so the
        // button is set here for page 0; with a single page it shows at once.
        showStartButton(0);
    }

    /** The start button shows only on the last page. */
    private void showStartButton(int position) {
        // INVISIBLE rather than GONE keeps the button's space in the layout on every page.
        startButton.setVisibility(position == PAGES.length - 1 ? View.VISIBLE : View.INVISIBLE);
    }

    class GuidePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return PAGES.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key is its own TextView, returned from instantiateItem.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            TextView page = new TextView(GuideActivity.this);
            page.setGravity(Gravity.CENTER);
            page.setTextSize(20);
            // setPadding takes pixels, while setTextSize(20) is in sp.
            page.setPadding(48, 0, 48, 0);
            page.setText(PAGES[position]);
            container.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
