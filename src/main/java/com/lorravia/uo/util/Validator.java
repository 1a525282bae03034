/*
 * Checks string formats against regular expressions and masks the middle of a string. Each check
 * compiles its pattern on every call and uses a whole-string match, so partial matches fail. A
 * null argument throws NullPointerException instead of returning false. isNotDouble, isNotInteger
 * and maskMiddle are instance methods and need a Validator object.
 */
package com.lorravia.uo.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Validator {
	/**
	 * 银行卡卡号（19位）
	 */
	public static boolean isBankCard(String bankCard) {
		boolean isBankCard = false;
		String regex = "^\\d{19}$";
		Matcher matcher = Pattern.compile(regex).matcher(bankCard);
		isBankCard = matcher.matches();

		return isBankCard;
	}

	/**
	 * 判断是不是一个合法的电子邮件地址
	 */
	public static boolean isEmail(String email) {
		String regex = "^[0-9a-z_]+@(([0-9a-z]+)[.]){1,2}[a-z]{2,3}$";
		Pattern pattern = Pattern.compile(regex);
		Matcher m = pattern.matcher(email);
		return m.matches();
	}

	/**
	 * 身份证号15位
	 */
	public static boolean isIdCard15(String IdCard) {
		// Shape: a nonzero digit, seven more digits, a 00–12 month field, a day field, and three
		// digits. Only the layout is checked; dates and checksums are not validated.
		String REGEX = "^[1-9]\\d{7}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}$";
		return Pattern.compile(REGEX).matcher(IdCard).matches();
	}

	/**
	 * 身份证号18位
	 */
	public static boolean isIdCard18(String IdCard) {
		// Same as the 15-digit form, but with a 4-digit year not starting with 0 and a final digit
		// or X/x.
		String REGEX = "^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}[0-9Xx]$";
		return Pattern.compile(REGEX).matcher(IdCard).matches();
	}

	/**
	 * 短号码（1到3位数字）
	 */
	public static boolean isShortNumber(String number) {
		String REGEX = "^[0-9]{1,3}$";
		return Pattern.compile(REGEX).matcher(number).matches();
	}

	/**
	 * 手机号码
	 */
	public static boolean isMobile(String number) {
		// Eleven digits starting with 1.
		String REGEX = "^1[0-9]{1}[0-9]{9}$";
		return Pattern.compile(REGEX).matcher(number).matches();
	}

	/**
	 * 八位数电话 5、6、8、9开头
	 */
	public static boolean isEightDigitPhone(String number) {
		// Because matches() needs the whole input, each alternative amounts to exactly eight
		// digits starting with 9, 6, 5 or 8.
		String REGEX = "^9[0-9]{7}$|6[0-9]{7}$|5[0-9]{7}$|8[0-9]{7}";
		return Pattern.compile(REGEX).matcher(number).matches();
	}

	/**
	 * 开头为6的8位数字
	 */
	public static boolean isSixPrefixedPhone(String number) {
		String REGEX = "^6[0-9]{7}$";
		return Pattern.compile(REGEX).matcher(number).matches();
	}

	/**
	 * 固定开头为09的10位数字
	 */
	public static boolean isLeading09Number(String number) {
		String REGEX = "^09[0-9]{8}$";
		return Pattern.compile(REGEX).matcher(number).matches();
	}

	/**
	 * 判断是否为合法字符（字母、数字、下划线和汉字，不以下划线开头或结尾）
	 *
	 * @return 如果是符合，返回true
	 */
	public static boolean isValidUsername(String input) {
		String REGEX = "^(?!_)(?!.*?_$)[a-zA-Z0-9_\u4e00-\u9fa5]+$";
		return Pattern.compile(REGEX).matcher(input).matches();
	}

	/**
	 * 6到16位数字和字母组合
	 */
	public static boolean isAlphanumeric6To16(String input) {
		String REGEX = "^[0-9a-zA-Z]{6,16}$";
		return Pattern.compile(REGEX).matcher(input).matches();
	}

	/**
	 * 验证固定电话
	 */
	public static boolean isLandlinePhone(String number) {
		// Example: "010-1234567" is 0 plus 2–3 digits, a hyphen, then 6–7 digits.
		String REGEX = "^0[0-9]{2,3}\\-[0-9]{6,7}$";
		return Pattern.compile(REGEX).matcher(number).matches();
	}

	/**
	 * 验证数字验证码
	 */
	public static boolean isNumericCode(String code) {
		String REGEX = "^[0-9]{6,10}$";
		return Pattern.compile(REGEX).matcher(code).matches();
	}

	public boolean isNotDouble(String input) {
		// trim fails with NullPointerException on null input. Accepted numbers follow
		// Double.parseDouble, so "1e3" and "NaN" count as doubles.
		String trimmed = input.trim();
		try {
			Double tryDouble = new Double(0);
			tryDouble = Double.parseDouble(trimmed);
		} catch (NumberFormatException nfe) {
			return true;
		}
		return false;
	}

	public boolean isNotInteger(String input) {
		String trimmed = input.trim();
		try {
			Integer tryInteger = new Integer(0);
			tryInteger = Integer.parseInt(trimmed);
		} catch (NumberFormatException nfe) {
			return true;
		}
		return false;
	}

	public static boolean isChinaMobile(String number) {
		// String.matches needs the whole string: 1, then 3, 5 or 8, then nine digits.
		String REGEX = "[1][358]\\d{9}";

		return number.matches(REGEX);
	}

	// 是否全部是数字
	public static boolean isAllDigits(String checkstr) {
		// The '*' lets the empty string pass as all digits.
		String REGEX = "^[0-9]*$";

		return checkstr.matches(REGEX);
	}

	public String maskMiddle(String data){
		// Needs at least four characters, or substring throws. Example: "13812345678" gives
		// "138****5678". For inputs shorter than seven characters, head and tail overlap.
		String head = data.substring(0, 3);
		String star = "****";
		String tail = data.substring(data.length() - 4, data.length()) ;
		return head + star + tail;
	}

}
