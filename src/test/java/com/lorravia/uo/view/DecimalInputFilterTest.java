/*
 * Robolectric tests that type into a real EditText carrying DecimalInputFilter and check the text
 * left behind. Single keystrokes should produce a leading "0.", keep two decimals and one point,
 * drop letters, and stop at nine digits. A whole string appended at once with two points should be
 * refused entirely.
 */
package com.lorravia.uo.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.text.InputFilter;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The money field of the post-an-activity form: what typing into an EditText with the filter leaves in it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DecimalInputFilterTest {
    private EditText field;

    @Before
    public void setUp() {
        field = new EditText(RuntimeEnvironment.getApplication());
        // The filter is set before any text goes in, so every append in the tests passes through
        // it.
        field.setFilters(new InputFilter[]{new DecimalInputFilter()});
    }

    /**
     * Appends one character per call, so the filter judges each keystroke against the text already
     * in the field, as real typing does.
     */
    private void type(String keys) {
        for (char c : keys.toCharArray()) {
            field.getText().append(String.valueOf(c));
        }
    }

    @Test
    public void leadingZeroOrPointBecomesZeroPoint() {
        type("0");
        assertEquals("0.", field.getText().toString());
        field.setText("");
        type(".5");
        assertEquals("0.5", field.getText().toString());
    }

    @Test
    public void keepsAtMostTwoDecimalsAndOnePoint() {
        // The trailing 9 would be a third decimal, so that keystroke is dropped and 12.34 remains.
        type("12.349");
        assertEquals("12.34", field.getText().toString());
        type(".");
        assertEquals("12.34", field.getText().toString());
    }

    @Test
    public void refusesLettersAndAmountsPastTheLimit() {
        type("1a2");
        assertEquals("12", field.getText().toString());
        field.setText("");
        // Eleven nines are typed but only nine stay, so the last two keystrokes are refused.
        type("99999999999");
        assertEquals("999999999", field.getText().toString());
    }

    @Test
    public void pastedAmountWithTwoPointsIsRefused() {
        // A single append of the whole string acts like a paste; it is refused whole rather than
        // cut at the second point.
        field.getText().append("1.2.3");
        assertEquals("", field.getText().toString());
    }
}
