/*
 * Tests what YearMonthDialog passes to its OnDateTimeListener for given initial dates and wheel
 * moves. open() clears the last received value, builds and shows the dialog, and returns it
 * through ShadowDialog so the tests can click its buttons and turn its wheels. Dates are checked
 * against the current year and month because the dialog falls back to them.
 */
package com.lorravia.uo.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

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

/** The month filter of the highlights screen: what the listener receives from the year/month wheels. */
@RunWith(RobolectricTestRunner.class)
public class YearMonthDialogTest {
    /**
     * A one-element array lets the anonymous listener store the date it receives.
     */
    private final String[] received = new String[1];

    private Dialog open(Activity activity, String initial) {
        // Reset first, so a cancel that sends nothing reads as null and not as the previous test's
        // date.
        received[0] = null;
        new YearMonthDialog(activity, initial, new YearMonthDialog.OnDateTimeListener() {
            @Override
            public void getDateTime(String date) {
                received[0] = date;
            }
        }).showDialog();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void sureSendsTheWheelsYearAndZeroPaddedMonth() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);

        // The current year is used so the initial date lies on the year wheel.
        Dialog d = open(activity, year + "-03");
        d.findViewById(R.id.sure_btn).performClick();
        assertEquals(year + "-03", received[0]);
        // Sure both sends the date and dismisses the dialog.
        assertFalse(d.isShowing());

        d = open(activity, year + "-03");
        ((WheelViews) d.findViewById(R.id.month_wv)).setCurrentItem(10);
        WheelViews years = d.findViewById(R.id.year_wv);
        // One step forward on the year wheel gives the next year.
        years.setCurrentItem(years.getCurrentItem() + 1);
        d.findViewById(R.id.sure_btn).performClick();
        // Month item 10 sends "11", so the wheel index is one less than the month, and the year
        // moved by one.
        assertEquals((year + 1) + "-11", received[0]);

        // no initial date: this month; cancel sends nothing
        d = open(activity, null);
        d.findViewById(R.id.cancel_btn).performClick();
        assertNull(received[0]);
        assertFalse(d.isShowing());
        // An empty string is treated like null, so the dialog opens on this month.
        d = open(activity, "");
        d.findViewById(R.id.sure_btn).performClick();
        // The month is zero padded, so March gives "-03"; Calendar.MONTH is zero based, hence the
        // + 1.
        assertEquals(String.format("%d-%02d", year, now.get(Calendar.MONTH) + 1), received[0]);
    }

    @Test
    public void aDateNotInYearMonthFormOpensOnThisMonth() {
        Calendar now = Calendar.getInstance();
        // A slash-separated date is not taken as an initial date, so the dialog falls back to this
        // month.
        Dialog d = open(Robolectric.buildActivity(Activity.class).setup().get(), "2026/03");
        d.findViewById(R.id.sure_btn).performClick();
        assertEquals(String.format("%d-%02d", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1), received[0]);
    }
}
