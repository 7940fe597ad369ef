package app.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StringCipherTest {

	/** The frame cipher is RC4 written as lowercase hex, and the reply side reads it back. */
	@Test
	public void encryptsAsRc4HexAndDecryptsBack() throws Exception {
		byte[] key = new byte[32];
		for (int i = 0; i < key.length; i++)
			key[i] = (byte) (i * 7 + 1);
		javax.crypto.Cipher rc4 = javax.crypto.Cipher.getInstance("ARCFOUR");
		rc4.init(javax.crypto.Cipher.ENCRYPT_MODE, new javax.crypto.spec.SecretKeySpec(key, "ARCFOUR"));
		StringBuilder hex = new StringBuilder();
		for (byte b : rc4.doFinal("ac\u00111\u0012".getBytes("UTF-8")))
			hex.append(String.format("%02x", b & 0xff));

		StringCipher cipher = new StringCipher(key);
		assertEquals(hex.toString(), cipher.encrypt("ac\u00111\u0012"));
		assertEquals(hex.toString(), cipher.encrypt("ac\u00111\u0012"));
		assertEquals("b/s\u0011B\u0012\u00e9", cipher.decrypt(cipher.encrypt("b/s\u0011B\u0012\u00e9")));
	}
}
