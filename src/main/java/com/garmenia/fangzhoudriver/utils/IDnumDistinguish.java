/*
 * Validates identity numbers of 15 or 18 characters and shows a toast with the first problem
 * found. check tests, in order, emptiness, length, characters, the region prefix, the birth date
 * and, for 18 characters, the check character. It returns null when all of them pass.
 */
package com.garmenia.fangzhoudriver.utils;

import android.content.Context;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class IDnumDistinguish {
	private static final String PROVINCES = " 11 12 13 14 15 21 22 23 31 32 33 34 35 36 37 41 42 43 44 45 46"
			+ " 50 51 52 53 54 61 62 63 64 65 71 81 82 91 ";
	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final String CHECK_CODES = "10X98765432";

	public static boolean IDIvnter(String id, Context ctx) {
		// Trimming and upper-casing first lets a lowercase final x pass.
		String error = check(id == null ? "" : id.trim().toUpperCase(Locale.ROOT));
		if (error != null) {
			Toast.makeText(ctx, error, Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	private static String check(String id) {
		if (id.length() == 0) {
			return "请输入身份证号";
		}
		boolean old = id.length() == 15;
		if (!old && id.length() != 18) {
			return "身份证号应为15位或18位";
		}
		String digits = old ? id : id.substring(0, 17);
		if (!digits.matches("\\d+") || (!old && !id.substring(17).matches("[0-9X]"))) {
			return "身份证号只能是数字，18位的最后一位可以是X";
		}
		// The spaces around each code make only whole two-digit codes match, so "11" finds " 11 "
		// but "1 " cannot match.
		if (!PROVINCES.contains(" " + id.substring(0, 2) + " ")) {
			return "身份证号的地区码无效";
		}
		// 15-character numbers carry a six-digit date, so 850101 becomes 19850101.
		String birth = old ? "19" + id.substring(6, 12) : id.substring(6, 14);
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
		// Non-lenient parsing rejects dates such as month 13 or 30 February instead of rolling
		// them over.
		format.setLenient(false);
		try {
			if (format.parse(birth).after(new Date())) {
				return "身份证号的出生日期无效";
			}
		} catch (ParseException e) {
			return "身份证号的出生日期无效";
		}
		if (!old) {
			int sum = 0;
			for (int i = 0; i < 17; i++) {
				sum += (id.charAt(i) - '0') * WEIGHTS[i];
			}
			// Each of the first 17 digits is multiplied by its weight, and the sum mod 11 picks
			// the expected last character; a remainder of 2 expects X.
			if (CHECK_CODES.charAt(sum % 11) != id.charAt(17)) {
				return "身份证号校验码错误";
			}
		}
		return null;
	}
}
