package app.util;

/**
 * Reads the numbered fields of a list reply: name + index, e.g. "mkt" and 2 give "mkt2".
 */
public class ResponseFields
{
	public static String getField(String name, int index, RequestBuilder response) {
		return response.getValue(name + index);
	}

	/** A numbered field read as a number; fallback when missing or unreadable. */
	public static double getDouble(String name, int index, RequestBuilder response, double fallback) {
		return Formatter.parseDoubleOr(getField(name, index, response), fallback);
	}
}
