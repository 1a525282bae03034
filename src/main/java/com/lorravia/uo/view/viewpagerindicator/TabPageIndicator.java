/*
 * Builds one equally weighted TextView tab per page of a ViewPager's adapter inside a horizontally
 * scrolling row and keeps the highlighted tab in step with the pager. setViewPager registers this
 * view as the pager's page listener and builds the tabs; page changes and tab taps both end in
 * setCurrentItem, which recolours the tabs, schedules a scroll that centres the chosen one, and
 * redraws the underline. selectedIndex is the state shared between setCurrentItem and onDraw.
 */
package com.lorravia.uo.view.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of tabs above a ViewPager, one per page, titled with the adapter's page titles. The tab of
 * the current page is highlighted and underlined and scrolled into the middle; tapping a tab
 * shows its page.
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    /**
     * Colour of the selected tab's text and of the underline; NORMAL_COLOR is the text colour of
     * every other tab.
     */
    private static final int SELECTED_COLOR = Color.parseColor("#ff6809");
    private static final int NORMAL_COLOR = Color.parseColor("#666666");

    private final LinearLayout tabLayout;
    private final Paint indicatorPaint = new Paint();
    /**
     * Underline thickness: 2 dp converted to px in the constructor.
     */
    private final int indicatorHeight;
    private ViewPager viewPager;
    /**
     * Index of the highlighted tab; onDraw underlines the tab at this index.
     */
    private int selectedIndex;
    /**
     * Pending centring scroll, kept so a newer selection or detaching can remove it before it
     * runs.
     */
    private Runnable tabSelector;

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Stretches the tab row to at least the view's width, so the weight-1 tabs share the full
        // width when their text fits.
        setFillViewport(true);
        tabLayout = new LinearLayout(context);
        tabLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        indicatorPaint.setColor(SELECTED_COLOR);
        indicatorHeight = dp(2);
        // A ViewGroup skips onDraw by default, and the underline is drawn there.
        setWillNotDraw(false);
    }

    private int dp(float value) {
        // The cast truncates toward zero: 2 dp at density 1.5 gives 3 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** Shows a tab per page of the pager and follows its page changes. */
    public void setViewPager(ViewPager view) {
        // Setting the same pager again does nothing; a different pager replaces the old one's
        // listener, so one pager drives the tabs at a time.
        if (viewPager == view) {
            return;
        }
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        // Checked before any state changes, because notifyDataSetChanged reads the adapter.
        if (view.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        viewPager = view;
        view.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    /** Rebuilds the tabs from the adapter's page titles. */
    public void notifyDataSetChanged() {
        // Needs setViewPager to have run; every tab is recreated, so selection colours come back
        // only through the setCurrentItem call below.
        tabLayout.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            // A null page title becomes an empty tab.
            addTab(i, title == null ? "" : title);
        }
        // Keeps the index inside the new tab count, e.g. index 4 with 3 tabs becomes 2; with no
        // tabs it becomes 0.
        if (selectedIndex >= count) {
            selectedIndex = Math.max(0, count - 1);
        }
        setCurrentItem(viewPager.getCurrentItem());
        requestLayout();
    }

    private void addTab(final int index, CharSequence text) {
        TextView tab = new TextView(getContext());
        tab.setText(text);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine(true);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tab.setPadding(dp(16), dp(10), dp(16), dp(10));
        tab.setFocusable(true);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tab captures its own index; the pager's page change then comes back through
                // onPageSelected.
                viewPager.setCurrentItem(index);
            }
        });
        // Width 0 with weight 1 splits the row equally among the tabs.
        tabLayout.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
    }

    /** Highlights the tab of item and shows its page. */
    public void setCurrentItem(int item) {
        if (viewPager == null) {
            return;
        }
        selectedIndex = item;
        // The pager is moved only when it differs, so a call coming from onPageSelected does not
        // set the page again.
        if (viewPager.getCurrentItem() != item) {
            viewPager.setCurrentItem(item);
        }
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            TextView tab = (TextView) tabLayout.getChildAt(i);
            boolean selected = i == item;
            tab.setSelected(selected);
            tab.setTextColor(selected ? SELECTED_COLOR : NORMAL_COLOR);
            if (selected) {
                animateToTab(i);
            }
        }
        // Redraws so the underline moves to the new selectedIndex.
        invalidate();
    }

    private void animateToTab(int position) {
        final View tab = tabLayout.getChildAt(position);
        if (tabSelector != null) {
            // Only the latest selection's scroll runs.
            removeCallbacks(tabSelector);
        }
        tabSelector = new Runnable() {
            @Override
            public void run() {
                // Run after the post so the tab's position is read after layout; the scroll puts
                // the tab's centre at the view's centre, e.g. a 100 px tab at left 400 in a 360 px
                // view gives 400 - 130 = 270.
                int scrollPos = tab.getLeft() - (getWidth() - tab.getWidth()) / 2;
                smoothScrollTo(scrollPos, 0);
                tabSelector = null;
            }
        };
        post(tabSelector);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabLayout.getChildAt(selectedIndex);
        if (tab != null) {
            // Drawn in this scroll view's content coordinates, so the underline moves with its tab
            // as the row scrolls.
            canvas.drawRect(tab.getLeft(), getHeight() - indicatorHeight, tab.getRight(), getHeight(), indicatorPaint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes a pending scroll so it does not run for a detached view.
        if (tabSelector != null) {
            removeCallbacks(tabSelector);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        setCurrentItem(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
