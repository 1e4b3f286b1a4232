package com.elsavia.service.common;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Base64Coder {

	// Mapping table from 6-bit nibbles to Base64 characters.
	private static final char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
			.toCharArray();

	private static int decodeChar(char ch) {
		int c = 0;
		if ((ch >= 'A') && (ch <= 'Z'))
			c = ch - 'A';
		else if ((ch >= 'a') && (ch <= 'z'))
			c = ch - 'a' + 26;
		else if ((ch >= '0') && (ch <= '9'))
			c = ch - '0' + 26 + 26;
		else
			switch (ch) {
			case '+':
				c = 62;
				break;
			case '/':
				c = 63;
				break;
			case '=':
				c = 0;
				break;
			default:
				throw new RuntimeException("unexpected code: " + ch);
			}
		return c;
	}

	/**
	 * Encodes a byte array into Base64 format. No blanks or line breaks are
	 * inserted.
	 * 
	 * @param data
	 *            the bytes to be encoded.
	 * @return A String with the Base64 encoded data.
	 */
	public static String encode(byte[] data) {
		int c;
		int len = data.length;

		StringBuffer ret = new StringBuffer((len * 3) / 2);
		int i;
		for (i = 0; i <= len - 3; i += 3) {
			c = ((data[i] & 0xFF) << 16) | ((data[i + 1] & 0xFF)
					<< 8) | (data[i + 2] & 0xFF);
			ret.append(ALPHABET[((c >> 18) & 0x3F)]);
			ret.append(ALPHABET[((c >> 12) & 0x3F)]);
			ret.append(ALPHABET[((c >> 6) & 0x3F)]);
			ret.append(ALPHABET[(c & 0x3F)]);
		}
		if (len - 2 == i) {
			c = ((data[i] & 0xFF) << 16)
					| ((data[i + 1] & 0xFF) << 8);
			ret.append(ALPHABET[((c >> 18) & 0x3F)]);
			ret.append(ALPHABET[((c >> 12) & 0x3F)]);
			ret.append(ALPHABET[((c >> 6) & 0x3F)]);
			ret.append("=");
		} else if (len - 1 == i) {
			c = ((data[i] & 0xFF) << 16);
			ret.append(ALPHABET[((c >> 18) & 0x3F)]);
			ret.append(ALPHABET[((c >> 12) & 0x3F)]);
			ret.append("==");
		}

		return ret.toString();
	}

	private static void decodeToStream(String s, OutputStream out)
			throws IOException {
		int index = 0;

		int len = s.length();
		while (true) {
			// skip whitespace before each group of four characters
			while ((index < len) && (s.charAt(index) <= ' ')) {
				index++;
			}
			if (index == len) {
				break;
			}
			int value = (decodeChar(s.charAt(index)) << 18)
					+ (decodeChar(s.charAt(index + 1)) << 12)
					+ (decodeChar(s.charAt(index + 2)) << 6)
					+ (decodeChar(s.charAt(index + 3)));
			out.write((value >> 16) & 0xff);
			if (s.charAt(index + 2) == '=') {
				break;
			} else {
				out.write((value >> 8) & 0xff);
			}
			if (s.charAt(index + 3) == '=') {
				break;
			} else {
				out.write(value & 0xff);
			}

			index += 4;
		}
	}

	/**
	 * Decodes a BASE64 encoded string. Whitespace is allowed only between
	 * groups of four characters of the Base64 encoded data.
	 * 
	 * @param s
	 *            a String with the Base64 encoded data in it.
	 */
	public static byte[] decode(String s) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			decodeToStream(s, out);
		} catch (IOException e) {
			throw new RuntimeException();
		}
		byte[] result = out.toByteArray();
		try {
			out.close();
		} catch (IOException e) {
			System.err.println("Error while decoding BASE64: " + e.toString());
		}
		return result;
	}
}
