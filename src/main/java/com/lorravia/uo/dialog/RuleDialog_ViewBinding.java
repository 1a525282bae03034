/*
 * Binds RuleDialog's tip, close image and content views from its window, and gives the close image
 * a debounced click listener that calls onViewClicked. unbind clears those three fields and
 * removes the listener, throwing if it runs a second time.
 */
package com.lorravia.uo.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorravia.uo.R;

public class RuleDialog_ViewBinding implements Unbinder {
    private RuleDialog target;

    /**
     * Kept by the binding so unbind can still reach the close image and detach its listener after
     * the dialog's fields are nulled.
     */
    private View closeView;

    @UiThread
    public RuleDialog_ViewBinding(RuleDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RuleDialog_ViewBinding(final RuleDialog target, View source) {
        this.target = target;

        target.dialogTip = Utils.findRequiredViewAsType(source, R.id.dialog_tip, "field 'dialogTip'", TextView.class);
        View view;
        // Throws IllegalStateException if dialog_close_iv is missing or is not an ImageView, and
        // the message names both the field and the handler.
        view = Utils.findRequiredView(source, R.id.dialog_close_iv, "field 'dialogCloseIv' and method 'onViewClicked'");
        target.dialogCloseIv = Utils.castView(view, R.id.dialog_close_iv, "field 'dialogCloseIv'", ImageView.class);
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.dialogContent = Utils.findRequiredViewAsType(source, R.id.dialog_content, "field 'dialogContent'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RuleDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.dialogTip = null;
        target.dialogCloseIv = null;
        target.dialogContent = null;

        closeView.setOnClickListener(null);
        closeView = null;
    }
}
