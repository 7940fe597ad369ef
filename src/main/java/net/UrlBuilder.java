package net;

/**
 * Appends the parts to the url begun in base.
 */
public class UrlBuilder
{
	public static String build(StringBuilder base, String... parts) {
		for (String part : parts)
			base.append(part);
		return base.toString();
	}
}
