package com.lorravia.uo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lorravia.uo.R;
import com.lorravia.uo.wheelview.AbstractWheelTextAdapter;
import com.lorravia.uo.wheelview.OnWheelChangedListener2;
import com.lorravia.uo.wheelview.OnWheelScrollListener2;
import com.lorravia.uo.wheelview.WheelViews;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet of the wheel pickers: a bar with cancel, title and sure above one or more wheels
 * (layout ids wheel_dialog_cancel, wheel_dialog_title, wheel_dialog_sure). Sure calls
 * {@link #onConfirm()} and closes, cancel and a tap outside just close. The row of the current
 * item of each wheel is shown large and dark, the others small and grey.
 */
abstract class BottomWheelDialog extends Dialog implements View.OnClickListener {

    /**
     * Sizes are in sp and are used both when rows are built and when they are restyled while
     * turning, so both stay in step.
     */
    static final int SELECTED_TEXT_SIZE = 18;
    static final int NORMAL_TEXT_SIZE = 16;
    static final int VISIBLE_ITEMS = 5;

    protected final Context context;
    protected TextView titleView;

    BottomWheelDialog(Context context, int layoutRes) {
        super(context, R.style.ShareDialog);
        this.context = context;
        setContentView(layoutRes);
        // A tap outside closes without calling onConfirm, the same as cancel.
        setCanceledOnTouchOutside(true);
        titleView = (TextView) findViewById(R.id.wheel_dialog_title);
        findViewById(R.id.wheel_dialog_cancel).setOnClickListener(this);
        findViewById(R.id.wheel_dialog_sure).setOnClickListener(this);
        // Bottom gravity and full width make a sheet. Clearing the decor view's padding lets it
        // reach the screen edges.
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.getDecorView().setPadding(0, 0, 0, 0);
        }
    }

    /** Called when sure is tapped, before the dialog closes. */
    protected abstract void onConfirm();

    /** Called whenever the current item of one of the wheels changes. */
    protected void onWheelChanged(WheelViews wheel, int index) {
    }

    public void setTitle(CharSequence title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    @Override
    public void onClick(View v) {
        // Both buttons close the dialog. Only sure calls onConfirm first, so onConfirm reads the
        // wheels while they are still set.
        if (v.getId() == R.id.wheel_dialog_sure) {
            onConfirm();
        }
        dismiss();
    }

    /** Shows items on wheel with current as the current item, and keeps its rows styled. */
    protected TextAdapter bindWheel(final WheelViews wheel, List<String> items, int current) {
        // An out-of-range current falls back to 0, so an empty list binds with current item 0 and
        // no rows.
        if (current < 0 || current >= items.size()) {
            current = 0;
        }
        final TextAdapter adapter = new TextAdapter(context, items, current, wheel);
        wheel.setVisibleItems(VISIBLE_ITEMS);
        wheel.setViewAdapter(adapter);
        wheel.setCurrentItem(current);
        // bindWheel runs again on the same wheel whenever its list is replaced. Without this
        // marker, each call would stack another pair of listeners. The id is only a tag key here.
        if (wheel.getTag(R.id.wheel_dialog_panel) == null) {
            // Listeners are added once per wheel; they read the adapter the wheel holds now.
            wheel.setTag(R.id.wheel_dialog_panel, Boolean.TRUE);
            wheel.addChangingListener(new OnWheelChangedListener2() {
                @Override
                public void onChanged(WheelViews w, int oldValue, int newValue) {
                    // Restyle first, then let the subclass react. A subclass may rebind other
                    // wheels, which style their own rows.
                    highlight(w);
                    onWheelChanged(w, w.getCurrentItem());
                }
            });
            wheel.addScrollingListener(new OnWheelScrollListener2() {
                @Override
                public void onScrollingStarted(WheelViews w) {
                    highlight(w);
                }

                @Override
                public void onScrollingFinished(WheelViews w) {
                    highlight(w);
                }
            });
        }
        return adapter;
    }

    /** Text of the current item of wheel, "" when it has none. */
    String currentText(WheelViews wheel) {
        // A wheel holding another kind of adapter gives "" instead of failing the cast.
        if (!(wheel.getViewAdapter() instanceof TextAdapter)) {
            return "";
        }
        TextAdapter adapter = (TextAdapter) wheel.getViewAdapter();
        int index = wheel.getCurrentItem();
        return index >= 0 && index < adapter.getItemsCount() ? adapter.getItemText(index).toString() : "";
    }

    private void highlight(WheelViews wheel) {
        if (!(wheel.getViewAdapter() instanceof TextAdapter)) {
            return;
        }
        // Rows are matched by text, not index, so repeated texts in one list are all styled as
        // selected.
        String current = currentText(wheel);
        ArrayList<View> views = ((TextAdapter) wheel.getViewAdapter()).getItemViews();
        int selectedColor = context.getResources().getColor(R.color.color_333);
        int normalColor = context.getResources().getColor(R.color.color_999);
        for (View view : views) {
            TextView textView = (TextView) view;
            boolean selected = current.equals(textView.getText().toString());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? SELECTED_TEXT_SIZE : NORMAL_TEXT_SIZE);
            textView.setTextColor(selected ? selectedColor : normalColor);
        }
        // Redraw so the new sizes and colours show at once.
        wheel.invalidate();
    }

    /** Rows of a list of strings; the row of the wheel's current item is styled as selected. */
    class TextAdapter extends AbstractWheelTextAdapter {
        private final List<String> items;
        private final WheelViews wheel;

        TextAdapter(Context context, List<String> items, int current, WheelViews wheel) {
            super(context, R.layout.item_birth_year, R.id.tempValue, current, SELECTED_TEXT_SIZE, NORMAL_TEXT_SIZE);
            this.items = items;
            this.wheel = wheel;
        }

        @Override
        public int getItemsCount() {
            return items.size();
        }

        @Override
        public View getItem(int index, View convertView, ViewGroup parent) {
            View view = super.getItem(index, convertView, parent);
            // Only the adapter the wheel holds now styles rows. A replaced adapter leaves its
            // views as the base class made them.
            if (view instanceof TextView && wheel.getViewAdapter() == this) {
                // Styled by index here but by text in highlight. The two agree unless texts
                // repeat.
                boolean selected = index == wheel.getCurrentItem();
                TextView textView = (TextView) view;
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? SELECTED_TEXT_SIZE : NORMAL_TEXT_SIZE);
                textView.setTextColor(context.getResources().getColor(selected ? R.color.color_333 : R.color.color_999));
            }
            return view;
        }

        @Override
        protected CharSequence getItemText(int index) {
            return items.get(index);
        }
    }
}
