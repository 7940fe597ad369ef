package text;

import java.util.Locale;

/**
 * Text settings and lookups: locale, strictness, interning, resolving and path filters.
 */
public interface TextProvider {
	Locale getLocale();

	boolean isStrict();

	boolean isEnabled();

	String intern(String str);

	String resolve(String str);

	boolean isCancelled();

	boolean isExcluded(String path);

	boolean contains(String path);
}
