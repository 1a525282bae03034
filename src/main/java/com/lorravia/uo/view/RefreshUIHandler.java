package com.lorravia.uo.view;

/**
 * 刷新UI事件处理器
 *
 */
public interface RefreshUIHandler {


    /**
     * 当位置发生改变的时候回调这里
     *
     * @param frame         the ptr frame
     * @param isUnderTouch  is touch on pull
     * @param status        current status
     * @param ptrUIHandlerHolder
     */
    void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status,
                            PullDefaults.PullIndicator ptrUIHandlerHolder);

    /**
     * Fired when refreshing starts. onUIRefreshComplete marks its end.
     */
    void onUIRefreshBegin(PtrFrameLayout frame);

    /**
     * Called once the refresh has finished.
     */
    void onUIRefreshComplete(PtrFrameLayout frame);

    /**
     * 进行刷新的准备操作，这里主要用来重置UI
     *
     * @param frame
     */
    void onUIRefreshPrepare(PtrFrameLayout frame);

    /**
     * 重置数据
     * @param frame
     */
    void onUIReset(PtrFrameLayout frame);
}
