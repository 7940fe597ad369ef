package io.encoding;

import java.io.CharConversionException;
import java.util.Locale;

import org.apache.xerces.util.MessageFormatter;

/**
 * A variation on the regular java.io.CharConversionException that
 * supports a message by message key instead of an explicit message.
 */
public final class LocalizedMessageException extends CharConversionException {

	/** The formatter to format the message pattern of the message. */
	public MessageFormatter formatter;
	
	/** The locale to format the message pattern of the message. */
	public Locale locale;
	
	/** The code of the message. */
	public String code;
	
	/** The pattern of the message. */
	public String pattern;
	
	/** Arguments to the message pattern. */
	public Object[] arguments;

	/** The message with all parameters in place. */
	public String message;
	
	/**
	 * No message goes to the superclass; getMessage builds it on demand.
	 */
	public LocalizedMessageException(MessageFormatter formatter, Locale locale, String code, String pattern, Object[] arguments) {
		this.formatter = formatter;
		this.locale = locale;
		this.code = code;
		this.pattern = pattern;
		this.arguments = arguments;
	}
	
	public Object[] getArguments() {
		return arguments;
	}
	
	public String getCode() {
		return code;
	}
	
	public String getPattern() {
		return pattern;
	}
	
	/**
	 * Formats once, caches the text, then drops the formatter and locale. It is synchronized so
	 * concurrent callers format at most once. If formatting throws, message stays null and a later
	 * call retries.
	 */
	@Override
	public synchronized String getMessage() {
		if(message == null) {
			message = formatter.formatMessage(locale, pattern, arguments);
			formatter = null;
			locale = null;
		}
		
		return message;
	}
}
