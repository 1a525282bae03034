/*
 * Base list adapter that keeps each row's swipe open/close state in a SwipeItemHelper and exposes
 * it through SwipeItemManager by plain delegation. getView is final and fixes the order for every
 * row: a new view comes from newView and is registered with initView, a recycled one is passed to
 * updateView with its new position, and bindView then fills the content. Subclasses supply
 * newView, bindView and getSwipeLayoutId.
 */
package com.lorravia.uo.swiperefreshloadlistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseSwipeAdapter extends BaseAdapter implements SwipeItemManager, SwipeIdProvider {
    /**
     * Built during field initialisation with this adapter, before any subclass constructor body
     * runs.
     */
    protected SwipeItemHelper swipeHelper=new SwipeItemHelper(this);

    @Override
    public void openItem(int position) { swipeHelper.openItem(position); }

    @Override
    public void closeLayout(SwipeLayout layout) {
        swipeHelper.closeLayout(layout);
    }

    @Override
    public void closeItem(int position) {
        swipeHelper.closeItem(position);
    }

    @Override
    public boolean isOpen(int position) {
        return swipeHelper.isOpen(position);
    }

    @Override
    public List<SwipeLayout> getOpenItems() {return swipeHelper.getOpenItems();}

    @Override
    public SwipeItemHelper.SwipeMode getMode() { return swipeHelper.getMode(); }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means a fresh row; otherwise the row is being reused for another
        // position and the helper is told of the new position.
        if (convertView == null) {
            convertView = newView(position, parent);
            swipeHelper.initView(convertView,position);
        } else {
            swipeHelper.updateView(convertView,position);
        }
        // Binding runs after the helper step, so the subclass fills content last.
        bindView(position, convertView);
        return convertView;
    }

    @Override
    public void registerLayout(SwipeLayout layout) {
        swipeHelper.registerLayout(layout);
    }
    @Override
    public void setMode(SwipeItemHelper.SwipeMode mode) {
        swipeHelper.setMode(mode);
    }


    @Override
    public List<Integer> getOpenPositions() {
        return swipeHelper.getOpenPositions();
    }
    @Override
    public abstract int getSwipeLayoutId(int position);

    public abstract View newView(int position, ViewGroup parent);

    public abstract void bindView(int position, View convertView);

}
