/*
 * Static helpers that turn raw bytes into ints, floats and shorts using the fixed byte order in
 * endian, and that read exact-length blocks, 4-byte ints and strings from an InputStream. The
 * stream readers loop on read because one call may return fewer bytes than asked for; readInt
 * decodes its four bytes through byte2Int.
 */
package com.lorrodor.codec;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteOrder;
import java.nio.charset.Charset;

public class ByteHelper {
	
	/**
	 * Fixed at BIG_ENDIAN, so the else branches below run only if this constant is changed.
	 */
	public static final ByteOrder endian = ByteOrder.BIG_ENDIAN;

	private ByteHelper() {
		
	}
	
	public static int byte2Int(byte array[]) {
		int ab, cd;
		
		if(endian == ByteOrder.BIG_ENDIAN) {
			// Example: {0x01,0x02,0x03,0x04} gives 0x01020304; the top byte needs no mask because
			// shifting by 24 pushes its sign-extension bits out.
			ab = array[0] << 24 | (array[1] & 0xFF) << 16;
			cd = (array[2] & 0xFF) << 8 | (array[3] & 0xFF);
		} else {
			ab = array[3] << 24 | array[2] << 16;
			cd = array[1] << 8 | (array[0] & 0xFF);
		}

        return ab | cd;
	}
	
	public final float byte2Float(byte array[]) {
		return Float.intBitsToFloat(byte2Int(array));
	}

	public final short byte2Short(byte array[]) {
		int a = 0, b = 0;
		
		if(endian == ByteOrder.BIG_ENDIAN) {
			a = array[0] << 8;
			b = (array[1] & 0xFF);
		} else {
			a = array[1] << 8;
			b = (array[0] & 0xFF);
		}
		
		return (short) (a | b);

	}
	
	/**
	 * Blocks until exactly len bytes arrive; end of stream before that becomes an EOFException,
	 * and every failure, a negative len included, is rethrown wrapped in a RuntimeException. A len
	 * of 0 returns an empty array.
	 */
	public static byte[] readBytes(InputStream in,int len) {
		byte b[] = null;
		try {
			b = new byte[len];
			int pos = 0;
			while (pos < len && pos != -1) {
				int p = in.read(b, pos, len-pos);
				if (p == -1) throw new EOFException();
				pos += p;
			}
			return b;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	public static int readInt(InputStream in) {
		try{
			byte[] bs = new byte[4];
			int pos = 0;
			while (pos < 4) {
				int p = in.read(bs, pos, 4 -pos);
				if (p == -1) throw new EOFException();
				pos += p;
			}
			return  byte2Int(bs);
		}catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	public static String readString(InputStream in,int len,Charset charset){
		byte b[] = new byte[len];
		int pos = 0;
		try {
			while (pos < len && pos != -1)
				pos += in.read(b, pos, len-pos);
			if(pos == -1) return null;
			return new String(b, charset);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static String readString(InputStream in,Charset charset){
		try{
			// The length prefix is a single byte (0 to 255); -1 here means the stream is already
			// at its end and yields null.
			int len = in.read();
			if(len != -1){
				byte b[] = new byte[len];
				int pos = 0;
				while (pos < len && pos != -1)
					pos += in.read(b, pos, len-pos);
				if(pos != -1) 
					return new String(b,charset);
			}
			return null;
		}catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

}
