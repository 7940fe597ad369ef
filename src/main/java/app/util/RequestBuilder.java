package app.util;

import java.util.Hashtable;
import java.util.Map;

/**
 * A message to or from the trading server: a code, a sub-code and string fields.
 * ParserSettings.writeEncrypted writes it as a frame.
 */
public class RequestBuilder
{
	public int code;
	public int subCode;
	public Hashtable<String, String> params = new Hashtable<String, String>();

	public RequestBuilder(int code, int subCode) {
		this.code = code;
		this.subCode = subCode;
	}

	public static RequestBuilder create(int code, int subCode) {
		return new RequestBuilder(code, subCode);
	}

	public RequestBuilder put(String key, String value) {
		// Hashtable takes no nulls; an absent value goes out empty.
		params.put(key, value == null ? "" : value);
		return this;
	}

	public String getValue(String key) {
		return params.get(key);
	}

	/** "code|subCode", e.g. "7|4". */
	public String getCode() {
		return code + "|" + subCode;
	}

	/** The message to hand to the sender; a copy when copy is true, so later puts do not change it. */
	public RequestBuilder build(boolean copy) {
		if (!copy)
			return this;
		RequestBuilder built = new RequestBuilder(code, subCode);
		synchronized (params) {
			built.params.putAll(params);
		}
		return built;
	}

	public String describe() {
		StringBuilder sb = new StringBuilder("[").append(getCode()).append(']');
		synchronized (params) {
			for (Map.Entry<String, String> e : params.entrySet())
				sb.append(' ').append(e.getKey()).append('=').append(e.getValue());
		}
		return sb.toString();
	}

	public void clear() {
		params.clear();
	}
}
