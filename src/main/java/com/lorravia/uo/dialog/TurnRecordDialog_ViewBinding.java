/*
 * Binds TurnRecordDialog's tip, list, OK button and empty-state text from its window, and routes
 * debounced OK clicks to onViewClicked. unbind nulls those fields, detaches the OK listener and
 * throws if the binding was already cleared.
 */
package com.lorravia.uo.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorravia.uo.R;

public class TurnRecordDialog_ViewBinding implements Unbinder {
    private TurnRecordDialog target;

    /**
     * Held by the binding so unbind can remove the OK listener after the dialog's own dialogOk
     * field has been nulled.
     */
    private View okView;

    @UiThread
    public TurnRecordDialog_ViewBinding(TurnRecordDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TurnRecordDialog_ViewBinding(final TurnRecordDialog target, View source) {
        this.target = target;

        target.dialogTip = Utils.findRequiredViewAsType(source, R.id.dialog_tip, "field 'dialogTip'", TextView.class);
        // Must resolve to a ListView, because the dialog sets adapters on it; any other view type
        // throws here at bind time.
        target.dialogList = Utils.findRequiredViewAsType(source, R.id.dialog_list, "field 'dialogList'", ListView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.dialog_ok, "field 'dialogOk' and method 'onViewClicked'");
        target.dialogOk = Utils.castView(view, R.id.dialog_ok, "field 'dialogOk'", TextView.class);
        okView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.noDataTv = Utils.findRequiredViewAsType(source, R.id.no_data_tv, "field 'noDataTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TurnRecordDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.dialogTip = null;
        target.dialogList = null;
        target.dialogOk = null;
        target.noDataTv = null;

        okView.setOnClickListener(null);
        okView = null;
    }
}
