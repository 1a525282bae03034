/*
 * Dialog with two wheels that each pick one digit from 0 to 9 and hand both back as strings on
 * confirm. The constructor inflates the picker into a separate contentDialog and registers the
 * wheel listeners. It then builds the digit labels, preselects the digits passed in and attaches
 * the adapters. Both wheels read the same items list through their own adapters, so an index means
 * the same digit on either wheel. Showing and closing act only on the main thread while the host
 * Activity is not finishing, and closing dismisses both contentDialog and this dialog.
 */
package com.lorravia.uo.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorravia.uo.R;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.wheelview.AbstractWheelTextAdapter;
import com.lorravia.uo.wheelview.OnWheelChangedListener2;
import com.lorravia.uo.wheelview.OnWheelScrollListener2;
import com.lorravia.uo.wheelview.WheelViews;

import java.util.ArrayList;

public class DualWheelDialog extends Dialog implements View.OnClickListener{

    private Context context;
    private OnDualChoiceListener listener;
    private Dialog contentDialog;
    private WheelViews wheel1;
    private WheelViews wheel2;
    private TextView sureBtn;
    private TextView cancelBtn;
    /**
     * The ten labels "0" to "9", shared by both wheels.
     */
    private ArrayList<String> items = new ArrayList<>();
    private TextWheelAdapter firstAdapter;
    private TextWheelAdapter secondAdapter;
    /**
     * Wheel positions of the starting digits; each stays 0 when its value matches no digit.
     */
    private int firstIndex = 0;
    private int secondIndex = 0;
    private String firstValue;
    private String initialFirst;
    private String secondValue;
    private String initialSecond;
    /**
     * Labels currently chosen on each wheel, sent to onDualChoice on confirm.
     */
    private String selectedFirst;
    private String selectedSecond;
    private final int selectedTextSize = 18;
    private final int normalTextSize = 16;
    /**
     * Source of the labels; each digit's index here is also its wheel position.
     */
    private int[] digits = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9};
    private int pendingIndex = 0;

    /**
     * first and second are starting digits as strings, such as "7". context must be an Activity,
     * because it is cast when showing and closing.
     */
    public DualWheelDialog(Context context, String first, String second, OnDualChoiceListener listener) {
        super(context);
        this.context = context;
        firstValue = first;
        secondValue = second;
        this.listener = listener;

        contentDialog = new Dialog(context, R.style.ShareDialog);

        initViews();
        // Listeners are registered before initData, so the adapter fields they read stay null
        // until initData assigns them.
        setListeners();
        initData();
    }

    /**
     * Does nothing off the main thread, while contentDialog is not showing, or while the Activity
     * is finishing.
     */
    private void dismissDialogs() {
        // 只能在主线程中关闭
        if (Looper.myLooper() != Looper.getMainLooper()) {
            return;
        }
        if (contentDialog != null && contentDialog.isShowing() &&
                context != null && !((Activity) context).isFinishing()) {
            contentDialog.dismiss();
            dismiss();
        }
    }

    private void initData() {
        // The constructor values are copied into initialFirst and initialSecond; a null value
        // matches nothing below and leaves its index at 0.
        if(firstValue != null || !"".equals(firstValue)) {
            initialFirst = firstValue;
        }
        if(secondValue != null || !"".equals(secondValue)) {
            initialSecond = secondValue;
        }
        items.clear();
        // Builds the labels and finds each starting digit by exact string equality: "7" selects
        // index 7, while "07" or " 7" selects nothing.
        for(int i=0; i<digits.length; i++) {
            if(initialFirst != null && initialFirst.equals(digits[i]+"")) {
                firstIndex = i;
            }
            if(initialSecond != null && initialSecond.equals(digits[i]+"")) {
                secondIndex = i;
            }
            items.add(digits[i]+"");
        }
        if(AppUtils.isNightMode(context)){
            wheel1.setNightMode(true);
            wheel2.setNightMode(true);
        }
        // Each wheel gets its own adapter over the shared list. The adapter is assigned before
        // setCurrentItem because the change listener reads firstAdapter.
        firstAdapter = new TextWheelAdapter(context, items, firstIndex, selectedTextSize, normalTextSize);
        wheel1.setViewAdapter(firstAdapter);
        wheel1.setVisibleItems(5);// 显示几行
        wheel1.setCurrentItem(firstIndex);
        // Restyles the rows and records the starting label, so confirming without scrolling
        // returns the given digits, or "0" for any that did not match.
        highlightSelected(items.get(firstIndex), firstAdapter);
        selectedFirst = items.get(firstIndex);

        secondAdapter = new TextWheelAdapter(context, items, secondIndex, selectedTextSize, normalTextSize);
        wheel2.setViewAdapter(secondAdapter);
        wheel2.setVisibleItems(5);// 显示几行
        wheel2.setCurrentItem(secondIndex);
        highlightSelected(items.get(secondIndex), secondAdapter);
        selectedSecond = items.get(secondIndex);
    }

    private void setListeners() {
        // 滚动选择器
        wheel1.addChangingListener(new OnWheelChangedListener2() {
            @Override
            public void onChanged(WheelViews view, int oldValue, int newValue) {
                // Restyles by the adapter's label and stores the label at the same index of items,
                // which is the same string.
                String currentText = (String) firstAdapter.getItemText(view.getCurrentItem());
                highlightSelected(currentText, firstAdapter);
                selectedFirst = items.get(view.getCurrentItem());
            }
        });
        wheel1.addScrollingListener(new OnWheelScrollListener2() {
            @Override
            public void onScrollingFinished(WheelViews view) {
                // Restyles once more when scrolling ends, using the wheel's final item.
                String currentText = (String) firstAdapter.getItemText(view.getCurrentItem());
                highlightSelected(currentText, firstAdapter);
            }

            @Override
            public void onScrollingStarted(WheelViews view) {
            }
        });
        wheel2.addChangingListener(new OnWheelChangedListener2() {
            @Override
            public void onChanged(WheelViews view, int oldValue, int newValue) {
                String currentText = (String) secondAdapter.getItemText(view.getCurrentItem());
                highlightSelected(currentText, secondAdapter);
                selectedSecond = items.get(view.getCurrentItem());
            }
        });
        wheel2.addScrollingListener(new OnWheelScrollListener2() {
            @Override
            public void onScrollingFinished(WheelViews view) {
                String currentText = (String) secondAdapter.getItemText(view.getCurrentItem());
                highlightSelected(currentText, secondAdapter);
            }

            @Override
            public void onScrollingStarted(WheelViews view) {
            }
        });
    }

    /**
     * Inflates the two-wheel layout into contentDialog; night mode is applied later, in initData.
     */
    private void initViews() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_wheel_two_choose, null);
        contentDialog.setContentView(view);

        wheel1 = (WheelViews) view.findViewById(R.id.wheel_1);
        wheel2 = (WheelViews) view.findViewById(R.id.wheel_2);
        sureBtn = (TextView) view.findViewById(R.id.sure_btn);
        sureBtn.setOnClickListener(this);
        cancelBtn = (TextView) view.findViewById(R.id.cancel_btn);
        cancelBtn.setOnClickListener(this);
        view.findViewById(R.id.date_choose_parent).setOnClickListener(this);
        view.findViewById(R.id.date_choose_child).setOnClickListener(this);
        view.findViewById(R.id.date_view_layout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A tap on the outer parent closes the dialog, while taps on the inner panel and layout
        // are ignored. Their click listeners make those views clickable, so such taps do not reach
        // the parent.
        switch (v.getId()) {
            case R.id.date_choose_parent:
                dismissDialogs();
                break;
            case R.id.date_choose_child:
            case R.id.date_view_layout:
                break;
            case R.id.cancel_btn:
                dismissDialogs();
                break;
            case R.id.sure_btn:
                // Both labels are set in initData, so they are non-null here; the listener runs
                // before closing.
                listener.onDualChoice(selectedFirst, selectedSecond);
                dismissDialogs();
                break;
            default:
                dismissDialogs();
                break;
        }

    }

    /**
     * 突出显示与当前文字相同的项
     */
    public void highlightSelected(String currentText, TextWheelAdapter adapter) {
        // Restyles every view the adapter holds. The view whose text equals currentText gets the
        // larger size and darker color, and the rest get the normal size and lighter color.
        ArrayList<View> views = adapter.getItemViews();
        int size = views.size();
        TextView textview = null;
        for (int i = 0; i < size; i++) {
            textview = (TextView) views.get(i);
            if (currentText.equals(textview.getText().toString())) {
                textview.setTextSize(selectedTextSize);
                textview.setTextColor(context.getResources().getColor(R.color.color_333));
            } else {
                textview.setTextSize(normalTextSize);
                textview.setTextColor(context.getResources().getColor(R.color.color_999));
            }
        }
    }

    /**
     * 显示dialog
     */
    public void showDialog() {
        // 只能在主线程中显示
        if (Looper.myLooper() != Looper.getMainLooper()) {
            return;
        }
        if (context != null && !((Activity) context).isFinishing()) {
            // While contentDialog exists, only contentDialog is shown here.
            if (contentDialog != null) {
                contentDialog.show();
            } else {
                if (contentDialog == null) {
                    return;
                }
                contentDialog.setCanceledOnTouchOutside(true);
                contentDialog.show();
            }
        }
    }

    /**
     * Receives the two chosen digit labels on confirm.
     */
    public interface OnDualChoiceListener {
        void onDualChoice(String first, String second);
    }

    /**
     * Wheel adapter over the shared label list, held by reference.
     */
    private class TextWheelAdapter extends AbstractWheelTextAdapter {

        ArrayList<String> items;

        protected TextWheelAdapter(Context context, ArrayList<String> list, int currentItem,
                                 int selectedSize, int normalSize) {
            // Rows use item_birth_year with tempValue as the text view.
            super(context, R.layout.item_birth_year, R.id.tempValue, currentItem, selectedSize, normalSize);
            this.items = list;
        }

        @Override
        public int getItemsCount() {
            return items.size();
        }

        @Override
        public View getItemView(int index, View convertView, ViewGroup parent) {
            return super.getItemView(index, convertView, parent);
        }

        @Override
        protected CharSequence getItemText(int index) {
            return "" + items.get(index);
        }
    }
}
