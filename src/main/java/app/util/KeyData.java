package app.util;

import java.security.spec.X509EncodedKeySpec;

public class KeyData
{
	public static byte[] keyBytes;
	public X509EncodedKeySpec keySpec;
}
