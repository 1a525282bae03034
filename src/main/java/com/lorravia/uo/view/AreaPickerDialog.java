/*
 * Bottom-docked dialog with a wheel of four region names: the user scrolls it, confirms, and the
 * chosen text goes to an AreaPickerListener. onCreate builds the wheel and an adapter over the
 * items list. Two wheel listeners keep selectedItem and the text sizes in step with the wheel's
 * current position. A single onClick handles the confirm, cancel, inner panel and outer area, and
 * acts according to which view was tapped. show() reshapes the window after the dialog has been
 * shown.
 */
package com.lorravia.uo.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.lorravia.uo.R;
import com.lorravia.uo.wheelview.AbstractWheelAdapter;
import com.lorravia.uo.wheelview.OnWheelChangedListener;
import com.lorravia.uo.wheelview.OnWheelScrollListener;
import com.lorravia.uo.wheelview.WheelView;

import java.util.ArrayList;

public class AreaPickerDialog extends Dialog implements View.OnClickListener {
    //选取点击确认的监听器
    public interface AreaPickerListener {
        /**
         * Receives the selected text exactly as the wheel shows it, including any inner spaces.
         */
        void onClick(String selctItem);
    }

    private TextView cancelButton, sureButton;//取消 确定按钮
    private WheelView provinceWheel;
    /**
     * Equals item 0, and the wheel starts at 0, so confirming without scrolling reports this
     * value.
     */
    private String selectedItem = "中国大陆";
    private ArrayList<String> items = new ArrayList<>();
    private AddressWheelAdapter adapter;
    private AreaPickerListener listener;
    private Context context;
    /**
     * Used as sp, since TextView.setTextSize(float) reads it that way; the current row gets 24 and
     * every other row gets 14.
     */
    private int selectedTextSize = 24;
    private int normalTextSize = 14;

    private View wrapperView, childView;//最外层的选取框,子控件，阻断点击事件传递给外层

    public AreaPickerDialog(Context context) {
        super(context, R.style.DialogStyle);
        this.context = context;

    }

    /**
     * Without a listener, confirm still closes the dialog but reports nothing.
     */
    public void setOnConfirmListener(AreaPickerListener listener) {
        this.listener = listener;
    }

    //高亮提醒选中的项目，然后使其它的为普通文字
     public void highlightSelected(String selectedText, AddressWheelAdapter adapter) {
        // Compares every item view the adapter holds with selectedText by its displayed text, so
        // each view must be a TextView or the cast fails. E.g. with the wheel on index 2, "澳
        // 门" gets 24sp and the other three rows get 14sp.
        ArrayList<View> itemsLayout = adapter.getItemViews();
        int count = itemsLayout.size();
        for (int i = 0; i < count; i++) {
            TextView item = (TextView) itemsLayout.get(i);
            if (selectedText.equals(item.getText().toString())) {
                item.setTextSize(selectedTextSize);
            } else {
                item.setTextSize(normalTextSize);
            }
        }
    }


    //按钮点击事件
    @Override
    public void onClick(View v) {
        // Every branch except childView reaches the dismiss below, so confirm reports first and
        // then closes, while cancel or a tap outside only closes.
        if (v == sureButton) {
            if (null != listener) {
                listener.onClick(selectedItem);
            }
        }
        else if (v == cancelButton) {
        }
        else if (v == childView) {
            // Taps on the inner panel end here and keep the dialog open; because the panel has its
            // own listener, they never count as a tap on the outer wrapper.
            return;
        }
        else {
            //最外层正常，点击隐藏选择框
            dismiss();
        }
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_myinfo_changeaddress);
        provinceWheel = (WheelView) findViewById(R.id.wv_address_province);

        wrapperView = findViewById(R.id.ly_myinfo_changeaddress);
        childView = findViewById(R.id.ly_myinfo_changeaddress_child);
        sureButton = (TextView) findViewById(R.id.btn_sure);
        cancelButton = (TextView) findViewById(R.id.btn_cancel);
        // The wrapper and panel also get this listener, so any tap on the dialog's area arrives in
        // onClick.
        wrapperView.setOnClickListener(this);
        childView.setOnClickListener(this);
        sureButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // Order fixes the indices; index 0 must match the default in selectedItem.
        items.add("中国大陆");
        items.add("香        港");
        items.add("澳        门");
        items.add("台        湾");

        // The adapter gets the same size pair that highlightSelected uses and starts at item 0.
        adapter = new AddressWheelAdapter(context,items,0,selectedTextSize,normalTextSize);
        provinceWheel.setVisibleItems(5);
        provinceWheel.setViewAdapter(adapter);
        provinceWheel.setCurrentItem(0);
        provinceWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Reads the text of the wheel's current item rather than using newValue; this is
                // the only place selectedItem changes.
                String currentText=(String)adapter.getItemText(wheel.getCurrentItem());
                selectedItem=currentText;
                highlightSelected(currentText,adapter);
            }
        });
        provinceWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
                // Scrolling start only refreshes the highlight; the selection is left to the
                // change listener.
                String currentText=(String)adapter.getItemText(wheel.getCurrentItem());
                highlightSelected(currentText,adapter);
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {

            }
        });

    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show() so the window exists: it docks at the bottom across the full
        // width, its height follows the content, and the decor padding is cleared so the layout
        // reaches the screen edges.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
    }

    /**
     * Serves the dialog's items list to the wheel; each row is inflated from item_birth_year1, and
     * its text goes into the tempValue view.
     */
    private class AddressWheelAdapter extends AbstractWheelAdapter{
        ArrayList<String> items;
        protected AddressWheelAdapter(Context context, ArrayList<String> items, int currentItem, int textSizeConst, int textSizeNormal) {
            super(context, R.layout.item_birth_year1, 0, currentItem, textSizeConst, textSizeNormal);
            this.items=items;
            setItemTextResource(R.id.tempValue);
        }

        @Override
        public int getItemsCount() {
            return items.size();
        }

        @Override
        public View getItemView(int index, View convertView, ViewGroup parent) {
            return super.getItemView(index,convertView,parent);
        }

        @Override
        protected CharSequence getItemText(int index) {
            // String concatenation turns a null element into "null" instead of throwing.
            return ""+items.get(index);
        }
    }
}
