package app.util;

/**
 * Reads the numbered fields of a list reply: name + index, e.g. "mkt" and 2 give "mkt2".
 */
public class ResponseFields
{
	public static String getField(String name, int index, RequestBuilder response) {
		return response.getValue(name + index);
	}
}
