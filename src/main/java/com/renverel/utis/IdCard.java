/*
 * Checks an 18-character id number in three steps: its format, a real calendar date in characters
 * 6 to 13, and the final check character.
 */
package com.renverel.utis;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 18位身份证号校验: 出生日期和校验码(ISO 7064 MOD 11-2)
 */
public class IdCard {
	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final String CHECK_CODES = "10X98765432";

	public static boolean validateCard(String idCard) {
		if (idCard == null || !idCard.matches("\\d{17}[0-9Xx]")) {
			return false;
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		// Non-lenient parsing rejects impossible dates such as the 30th of February instead of
		// rolling them over.
		format.setLenient(false);
		try {
			format.parse(idCard.substring(6, 14));
		} catch (ParseException e) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (idCard.charAt(i) - '0') * WEIGHTS[i];
		}
		// The weighted sum of the first 17 digits modulo 11 indexes CHECK_CODES. For example, a
		// remainder of 2 requires X, and a lower-case x is also accepted.
		return CHECK_CODES.charAt(sum % 11) == Character.toUpperCase(idCard.charAt(17));
	}
}
