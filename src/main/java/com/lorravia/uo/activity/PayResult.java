package com.lorravia.uo.activity;

import android.text.TextUtils;

import java.util.Map;

/**
 * The answer of an Alipay payment, read from either form the Alipay SDK gives: the map of payV2
 * (keys resultStatus, memo, result) or the string of pay, "resultStatus={9000};memo={..};result={..}".
 * resultStatus "9000" means paid, "8000" still being confirmed; any other code did not pay.
 */
public class PayResult {

	/** The status code, e.g. "9000"; null when the answer had none. */
	public String resultStatus;
	private String result;
	private String memo;

	public PayResult(Map<String, String> rawResult) {
		// A null map leaves every field null.
		if (rawResult == null) {
			return;
		}
		for (Map.Entry<String, String> entry : rawResult.entrySet()) {
			String key = entry.getKey();
			if (TextUtils.equals(key, "resultStatus")) {
				resultStatus = entry.getValue();
			} else if (TextUtils.equals(key, "result")) {
				result = entry.getValue();
			} else if (TextUtils.equals(key, "memo")) {
				memo = entry.getValue();
			}
		}
	}

	public PayResult(String rawResult) {
		if (TextUtils.isEmpty(rawResult)) {
			return;
		}
		for (String part : rawResult.split(";")) {
			// "resultStatus" is tested before "result" because it also starts with "result".
			if (part.startsWith("resultStatus")) {
				resultStatus = valueOf(part, "resultStatus");
			} else if (part.startsWith("result")) {
				result = valueOf(part, "result");
			} else if (part.startsWith("memo")) {
				memo = valueOf(part, "memo");
			}
		}
	}

	/** The text between "key={" and the last "}" of one "key={value}" part. */
	private static String valueOf(String part, String key) {
		String prefix = key + "={";
		int end = part.lastIndexOf("}");
		// Null when the part lacks "key={" or has no "}" after it; "memo={}" gives "",
		// "result={a}b}" gives "a}b".
		if (!part.startsWith(prefix) || end < prefix.length()) {
			return null;
		}
		return part.substring(prefix.length(), end);
	}

	public String getResultStatus() {
		return resultStatus;
	}

	@Override
	public String toString() {
		return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
	}
}
