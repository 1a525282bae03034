/*
 * Lets the pull frame ask whether its content may refresh, and reset afterwards.
 */
package com.lorravia.uo.view;

import android.view.View;

public interface RefreshHandler {
    boolean checkCanRefresh(PtrFrameLayout frame, View content, View header);

    /**
     * 重置状态
     * @param frame
     */
    void onRefreshReset(final PtrFrameLayout frame);
}
