// Stand-in for ViewPagerIndicator's com.shizhefei.fragment.LazyFragment (shizhefei, not served by
// Maven Central). A support Fragment that builds its content only when it is first shown: while it
// sits hidden in a ViewPager it holds an empty frame, and onCreateViewLazy runs once the page
// becomes visible (at once when it is visible from the start). The hooks follow the fragment's
// lifecycle from then on: onResumeLazy/onPauseLazy, onFragmentStartLazy when the page is shown,
// onDestroyViewLazy when its view goes.
package com.shizhefei.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class LazyFragment extends Fragment {

    private LayoutInflater inflater;
    private ViewGroup container;
    private View contentView;
    /** The empty frame shown until the page is first visible; null once content was set directly. */
    private FrameLayout lazyFrame;
    private Bundle savedInstanceState;
    private boolean isInit;
    private boolean isStart;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        this.container = container;
        this.savedInstanceState = savedInstanceState;
        if (getUserVisibleHint()) {
            isInit = true;
            onCreateViewLazy(savedInstanceState);
        } else {
            lazyFrame = new FrameLayout(inflater.getContext());
            lazyFrame.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            contentView = lazyFrame;
        }
        return contentView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !isInit && contentView != null) {
            isInit = true;
            onCreateViewLazy(savedInstanceState);
            onResumeLazy();
        }
        if (isInit && contentView != null && isVisibleToUser && !isStart) {
            isStart = true;
            onFragmentStartLazy();
        } else if (!isVisibleToUser) {
            isStart = false;
        }
    }

    /** Sets the page's content from a layout resource. */
    public void setContentView(int layoutResID) {
        if (lazyFrame != null) {
            lazyFrame.removeAllViews();
            lazyFrame.addView(inflater.inflate(layoutResID, lazyFrame, false));
        } else {
            contentView = inflater.inflate(layoutResID, container, false);
        }
    }

    /** Sets the page's content. */
    public void setContentView(View view) {
        if (lazyFrame != null) {
            lazyFrame.removeAllViews();
            lazyFrame.addView(view);
        } else {
            contentView = view;
        }
    }

    /** Finds a view in the page's content; null before the content is set. */
    public View findViewById(int id) {
        return contentView == null ? null : contentView.findViewById(id);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (isInit && !isStart && getUserVisibleHint()) {
            isStart = true;
            onFragmentStartLazy();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        isStart = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isInit) {
            onResumeLazy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isInit) {
            onPauseLazy();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (isInit) {
            onDestroyViewLazy();
        }
        isInit = false;
        isStart = false;
        contentView = null;
        lazyFrame = null;
        container = null;
        inflater = null;
    }

    /** Builds the page's content; runs once, when the page is first visible. */
    protected void onCreateViewLazy(Bundle savedInstanceState) {
    }

    /** The page is shown (visible in its pager and started). */
    protected void onFragmentStartLazy() {
    }

    protected void onResumeLazy() {
    }

    protected void onPauseLazy() {
    }

    protected void onDestroyViewLazy() {
    }
}
