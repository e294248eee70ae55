/*
 * Accepts exactly 11 digits with a leading 1; null fails.
 */
package com.pellabex.android.util;

public final class PhoneValidator {

	/** 简单验证手机号码格式: 11 digits starting with 1. */
	public static boolean isValid(String phone) {
		return phone != null && phone.matches("1\\d{10}");
	}
}
