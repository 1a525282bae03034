/*
 * Filters edits to a decimal amount field so the text holds only digits and one point, at most two
 * digits after the point, and a value no larger than Integer.MAX_VALUE. Each edit is passed
 * through, turned into "0.", or dropped by returning the replaced span instead.
 */
package com.lorravia.uo.view;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DecimalInputFilter implements InputFilter {
    /**
     * Matches only strings made of digits and dots, including several dots; a paste with more than
     * one point is refused later when parsing fails.
     */
    Pattern numberPattern = Pattern.compile("([0-9]|\\.)*");
    private static final int MAX_DECIMAL_DIGITS = 2;
    private static final int MAX_INTEGER = Integer.MAX_VALUE;
    private static final String DECIMAL_POINT = ".";
    private static final String ZERO = "0";
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        String newInput = source.toString();
        String destText = dest.toString();
        if (TextUtils.isEmpty(newInput)) {//删除等特殊字符，直接返回
            return "";
        }
        Matcher matcher = numberPattern.matcher(source);

        if (destText.contains(DECIMAL_POINT)) {//小数点开始输入
            if (!matcher.matches()) {
                return "";
            } else {
                if (DECIMAL_POINT.equals(source)) { //已经输入小数点的情况下，只能输入数字
                    return "";
                }

                //验证小数位精度是否正确
                if (dend - destText.indexOf(".") > MAX_DECIMAL_DIGITS) {
                    // dend minus the point's index counts the characters after the point up to the
                    // edit. For "12.34" typed at the end, 5 - 2 = 3 > 2, so the replaced span is
                    // returned (empty for an insertion) and the key is dropped.
                    return dest.subSequence(dstart, dend);
                }
            }
        } else { //还没有开始输入小数点
            if (!matcher.matches()) {
                return "";
            } else {
                if (DECIMAL_POINT.equals(source) || ZERO.equals(source)) { //第一位不能是小数点和0
                    // Into an empty field, both "0" and "." become "0."; with text already present
                    // they go on to the size check.
                    if (TextUtils.isEmpty(destText)) {
                        return "0.";
                    }
                }
            }
        }

        //验证输入金额的大小
        double sumText;
        try {
            // Parses the field text with the input appended at the end, whatever the cursor
            // position. "12." parses, while two points throw and are refused.
            sumText = Double.parseDouble(destText + newInput);
        } catch (NumberFormatException e) {
            return "";
        }
        // A value above Integer.MAX_VALUE is refused by keeping the replaced span.
        if (sumText > MAX_INTEGER) {
            return dest.subSequence(dstart, dend);
        }

        // For a plain insertion dstart equals dend, so this returns just the new input.
        return dest.subSequence(dstart, dend) + newInput;
    }
}
