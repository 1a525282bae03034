/*
 * Presents a bottom-sheet wheel picker over four fixed status strings and reports the chosen
 * string through OnValueSelectListener on confirm. onCreate fills the items list, attaches a
 * StatusWheelAdapter to the WheelView and starts it at index 0. The change listener keeps
 * selectedValue equal to the wheel's current text and enlarges that row, and the scroll-finished
 * listener reapplies the sizes. onClick sends confirm, cancel, inner-panel and outside taps down
 * different paths, and show() docks the window to the bottom at full width.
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

public class StatusPickerDialog extends Dialog implements View.OnClickListener  {
    private Activity activity;
    private View changeAddressLayout;
    private View childLayout;
    private TextView sureButton;
    private TextView cancelButton;
    private WheelView wheelView;
    /**
     * Equals items.get(0), because the wheel starts at index 0 and onChanged waits for user
     * movement; an untouched confirm reports this first entry.
     */
    private String selectedValue="全部";
    private OnValueSelectListener listener;
    private StatusWheelAdapter adapter;
    private ArrayList<String> items=new ArrayList<>();

    private int selectedTextSize=24;
    private int normalTextSize=14;
    private Context context;

    public StatusPickerDialog(Context context) {
        super(context, R.style.ShareDialog);
        this.context=context;
        // Requires an Activity context; any other Context type throws ClassCastException at this
        // cast.
        activity=(Activity) context;
    }
    public void setOnValueSelectListener(OnValueSelectListener listener){
        this.listener=listener;
    }
    public interface OnValueSelectListener{
        public abstract void onClick(String value);
    }


    /**
     * Highlights by text, not position: each row the adapter reports is cast to TextView and sized
     * 24 when its text equals selectedValue, otherwise 14. Picking the third entry enlarges only
     * the row showing that exact string.
     */
    public void highlightSelected(String selectedValue,StatusWheelAdapter adapter){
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
        // Confirm reports selectedValue and then falls through to the shared dismiss below. Cancel
        // reaches that dismiss with no callback.
        if(v==sureButton){
            if(listener!=null){
                listener.onClick(selectedValue);
            }
        }else if(v==cancelButton){

        }else if(v==childLayout){
            // 点击内容区域不关闭
            return;
        }else{
            // Of the four views using this listener, only the outer layout lands here, i.e. a tap
            // outside the inner panel.
            dismiss();
        }
        // Every path except the inner panel's early return ends here, so body taps leave the sheet
        // open.
        dismiss();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.clearStatusBarTint(activity);
        setContentView(R.layout.dialog_myinfo_changeaddress);
        wheelView=(WheelView) findViewById(R.id.wv_address_province);
        // The night-mode styling is chosen once, at creation.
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
        items.add("待接受");
        items.add("已同意");
        items.add("邀请失败");

        adapter = new StatusWheelAdapter(context, items, 0,selectedTextSize,normalTextSize);
        // Five rows are requested while the list holds four entries.
        wheelView.setVisibleItems(5);
        wheelView.setViewAdapter(adapter);
        wheelView.setCurrentItem(0);
        wheelView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // The current index is read from the wheel rather than from newValue. The cast is
                // valid because getItemText always builds a String.
                String currentText = (String) adapter.getItemText(wheel.getCurrentItem());
                selectedValue=currentText;
                highlightSelected(currentText,adapter);

            }
        });
        wheelView.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingFinished(WheelView wheel) {
                // Refreshes sizes for the rows present after motion ends; selectedValue is updated
                // only by onChanged.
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
        // Executed after super.show(), so the content is built. The bottom gravity, full width and
        // zero decor padding only apply once setAttributes runs at the end.
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setWindowAnimations(R.style.slide_in_from_bottom); // 添加动画
        window.setAttributes(params);
    }

    private class StatusWheelAdapter extends AbstractWheelAdapter {
        ArrayList<String> items;

        protected StatusWheelAdapter(Context context, ArrayList<String> items, int initPosition, int selectedTextSize, int normalTextSize) {
            // Rows come from the item_birth_year1 layout, and each row's text is placed in the
            // view whose id is set on the next line.
            super(context, R.layout.item_birth_year1, 0, initPosition,selectedTextSize,normalTextSize);
            this.items=items;
            setItemTextResource(R.id.tempValue);
        }

        @Override
        public int getItemsCount() {
            // Uses the dialog's own items list, so the count is 4 after onCreate fills it.
            return items.size();
        }

        @Override
        public View getItem(int index, View convertView, ViewGroup parent) {
            return super.getItem(index, convertView, parent);
        }

        @Override
        protected CharSequence getItemText(int index) {
            // Only indexes 0 to 3 are valid for the four statuses; items.get throws
            // IndexOutOfBoundsException beyond them.
            return items.get(index) + "";
        }
    }
}
