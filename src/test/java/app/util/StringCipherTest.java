package app.util;

import static org.junit.Assert.assertEquals;

import java.nio.ByteBuffer;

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

	/** ParserSettings frames a request as 0x13, code, sub-code, a 7-character length, then the cipher text. */
	@Test
	public void parserSettingsWritesTheRequestFrame() {
		byte[] key = new byte[40];
		for (int i = 0; i < key.length; i++)
			key[i] = (byte) (i + 3);
		RequestBuilder request = RequestBuilder.create(4, 1).put("b/s", "B");
		ByteBuffer out = ByteBuffer.allocate(256);
		new ParserSettings(out, key).writeEncrypted(request.build(true));
		out.flip();
		assertEquals(0x13, out.get());
		assertEquals(4, out.get());
		assertEquals(1, out.get());
		byte[] length = new byte[7];
		out.get(length);
		String body = new String(out.array(), out.position(), out.remaining());
		assertEquals(String.valueOf(body.length()), new String(length).trim());
		byte[] key32 = java.util.Arrays.copyOf(key, 32);
		assertEquals("b/s\u0011B\u0012", new StringCipher(key32).decrypt(body));
	}
}
