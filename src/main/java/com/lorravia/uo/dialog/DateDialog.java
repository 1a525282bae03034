/*
 * Date picker dialog with a year wheel and a month-and-day wheel that reports the chosen date as
 * one hyphen-joined string. The constructor inflates the picker into a separate contentDialog. It
 * then fills the years, then the dates, and only then attaches the wheel listeners, so today is
 * preselected before any listener exists. Each wheel's change listener updates selectedYear or
 * selectedDate and restyles that wheel's rows. The confirm button passes both labels through
 * formatDate to OnDateTimeListener. Showing and closing act only on the main thread while the host
 * Activity is not finishing, and closing dismisses both contentDialog and this dialog.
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

public class DateDialog extends Dialog implements View.OnClickListener{

    private Context context;
    private OnDateTimeListener listener;
    /**
     * Separate dialog that holds the inflated picker layout; showDialog shows it, and
     * dismissDialogs closes it together with this dialog.
     */
    private Dialog contentDialog;
    private WheelViews yearWheel;
    private WheelViews dateWheel;
    private TextView sureBtn;
    private TextView cancelBtn;
    /**
     * Every month-and-day label of one year in calendar order, 365 or 366 entries: index 0 is
     * January 1 and index 31 is February 1.
     */
    private ArrayList<String> dateItems = new ArrayList<>();
    private ArrayList<String> yearItems = new ArrayList<>();
    private TextWheelAdapter yearAdapter;
    private TextWheelAdapter dayAdapter;
    /**
     * Position of today in dateItems, set by fillDates; for March 5 in a non-leap year it is 31 +
     * 28 + 5 - 1 = 63.
     */
    private int dateIndex = 0;
    private int yearIndex = 0;
    /**
     * Labels of the current choice, suffixes included, kept in step by the change listeners and
     * read by onClick on confirm.
     */
    private String selectedYear;
    private String selectedDate;
    /**
     * Sizes for the highlighted row and for all other rows; both are passed to each adapter and
     * applied by highlightSelected.
     */
    private final int selectedTextSize = 18;
    private final int normalTextSize = 16;

    /**
     * context must be an Activity, because showDialog and dismissDialogs cast it to check
     * isFinishing.
     */
    public DateDialog(Context context, OnDateTimeListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;

        contentDialog = new Dialog(context, R.style.ShareDialog);

        initViews();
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
        initYears();
        initDates();
        // Listeners go on last, after both wheels have an adapter and a starting item, so no
        // listener reads a null adapter.
        setListeners();
    }

    private void initDates() {
        // The date list always follows today's calendar year, so February has 29 days only when
        // that year is leap; moving the year wheel does not rebuild it.
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        // Cleared first because fillDates only appends.
        dateItems.clear();
        fillDates(currentYear);
        dayAdapter = new TextWheelAdapter(context, dateItems, dateIndex, selectedTextSize, normalTextSize);
        dateWheel.setVisibleItems(5);// 显示几行
        dateWheel.setViewAdapter(dayAdapter);
        dateWheel.setCurrentItem(dateIndex);
        // Starts as today's label, so confirming without scrolling returns today.
        selectedDate = dateItems.get(dateIndex);
        highlightSelected(selectedDate, dayAdapter);
    }

    private void setListeners() {
        // 滚动选择器
        yearWheel.addChangingListener(new OnWheelChangedListener2() {
            @Override
            public void onChanged(WheelViews view, int oldValue, int newValue) {
                // Takes the label through the adapter to restyle rows, then stores the label at
                // the same index of yearItems, which is the same string.
                String currentText = (String) yearAdapter.getItemText(view.getCurrentItem());
                highlightSelected(currentText, yearAdapter);
                selectedYear = "" + yearItems.get(view.getCurrentItem());
            }
        });
        // Restyles once more when scrolling ends, using the wheel's final item.
        yearWheel.addScrollingListener(new OnWheelScrollListener2() {
            @Override
            public void onScrollingFinished(WheelViews view) {
                String currentText = (String) yearAdapter.getItemText(view.getCurrentItem());
                highlightSelected(currentText, yearAdapter);
            }

            @Override
            public void onScrollingStarted(WheelViews view) {
            }
        });
        dateWheel.addChangingListener(new OnWheelChangedListener2() {
            @Override
            public void onChanged(WheelViews view, int oldValue, int newValue) {
                String currentText = (String) dayAdapter.getItemText(view.getCurrentItem());
                highlightSelected(currentText, dayAdapter);
                selectedDate = dateItems.get(view.getCurrentItem());
            }
        });
        dateWheel.addScrollingListener(new OnWheelScrollListener2() {
            @Override
            public void onScrollingFinished(WheelViews view) {
                String currentText = (String) dayAdapter.getItemText(view.getCurrentItem());
                highlightSelected(currentText, dayAdapter);
            }

            @Override
            public void onScrollingStarted(WheelViews view) {
            }
        });
    }

    /**
     * Inflates into contentDialog and wires the clicks. The three container views get this same
     * listener, so onClick can tell a tap outside the panel from one inside it.
     */
    private void initViews() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_date_choose, null);
        contentDialog.setContentView(view);

        yearWheel = (WheelViews) view.findViewById(R.id.year_wv);
        dateWheel = (WheelViews) view.findViewById(R.id.date_wv);
        if(AppUtils.isNightMode(context)) {
            yearWheel.setNightMode(true);
            dateWheel.setNightMode(true);
        }
        sureBtn = (TextView) view.findViewById(R.id.sure_btn);
        sureBtn.setOnClickListener(this);
        cancelBtn = (TextView) view.findViewById(R.id.cancel_btn);
        cancelBtn.setOnClickListener(this);
        view.findViewById(R.id.date_choose_parent).setOnClickListener(this);
        view.findViewById(R.id.date_choose_child).setOnClickListener(this);
        view.findViewById(R.id.date_view_layout).setOnClickListener(this);
    }

    /**
     * Builds 100 year labels, from 60 years before to 39 years after the current year, each the
     * number plus the year suffix; the current year lands at index 60.
     */
    private void initYears() {
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        int startYear = currentYear - 60;
        final int endYear = currentYear + 39;
        yearItems.clear();
        for (int i = startYear; i <= endYear; i++) {
            yearItems.add(i + "\u5e74");
            if (currentYear == i) {
                yearIndex = yearItems.size() - 1;
            }
        }

        yearAdapter = new TextWheelAdapter(context, yearItems, yearIndex, selectedTextSize, normalTextSize);
        yearWheel.setVisibleItems(5);// 显示几行
        yearWheel.setViewAdapter(yearAdapter);
        yearWheel.setCurrentItem(yearIndex);
        selectedYear = yearItems.get(yearIndex);
    }

    /**
     * 是否为闰年
     */
    private boolean isLeapYear(int year) {
        // Gregorian rule: divisible by 4 but not by 100, or divisible by 400. So 100 is not leap
        // and 400 is; && binds tighter than ||.
        if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Appends every day of each month as month, month suffix, day and day suffix, and stores
     * today's position in dateIndex. The parameter only sets February's length; today's month and
     * day come from a fresh Calendar.
     */
    private void fillDates(int currentYear) {
        final boolean isLeapYear = isLeapYear(currentYear);
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence + 1 to compare with months 1 to 12.
        final int currentMonth = calendar.get(Calendar.MONTH)+1;
        final int currentDate = calendar.get(Calendar.DATE);
        for (int month = 1; month <= 12; month++) {
            switch (month) {
                case 1:
                case 3:
                case 5:
                case 7:
                case 8:
                case 10:
                case 12:
                    for (int day = 1; day <= 31; day++) {
                        dateItems.add(month + "\u6708" + day + "\u65e5");
                        if(month == currentMonth && day == currentDate) {
                            dateIndex = dateItems.size()-1;
                        }
                    }
                    break;
                case 4:
                case 6:
                case 9:
                case 11:
                    for (int day = 1; day <= 30; day++) {
                        dateItems.add(month + "\u6708" + day + "\u65e5");
                        if(month == currentMonth && day == currentDate) {
                            dateIndex = dateItems.size()-1;
                        }
                    }
                    break;
                case 2:
                    if (isLeapYear) {
                        for (int day = 1; day <= 29; day++) {
                            dateItems.add(month + "\u6708" + day + "\u65e5");
                            if(month == currentMonth && day == currentDate) {
                                dateIndex = dateItems.size()-1;
                            }
                        }
                    } else {
                        for (int day = 1; day <= 28; day++) {
                            dateItems.add(month + "\u6708" + day + "\u65e5");
                            if(month == currentMonth && day == currentDate) {
                                dateIndex = dateItems.size()-1;
                            }
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Turns the year and month suffixes into hyphens and drops the day suffix, with no zero
     * padding: year label N and the label for March 5 give "N-3-5".
     */
    private String formatDate(String year, String date) {
        return year.replace("\u5e74", "-") + date.replace("\u6708", "-").replace("\u65e5", "");
    }

    /**
     * 突出显示与当前文字相同的项
     */
    public void highlightSelected(String currentText, TextWheelAdapter adapter) {
        // Walks the item views the adapter holds. Each view whose text equals currentText gets the
        // larger size and darker color, and every other view gets the normal size and lighter
        // color. Matching is by text, so labels within one adapter must be distinct.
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

    @Override
    public void onClick(View v) {
        // A tap on the outer parent closes the dialog, while taps on the inner panel and layout
        // are ignored. Their click listeners make those views clickable, so such taps do not fall
        // through to the parent.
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
                // The listener is called before closing, and it is called even if dismissDialogs
                // then does nothing.
                listener.getDateTime(formatDate(selectedYear, selectedDate));
                dismissDialogs();
                break;
            default:
                dismissDialogs();
                break;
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
        // While contentDialog exists, only contentDialog is shown here.
        if (context != null && !((Activity) context).isFinishing()) {
            if (contentDialog != null) {
                contentDialog.show();
            } else {
                if (contentDialog == null) {
                    return;
                }
                contentDialog.setCanceledOnTouchOutside(true);
                show();
            }
        }
    }

    @Override
    public void show() {
        // super.show() runs first so the window and its attributes exist. The window is then
        // anchored to the bottom at full width and content height, its decor padding is cleared
        // and the slide-in animation is set. setAttributes writes the changes back.
        super.show();
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // 显示在底部
        layoutParams.gravity = Gravity.BOTTOM;
        // 全屏
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // 设置window内部view的padding为0
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setWindowAnimations(R.style.slide_in_from_bottom);
        window.setAttributes(layoutParams);
    }

    /**
     * Receives the formatDate result when confirm is tapped.
     */
    public interface OnDateTimeListener {
        void getDateTime(String time);
    }

    /**
     * Wheel adapter over a list of labels. The list is held by reference, so clearing or refilling
     * it changes what the adapter reports.
     */
    private class TextWheelAdapter extends AbstractWheelTextAdapter {

        ArrayList<String> items;

        protected TextWheelAdapter(Context context, ArrayList<String> list, int currentItem,
                                   int selectedSize, int normalSize) {
            // Rows use item_birth_year with tempValue as the text view; currentItem and both sizes
            // go to the base adapter.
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
