package app.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lannevio.android.app.MobileTraderApplication;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Number, price, money and date texts of the app, and reading numbers from server texts.
 * Server dates come as "yyyy-MM-dd HH:mm:ss"; date requests go as "yyyyMMdd".
 */
public class Formatter
{
	public static final DecimalFormat decimalFormat = new DecimalFormat("00");
	public static final DecimalFormat lotFormat = new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.US));
	public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
	public static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.US);
	public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
	public static final SimpleDateFormat requestDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);

	/** value with at least minDigits and at most maxDigits decimals, half up: 1234.5 (2, 2) gives "1234.50". */
	public static String formatPrice(double value, int minDigits, int maxDigits) {
		return format("0", value, minDigits, maxDigits);
	}

	private static String format(String pattern, double value, int minDigits, int maxDigits) {
		DecimalFormat format = new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US));
		format.setMinimumFractionDigits(minDigits);
		format.setMaximumFractionDigits(maxDigits);
		format.setRoundingMode(RoundingMode.HALF_UP);
		if (Double.isNaN(value) || Double.isInfinite(value))
			return format.format(value);
		return format.format(new BigDecimal(String.valueOf(value)));
	}

	/** A price given as text; an empty or unreadable text stays as it is. */
	public static String formatPriceText(String value, int minDigits, int maxDigits) {
		try {
			return formatPrice(Double.parseDouble(value.trim()), minDigits, maxDigits);
		} catch (Exception e) {
			return value == null ? "" : value;
		}
	}

	/** Money: grouped, two decimals, e.g. -1234.5 gives "-1,234.50". */
	public static String formatMoney(double value) {
		return format("#,##0", value, 2, 2);
	}

	/** Lots: up to two decimals, no trailing zeros, e.g. 1.50 gives "1.5". */
	public static String formatLot(double value) {
		synchronized (lotFormat) {
			return lotFormat.format(value);
		}
	}

	/** value rounded half up to maxDigits decimals. */
	public static double round(double value, int minDigits, int maxDigits) {
		if (Double.isNaN(value) || Double.isInfinite(value))
			return value;
		return new BigDecimal(String.valueOf(value)).setScale(maxDigits, RoundingMode.HALF_UP).doubleValue();
	}

	/** A number text rounded like round; a missing or unreadable text gives 0. */
	public static double parseRounded(String value, int minDigits, int maxDigits) {
		return round(parseDoubleOr(value, 0.0), minDigits, maxDigits);
	}

	public static int parseIntOr(String value, int fallback) {
		try {
			return Integer.parseInt(value.trim());
		} catch (Exception e) {
			return fallback;
		}
	}

	public static double parseDoubleOr(String value, double fallback) {
		try {
			return Double.parseDouble(value.trim());
		} catch (Exception e) {
			return fallback;
		}
	}

	/** The exact decimal of a text, or of fallback when the text is missing or unreadable. */
	public static BigDecimal parseDecimal(String value, String fallback) {
		try {
			return new BigDecimal(value.trim());
		} catch (Exception e) {
			return new BigDecimal(fallback);
		}
	}

	/** A server text trimmed; null gives "". */
	public static String formatText(String value) {
		return value == null ? "" : value.trim();
	}

	/** The date part of a server date and time, "2024-03-05 10:15:00" gives "2024-03-05". */
	public static String formatDate(String value) {
		String text = formatText(value);
		int space = text.indexOf(' ');
		return space < 0 ? text : text.substring(0, space);
	}

	/** The time part of a server date and time, "2024-03-05 10:15:00" gives "10:15:00"; "" if it has none. */
	public static String formatTime(String value) {
		String text = formatText(value);
		int space = text.indexOf(' ');
		return space < 0 ? "" : text.substring(space + 1).trim();
	}

	public static String formatDisplayDate(Date date) {
		synchronized (dateFormat) {
			return dateFormat.format(date);
		}
	}

	public static String formatRequestDate(Date date) {
		synchronized (requestDateFormat) {
			return requestDateFormat.format(date);
		}
	}

	/** A shown date "2024-03-05", or the date picker's "2024-03-5", as a request date "20240305". */
	public static String parseToRequestDate(String displayDate) {
		String[] parts = formatText(displayDate).split("-");
		if (parts.length == 3 && parts[2].length() == 1)
			parts[2] = "0" + parts[2];
		return String.join("", parts);
	}

	public static boolean isSimplifiedChinese() {
		return Locale.SIMPLIFIED_CHINESE.equals(Locale.getDefault());
	}

	public static boolean isTraditionalChinese() {
		return Locale.TRADITIONAL_CHINESE.equals(Locale.getDefault());
	}

	/** The app's string resource of that name, or the name itself when there is none. */
	public static String localize(String name) {
		Context context = MobileTraderApplication.appInstance;
		int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
		return id == 0 ? name : context.getString(id);
	}

	/** The id of the view of that name. */
	public static int resourceId(String name) {
		Context context = MobileTraderApplication.appInstance;
		return context.getResources().getIdentifier(name, "id", context.getPackageName());
	}

	public static ArrayList<String> toStringList(CharSequence[] items) {
		ArrayList<String> list = new ArrayList<String>();
		for (CharSequence item : items)
			list.add(String.valueOf(item));
		return list;
	}

	/** A drawable resource as a bitmap whose longer side is at most size pixels. */
	public static Bitmap decodeBitmap(Resources resources, int resId, int size) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(resources, resId, options);
		int sample = 1;
		while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= size)
			sample *= 2;
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		return BitmapFactory.decodeResource(resources, resId, options);
	}
}
