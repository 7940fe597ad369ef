package app.util;

import app.chart.Rc4HexEncoder;

import java.nio.charset.Charset;

/**
 * The frame body cipher of the trading connection: RC4 under a 32-byte key, written as lowercase hex
 * (two characters a byte) through Rc4HexEncoder. decrypt reads the same form back.
 */
public class StringCipher
{
	private static final Charset UTF8 = Charset.forName("UTF-8");

	private final Rc4HexEncoder encoder = new Rc4HexEncoder();

	public StringCipher(byte[] key) {
		int[] s = new int[256];
		for (int i = 0; i < 256; i++)
			s[i] = i;
		for (int i = 0, j = 0; i < 256; i++) {
			j = (j + s[i] + (key[i % key.length] & 0xFF)) & 0xFF;
			int t = s[i];
			s[i] = s[j];
			s[j] = t;
		}
		encoder.initialState = s;
		encoder.state = new int[256];
	}

	public String encrypt(String plain) {
		return encoder.encrypt(plain);
	}

	public String decrypt(String hex) {
		byte[] data = new byte[hex.length() / 2];
		for (int n = 0; n < data.length; n++)
			data[n] = (byte) Integer.parseInt(hex.substring(2 * n, 2 * n + 2), 16);
		int[] s = encoder.initialState.clone();
		int i = 0, j = 0;
		for (int n = 0; n < data.length; n++) {
			i = (i + 1) & 0xFF;
			j = (j + s[i]) & 0xFF;
			int t = s[i];
			s[i] = s[j];
			s[j] = t;
			data[n] ^= s[(s[i] + s[j]) & 0xFF];
		}
		return new String(data, UTF8);
	}
}
