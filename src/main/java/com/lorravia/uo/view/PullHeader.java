package com.lorravia.uo.view;

import android.content.res.TypedArray;
import android.view.View;

/**
 * T lets getPullRootView return the concrete view type that handles the pulling.
 */
public interface PullHeader<T extends View> {

    /**
     * Hook: before any initialization of view
     */
    void applyAttributes(TypedArray a);

    /**
     *
     * @return is pull enabled
     */
    boolean isPullEnabled();

    /**
     *
     * @return is refreshing
     */
    boolean isRefreshing();

    /**
     *
     * @return header view container
     */
    View getHeaderView();

    /**
     * Paired with isZoomed(); used together with the header view.
     */
    View getZoomView();

    boolean isZoomed();

    /**
     *
     * @return is ready to refresh
     */
    boolean isReadyToRefresh();

    /**
     *
     * @return view which support pulling functionality
     */
    T getPullRootView();

}
