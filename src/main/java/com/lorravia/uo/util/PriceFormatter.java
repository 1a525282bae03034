/*
 * Turns prices into strings with exactly two decimal places using DecimalFormat with the pattern
 * 0.00. Rounding is half-even, and the decimal separator follows the default locale.
 */
package com.lorravia.uo.util;

import java.text.DecimalFormat;

public class PriceFormatter {

	/**
	 * 价格转换为两位小数
	 * 
	 * @param price
	 * @return
	 */
	public static String formatPrice(double price) {
		// Zero short-circuits to a fixed literal. Other values are rounded, so 3.5 becomes 3.50
		// and 0.125 becomes 0.12.
		if (price == 0) {
			return "0.00";
		} else {
			DecimalFormat df = new DecimalFormat("0.00");
			return df.format(price);
		}

	}

	/**
	 * 价格转换为两位小数
	 * 
	 * @param price
	 * @return
	 */
	public static String formatPriceString(String price) {
		String result = "0.00";
		// A null or empty input gives 0.00. Non-numeric text makes parseFloat throw
		// NumberFormatException, and the value passes through float precision before formatting.
		if (price != null && !"".equals(price)) {
			float amount = Float.parseFloat(price);
			DecimalFormat df = new DecimalFormat("0.00");
			result = df.format(amount);
			return result;
		} else {
			return result;
		}
	}

}
