package com.lorravia.uo.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ScrollView;
import android.widget.Toast;

import com.lorravia.uo.bean.HistoryBean;
import com.lorravia.uo.dialog.LoadingDialog;
import com.lorravia.uo.view.PullToRefreshView;
import com.zhouyou.http.subsciber.IProgressDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * App-wide helpers: server addresses, toasts and waiting dialogs, date texts, screen sizes and
 * the status bar, network and installed-app checks, bitmaps, assets and the pull-to-refresh
 * finish calls.
 */
public class AppUtils {

    private static final String TAG = "AppUtils";

    // ------------------------------------------------------------------ server addresses

    /**
     * Base address of the app's server, read once from the system property "uo.server" (runs
     * point it at the stand-in server). Ends with "/", callers append "xxx.do" or an image path
     * to it. Not final: the server-switch screen (EditUrlActivity) assigns it.
     */
    public static String apiBaseUrl = withSlash(System.getProperty("uo.server", "http://127.0.0.1:8080/"));

    /** Web (H5) pages of the server; callers append paths such as "signed/share" or "speed?id=". */
    public static String h5BaseUrl = apiBaseUrl + "h5/";

    /** The points-mall web page; callers append "?source=...&token=...". */
    public static String ticketBaseUrl = h5BaseUrl + "integralMall";

    private static String withSlash(String url) {
        // Trimmed first, so a value with trailing spaces still ends in exactly one "/".
        url = url.trim();
        return url.endsWith("/") ? url : url + "/";
    }

    // ------------------------------------------------------------------ toasts

    private static Handler mainHandler;

    /** The main-thread handler, made on first use (not at class init, so the URL fields can be read anywhere). */
    private static synchronized Handler main() {
        // synchronized, so two threads calling at once cannot make two handlers.
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /** Shows a short toast; safe to call from any thread. */
    public static void showToast(final Context context, final String msg) {
        if (context == null) {
            return;
        }
        // A toast needs a looper thread, so calls from other threads are posted to the main
        // thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, msg == null ? "" : msg, Toast.LENGTH_SHORT).show();
        } else {
            // The context is captured and used when the post runs, slightly later.
            main().post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, msg == null ? "" : msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /** The same short toast, for callers that pass the message first. */
    public static void showShortToastWithContext(String msg, Context context) {
        showToast(context, msg);
    }

    // ------------------------------------------------------------------ waiting dialogs

    /** The dialog opened by showProgressDialog, closed by dismissProgressDialog. */
    public static ProgressDialog progressDialog;

    private static Dialog loadingDialog;

    /** A dialog source for ProgressDialogCallBack: a ProgressDialog showing the message. */
    public static IProgressDialog createDialogProvider(final Context context, final String message) {
        return new IProgressDialog() {
            @Override
            public Dialog getDialog() {
                // Each call makes a new dialog, so each request gets its own.
                ProgressDialog dialog = new ProgressDialog(context);
                dialog.setMessage(message);
                return dialog;
            }
        };
    }

    /** Shows the app's LoadingDialog (spinner and message); one at a time. */
    public static void showLoadingDialog(Context context, String message, boolean cancelable) {
        // The old dialog is closed first, so it does not stay on screen with nothing left to
        // dismiss it.
        dismissLoadingDialog();
        loadingDialog = LoadingDialog.obtain(context, message, cancelable);
        // Showing on a finishing activity fails. A context that is not an activity passes this
        // check.
        if (canShowOn(context)) {
            try {
                loadingDialog.show();
            } catch (RuntimeException e) {
                Log.w(TAG, "loading dialog not shown", e);
            }
        }
    }

    public static void dismissLoadingDialog() {
        dismissQuietly(loadingDialog);
        loadingDialog = null;
    }

    /** Shows a ProgressDialog with the message; one at a time, kept in {@link #progressDialog}. */
    public static void showProgressDialog(Context context, String message, boolean cancelable) {
        dismissProgressDialog();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(cancelable);
        progressDialog.setCanceledOnTouchOutside(false);
        if (canShowOn(context)) {
            try {
                progressDialog.show();
            } catch (RuntimeException e) {
                Log.w(TAG, "progress dialog not shown", e);
            }
        }
    }

    public static void dismissProgressDialog() {
        dismissQuietly(progressDialog);
    }

    private static void dismissQuietly(Dialog dialog) {
        // Dismissing after the activity's window has gone throws, so the exception is caught.
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (RuntimeException e) {
                Log.w(TAG, "dialog already gone", e);
            }
        }
    }

    private static boolean canShowOn(Context context) {
        Activity activity = findActivity(context);
        return activity == null || !activity.isFinishing();
    }

    private static Activity findActivity(Context context) {
        // Unwraps ContextWrappers until an Activity turns up. Any other context yields null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    // ------------------------------------------------------------------ dates

    private static final String DAY = "yyyy-MM-dd";
    private static final String MINUTE = "yyyy-MM-dd HH:mm";

    /** Patterns tried, longest first, when reading a date text from the server or a picker. */
    private static final String[] READ_PATTERNS = {
            "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd",
            "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd HH:mm", "yyyy/MM/dd",
            "yyyy.MM.dd HH:mm:ss", "yyyy.MM.dd HH:mm", "yyyy.MM.dd",
            "yyyy年MM月dd日 HH:mm", "yyyy年MM月dd日", "yyyyMMddHHmmss", "yyyyMMdd"};

    /**
     * A new formatter each call, because SimpleDateFormat is not safe to share between threads.
     */
    private static SimpleDateFormat format(String pattern) {
        // A fixed locale keeps digits independent of the device language. Strict parsing rejects a
        // month 13 instead of rolling it into the next year.
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.CHINA);
        f.setLenient(false);
        return f;
    }

    /** Reads a date text in any of the app's forms (or epoch milliseconds); null if it can't. */
    private static Date readDate(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        String s = text.trim();
        // 12 or 13 digits are read as epoch milliseconds. The compact forms have 8 or 14 digits,
        // so they do not clash with this.
        if (s.matches("\\d{12,13}")) {
            return new Date(Long.parseLong(s));
        }
        // The whole text must be consumed, and longer patterns come first, so "2024-05-01 09:30"
        // keeps its time.
        for (String pattern : READ_PATTERNS) {
            ParsePosition pos = new ParsePosition(0);
            Date d = format(pattern).parse(s, pos);
            if (d != null && pos.getIndex() == s.length()) {
                return d;
            }
        }
        // a date followed by something else, e.g. "2024-05-01T09:00" or "2024-05-01 09:00:00.0"
        for (String pattern : READ_PATTERNS) {
            Date d = format(pattern).parse(s, new ParsePosition(0));
            if (d != null) {
                return d;
            }
        }
        return null;
    }

    private static String reformat(String text, String pattern) {
        Date d = readDate(text);
        // Unreadable text is returned as it is (null as ""), so the raw text shows instead of a
        // blank.
        return d == null ? (text == null ? "" : text) : format(pattern).format(d);
    }

    private static Date truncate(Date d, int field) {
        if (d == null) {
            return null;
        }
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        // Relies on the Calendar constant order DAY_OF_MONTH 5 < HOUR_OF_DAY 11 < MINUTE 12.
        // DAY_OF_MONTH clears the hour and minute, MINUTE clears only seconds and milliseconds.
        if (field <= Calendar.DAY_OF_MONTH) {
            c.set(Calendar.HOUR_OF_DAY, 0);
        }
        if (field <= Calendar.HOUR_OF_DAY) {
            c.set(Calendar.MINUTE, 0);
        }
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    /** Today as "yyyy-MM-dd". */
    public static String getTodayDate() {
        return format(DAY).format(new Date());
    }

    /** Today as "yyyy/MM/dd". */
    public static String getTodaySlashDate() {
        return format("yyyy/MM/dd").format(new Date());
    }

    /** Now as "yyyy-MM-dd HH:mm". */
    public static String getNowMinute() {
        return format(MINUTE).format(new Date());
    }

    private static String add(String text, int field, int amount, String outPattern) {
        Date d = readDate(text);
        if (d == null) {
            // Unreadable text is returned unchanged.
            return text;
        }
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        c.add(field, amount);
        return format(outPattern).format(c.getTime());
    }

    /** "yyyy-MM-dd" plus some days, as "yyyy-MM-dd". */
    public static String addDaysToDate(String date, int days) {
        return add(date, Calendar.DAY_OF_MONTH, days, DAY);
    }

    /** "yyyy-MM-dd HH:mm" plus some days, as "yyyy-MM-dd HH:mm". */
    public static String addDaysToDateTime(String dateTime, int days) {
        return add(dateTime, Calendar.DAY_OF_MONTH, days, MINUTE);
    }

    /** "yyyy-MM-dd HH:mm" plus some hours, as "yyyy-MM-dd HH:mm". */
    public static String addHoursToDateTime(String dateTime, int hours) {
        return add(dateTime, Calendar.HOUR_OF_DAY, hours, MINUTE);
    }

    /** The day some months after a "yyyy-MM-dd" date, less one day: a period of whole months. */
    public static String addMonthsMinusOneDay(String date, int months) {
        Date d = readDate(date);
        if (d == null) {
            return date;
        }
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        // Calendar clamps the day: "2024-01-31" plus one month is 2024-02-29, so the result is
        // "2024-02-28". "2024-03-01" gives "2024-03-31".
        c.add(Calendar.MONTH, months);
        c.add(Calendar.DAY_OF_MONTH, -1);
        return format(DAY).format(c.getTime());
    }

    /** An "HH:mm" time plus some minutes, as "HH:mm" (wrapping past midnight). */
    public static String addMinutesToTime(String time, int minutes) {
        if (TextUtils.isEmpty(time) || !time.contains(":")) {
            return time;
        }
        String[] parts = time.trim().split(":");
        try {
            int total = Integer.parseInt(parts[0].trim()) * 60 + Integer.parseInt(parts[1].trim()) + minutes;
            // Wraps into 0 to 1439 even for negative totals. "00:30" minus 45 is -15, which
            // becomes 1425, giving "23:45".
            total = ((total % (24 * 60)) + 24 * 60) % (24 * 60);
            return String.format(Locale.CHINA, "%02d:%02d", total / 60, total % 60);
        } catch (NumberFormatException e) {
            return time;
        }
    }

    /** The same for a period given as text; an unreadable period adds nothing. */
    public static String addMinutesToTime(String time, String minutes) {
        int m = 0;
        try {
            m = Integer.parseInt(minutes.trim());
        } catch (RuntimeException e) {
            Log.w(TAG, "period not a number: " + minutes);
        }
        return addMinutesToTime(time, m);
    }

    private static int sign(long diff) {
        // Comparing the long difference directly avoids the sign flip a narrowing cast could
        // cause.
        return diff > 0 ? 1 : (diff < 0 ? -1 : 0);
    }

    /**
     * Compares two date or date-time texts: 1 if the first is later, -1 if earlier, 0 if equal
     * or if either can't be read.
     */
    public static int compareDateTimes(String first, String second) {
        Date a = readDate(first);
        Date b = readDate(second);
        // Unreadable input counts as equal, so callers cannot tell it from a real tie.
        if (a == null || b == null) {
            return 0;
        }
        return sign(a.getTime() - b.getTime());
    }

    /** Compares a date-time text with a moment: 1 later, -1 earlier, 0 equal or unreadable. */
    public static int compareDateTimeWithDate(String dateTime, Date date) {
        Date a = readDate(dateTime);
        if (a == null || date == null) {
            return 0;
        }
        return sign(a.getTime() - date.getTime());
    }

    /** The day of a date text, at midnight; null if it can't be read. */
    public static Date parseDate(String date) {
        return truncate(readDate(date), Calendar.DAY_OF_MONTH);
    }

    /** A date-time text to the minute; null if it can't be read. */
    public static Date parseDateMinute(String dateTime) {
        return truncate(readDate(dateTime), Calendar.MINUTE);
    }

    /** A date-time text as it is written; null if it can't be read. */
    public static Date parseTime(String dateTime) {
        return readDate(dateTime);
    }

    /** "yyyy-MM-dd". */
    public static String formatDate(Date date) {
        return date == null ? "" : format(DAY).format(date);
    }

    /** "yyyy-MM-dd". */
    public static String formatDate(Calendar calendar) {
        return calendar == null ? "" : formatDate(calendar.getTime());
    }

    /** The day of a date or date-time text, as "yyyy-MM-dd". */
    public static String formatDate(String date) {
        return reformat(date, DAY);
    }

    /** "yyyy/MM/dd". */
    public static String toSlashDate(String date) {
        return reformat(date, "yyyy/MM/dd");
    }

    /** "yyyy/MM/dd HH:mm". */
    public static String toSlashDateMinute(String dateTime) {
        return reformat(dateTime, "yyyy/MM/dd HH:mm");
    }

    /** "MM-dd". */
    public static String formatShortDate(Date date) {
        return date == null ? "" : format("MM-dd").format(date);
    }

    /** "MM-dd". */
    public static String formatShortDate(String date) {
        return reformat(date, "MM-dd");
    }

    /** "MM-dd HH:mm". */
    public static String toMonthDayTime(String dateTime) {
        return reformat(dateTime, "MM-dd HH:mm");
    }

    /** "M月d日". */
    public static String formatChineseMonthDay(Date date) {
        return date == null ? "" : format("M月d日").format(date);
    }

    /** "M月d日". */
    public static String formatChineseMonthDay(String date) {
        return reformat(date, "M月d日");
    }

    /** "MM.dd". */
    public static String toShortMonthDay(String date) {
        return reformat(date, "MM.dd");
    }

    /** "yyyy年M月d日". */
    public static String formatChineseDate(String date) {
        return reformat(date, "yyyy年M月d日");
    }

    private static final String[] WEEK_SHORT = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    private static final String[] WEEK_LONG = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    private static int weekIndex(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // DAY_OF_WEEK is 1 for Sunday, so index 0 matches "周日" at the start of both arrays.
        return c.get(Calendar.DAY_OF_WEEK) - 1;
    }

    /** "周一" ... "周日"; "" for null. */
    public static String getWeekdayShort(Date date) {
        return date == null ? "" : WEEK_SHORT[weekIndex(date)];
    }

    /** "星期一" ... "星期日"; "" for null. */
    public static String getWeekdayLong(Date date) {
        return date == null ? "" : WEEK_LONG[weekIndex(date)];
    }

    /** Seven days from the given "yyyy-MM-dd" day, each as "yyyy-MM-dd". */
    public static List<String> getWeekDates(String startDate) {
        List<String> dates = new ArrayList<String>();
        Date start = parseDate(startDate);
        if (start == null) {
            // An unreadable start falls back to today.
            start = parseDate(getTodayDate());
        }
        Calendar c = Calendar.getInstance();
        c.setTime(start);
        for (int i = 0; i < 7; i++) {
            dates.add(format(DAY).format(c.getTime()));
            // Calendar rolls over month ends: "2024-02-27" gives 02-27 to 03-04.
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        return dates;
    }

    /**
     * Picker labels for the same seven days: "M月d日(今天)" for the first, then "M月d日(周X)".
     * Callers split a label after its last "日".
     */
    public static List<String> getWeekDateLabels(String startDate) {
        List<String> labels = new ArrayList<String>();
        List<String> dates = getWeekDates(startDate);
        for (int i = 0; i < dates.size(); i++) {
            Date d = parseDate(dates.get(i));
            labels.add(formatChineseMonthDay(d) + "(" + (i == 0 ? "今天" : getWeekdayShort(d)) + ")");
        }
        return labels;
    }

    /** One-hour slot labels from start hours: "08" gives "08:00 - 09:00". */
    public static List<String> buildTimeSlots(String[] hours) {
        List<String> slots = new ArrayList<String>();
        if (hours == null) {
            return slots;
        }
        for (String h : hours) {
            int next;
            try {
                // Wraps at midnight: "23" gives "23:00 - 00:00". The start keeps its own text, so
                // "8" gives "8:00 - 09:00". Non-numbers are skipped.
                next = (Integer.parseInt(h.trim()) + 1) % 24;
            } catch (NumberFormatException e) {
                continue;
            }
            slots.add(h + ":00 - " + String.format(Locale.CHINA, "%02d", next) + ":00");
        }
        return slots;
    }

    /** The hour of day (0-23) some hours after the given moment. */
    public static int getHourOffset(Date date, int hours) {
        Calendar c = Calendar.getInstance();
        c.setTime(date == null ? new Date() : date);
        c.add(Calendar.HOUR_OF_DAY, hours);
        return c.get(Calendar.HOUR_OF_DAY);
    }

    /** Seconds (as text) to "1小时2分5秒", "2分5秒" or "45秒"; "" when unreadable. */
    public static String formatDurationChinese(String seconds) {
        if (TextUtils.isEmpty(seconds)) {
            return "";
        }
        long total;
        try {
            // Rounded to whole seconds. "125.6" gives 126, which is "2分6秒". 3725 gives "1小时2分5秒".
            // 3605 gives "1小时0分5秒".
            total = Math.round(Double.parseDouble(seconds.trim()));
        } catch (NumberFormatException e) {
            return seconds;
        }
        long h = total / 3600;
        long m = total % 3600 / 60;
        long s = total % 60;
        StringBuilder sb = new StringBuilder();
        if (h > 0) {
            sb.append(h).append("小时");
        }
        if (h > 0 || m > 0) {
            sb.append(m).append("分");
        }
        sb.append(s).append("秒");
        return sb.toString();
    }

    /** Milliseconds to "mm:ss", or "H:mm:ss" from one hour on. */
    public static String formatMillisDuration(long millis) {
        // Negative values count as 0. 65000 gives "01:05" and 3725000 gives "1:02:05".
        long total = Math.max(0, millis) / 1000;
        long h = total / 3600;
        long m = total % 3600 / 60;
        long s = total % 60;
        if (h > 0) {
            return String.format(Locale.CHINA, "%d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.CHINA, "%02d:%02d", m, s);
    }

    // ------------------------------------------------------------------ screen, status bar, keyboard

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel for positive values. 1 dp at
        // density 1.5 gives 2 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int pxToDp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Width of the display in pixels. */
    public static int getDisplayWidth(Context context) {
        return displayMetrics(context).widthPixels;
    }

    /** Height of the display in pixels. */
    public static int getScreenHeight(Context context) {
        return displayMetrics(context).heightPixels;
    }

    private static DisplayMetrics displayMetrics(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(metrics);
            return metrics;
        }
        // Used only when there is no window manager.
        return context.getResources().getDisplayMetrics();
    }

    public static boolean isNightMode(Context context) {
        int mode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return mode == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * Window set-up done before setContentView: a plain white status bar (no translucent tint)
     * with dark icons, or a black one with light icons in night mode.
     */
    public static void clearStatusBarTint(Activity activity) {
        // Status-bar colour needs API 21. Dark icons need API 23, so on 21 and 22 a white bar
        // keeps light icons.
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        // setStatusBarColor has effect only with the translucent flag cleared and system-bar
        // backgrounds drawn.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        boolean night = isNightMode(activity);
        window.setStatusBarColor(night ? Color.BLACK : Color.WHITE);
        setLightStatusBar(activity, !night);
    }

    /** Dark status-bar icons (for a light bar) when true, light icons when false. */
    public static void setLightStatusBar(Activity activity, boolean light) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        // Read, change, write: the other system UI flags set on the decor view are kept.
        int flags = decor.getSystemUiVisibility();
        if (light) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    public static void hideKeyboard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Disables the view for a second so a double tap doesn't act twice. */
    public static void debounceClick(final View view) {
        if (view == null) {
            return;
        }
        view.setEnabled(false);
        // Re-enabled after 1000 ms on the main thread, whether or not the view is still shown.
        main().postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setEnabled(true);
            }
        }, 1000);
    }

    /** A short grow-and-back pulse on the view, e.g. on a collect button. */
    public static void playClickAnimation(View view) {
        if (view == null) {
            return;
        }
        // Scales about the view's centre. One reverse repeat grows then shrinks, about 300 ms in
        // all.
        ScaleAnimation pulse = new ScaleAnimation(1f, 1.3f, 1f, 1.3f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        pulse.setDuration(150);
        pulse.setRepeatCount(1);
        pulse.setRepeatMode(Animation.REVERSE);
        view.startAnimation(pulse);
    }

    /** Draws the view into a bitmap; for a ScrollView the whole content, not just what shows. */
    public static Bitmap captureViewBitmap(View view) {
        View content = view;
        int height = view.getHeight();
        // A ScrollView is only as tall as its visible part. Its child holds the full content
        // height.
        if (view instanceof ScrollView && ((ViewGroup) view).getChildCount() > 0) {
            content = ((ViewGroup) view).getChildAt(0);
            height = content.getHeight();
        }
        // At least 1x1, because createBitmap rejects a zero width or height, such as a view not
        // yet laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, content.getWidth()), Math.max(1, height),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // A white background, so transparent areas do not come out black once compressed to JPEG.
        canvas.drawColor(Color.WHITE);
        content.draw(canvas);
        return bitmap;
    }

    // ------------------------------------------------------------------ network and installed apps

    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return info != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isWechatInstalled(Context context) {
        return isAppInstalled(context, "com.tencent.mm");
    }

    public static boolean isQqInstalled(Context context) {
        return isAppInstalled(context, "com.tencent.mobileqq") || isAppInstalled(context, "com.tencent.tim");
    }

    public static boolean isWeiboInstalled(Context context) {
        return isAppInstalled(context, "com.sina.weibo");
    }

    /** Whether the address answers with a success or redirect code. Blocking: call off the main thread. */
    public static boolean isUrlReachable(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Connect and read limits of 5 s each, so a dead host blocks for at most about 10 s.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.setRequestMethod("GET");
            int code = conn.getResponseCode();
            return code >= 200 && code < 400;
        } catch (IOException | RuntimeException e) {
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    // ------------------------------------------------------------------ bitmaps, files, assets

    /** PNG bytes of the bitmap. */
    public static byte[] bitmapToBytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** The bitmap as a JPEG stream, for multipart uploads. */
    public static InputStream bitmapToJpegStream(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        // The whole JPEG is held in memory.
        return new ByteArrayInputStream(out.toByteArray());
    }

    /** The bitmap as Base64 JPEG text, for uploads sent as a form field. */
    public static String bitmapToString(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        // Base64.DEFAULT breaks the text into lines, so the receiver must accept line breaks.
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }

    /** A stream on a local file, or null when it can't be opened. */
    public static InputStream openFileStream(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        // The caller closes the returned stream.
        try {
            return new FileInputStream(new File(path));
        } catch (IOException e) {
            Log.w(TAG, "cannot open " + path, e);
            return null;
        }
    }

    /** The whole text of an asset file (UTF-8), or "" when missing. */
    public static String readAssetText(Context context, String fileName) {
        StringBuilder sb = new StringBuilder();
        Reader reader = null;
        try {
            reader = new InputStreamReader(context.getAssets().open(fileName), "UTF-8");
            char[] buf = new char[4096];
            int n;
            while ((n = reader.read(buf)) != -1) {
                sb.append(buf, 0, n);
            }
        } catch (IOException e) {
            // A read that fails partway keeps the text read so far.
            Log.w(TAG, "cannot read asset " + fileName, e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                    // nothing left to do
                }
            }
        }
        return sb.toString();
    }

    public static String getAppVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    // ------------------------------------------------------------------ pull to refresh

    private static final long REFRESH_STOP_DELAY = 1000;

    /** Closes the pull-down header a moment later. */
    public static void stopRefreshDelayed(final PullToRefreshView view) {
        if (view == null) {
            return;
        }
        main().postDelayed(new Runnable() {
            @Override
            public void run() {
                view.onHeaderRefreshComplete();
            }
        }, REFRESH_STOP_DELAY);
    }

    /** Closes the pull-up footer a moment later. */
    public static void stopLoadMoreDelayed(final PullToRefreshView view) {
        if (view == null) {
            return;
        }
        main().postDelayed(new Runnable() {
            @Override
            public void run() {
                view.onFooterRefreshComplete();
            }
        }, REFRESH_STOP_DELAY);
    }

    /** Closes the header now, showing the time of this refresh. */
    public static void setRefreshTime(PullToRefreshView view) {
        if (view != null) {
            view.onHeaderRefreshComplete("更新时间：" + format("yyyy-MM-dd HH:mm:ss").format(new Date()));
        }
    }

    // ------------------------------------------------------------------ texts and numbers

    /** "深圳" gives "深圳市"; a name already ending in "市" is kept. */
    public static String appendCitySuffix(String city) {
        if (TextUtils.isEmpty(city) || city.endsWith("市")) {
            return city;
        }
        return city + "市";
    }

    /** Drops the "市" ending of a city name, or of each name in a comma-joined list. */
    public static String removeCitySuffix(String city) {
        if (city == null) {
            return "";
        }
        // Only a "市" before a comma or at the end is removed. "深圳市,广州市" gives "深圳,广州", and "市中区"
        // is kept.
        return city.replaceAll("市(?=\\s*,|\\s*$)", "");
    }

    /** Comma-joined names to a sorted array without repeats or blanks. */
    public static String[] splitAndSortUnique(String joined) {
        // TreeSet sorts by String order (UTF-16 code units), not by pinyin.
        Set<String> names = new TreeSet<String>();
        if (!TextUtils.isEmpty(joined)) {
            for (String name : joined.split(",")) {
                if (!TextUtils.isEmpty(name.trim())) {
                    names.add(name.trim());
                }
            }
        }
        return names.toArray(new String[names.size()]);
    }

    /** The search words of the stored history, each once, in the order each was last stored. */
    public static List<String> extractUniqueHistory(List<HistoryBean> history) {
        Set<String> words = new LinkedHashSet<String>();
        if (history != null) {
            for (HistoryBean bean : history) {
                String word = bean == null ? null : bean.getHis();
                if (!TextUtils.isEmpty(word)) {
                    // Removing first moves a repeated word to the end. Words a, b, a give b, a.
                    words.remove(word);
                    words.add(word);
                }
            }
        }
        return new ArrayList<String>(words);
    }

    /** "男" gives 1, "女" gives 2, anything else 0. */
    public static int tranInt(String sexText) {
        if ("男".equals(sexText)) {
            return 1;
        }
        if ("女".equals(sexText)) {
            return 2;
        }
        return 0;
    }

    /** 1 gives "男", 2 gives "女", anything else "". */
    public static String getSexText(int sex) {
        return sex == 1 ? "男" : (sex == 2 ? "女" : "");
    }

    /** The same for a code sent as text: "1" gives "男", "2" gives "女". */
    public static String getSexText(String sex) {
        if (sex == null) {
            return "";
        }
        try {
            return getSexText(Integer.parseInt(sex.trim()));
        } catch (NumberFormatException e) {
            return sex;
        }
    }

    /** Keeps the first six and last four characters of an ID number and stars the rest. */
    public static String maskIdCard(String idCard) {
        // Text of 10 characters or fewer is returned as it is. An 18-character number keeps 6,
        // gets 8 stars, then keeps 4.
        if (idCard == null || idCard.length() <= 10) {
            return idCard == null ? "" : idCard;
        }
        StringBuilder sb = new StringBuilder(idCard.substring(0, 6));
        for (int i = 6; i < idCard.length() - 4; i++) {
            sb.append('*');
        }
        return sb.append(idCard.substring(idCard.length() - 4)).toString();
    }

    private static int ageOn(int year, int month, int day) {
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - year;
        int nowMonth = now.get(Calendar.MONTH) + 1;
        // One year less if this year's birthday is still to come. A birth date in the future gives
        // 0.
        if (nowMonth < month || (nowMonth == month && now.get(Calendar.DAY_OF_MONTH) < day)) {
            age--;
        }
        return Math.max(0, age);
    }

    /** Age in whole years from a "yyyyMM" birth month (ID number characters 6 to 11). */
    public static String getAgeFromBirth(String birthYearMonth) {
        try {
            // Short, null or non-numeric text throws, and the exception is caught below to give
            // "".
            int year = Integer.parseInt(birthYearMonth.substring(0, 4));
            int month = Integer.parseInt(birthYearMonth.substring(4, 6));
            // The day is taken as the 1st, so the age steps up at the start of the birth month.
            return String.valueOf(ageOn(year, month, 1));
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** Age in whole years from the birth date (characters 6 to 13) of an 18-character ID number. */
    public static int getAgeFromIdCard(String idCard) {
        try {
            // Text shorter than 14 characters or with non-digits throws, and the exception is
            // caught below to give 0.
            int year = Integer.parseInt(idCard.substring(6, 10));
            int month = Integer.parseInt(idCard.substring(10, 12));
            int day = Integer.parseInt(idCard.substring(12, 14));
            return ageOn(year, month, day);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** A money text with exactly two decimals; empty or non-numeric text is returned as it is. */
    public static String formatMoneyTwoDecimals(String amount) {
        if (TextUtils.isEmpty(amount)) {
            return amount;
        }
        try {
            // "12.345" gives "12.35" and "5" gives "5.00". toPlainString avoids exponent forms
            // such as "1E+3".
            return new BigDecimal(amount.trim()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            return amount;
        }
    }

    /** Rounds half up to the given number of decimals. */
    public static double roundDouble(double value, int scale) {
        // Double.toString rounds the decimal text, so 2.675 at two decimals gives 2.68 rather than
        // the 2.67 of its binary value.
        return new BigDecimal(Double.toString(value)).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /** Adds the parameters every request of the app carries (the platform marker). */
    public static void addCommonParams(Map<String, ? super String> params) {
        // The key is sent spelled as it is. A value the caller already put is kept.
        if (params != null && !params.containsKey("appsyetem")) {
            params.put("appsyetem", "android");
        }
    }

    /** Logs each request parameter as "key=value". */
    public static void logStringMap(Map<String, ?> params) {
        if (params == null) {
            return;
        }
        for (Map.Entry<String, ?> e : params.entrySet()) {
            Log.d(TAG, e.getKey() + "=" + e.getValue());
        }
    }
}
