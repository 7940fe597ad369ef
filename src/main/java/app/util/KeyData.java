package app.util;

import java.security.spec.X509EncodedKeySpec;

public class KeyData
{
	public byte[] keyBytes;
	public X509EncodedKeySpec keySpec;
}
