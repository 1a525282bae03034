/*
 * Shows a bottom-sheet wheel picker over a fixed list of options and reports the chosen text to an
 * OnSelectListener when confirm is tapped. onCreate wires click handling plus the wheel's adapter
 * and listeners. Scrolling updates selectedItem, enlarges the centred entry's text and shrinks the
 * rest. show() then anchors the window to the bottom at full width.
 */
package com.lorravia.uo.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lorravia.uo.R;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.wheelview.AbstractWheelAdapter;
import com.lorravia.uo.wheelview.OnWheelChangedListener;
import com.lorravia.uo.wheelview.OnWheelScrollListener;
import com.lorravia.uo.wheelview.WheelView;

import java.util.ArrayList;

/**
 * 滚轮选择器
 */
public class WheelPickerDialog extends Dialog implements View.OnClickListener {


    // 回调监听器对象
    private OnSelectListener listener;
    /**
     * 当前选中的选项
     */
    private String selectedItem = "全部";
    /**
     * rootLayout closes the picker when tapped, while contentLayout is the inner panel whose taps
     * are swallowed.
     */
    private View rootLayout, contentLayout;
    private Context context;
    private WheelView wheelView;
    private Activity activity;
    private TextView confirmButton, cancelButton;
    private WheelTextAdapter adapter;
    /**
     * The list is filled in onCreate. Its first entry matches selectedItem's default, so
     * confirming without scrolling reports "全部".
     */
    private ArrayList<String> items = new ArrayList<String>();
    /**
     * These sizes go to setTextSize, so they are in scaled pixels: 24 for the centred item and 14
     * for the others.
     */
    private int selectedTextSize = 24;
    private int normalTextSize = 14;

    public WheelPickerDialog(final Context context) {
        super(context, R.style.ShareDialog);
        this.context = context;
        // The context is cast to Activity, so the dialog must be built from an Activity or the
        // constructor throws ClassCastException.
        this.activity = (Activity) context;

    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    /***
     * 请求回调接口
     */
    public interface OnSelectListener {
        void onClick(String item);
    }


    /**
     * Compares s with each item view's current text, so if two views show the same text, both are
     * enlarged. After scrolling to "7.0", that view gets size 24 and every other view gets 14.
     */
    public void highlightSelected(String s, WheelTextAdapter adapter) {
        ArrayList<View> arrayList = adapter.getItemViews();
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            TextView text = (TextView) arrayList.get(i);
            if (s.equals(text.getText().toString())) {
                text.setTextSize(selectedTextSize);
            } else {
                text.setTextSize(normalTextSize);
            }
        }
    }

    /***
     * 按钮事件
     */
    @Override
    public void onClick(View v) {
        // Confirm reports the current selection only when a listener is set, then dismisses either
        // way.
        if (v == confirmButton) {
            if (listener != null) {
                listener.onClick(selectedItem);
            }
            dismiss();
        } else if (v == cancelButton) {
            dismiss();
        } else if (v == contentLayout) {
            return;
        } else {
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.clearStatusBarTint(activity);
        setContentView(R.layout.dialog_myinfo_changeaddress);
        wheelView = (WheelView) findViewById(R.id.wv_address_province);
        if (AppUtils.isNightMode(context)) {
            wheelView.setNightMode(true);
        }
        rootLayout = findViewById(R.id.ly_myinfo_changeaddress);
        contentLayout = findViewById(R.id.ly_myinfo_changeaddress_child);
        confirmButton = (TextView) findViewById(R.id.btn_sure);
        cancelButton = (TextView) findViewById(R.id.btn_cancel);

        // All four views share this dialog's onClick, which tells them apart by reference.
        rootLayout.setOnClickListener(this);
        contentLayout.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        items.add("全部");
        items.add("5.0");
        items.add("6.0");
        items.add("7.0");
        items.add("8.0");
        items.add("9.0");
        //设置滚轮的单位个数
        adapter = new WheelTextAdapter(context, items, 0, selectedTextSize, normalTextSize);
        // Five rows are visible at once. The wheel starts on index 0, matching selectedItem's
        // default.
        wheelView.setVisibleItems(5);
        wheelView.setViewAdapter(adapter);
        wheelView.setCurrentItem(0);
        // The changed callback reads the wheel's current item rather than newValue. It updates
        // selectedItem, which is the value confirm will report.
        wheelView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String currentText = (String) adapter.getItemText(wheel.getCurrentItem());
                selectedItem = currentText;
                highlightSelected(currentText, adapter);
            }
        });
        /***
         * 监听滚轮滚动事件
         */
        wheelView.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // After a scroll ends, the highlight is refreshed without touching selectedItem,
                // which the changed callback already keeps current.
                String currentText = (String) adapter.getItemText(wheel.getCurrentItem());
                highlightSelected(currentText, adapter);
            }
        });

    }

    /***
     * 将dialog在布局底部显示,并将dialog宽度扩展至全屏
     */
    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The attributes are edited and then written back with setAttributes. Bottom gravity,
        // MATCH_PARENT width and zero decor padding together make the window span the full width
        // at the bottom.
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setWindowAnimations(R.style.slide_in_from_bottom);
        window.setAttributes(params);
    }

    /**
     * Supplies the wheel with one view per list entry, using the item_birth_year1 layout and its
     * tempValue text view for the labels.
     */
    private class WheelTextAdapter extends AbstractWheelAdapter {
        ArrayList<String> items;

        /**
         * Constructor
         *
         * @param items
         * @param current
         */
        protected WheelTextAdapter(Context context, ArrayList<String> items, int current, int currentItemSize, int showItemSize) {
            super(context, R.layout.item_birth_year1, 0, current, currentItemSize, showItemSize);
            this.items = items;
            setItemTextResource(R.id.tempValue);
        }

        @Override
        protected CharSequence getItemText(int index) {

            // Appending "" turns the list element into a String for the wheel. The index must lie
            // between 0 and size-1.
            return items.get(index) + "";
        }

        @Override
        public int getItemsCount() {
            return items.size();
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            return super.getItem(index, cachedView, parent);
        }
    }

}
