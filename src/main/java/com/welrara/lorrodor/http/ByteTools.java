package com.welrara.lorrodor.http;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

/**
 * 字节流读取工具（大端序，同DataInputStream）
 */
public class ByteTools {

	private ByteTools() {
	}

	/**
	 * 读满n个字节，流提前结束或出错时抛出运行时异常
	 */
	private static byte[] readBytes(InputStream in, int n) {
		byte[] bytes = new byte[n];
		int off = 0;
		try {
			while (off < n) {
				int len = in.read(bytes, off, n - off);
				if (len < 0) {
					throw new EOFException("need " + n + " bytes, got " + off);
				}
				off += len;
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return bytes;
	}

	public static int readInt(InputStream in) {
		byte[] b = readBytes(in, 4);
		return ((b[0] & 0xff) << 24) | ((b[1] & 0xff) << 16) | ((b[2] & 0xff) << 8) | (b[3] & 0xff);
	}

	public static long readLong(InputStream in) {
		byte[] b = readBytes(in, 8);
		long value = 0;
		for (int i = 0; i < 8; i++) {
			value = (value << 8) | (b[i] & 0xff);
		}
		return value;
	}

	public static float readFloat(InputStream in) {
		return Float.intBitsToFloat(readInt(in));
	}

	public static double readDouble(InputStream in) {
		return Double.longBitsToDouble(readLong(in));
	}

	/**
	 * 读字符串：4字节长度（字节数）+ UTF-8字节
	 */
	public static String readString(InputStream in) {
		int len = readInt(in);
		return toString(readBytes(in, len));
	}

	/**
	 * 读固定n个字节的UTF-8字符串，去掉首尾空白
	 */
	public static String readString(InputStream in, int n) {
		return toString(readBytes(in, n)).trim();
	}

	private static String toString(byte[] bytes) {
		try {
			return new String(bytes, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
}
