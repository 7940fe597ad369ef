package app.chart;

import java.util.Date;

/**
 * The 36 symbols (0-9, A-Z) of the live feed's login name, and each character's place among them
 * (lower case counts as upper case; other characters count 0).
 */
public final class CodeTable {
	public static final char[] chars = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
	public static final int[] indexes = new int[128];

	static {
		for (int i = 0; i < chars.length; i++) {
			indexes[chars[i]] = i;
			indexes[Character.toLowerCase(chars[i])] = i;
		}
	}

	/** The date's minute count since 1970 as 6 base-36 symbols. */
	public static String encode(Date date) {
		long minutes = date.getTime() / 60000;
		char[] out = new char[6];
		for (int i = out.length - 1; i >= 0; i--) {
			out[i] = chars[(int) (minutes % 36)];
			minutes /= 36;
		}
		return new String(out);
	}
}
