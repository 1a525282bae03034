/*
 * Opens DateDialog twice and captures what its OnDateTimeListener receives when the sure button is
 * pressed. Left untouched, the wheels report today as year-month-day, with a 1-based month and no
 * zero padding, and the dialog closes. After the year wheel is set to item 0 and the date wheel to
 * item 31, it reports sixty years back, month 2, day 1.
 */
package com.lorravia.uo.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;

import com.lorravia.uo.R;
import com.lorravia.uo.wheelview.WheelViews;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

/** The birthday picker of the profile editor: what the listener receives from the year and day wheels. */
@RunWith(RobolectricTestRunner.class)
public class DateDialogTest {

    @Test
    public void sureSendsTodayOrTheChosenYearAndDayUnpadded() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the anonymous listener hand its result back to the test.
        final String[] received = new String[1];
        DateDialog.OnDateTimeListener listener = new DateDialog.OnDateTimeListener() {
            @Override
            public void getDateTime(String time) {
                received[0] = time;
            }
        };
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);

        new DateDialog(activity, listener).showDialog();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.sure_btn).performClick();
        // Parts are not padded, so month 3 and day 7 come out as "-3-7", not "-03-07".
        assertEquals(year + "-" + (now.get(Calendar.MONTH) + 1) + "-" + now.get(Calendar.DATE), received[0]);
        assertFalse(d.isShowing());

        new DateDialog(activity, listener).showDialog();
        d = ShadowDialog.getLatestDialog();
        ((WheelViews) d.findViewById(R.id.year_wv)).setCurrentItem(0);
        ((WheelViews) d.findViewById(R.id.date_wv)).setCurrentItem(31);
        d.findViewById(R.id.sure_btn).performClick();
        // Year item 0 is the current year minus 60. Date item 31 comes right after January's 31
        // items (0 to 30), so it lands on the first of month 2.
        assertEquals((year - 60) + "-2-1", received[0]);
    }
}
