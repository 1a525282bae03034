/*
 * Operations to open, close and query swipe rows by position or layout, and to switch the swipe
 * mode. BaseSwipeAdapter implements them by delegating to SwipeItemHelper.
 */
package com.lorravia.uo.swiperefreshloadlistview;

import java.util.List;

public interface SwipeItemManager {
    void openItem(int position);
    void closeLayout(SwipeLayout layout);
    void closeItem(int position);
    boolean isOpen(int position);
    List<SwipeLayout> getOpenItems();
    SwipeItemHelper.SwipeMode getMode();
    void registerLayout(SwipeLayout layout);
    void setMode(SwipeItemHelper.SwipeMode mode);
    List<Integer> getOpenPositions();

}
