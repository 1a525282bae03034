/*
 * Shows a year picker: a wheel of one hundred labels ending in 年, running from the current year
 * onward, inside a second Dialog that this Dialog creates and owns. The constructor inflates the
 * layout into that inner dialog and wires the buttons. It then fills the wheel and starts the
 * selection at the current year; the order matters because the year setup uses the wheel that
 * initView looks up. As the wheel turns, the change listener records the label in selectedDate and
 * restyles the visible rows. The confirm button hands that label, stripped of 年, to
 * OnDateSelectedListener and dismisses; showing and dismissing act only on the main thread and
 * only while the Activity is not finishing.
 */
package com.lorravia.uo.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lorravia.uo.R;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.wheelview.AbstractWheelTextAdapter;
import com.lorravia.uo.wheelview.OnWheelChangedListener2;
import com.lorravia.uo.wheelview.OnWheelScrollListener2;
import com.lorravia.uo.wheelview.WheelViews;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 年份选择框
 */
public class DateChooseDialog extends Dialog implements View.OnClickListener {

    /**
     * Year labels shown by the wheel; initYears clears and refills it, so if the current year is Y
     * it ends up holding Y年 through (Y+99)年 in order.
     */
    private ArrayList<String> years = new ArrayList<String>();

    private OnDateSelectedListener dateListener; // 选择监听

    /**
     * Separate Dialog that holds the inflated layout and both wheels and is the window showPicker
     * displays; dismissPicker closes it together with this Dialog.
     */
    private Dialog pickerDialog;

    private TextView sureButton; // 确定按钮
    private TextView cancelButton; //取消按钮
    private WheelViews yearWheel; // 年滚动
    private WheelViews dateWheel; //日滚动

    /**
     * Must be an Activity: showPicker and dismissPicker cast it to check isFinishing, and the cast
     * throws for any other Context.
     */
    private Context context;
    private WheelYearAdapter yearAdapter;


    // 记录选中的时间
    private String selectedDate;

    // 当前的年的索引
    private int currentYearIndex = 0;


    /**
     * Sizes are in the TextView default unit, sp; they are passed to the adapter and reapplied by
     * highlightSelected so the chosen year stands out.
     */
    private final int selectedTextSize = 18;
    private final int normalTextSize = 16;



    /**
     * 初始化年份选择器
     */
    public DateChooseDialog(Context context, OnDateSelectedListener listener) {
        super(context);
        this.context = context;

        dateListener = listener;

        // Created before initView, which sets its content view and finds the wheels inside it.
        pickerDialog = new Dialog(context, R.style.ShareDialog);

        // initView must precede initialize, since initYears configures yearWheel and the listeners
        // attach to it.
        initView();
        initialize();
    }


    private void dismissPicker() {
        // 只在主线程执行
        if (Looper.myLooper() != Looper.getMainLooper()) {
            return;
        }

        // Both dialogs close only while the inner one is showing and the Activity is not
        // finishing; otherwise the call does nothing.
        if (null != pickerDialog && pickerDialog.isShowing() && null != context
                && !((Activity) context).isFinishing()) {
            pickerDialog.dismiss();
            this.dismiss();
        }
    }
    private void initialize() {
        initYears();

        // Listeners are added after the wheel gets its adapter and start index, so that initial
        // setCurrentItem does not reach them.
        setListeners();
    }

    private void setListeners() {
        yearWheel.addChangingListener(new OnWheelChangedListener2() {
            @Override
            public void onChanged(WheelViews wheel, int oldValue, int newValue) {
              // Reads the label at the wheel's current item rather than newValue, then restyles
              // the visible rows and stores it as the pending choice.
              String currentText = yearAdapter.getItemText(yearWheel.getCurrentItem()) + "";
                highlightSelected(currentText,yearAdapter);
                selectedDate = currentText;


            }
        });

        yearWheel.addScrollingListener(new OnWheelScrollListener2() {
            @Override
            public void onScrollingStarted(WheelViews wheel) {
                // Restyles when a drag begins but leaves selectedDate as is; only the change
                // listener updates it.
                String currentText = yearAdapter.getItemText(yearWheel.getCurrentItem()) + "";
                highlightSelected(currentText,yearAdapter);

            }

            @Override
            public void onScrollingFinished(WheelViews wheel) {

            }
        });

    }


    private void initView() {
        //加载Dialog布局
        View datePickView = LayoutInflater.from(context).inflate(R.layout.dialog_date_choose, null);
        pickerDialog.setContentView(datePickView);
        //获取滚轮
        yearWheel = (WheelViews) datePickView.findViewById(R.id.year_wv);
        dateWheel = (WheelViews) datePickView.findViewById(R.id.date_wv);
        if (AppUtils.isNightMode(context)) {
            yearWheel.setNightMode(true);
            dateWheel.setNightMode(true);

        }
        // The day wheel is found and given night mode like the year wheel, but set to GONE, so
        // only years can be picked.
        dateWheel.setVisibility(View.GONE);

        sureButton = (TextView)datePickView.findViewById(R.id.sure_btn);
        cancelButton = (TextView) datePickView.findViewById(R.id.cancel_btn);
        sureButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        datePickView.findViewById(R.id.date_choose_parent).setOnClickListener(this);
        datePickView.findViewById(R.id.date_choose_child).setOnClickListener(this);
        datePickView.findViewById(R.id.date_view_layout).setOnClickListener(this);
    }

    private void initYears() {
        // Taken from the device clock each time the dialog is built.
        int year = Calendar.getInstance().get(Calendar.YEAR);

        // With the inclusive loop below this yields 100 entries, offsets 0 through 99.
        int nextNYears = 99;

        years.clear();

        for (int i = 0; i <= nextNYears; i++) {
            int nearYear = year + i;

            years.add(nearYear + "年");


            // Holds only at i = 0, so currentYearIndex is always 0 and the wheel opens on the
            // current year.
            if (year == nearYear) {
                currentYearIndex = years.size() - 1;
            }

        }
        yearAdapter = new WheelYearAdapter(context, years,currentYearIndex, selectedTextSize, normalTextSize);
        // Five rows are visible at once.
        yearWheel.setVisibleItems(5);
        yearWheel.setViewAdapter(yearAdapter);
        yearWheel.setCurrentItem(currentYearIndex);

        // Default choice, so confirming without scrolling returns the current year.
        selectedDate = years.get(currentYearIndex);
    }

    /**
     * Text adapter over the year labels; the base class inflates item_birth_year rows and takes
     * the start position and both text sizes.
     */
    private class WheelYearAdapter extends AbstractWheelTextAdapter {
            ArrayList<String> years;

            protected WheelYearAdapter(Context context, ArrayList<String> dateList,int currentPosition, int selectedSize, int normalSize) {
                super(context, R.layout.item_birth_year, R.id.tempValue, currentPosition, selectedSize, normalSize);
                this.years = dateList;


            }


            @Override
            public int getItemsCount() {
                return years.size();
            }


            @Override
            public View getItem(int index, View convertView, ViewGroup parent) {
               View currentView = super.getItem(index, convertView, parent);

                return currentView;
            }

            @Override
            protected CharSequence getItemText(int index) {
                // Returns the label itself, e.g. Y年, which is the string highlightSelected
                // compares against each row's text.
                return  "" + years.get(index);
            }
    }


    // 去掉"年"
    private String removeYearSuffix(String year) {
        // Turns a label such as Y年 into Y before it reaches the listener.
        return year.replace("年", "");
    }




    /**
     * 选中项的处理
     */

    public  void highlightSelected(String currentValue, WheelYearAdapter wheelViewAdapter) {

        // Walks the item views the adapter has built, casting each to TextView; a row whose text
        // equals currentValue gets the larger size and color_333, every other row the normal size
        // and color_999.
        ArrayList<View> itemsViews = wheelViewAdapter.getItemViews();
        int viewSize = itemsViews.size();

        for (int i = 0; i < viewSize; i++) {
            TextView tempValue = (TextView) itemsViews.get(i);
            String textContent = tempValue.getText().toString();


            if (currentValue.equals(textContent)) {
                tempValue.setTextSize(selectedTextSize);
                tempValue.setTextColor(context.getResources().getColor(R.color.color_333));
            } else {
                tempValue.setTextSize(normalTextSize);
               tempValue.setTextColor(context.getResources().getColor(R.color.color_999));
            }
        }

    }
    /**
     * 显示选择框
     */
    public void showPicker() {
        // 只在主线程执行
        if (Looper.myLooper() != Looper.getMainLooper()) {
            return;
        }

        if (null != context && !((Activity) context).isFinishing()) {
            if (pickerDialog != null) {
                // pickerDialog is assigned in the constructor and never cleared, so this branch is
                // taken and the method ends here.
                pickerDialog.show();
                return;
            }
            if(pickerDialog == null){
                return;
            }
            pickerDialog.setCanceledOnTouchOutside(true);  //在外部点击取消
            this.show();
        }
    }

    @Override
    public void show() {
        // Attributes are changed after super.show(), once the window exists: pinned to the bottom,
        // full width, content height, no decor padding, sliding animation.
        super.show();
        final Window window = getWindow();
        final WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;  //可设置dialog的位置
        params.width = ViewGroup.LayoutParams.MATCH_PARENT; //设置dialog宽度为屏幕的宽度
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;  //设置dialog高度为包裹内容
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setWindowAnimations(R.style.slide_in_from_bottom);
        window.setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        // Taps on the two inner containers are swallowed so touching the content leaves the picker
        // open, while the outer parent, cancel and any other id close it.
        switch(v.getId()){
            case R.id.sure_btn:
               // Reports before dismissing; dateListener must be non-null, and for label Y年 it
               // receives Y.
               dateListener.getDateTime(removeYearSuffix(selectedDate));
               dismissPicker();
                break;
            case R.id.date_choose_child:
            case R.id.date_view_layout:
                break;
            case R.id.date_choose_parent:
            case R.id.cancel_btn:
                default:
                    dismissPicker();
                    break;
        }
    }

    /**
     * Implemented by the caller and passed to the constructor; called once per confirm tap.
     */
    public interface OnDateSelectedListener {
        // 点击确定时回调
        void getDateTime(String date);
    }




}
