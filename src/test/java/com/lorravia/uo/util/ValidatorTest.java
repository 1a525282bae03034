package com.lorravia.uo.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The phone rules register picks by region, and the digits rule the id-card and birth checks use. */
public class ValidatorTest {

    @Test
    public void eachRegionTakesOnlyItsOwnNumbers() {
        // mainland: 11 digits starting with 1
        assertTrue(Validator.isMobile("13812345678"));
        // Exactly 11 digits, starting with 1: 10 or 12 digits fail, and so does a leading 2.
        assertFalse(Validator.isMobile("1381234567"));
        assertFalse(Validator.isMobile("23812345678"));
        assertFalse(Validator.isMobile("138123456789"));
        // Hong Kong: 8 digits starting with 5, 6, 8 or 9
        for (String ok : new String[]{"51234567", "61234567", "81234567", "91234567"}) {
            assertTrue(ok, Validator.isEightDigitPhone(ok));
        }
        assertFalse(Validator.isEightDigitPhone("71234567"));
        // Exactly 8 digits.
        assertFalse(Validator.isEightDigitPhone("9123456"));
        assertFalse(Validator.isEightDigitPhone("912345678"));
        // Macau: 8 digits starting with 6
        assertTrue(Validator.isSixPrefixedPhone("61234567"));
        // A leading 9 passes for Hong Kong but not for Macau, so the region picks the rule.
        assertFalse(Validator.isSixPrefixedPhone("91234567"));
        // Taiwan: 10 digits starting with 09
        assertTrue(Validator.isLeading09Number("0912345678"));
        assertFalse(Validator.isLeading09Number("0812345678"));
        assertFalse(Validator.isLeading09Number("091234567"));
    }

    @Test
    public void birthDigitsOfAnIdCardMustBeAllDigits() {
        String idCard = "11010519900307123X";
        // Characters 6 to 11 of the card are "199003".
        assertTrue(Validator.isAllDigits(idCard.substring(6, 12)));
        // A letter O in place of a zero fails.
        assertFalse(Validator.isAllDigits("1990O3"));
        // The whole card fails on its final X.
        assertFalse(Validator.isAllDigits(idCard));
    }
}
