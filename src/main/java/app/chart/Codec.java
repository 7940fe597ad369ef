package app.chart;

import java.util.Calendar;
import java.util.Date;

/**
 * Number and time codec of the chart feed. Numbers travel as base-36 digits (0-9, A-Z, either
 * case), so they never hold the field marks | + - ; >. Times of day travel as HHMM ints.
 */
public final class Codec {
	public static final int[] DIGIT_VALUES = new int[128];
	public static String commandPrefix = "";

	static {
		for (int c = 0; c < 10; c++)
			DIGIT_VALUES['0' + c] = c;
		for (int c = 0; c < 26; c++) {
			DIGIT_VALUES['A' + c] = 10 + c;
			DIGIT_VALUES['a' + c] = 10 + c;
		}
	}

	public static long decodeLong(char[] digits) {
		long value = 0;
		for (int i = 0; i < digits.length; i++)
			value = value * 36 + DIGIT_VALUES[digits[i]];
		return value;
	}

	/**
	 * Reads the login answer: lowercase hex of RC4 under key, fields split on '|'. Returns
	 * {null} when the data is not such hex.
	 */
	public static String[] decodeFields(String key, String data) {
		if (key == null || key.length() == 0 || data.length() % 2 != 0 || !data.matches("[0-9a-f]*"))
			return new String[] {null};
		byte[] k = key.getBytes(java.nio.charset.StandardCharsets.UTF_8);
		int[] s = new int[256];
		for (int i = 0; i < 256; i++)
			s[i] = i;
		for (int i = 0, j = 0; i < 256; i++) {
			j = (j + s[i] + (k[i % k.length] & 0xff)) & 0xff;
			int t = s[i]; s[i] = s[j]; s[j] = t;
		}
		byte[] out = new byte[data.length() / 2];
		for (int n = 0, i = 0, j = 0; n < out.length; n++) {
			i = (i + 1) & 0xff;
			j = (j + s[i]) & 0xff;
			int t = s[i]; s[i] = s[j]; s[j] = t;
			out[n] = (byte) (Integer.parseInt(data.substring(2 * n, 2 * n + 2), 16) ^ s[(s[i] + s[j]) & 0xff]);
		}
		return new String(out, java.nio.charset.StandardCharsets.UTF_8).split("\\|", -1);
	}

	/** Today at hhmm (e.g. 930 is 09:30), or null when hhmm is no time of day. */
	public static Date toDate(int hhmm) {
		if (hhmm < 0 || hhmm / 100 > 23 || hhmm % 100 > 59)
			return null;
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, hhmm / 100);
		calendar.set(Calendar.MINUTE, hhmm % 100);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTime();
	}
}
