package com.lorravia.uo.dialog;

import android.content.Context;

import com.lorravia.uo.R;
import com.lorravia.uo.wheelview.WheelViews;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom picker of one value out of a list of labels, e.g. a date or a time slot. It opens on the
 * label equal to the current value (the first label when none is) and reports the label and its
 * position when sure is tapped.
 */
public class PickerDialog extends BottomWheelDialog {

    /** Receives the picked label and its position in the list. */
    public interface OnPickListener {
        void onPick(String selectedValue, int position);
    }

    private final List<String> items;
    private final OnPickListener listener;
    private final WheelViews wheel;

    public PickerDialog(Context context, String title, String currentValue, List<String> items,
                        OnPickListener listener) {
        super(context, R.layout.dialog_picker);
        // A null list becomes empty, so indexOf and isEmpty never meet null.
        this.items = items != null ? items : new ArrayList<String>();
        this.listener = listener;
        setTitle(title);
        wheel = (WheelViews) findViewById(R.id.picker_wheel);
        // The value is trimmed before lookup. It is -1 when currentValue is null or matches no
        // label.
        int current = currentValue == null ? -1 : this.items.indexOf(currentValue.trim());
        bindWheel(wheel, this.items, current);
    }

    @Override
    protected void onConfirm() {
        // With no items there is nothing to report, so sure sends no callback. The wheel's
        // position must lie within items.
        if (listener != null && !items.isEmpty()) {
            int position = wheel.getCurrentItem();
            listener.onPick(items.get(position), position);
        }
    }
}
