/*
 * Shows a dialog with a single wheel of four fixed relation strings and reports the chosen string
 * to an OnAddressSelectListener when the confirm button is pressed. onCreate binds the views,
 * fills the list and builds the wheel adapter. Two wheel listeners then keep selectedRelation and
 * the enlarged text of the centred item in step with the wheel position. The listener is read only
 * when confirm is clicked, so setOnAddressSelectListener can be called before or after the dialog
 * is shown.
 */
package com.lorravia.uo.activity.tenniscircle;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorravia.uo.R;
import com.lorravia.uo.wheelview.AbstractWheelAdapter;
import com.lorravia.uo.wheelview.OnWheelChangedListener;
import com.lorravia.uo.wheelview.OnWheelScrollListener;
import com.lorravia.uo.wheelview.WheelView;

import java.util.ArrayList;

public class AddressPickerDialog extends Dialog implements
        View.OnClickListener {
    private Context context;
    //视图
    private WheelView wheelProvince;
    private View layoutOuter;
    private View layoutChild;
    private TextView btnSure;
    private TextView btnCancel;
    private AddressWheelAdapter addressAdapter;
    /**
     * Starts equal to the first entry that onCreate adds to relations, so it matches the wheel's
     * initial item 0 before any change event fires. Confirming without scrolling therefore still
     * reports a value.
     */
    private String selectedRelation = "父子";
    /**
     * Filled in onCreate. The adapter keeps this same list instance, so its order defines the
     * wheel indexes.
     */
    private ArrayList<String> relations = new ArrayList<String>();
    /**
     * These sizes are passed both to the adapter and to updateTextSize. The centred item uses the
     * larger one and every other item uses the smaller one.
     */
    private int selectedTextSize = 24;
    private int normalTextSize = 14;
    private OnAddressSelectListener selectListener;

    public AddressPickerDialog(Context context) {
        super(context, R.style.ShareDialog);
        this.context = context;
    }

    /**
     * 设置回调接口
     */
    public void setOnAddressSelectListener(OnAddressSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * 更新滑动控件上的文字大小
     */
    public void updateTextSize(String curriteItemText, AddressWheelAdapter adapter) {
        // Walks the item views returned by getItemViews, giving the large size to views whose text
        // equals the given text and the small size to the rest. Each view is cast straight to
        // TextView, so every item view must be one. Matching is by text, so equal texts would all
        // be enlarged. Example: with 父女 centred, that view gets 24 and 父子, 母子 and 母女 get 14.
        ArrayList<View> arrayList = adapter.getItemViews();
        int size = arrayList.size();
        String currentText = "";
        for (int i = 0; i < size; i++) {
            TextView textvew = (TextView) arrayList.get(i);
            currentText = textvew.getText().toString();
            if (curriteItemText.equals(currentText)) {
                textvew.setTextSize(selectedTextSize);
            } else {
                textvew.setTextSize(normalTextSize);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Confirm reports the current relation and then closes. Cancel and a tap on the outer
        // layout also close. A tap on the inner layout returns early, so touches inside the panel
        // keep the dialog open.
        if (v == btnSure) {
            if (selectListener != null) {
                selectListener.onClick(selectedRelation);
            }
        } else if (v == btnCancel) {

        } else if (v == layoutChild) {
            return;
        } else {
            dismiss();
        }
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_myinfo_changeaddress);
        // Views are looked up only here, so fields such as btnSure and the adapter stay null until
        // the dialog is first created.
        wheelProvince = (WheelView) findViewById(R.id.wv_address_province);

        layoutOuter = findViewById(R.id.ly_myinfo_changeaddress);
        layoutChild = findViewById(R.id.ly_myinfo_changeaddress_child);
        btnSure = (TextView) findViewById(R.id.btn_sure);
        btnCancel = (TextView) findViewById(R.id.btn_cancel);
        //事件监听
        layoutOuter.setOnClickListener(this);
        layoutChild.setOnClickListener(this);
        btnSure.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        // The wheel shows these entries in this order. Index 0 here is the item chosen by
        // setCurrentItem(0) below.
        relations.add("父子");
        relations.add("父女");
        relations.add("母子");
        relations.add("母女");
        // The third argument is the starting index, which matches the setCurrentItem(0) call
        // below.
        addressAdapter = new AddressWheelAdapter(context, relations, 0, selectedTextSize, normalTextSize);
        wheelProvince.setVisibleItems(5);
        wheelProvince.setViewAdapter(addressAdapter);
        wheelProvince.setCurrentItem(0);

        wheelProvince.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Records the centred item on every change, so confirm reports whatever is centred
                // at that moment. It then refreshes the text sizes.
                String currentText = (String) addressAdapter.getItemText(wheel.getCurrentItem());
                selectedRelation = currentText;
                updateTextSize(currentText, addressAdapter);
            }
        });

        wheelProvince.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingFinished(WheelView wheel) {
                // Re-applies the text sizes when scrolling ends. It leaves selectedRelation alone,
                // because the change listener above is what records the selection.
                String currentText = (String) addressAdapter.getItemText(wheel.getCurrentItem());
                updateTextSize(currentText, addressAdapter);
            }

            @Override
            public void onScrollingStarted(WheelView wheel) {

            }
        });
    }

    /**
     * @ClassName: OnAddressSelectListener
     * @Description:回调接口
     */
    public interface OnAddressSelectListener {
        public void onClick(String relation);
    }

    /**
     * 滚轮适配器
     */
    private class AddressWheelAdapter extends AbstractWheelAdapter {
        /**
         * This is the dialog's own relations list, so adding to that list changes what the wheel
         * can show.
         */
        ArrayList<String> items;

        protected AddressWheelAdapter(Context context, ArrayList<String> items, int current, int selectedTextSize, int normalTextSize) {
            // Rows are inflated from item_birth_year1, and setItemTextResource points the base
            // class at the tempValue text view inside each row.
            super(context, R.layout.item_birth_year1, 0, current, selectedTextSize, normalTextSize);
            this.items = items;
            setItemTextResource(R.id.tempValue);
        }

        @Override
        public int getItemsCount() {
            return items.size();
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            return super.getItem(index, cachedView, parent);
        }

        @Override
        protected CharSequence getItemText(int index) {
            // Concatenating with an empty string produces the CharSequence the wheel expects. A
            // null entry would show as the text null.
            return "" + items.get(index);
        }
    }

}
