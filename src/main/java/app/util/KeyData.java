package app.util;

import app.handlers.ThemeColors;

import java.security.spec.X509EncodedKeySpec;

public class KeyData
{
	/** The trading frame key (ParserSettings.writeEncrypted and the replies); the stand-in server holds the same. */
	public static byte[] keyBytes = ThemeColors.secretBytes();
	public X509EncodedKeySpec keySpec;
}
