/*
 * A TextSwitcher that serves as its own factory, making single-line, ellipsized text rows that
 * fill it. Each text change swaps the two rows: the new one moves up from one row height below and
 * fades in, the old one moves up by one row height and fades out, both over 400 ms. Subclasses
 * change only text size and colour through the two hooks.
 */
package com.lorravia.uo.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

/**
 * One-line notice board: each new text slides in from below while the old one slides out at the
 * top.
 */
public class AutoTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {

    private static final long DURATION = 400;

    public AutoTextView(Context context) {
        this(context, null);
    }

    public AutoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // setFactory builds both rows at once through makeView, so the two hooks run during
        // construction and overrides must not depend on subclass fields.
        setFactory(this);
        // Offsets are fractions of the row's own height: 1 is a full row below, -1 a full row
        // above.
        setInAnimation(slide(1f, 0f, true));
        setOutAnimation(slide(0f, -1f, false));
    }

    private Animation slide(float fromY, float toY, boolean in) {
        // true makes the set's interpolator apply to both the move and the fade: easing out for
        // the new row, speeding up for the old one.
        AnimationSet set = new AnimationSet(true);
        TranslateAnimation translate = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        set.addAnimation(translate);
        set.addAnimation(new AlphaAnimation(in ? 0f : 1f, in ? 1f : 0f));
        set.setDuration(DURATION);
        set.setInterpolator(in ? new DecelerateInterpolator() : new AccelerateInterpolator());
        return set;
    }

    /** Text size (sp) of the rows; 14 unless overridden. */
    protected float getTextSizeSp() {
        return 14;
    }

    /** Text color of the rows. */
    protected int getTextColor() {
        return Color.parseColor("#333333");
    }

    @Override
    public View makeView() {
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, getTextSizeSp());
        textView.setTextColor(getTextColor());
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        // Both rows fill the switcher, so they sit in the same place while the animations run.
        textView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return textView;
    }
}
