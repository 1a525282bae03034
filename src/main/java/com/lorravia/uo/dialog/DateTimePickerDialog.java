/*
 * Turns an optional start text into a Calendar, builds labelled number lists for each wheel and
 * binds them through bindWheel. Wheel indices map back to values by fixed offsets: year =
 * firstYear + index, month and day = index + 1, and hour and minute = index. onWheelChanged
 * rebuilds the day list when the year or month wheel moves to a month of a different length.
 * onConfirm formats the current indices into the result string. The hour and minute wheels are
 * always bound but are hidden and ignored unless withTime is set through the package-private
 * constructor.
 */
package com.lorravia.uo.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.lorravia.uo.R;
import com.lorravia.uo.wheelview.WheelViews;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Bottom date picker with year, month and day wheels; the day wheel follows the length of the
 * chosen month. It opens on the date given as "yyyy-MM-dd" (today when that is empty or not a
 * date) and reports the chosen date in the same form. {@link DateTimePickerDialog2} adds hour and
 * minute wheels.
 */
public class DateTimePickerDialog extends BottomWheelDialog {

    /** Receives the chosen date ("yyyy-MM-dd", or "yyyy-MM-dd HH:mm" with the time wheels). */
    public interface OnDateTimeSetListener {
        void getDateTime(String time);
    }

    /** Years offered before and after the current year (and the initial date's year). */
    private static final int YEAR_SPAN = 10;

    private final OnDateTimeSetListener listener;
    private final boolean withTime;
    private final WheelViews yearWheel;
    private final WheelViews monthWheel;
    private final WheelViews dayWheel;
    private final WheelViews hourWheel;
    private final WheelViews minuteWheel;
    /**
     * This is the year at index 0 of the year wheel. It is set once here and used to turn indices
     * back into years.
     */
    private int firstYear;

    public DateTimePickerDialog(Context context, String initDateTime, OnDateTimeSetListener listener) {
        this(context, initDateTime, listener, false);
    }

    DateTimePickerDialog(Context context, String initDateTime, OnDateTimeSetListener listener,
                         boolean withTime) {
        super(context, R.layout.dialog_date_time_picker);
        this.listener = listener;
        this.withTime = withTime;
        yearWheel = (WheelViews) findViewById(R.id.date_wheel_year);
        monthWheel = (WheelViews) findViewById(R.id.date_wheel_month);
        dayWheel = (WheelViews) findViewById(R.id.date_wheel_day);
        hourWheel = (WheelViews) findViewById(R.id.date_wheel_hour);
        minuteWheel = (WheelViews) findViewById(R.id.date_wheel_minute);
        hourWheel.setVisibility(withTime ? View.VISIBLE : View.GONE);
        minuteWheel.setVisibility(withTime ? View.VISIBLE : View.GONE);
        setTitle(withTime ? "选择日期时间" : "选择日期");

        Calendar initial = Calendar.getInstance();
        Date parsed = parse(initDateTime);
        // thisYear is read before setTime, so it is the current year even when a start date is
        // given.
        int thisYear = initial.get(Calendar.YEAR);
        if (parsed != null) {
            initial.setTime(parsed);
        }
        int year = initial.get(Calendar.YEAR);
        // The range covers both years with YEAR_SPAN on each side, e.g. a start date five years
        // back gives a range from fifteen years back to ten years ahead.
        firstYear = Math.min(thisYear, year) - YEAR_SPAN;
        int lastYear = Math.max(thisYear, year) + YEAR_SPAN;

        bindWheel(yearWheel, numbers(firstYear, lastYear, "年", 4), year - firstYear);
        // Calendar months are 0-based, which matches the index into the 1 to 12 list.
        bindWheel(monthWheel, numbers(1, 12, "月", 2), initial.get(Calendar.MONTH));
        // The day index is the day of month minus 1. The list length comes from the start month,
        // so the initial day is always in range.
        bindWheel(dayWheel, numbers(1, daysInMonth(year, initial.get(Calendar.MONTH)), "日", 2),
                initial.get(Calendar.DAY_OF_MONTH) - 1);
        bindWheel(hourWheel, numbers(0, 23, "时", 2), initial.get(Calendar.HOUR_OF_DAY));
        bindWheel(minuteWheel, numbers(0, 59, "分", 2), initial.get(Calendar.MINUTE));
    }

    /** Shows the picker; same as {@link #show()}. */
    public void showDialog() {
        show();
    }

    @Override
    protected void onWheelChanged(WheelViews wheel, int index) {
        if (wheel == yearWheel || wheel == monthWheel) {
            // The month index is passed straight in as a Calendar month, since both are 0-based.
            int days = daysInMonth(firstYear + yearWheel.getCurrentItem(), monthWheel.getCurrentItem());
            // Rebinding only when the count differs leaves the day wheel untouched between months
            // of equal length.
            if (dayWheel.getViewAdapter() == null || dayWheel.getViewAdapter().getItemsCount() != days) {
                // Clamps the day when the new month is shorter, e.g. index 30 (day 31) moving to a
                // 30-day month becomes index 29.
                int day = Math.min(dayWheel.getCurrentItem(), days - 1);
                bindWheel(dayWheel, numbers(1, days, "日", 2), day);
            }
        }
    }

    @Override
    protected void onConfirm() {
        // Without a listener nothing is formatted. The dialog still closes afterwards.
        if (listener == null) {
            return;
        }
        // Locale.US keeps ASCII digits on any device locale, e.g. month index 0 and day index 4
        // give "-01-05".
        String date = String.format(Locale.US, "%04d-%02d-%02d", firstYear + yearWheel.getCurrentItem(),
                monthWheel.getCurrentItem() + 1, dayWheel.getCurrentItem() + 1);
        if (withTime) {
            date += String.format(Locale.US, " %02d:%02d", hourWheel.getCurrentItem(), minuteWheel.getCurrentItem());
        }
        listener.getDateTime(date);
    }

    private static Date parse(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        // Patterns run longest first, because parse(String) accepts text left over after a match.
        // The date-only pattern would otherwise also accept a text with a time and drop the time.
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
        for (String pattern : patterns) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            // Non-lenient parsing rejects out-of-range fields, such as month 13, instead of
            // rolling them over.
            format.setLenient(false);
            try {
                return format.parse(text.trim());
            } catch (ParseException ignored) {
                // try the next pattern
            }
        }
        return null;
    }

    private static int daysInMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time so the maximum depends only on year and month, e.g. month
        // 1 gives 29 in a leap year and 28 otherwise.
        calendar.clear();
        calendar.set(year, month, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private static List<String> numbers(int from, int to, String unit, int digits) {
        List<String> list = new ArrayList<String>();
        for (int i = from; i <= to; i++) {
            // Builds a format such as "%02d" from digits, so 7 with 2 digits and unit 月 becomes
            // "07月".
            list.add(String.format(Locale.US, "%0" + digits + "d", i) + unit);
        }
        return list;
    }
}
