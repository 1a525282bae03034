/*
 * Presents a bottom-sheet wheel picker over twelve fixed score strings from "1.0" to "7.0" and
 * reports the chosen string through OnValueSelectListener on confirm. onCreate fills the items
 * list, attaches a ScoreWheelAdapter to the WheelView and starts it at index 0. The change
 * listener updates selectedValue and enlarges the matching row. The scroll-finished listener
 * reapplies the sizes once motion stops. onClick decides whether a tap reports, closes or keeps
 * the sheet open, and show() docks the window to the bottom at full width.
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

public class ScorePickerDialog extends Dialog implements View.OnClickListener  {
    private Activity activity;
    private View changeAddressLayout;
    private View childLayout;
    private TextView sureButton;
    private TextView cancelButton;
    private WheelView wheelView;
    /**
     * Matches items.get(0), since the wheel starts at index 0 and onChanged only fires after the
     * user scrolls; confirming untouched therefore reports "1.0".
     */
    private String selectedValue="1.0";
    private OnValueSelectListener listener;
    private ScoreWheelAdapter adapter;
    private ArrayList<String> items=new ArrayList<>();

    private int selectedTextSize=24;
    private int normalTextSize=14;
    private Context context;

    public ScorePickerDialog(Context context) {
        super(context, R.style.ShareDialog);
        this.context=context;
        // The cast requires an Activity context; passing any other Context throws
        // ClassCastException here.
        activity=(Activity) context;
    }
    public void setOnValueSelectListener(OnValueSelectListener listener){
        this.listener=listener;
    }
    public interface OnValueSelectListener{
        public abstract void onClick(String value);
    }


    /**
     * Compares each reported row's text with selectedValue and sizes it 24 on a match, 14
     * otherwise. For example, choosing "5.5" enlarges that row and shrinks "5.0" and "6.0". Every
     * item view must be a TextView or the cast fails.
     */
    public void highlightSelected(String selectedValue,ScoreWheelAdapter adapter){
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
        // reaches the same dismiss with no callback.
        if(v==sureButton){
            if(listener!=null){
                listener.onClick(selectedValue);
            }
        }else if(v==cancelButton){

        }else if(v==childLayout){
            // 点击内容区域不关闭
            return;
        }else{
            // With only four views sharing this listener, this branch is reached by the outer
            // layout, a tap outside the inner panel.
            dismiss();
        }
        // Skipped only by the early return for taps on the inner content panel, which keep the
        // sheet open.
        dismiss();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.clearStatusBarTint(activity);
        setContentView(R.layout.dialog_myinfo_changeaddress);
        wheelView=(WheelView) findViewById(R.id.wv_address_province);
        // Night mode is checked once, when the dialog is created.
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

        // Entries step by 0.5 up to "6.0", and the last entry is "7.0"; their order sets the wheel
        // indexes 0 to 11.
        items.add("1.0");
        items.add("1.5");
        items.add("2.0");
        items.add("2.5");
        items.add("3.0");
        items.add("3.5");
        items.add("4.0");
        items.add("4.5");
        items.add("5.0");
        items.add("5.5");
        items.add("6.0");
        items.add("7.0");

        adapter = new ScoreWheelAdapter(context, items, 0,selectedTextSize,normalTextSize);
        wheelView.setVisibleItems(5);
        wheelView.setViewAdapter(adapter);
        wheelView.setCurrentItem(0);
        wheelView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // The index comes from the wheel itself rather than newValue. The String cast
                // holds because getItemText concatenates with "".
                String currentText = (String) adapter.getItemText(wheel.getCurrentItem());
                selectedValue=currentText;
                highlightSelected(currentText,adapter);

            }
        });
        wheelView.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingFinished(WheelView wheel) {
                // Only refreshes text sizes on the rows present once scrolling stops; it does not
                // change selectedValue.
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
        // Applied after super.show(), so onCreate has already set the content. The bottom gravity,
        // full width and animation only take effect through setAttributes at the end.
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setWindowAnimations(R.style.slide_in_from_bottom); // 添加动画
        window.setAttributes(params);
    }

    private class ScoreWheelAdapter extends AbstractWheelAdapter {
        ArrayList<String> items;

        protected ScoreWheelAdapter(Context context, ArrayList<String> items, int initPosition, int selectedTextSize, int normalTextSize) {
            // Rows are inflated from item_birth_year1, and each row's text is written into the
            // view whose id is set on the next line.
            super(context, R.layout.item_birth_year1, 0, initPosition,selectedTextSize,normalTextSize);
            this.items=items;
            setItemTextResource(R.id.tempValue);
        }

        @Override
        public int getItemsCount() {
            // Shares the dialog's items list, giving 12 once onCreate has filled it.
            return items.size();
        }

        @Override
        public View getItem(int index, View convertView, ViewGroup parent) {
            return super.getItem(index, convertView, parent);
        }

        @Override
        protected CharSequence getItemText(int index) {
            // Accepts indexes 0 to 11 for the twelve scores; anything outside makes items.get
            // throw IndexOutOfBoundsException.
            return items.get(index) + "";
        }
    }
}
