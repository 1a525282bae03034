package com.lorravia.uo.dialog;

import android.content.Context;

/**
 * Bottom picker of a date and a time: the wheels of {@link DateTimePickerDialog} plus hour and
 * minute. It opens on the time given as "yyyy-MM-dd HH:mm" (now when that is empty or not a
 * time) and reports the chosen time in the same form.
 */
public class DateTimePickerDialog2 extends DateTimePickerDialog {

    /** Receives the chosen time as "yyyy-MM-dd HH:mm". */
    public interface DateTimeListener extends OnDateTimeSetListener {
    }

    /**
     * Passing true is the only difference from the base dialog; the listener receives the combined
     * date and time.
     */
    public DateTimePickerDialog2(Context context, String initDateTime, DateTimeListener listener) {
        super(context, initDateTime, listener, true);
    }
}
