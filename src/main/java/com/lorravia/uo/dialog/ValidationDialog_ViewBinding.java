/*
 * Looks each view up under a root view, by default the dialog window's decor view, and stores it
 * into the dialog's fields. The three clickable views are also kept here so unbind can take their
 * listeners off again. unbind clears every field it set and may run only once.
 */
package com.lorravia.uo.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorravia.uo.R;

/**
 * Binds ValidationDialog's seven views from dialog_validation, throwing if any id is missing, and
 * wires close, ok and reset to onViewClicked.
 */
public class ValidationDialog_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value marks the bindings as already cleared.
     */
    private ValidationDialog target;

    /**
     * Kept only so unbind can remove the click listener.
     */
    private View closeView;

    private View okView;

    private View resetView;

    @UiThread
    public ValidationDialog_ViewBinding(ValidationDialog target) {
        // Searches the whole dialog window, so the dialog's content must already be set; otherwise
        // the required lookups below throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ValidationDialog_ViewBinding(final ValidationDialog target, View source) {
        this.target = target;

        View view;
        // The description text goes into the exception message, naming the field and method, when
        // the id is not found.
        view = Utils.findRequiredView(source, R.id.dialog_close, "field 'dialogClose' and method 'onViewClicked'");
        target.dialogClose = Utils.castView(view, R.id.dialog_close, "field 'dialogClose'", ImageView.class);
        closeView = view;
        // All three clickable views call the same onViewClicked with the tapped view, so the
        // dialog tells them apart by the view's id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // viewLine is a plain View, so no cast to a widget type is needed.
        target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
        target.dialogTitle = Utils.findRequiredViewAsType(source, R.id.dialog_title, "field 'dialogTitle'", TextView.class);
        target.dialogBitmap = Utils.findRequiredViewAsType(source, R.id.dialog_bitmap, "field 'dialogBitmap'", ImageView.class);
        target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_ok, "field 'tvOk' and method 'onViewClicked'");
        target.tvOk = Utils.castView(view, R.id.tv_ok, "field 'tvOk'", TextView.class);
        okView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.dialog_reset, "field 'dialogReset' and method 'onViewClicked'");
        target.dialogReset = Utils.castView(view, R.id.dialog_reset, "field 'dialogReset'", TextView.class);
        resetView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ValidationDialog target = this.target;
        // A second unbind throws IllegalStateException instead of clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.dialogClose = null;
        target.viewLine = null;
        target.dialogTitle = null;
        target.dialogBitmap = null;
        target.etCode = null;
        target.tvOk = null;
        target.dialogReset = null;

        // Removing the listeners drops the anonymous listeners' hold on the dialog.
        closeView.setOnClickListener(null);
        closeView = null;
        okView.setOnClickListener(null);
        okView = null;
        resetView.setOnClickListener(null);
        resetView = null;
    }
}
