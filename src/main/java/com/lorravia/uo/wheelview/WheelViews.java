/*
 * Gives the date and choice dialogs a wheel whose change and scroll listeners receive this type.
 * Listeners are registered through the base class's Object-typed add and remove methods. Each
 * dispatch override checks the listener's type: a typed listener gets its callback with this wheel
 * as the source, and any other listener is handed back to WheelView's own dispatch.
 */
package com.lorravia.uo.wheelview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The wheel used by the date and choice dialogs: a {@link WheelView} whose listeners are told
 * with this type ({@link OnWheelChangedListener2}, {@link OnWheelScrollListener2}).
 */
public class WheelViews extends WheelView {

    public WheelViews(Context context) {
        super(context);
    }

    public WheelViews(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WheelViews(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addChangingListener(OnWheelChangedListener2 listener) {
        addChangingListenerObject(listener);
    }

    /**
     * Both remove methods call the same removeListenerObject, which takes the listener as a plain
     * Object.
     */
    public void removeChangingListener(OnWheelChangedListener2 listener) {
        removeListenerObject(listener);
    }

    public void addScrollingListener(OnWheelScrollListener2 listener) {
        addScrollingListenerObject(listener);
    }

    public void removeScrollingListener(OnWheelScrollListener2 listener) {
        removeListenerObject(listener);
    }

    @Override
    protected void dispatchChanged(Object listener, int oldValue, int newValue) {
        // Only OnWheelChangedListener2 gets this typed call. Any other listener type falls through
        // to WheelView's dispatchChanged unchanged, and the two scroll overrides below follow the
        // same pattern.
        if (listener instanceof OnWheelChangedListener2) {
            ((OnWheelChangedListener2) listener).onChanged(this, oldValue, newValue);
        } else {
            super.dispatchChanged(listener, oldValue, newValue);
        }
    }

    @Override
    protected void dispatchScrollingStarted(Object listener) {
        if (listener instanceof OnWheelScrollListener2) {
            ((OnWheelScrollListener2) listener).onScrollingStarted(this);
        } else {
            super.dispatchScrollingStarted(listener);
        }
    }

    @Override
    protected void dispatchScrollingFinished(Object listener) {
        if (listener instanceof OnWheelScrollListener2) {
            ((OnWheelScrollListener2) listener).onScrollingFinished(this);
        } else {
            super.dispatchScrollingFinished(listener);
        }
    }
}
