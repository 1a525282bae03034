/*
 * Dialog with a year wheel and a month wheel that reports the chosen year and month as a string:
 * the year, a hyphen and a two-digit month. The constructor inflates the picker into a separate
 * contentDialog and registers the listeners. It then fills the wheels, preselecting the month from
 * initialDate or else today's. The change listeners keep selectedYear with currentYear, and
 * selectedMonth with currentMonth, in step. formatDate builds the result from them when confirm is
 * tapped. Showing and closing act only on the main thread while the host Activity is not
 * finishing.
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class YearMonthDialog extends Dialog implements View.OnClickListener{

    private Context context;
    private OnDateTimeListener listener;
    private Dialog contentDialog;
    private WheelViews yearWheel;
    private WheelViews monthWheel;
    private TextView sureBtn;
    private TextView cancelBtn;
    private ArrayList<String> yearItems = new ArrayList<>();
    private ArrayList<String> monthItems = new ArrayList<>();
    private TextWheelAdapter yearAdapter;
    private TextWheelAdapter monthAdapter;
    /**
     * Passed to every month adapter as its starting item and never changed, so it stays 0.
     */
    private int monthIndex = 0;
    private int yearIndex = 0;
    /**
     * Caller's starting year and month, possibly null.
     */
    private String initialDate;
    private String selectedYear;
    private String selectedMonth;
    /**
     * Numeric forms of the chosen year and month, month 1 to 12; formatDate relies on currentMonth
     * matching selectedMonth.
     */
    private int currentYear;
    private int currentMonth;
    private final int selectedTextSize = 18;
    private final int normalTextSize = 16;

    /**
     * context must be an Activity, because it is cast when showing and closing.
     */
    public YearMonthDialog(Context context, String initialDate, OnDateTimeListener listener) {
        super(context);
        this.context = context;
        this.initialDate = initialDate;
        this.listener = listener;

        contentDialog = new Dialog(context, R.style.ShareDialog);

        initViews();
        setListeners();
        initWheelData();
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

    private void initWheelData() {
        Calendar c = Calendar.getInstance();
        // The range is fixed from today, not from initialDate: 21 years from five years before to
        // fifteen after the current year, so current year N gives N-5 to N+15.
        final int endYear = c.get(Calendar.YEAR) + 15;
        int startYear = endYear - 20;

        // initialDate is expected in "yyyy-MM" form, as in "Y-03". When it is null, empty or
        // not in that form, today's year and month are preselected.
        if (initialDate != null && !"".equals(initialDate)) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
            Date date = null;
            try {
                date = sdf.parse(initialDate);
                c.setTime(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // Read after any parse, so these are initialDate's year and month when it parsed.
        currentYear = c.get(Calendar.YEAR);
        currentMonth = c.get(Calendar.MONTH) + 1;
        selectedYear = currentYear + "\u5e74";
        selectedMonth = currentMonth + "\u6708";

        yearItems.clear();
        // If the starting year lies outside the 21-year range, no label matches and yearIndex
        // stays 0, the earliest year.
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

        // 当前月份
        monthItems.clear();
        // Twelve labels, 1 to 12 with the month suffix. The wheel then moves to currentMonth - 1,
        // so month 3 sits at index 2.
        fillMonths();
        monthAdapter = new TextWheelAdapter(context, monthItems, monthIndex, selectedTextSize, normalTextSize);
        monthWheel.setVisibleItems(5);// 显示几行
        monthWheel.setViewAdapter(monthAdapter);
        monthWheel.setCurrentItem(currentMonth-1);
        highlightSelected(selectedMonth, monthAdapter);
    }

    private void setListeners() {
        // 滚动选择器日历
        yearWheel.addChangingListener(new OnWheelChangedListener2() {
            @Override
            public void onChanged(WheelViews view, int oldValue, int newValue) {
                String currentText = (String) yearAdapter.getItemText(view.getCurrentItem());
                highlightSelected(currentText, yearAdapter);
                // Stores the year label and its number. The month wheel then gets a fresh adapter
                // over the same twelve labels, while selectedMonth and currentMonth keep their
                // values.
                selectedYear = "" + yearItems.get(view.getCurrentItem());
                // The labels are built from ints, so stripping the suffix always leaves a parsable
                // number.
                currentYear = Integer.valueOf(selectedYear.replace("\u5e74", ""));
                monthAdapter = new TextWheelAdapter(context, monthItems, monthIndex, selectedTextSize, normalTextSize);
                monthWheel.setVisibleItems(5);// 显示几行
                monthWheel.setViewAdapter(monthAdapter);
            }
        });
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
        monthWheel.addChangingListener(new OnWheelChangedListener2() {
            @Override
            public void onChanged(WheelViews view, int oldValue, int newValue) {
                String currentText = (String) monthAdapter.getItemText(view.getCurrentItem());
                highlightSelected(currentText, monthAdapter);
                selectedMonth = "" + monthItems.get(view.getCurrentItem());
                // Turns the label back into 1 to 12, which formatDate uses to decide on a leading
                // zero.
                currentMonth = Integer.valueOf(selectedMonth.replace("\u6708", ""));
            }
        });
        monthWheel.addScrollingListener(new OnWheelScrollListener2() {
            @Override
            public void onScrollingFinished(WheelViews view) {
                String currentText = (String) monthAdapter.getItemText(view.getCurrentItem());
                highlightSelected(currentText, monthAdapter);
            }

            @Override
            public void onScrollingStarted(WheelViews view) {
            }
        });
    }

    /**
     * Inflates the year-and-month layout into contentDialog and wires the wheels and clicks.
     */
    private void initViews() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_date_time_choose3, null);
        contentDialog.setContentView(view);

        yearWheel = (WheelViews) view.findViewById(R.id.year_wv);
        monthWheel = (WheelViews) view.findViewById(R.id.month_wv);
        if(AppUtils.isNightMode(context)) {
            yearWheel.setNightMode(true);
            monthWheel.setNightMode(true);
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
     * Only appends, so the caller clears monthItems first.
     */
    private void fillMonths() {
        for (int i = 1; i <= 12; i++) {
            monthItems.add(i + "\u6708");
        }
    }

    private String formatDate(String year, String month) {
        // Pads with a zero when currentMonth is below 10. The year suffix then becomes a hyphen
        // and the month suffix is dropped: year label N with month label 3 gives "N-03", and with
        // 11 gives "N-11".
        if (currentMonth < 10) {
            month = "0" + month;
        }
        return year.replace("\u5e74", "-") + month.replace("\u6708", "");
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
                // The listener is called before closing, and it is called even if dismissDialogs
                // then does nothing.
                listener.getDateTime(formatDate(selectedYear, selectedMonth));
                dismissDialogs();
                break;
            default:
                dismissDialogs();
                break;
        }
    }

    /**
     * 获取当前日
     */
    public int getCurrentDay() {
        Calendar calendar = Calendar
                .getInstance();
        // Taken from a fresh Calendar, so it is today's value and does not depend on the wheels.
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 获取当前月
     */
    public int getCurrentMonth() {
        Calendar calendar = Calendar
                .getInstance();
        // Calendar.MONTH is zero-based, so + 1 gives 1 to 12.
        return calendar.get(Calendar.MONTH) + 1;
    }

    /**
     * 获取当前年
     */
    public int getCurrentYear() {
        Calendar calendar = Calendar
                .getInstance();
        return calendar.get(Calendar.YEAR);
    }

    public interface OnDateTimeListener {
        void getDateTime(String date);
    }

    /**
     * 突出显示与当前文字相同的项
     */
    public void highlightSelected(String currentText, TextWheelAdapter adapter) {
        // Restyles every view the adapter holds: a view whose text equals currentText gets the
        // larger size and darker color, and the others get the normal size and lighter color.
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
     * 年月字体单独设置
     */
    private class TextWheelAdapter extends AbstractWheelTextAdapter {

        /**
         * The dialog's own list, held by reference, so clearing and refilling it changes what
         * getItemsCount and getItemText report.
         */
        ArrayList<String> items;

        /**
         * The last two arguments are passed as text sizes (18 and 16): the selected item's
         * size and the size of the other items.
         */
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
