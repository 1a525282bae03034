/*
 * A HorizontalScrollView that sends each scroll change to any number of registered listeners, kept
 * in a ScrollListeners list.
 */
package com.lorravia.uo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

public class MyHScrollView extends HorizontalScrollView {

    public interface OnScrollChangedListener {
        void onScrollChanged2(int newX, int newY, int oldX, int oldY);
    }

    ScrollListeners scrollListeners=new ScrollListeners();

    public static class ScrollListeners{
        /**
         * Plain ArrayList: a listener added twice gets each event twice, and remove drops one
         * occurrence per call.
         */
        List<OnScrollChangedListener> listeners=new ArrayList<>();

        public void add(OnScrollChangedListener listener){
            listeners.add(listener);
        }

        public void dispatchScroll(int newX, int newY, int oldX, int oldY){
            if (listeners==null||listeners.size()==0)return;
            for (int i = 0; i < listeners.size(); i++) {
                // Null entries are skipped, so add(null) does no harm at dispatch time.
                if (listeners.get(i)!=null)listeners.get(i).onScrollChanged2(newX,newY,oldX,oldY);
            }
        }

        public void remove(OnScrollChangedListener listener){
            listeners.remove(listener);
        }
    }

    public MyHScrollView(Context context) {
        super(context);
    }

    public MyHScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MyHScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addScrollListener(OnScrollChangedListener listener){
        scrollListeners.add(listener);
    }

    public void removeScrollListener(OnScrollChangedListener listener){
        scrollListeners.remove(listener);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (scrollListeners!=null){
            // Listeners are called before the superclass handles the change, with the new offsets
            // first and the old ones after.
            scrollListeners.dispatchScroll(l, t, oldl, oldt);
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }
}
