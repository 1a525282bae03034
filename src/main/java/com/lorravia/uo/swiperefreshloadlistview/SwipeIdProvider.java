/*
 * Gives the view id of the swipe layout inside the row at a position.
 */
package com.lorravia.uo.swiperefreshloadlistview;

public interface SwipeIdProvider {
    int getSwipeLayoutId(int position);
}
