package com.lorravia.uo.view;

import android.view.View;
import android.widget.AbsListView;

/**
 * Allows a pull-to-refresh only while the content view is scrolled to its top; subclasses still
 * have to supply onRefreshReset.
 */
public abstract class DefaultRefreshHandler implements RefreshHandler {

    public static boolean canRefreshContent(PtrFrameLayout frame, View content, View header) {
        return !canChildScrollUp(content);
    }

    public static boolean canChildScrollUp(View view) {
        // canScrollVertically only exists from API 14. Before that, a list counts as scrolled if
        // its first visible position is above 0 or its first child sits above the top padding,
        // e.g. top -5 with padding 0. Any other view counts as scrolled when scrollY is above 0.
        if (android.os.Build.VERSION.SDK_INT < 14) {
            if (view instanceof AbsListView) {
                AbsListView absListView = (AbsListView) view;
                return absListView.getChildCount() > 0
                        && (absListView.getFirstVisiblePosition() > 0 || absListView.getChildAt(0)
                        .getTop() < absListView.getPaddingTop());
            } else {
                return view.getScrollY() > 0;
            }
        } else {
            return view.canScrollVertically(-1);
        }
    }

    @Override
    public boolean checkCanRefresh(PtrFrameLayout frame, View content, View header) {
        return canRefreshContent(frame, content, header);
    }
}
