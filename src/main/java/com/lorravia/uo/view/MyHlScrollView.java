/*
 * A HorizontalScrollView that copies every scroll offset onto one other view, keeping the two
 * scrolled in step.
 */
package com.lorravia.uo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

public class MyHlScrollView extends HorizontalScrollView {

    private View scrollView;

    public MyHlScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyHlScrollView(Context context) {
        super(context);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The linked view gets the same x and y through scrollTo; with none set, scrolling only
        // moves this view.
        if (scrollView!=null)scrollView.scrollTo(l,t);
    }

    public void setScrollView(View listView){
        this.scrollView=listView;
    }

}
