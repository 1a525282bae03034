/*
 * Presents a bottom-sheet wheel picker over a fixed list of six rating strings and reports the
 * chosen string through OnValueSelectListener on confirm. onCreate fills the items list and wires
 * a RatingWheelAdapter into the WheelView. The wheel's change listener keeps selectedValue in step
 * with the current item and enlarges the matching row's text, while the scroll-finished listener
 * reapplies the sizes. onClick routes taps on confirm, cancel, the inner panel and the surrounding
 * layout, and show() docks the window to the bottom at full width.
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

public class RatingPickerDialog extends Dialog implements View.OnClickListener  {
    private Activity activity;
    private View changeAddressLayout;
    private View childLayout;
    private TextView sureButton;
    private TextView cancelButton;
    private WheelView wheelView;
    /**
     * Must equal items.get(0), because the wheel starts at index 0 and onChanged only fires once
     * the user moves it; confirming without scrolling reports this value.
     */
    private String selectedValue="全部";
    private OnValueSelectListener listener;
    private RatingWheelAdapter adapter;
    private ArrayList<String> items=new ArrayList<>();

    private int selectedTextSize=24;
    private int normalTextSize=14;
    private Context context;

    public RatingPickerDialog(Context context) {
        super(context, R.style.ShareDialog);
        this.context=context;
        // The cast accepts only an Activity; any other Context throws ClassCastException at
        // construction.
        activity=(Activity) context;
    }
    public void setOnValueSelectListener(OnValueSelectListener listener){
        this.listener=listener;
    }
    public interface OnValueSelectListener{
        public abstract void onClick(String value);
    }


    /**
     * Matches rows by text rather than by index. Every view the adapter reports is cast to
     * TextView and sized 24 if its text equals selectedValue, else 14. Selecting "3.5" enlarges
     * only that row, because equals compares whole strings and "3.0" does not match.
     */
    public void highlightSelected(String selectedValue,RatingWheelAdapter adapter){
        ArrayList<View> itemsViews = adapter.getItemViews();
        int size = itemsViews.size();
        for (int k=0  ;k < size; k++) {
            TextView  textView = (TextView) itemsViews.get(k);
            if(selectedValue.equals(textView.getText().toString())){
                textView.setTextSize(selectedTextSize);
            }else{
                textView.setTextSize(normalTextSize);
            }
        }
    }
    @Override
    public void onClick(View v) {
        // Confirm reports selectedValue and then falls through to the dismiss below. Cancel
        // reaches the same dismiss without reporting anything.
        if(v==sureButton){
            if(listener!=null){
                listener.onClick(selectedValue);
            }
        }else if(v==cancelButton){

        }else if(v==childLayout){
            // 点击内容区域不关闭
            return;
        }else{
            // Only four views use this listener, so this branch is reached by the outer layout, a
            // tap outside the content panel.
            dismiss();
        }
        // The early return for the inner content panel is the only path that skips this, keeping
        // the sheet open when its body is tapped.
        dismiss();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.clearStatusBarTint(activity);
        setContentView(R.layout.dialog_myinfo_changeaddress);
        wheelView=(WheelView) findViewById(R.id.wv_address_province);
        // Night styling is decided once, when the dialog is created.
        if(AppUtils.isNightMode(context)){
            wheelView.setNightMode(true);
        }
        changeAddressLayout=findViewById(R.id.ly_myinfo_changeaddress);
        childLayout = findViewById(R.id.ly_myinfo_changeaddress_child);
        sureButton=(TextView) findViewById(R.id.btn_sure);
        cancelButton=(TextView) findViewById(R.id.btn_cancel);
        changeAddressLayout.setOnClickListener(this);
        childLayout.setOnClickListener(this);
        sureButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        items.add("全部");
        items.add("2.5");
        items.add("3.0");
        items.add("3.5");
        items.add("4.0");
        items.add("4.5");

        adapter = new RatingWheelAdapter(context, items, 0,selectedTextSize,normalTextSize);
        wheelView.setVisibleItems(5);
        wheelView.setViewAdapter(adapter);
        wheelView.setCurrentItem(0);
        wheelView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // The index is read from the wheel rather than from newValue. The cast to String
                // holds because getItemText concatenates with "".
                String currentText = (String) adapter.getItemText(wheel.getCurrentItem());
                selectedValue=currentText;
                highlightSelected(currentText,adapter);

            }
        });
        wheelView.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingFinished(WheelView wheel) {
                // Only re-applies text sizes to the views present once scrolling stops;
                // selectedValue is still set only by onChanged.
                String currentText = (String) adapter.getItemText(wheel.getCurrentItem());
                highlightSelected(currentText,adapter);
            }

            @Override
            public void onScrollingStarted(WheelView wheel) {

            }
        });
    }
    @Override
    public void show() {
        super.show();
        // Runs after super.show(), so the content exists. The edited gravity, width and height
        // only take effect via setAttributes at the end.
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setWindowAnimations(R.style.slide_in_from_bottom); // 添加动画
        window.setAttributes(params);
    }

    private class RatingWheelAdapter extends AbstractWheelAdapter {
        ArrayList<String> items;

        protected RatingWheelAdapter(Context context, ArrayList<String> items, int initPosition, int selectedTextSize, int normalTextSize) {
            // Each row is inflated from item_birth_year1, and its text goes into the view whose id
            // is set just below.
            super(context, R.layout.item_birth_year1, 0, initPosition,selectedTextSize,normalTextSize);
            this.items=items;
            setItemTextResource(R.id.tempValue);
        }

        @Override
        public int getItemsCount() {
            // Reads the same list instance the dialog filled in onCreate, so the count is 6 once
            // that has run.
            return items.size();
        }

        @Override
        public View getItem(int index, View convertView, ViewGroup parent) {
            return super.getItem(index, convertView, parent);
        }

        @Override
        protected CharSequence getItemText(int index) {
            // Valid indexes are 0 to size-1, here 0 to 5; items.get throws
            // IndexOutOfBoundsException outside that range.
            return items.get(index) + "";
        }
    }
}
