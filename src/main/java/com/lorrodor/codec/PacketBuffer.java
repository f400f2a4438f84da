/*
 * Base for the codec's byte buffers, with separate read and write pointers plus a charset and a
 * byte order. Typed reads and writes are built here from single-byte get and set. Subclasses
 * supply the storage, growth and bulk copies, and the static factories choose a growable, chunked
 * or wrap-only implementation. Every multi-byte call checks the current endian setting, so the
 * reading side and the writing side must agree on it.
 */
package com.lorrodor.codec;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 协议缓存区抽象类<br>
 * 支持多种实现方式:静态/动态,池化
 */
public abstract class PacketBuffer { 

	/**
	 * Used by decode, encode, getString and putString.
	 */
	private String charset = "UTF-8";
	/**
	 * Big-endian unless changed with setEndian; PooledBuffer sets the native order in its
	 * constructor.
	 */
	private ByteOrder endian = ByteOrder.BIG_ENDIAN;
	/**
	 * Index of the next byte that get() returns; only reads advance it.
	 */
	private int readPointer;
	/**
	 * Index where put(byte) writes next; subclasses move it during bulk copies.
	 */
	private int writePointer;

	/** 构造动态缓存区 */
	public static PacketBuffer allocate(int initialCapacity) {
		return new DynamicBuffer(initialCapacity);
	}

	/** 构造池化的缓存区<br> */
	public static PacketBuffer pool(int bufferSize) {
		return new PooledBuffer(bufferSize);
	}

	/** 构造只读的缓存区 */
	public static PacketBuffer wrap(byte[] array) {
		return new ReadOnlyBuffer(array);
	}

	/**
	 * byte[] -> String
	 * 
	 * @param bytes
	 *            字节数据
	 * @return 字符串
	 */
	public final String decode(byte[] bytes) {
		try {
			// Any failure, including an unknown charset, yields null instead of an exception.
			return new String(bytes, this.charset);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * String -> byte[]
	 * 
	 * @param str
	 *            字符串
	 * @return 字节数据
	 */
	public final byte[] encode(String str) {
		try {
			return str.getBytes(this.charset);
		} catch (Exception e) {
			return null;
		}
	}

	/** 扩充空间 */
	abstract void expand(int newsize);

	/** 扩充空间(1个字节) */
	final void expand() {
		expand(1);
	}

	public final byte get() {
		// Reads at the current pointer, then advances it by one.
		return get(readPointer++);
	}

	/** 获取指定位置的值 */
	abstract byte get(int index);

	/** 获取字节数组 */
	public final PacketBuffer get(byte[] val) {
		return get(val, 0, val.length);
	}

	/** 获取字节数组 */
	abstract PacketBuffer get(byte[] val, int offset, int length);

	public abstract ByteBuffer getBuffer();

	public final char getChar() {
		// A char travels as a 16-bit short, so getChar and putChar always use two bytes.
		return (char) this.getShort();
	}

	/** 取得字符集 */
	public final String getCharset() {
		return this.charset;
	}

	public final double getDouble() {
		return Double.longBitsToDouble(this.getLong());
	}

	/** 取得字节序 */
	public final ByteOrder getEndian() {
		return this.endian;
	}

	public final float getFloat() {
		return Float.intBitsToFloat(this.getInt());
	}

	public final int getInt() {
		final byte b0 = get();
		final byte b1 = get();
		final byte b2 = get();
		final byte b3 = get();
		// The masks stop negative bytes from sign-extending into higher bits. For bytes 01 02 03
		// FF, big-endian gives 0x010203FF and little-endian gives 0xFF030201.
		if (this.endian == ByteOrder.BIG_ENDIAN)
			return b0 << 24 & 0xff000000 | b1 << 16 & 0x00ff0000
					| b2 << 8 & 0x0000ff00 | b3 & 0x000000ff;
		else
			return b0 & 0x000000ff | b1 << 8 & 0x0000ff00 | b2 << 16
					& 0x00ff0000 | b3 << 24 & 0xff000000;
	}

	public final long getLong() {
		final byte b0 = get();
		final byte b1 = get();
		final byte b2 = get();
		final byte b3 = get();
		final byte b4 = get();
		final byte b5 = get();
		final byte b6 = get();
		final byte b7 = get();
		// Each byte is widened through 0xffL before shifting, so a negative byte cannot set the
		// upper bits.
		if (this.endian == ByteOrder.BIG_ENDIAN)
			return (0xffL & b0) << 56 | (0xffL & b1) << 48 | (0xffL & b2) << 40
					| (0xffL & b3) << 32 | (0xffL & b4) << 24 | (0xffL & b5) << 16
					| (0xffL & b6) << 8 | (0xffL & b7) << 0;
		else
			return (0xffL & b7) << 56 | (0xffL & b6) << 48 | (0xffL & b5) << 40
					| (0xffL & b4) << 32 | (0xffL & b3) << 24 | (0xffL & b2) << 16
					| (0xffL & b1) << 8 | (0xffL & b0);
	}

	public final int getReadIndex() {
		return readPointer;
	}

	public final short getShort() {
		final byte b0 = get();
		final byte b1 = get();
		if (this.endian == ByteOrder.BIG_ENDIAN)
			return (short) (b0 << 8 & 0xff00 | b1 & 0x00ff);
		else
			return (short) (b1 << 8 & 0xff00 | b0 & 0x00ff);
	}

	public final String getString(int length) {
		try {
			byte[] b = new byte[length];
			// Reads exactly length bytes and consumes no length prefix. Data written by putString
			// needs its int length read first.
			this.get(b);
			return new String(b, this.charset);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public final int getWriteIndex() {
		return writePointer;
	}

	/** 缓存区是否可用 */
	public final boolean hasRemaining() {
		return this.remaining() > 0;
	}

	public final PacketBuffer put(byte b) {
		// A full buffer grows by one byte through expand(1) before the write.
		if (!hasRemaining()) {
			expand();
		}
		set(writePointer++, b);
		return this;
	}

	public final PacketBuffer put(byte[] val) {
		this.put(val, 0, val.length);
		return this;
	}

	/** 填充字节数组 */
	abstract PacketBuffer put(byte[] val, int start,
			int length);

	public final PacketBuffer putChar(char val) {
		return this.putShort((short) val);
	}

	public final PacketBuffer putDouble(double val) {
		long v = Double.doubleToLongBits(val);
		return this.putLong(v);
	}

	public final PacketBuffer putFloat(float val) {
		// Raw bits keep NaN payloads unchanged; getFloat reverses this with intBitsToFloat.
		int v = Float.floatToRawIntBits(val);
		return this.putInt(v);
	}

	public final PacketBuffer putInt(int val) {
		if (this.endian == ByteOrder.BIG_ENDIAN) {
			this.put((byte) (val >> 24));
			this.put((byte) (val >> 16));
			this.put((byte) (val >> 8));
			this.put((byte) (val & 0xff));
		} else {
			this.put((byte) val);
			this.put((byte) (val >> 8));
			this.put((byte) (val >> 16));
			this.put((byte) (val >> 24));
		}
		return this;
	}

	public final PacketBuffer putLong(long val) {
		if (this.endian == ByteOrder.BIG_ENDIAN) {
			this.put((byte) (val >> 56));
			this.put((byte) (val >> 48));
			this.put((byte) (val >> 40));
			this.put((byte) (val >> 32));
			this.put((byte) (val >> 24));
			this.put((byte) (val >> 16));
			this.put((byte) (val >>> 8));
			this.put((byte) (val));
		} else {
			this.put((byte) (val));
			this.put((byte) (val >>> 8));
			this.put((byte) (val >>> 16));
			this.put((byte) (val >>> 24));
			this.put((byte) (val >>> 32));
			this.put((byte) (val >>> 40));
			this.put((byte) (val >>> 48));
			this.put((byte) (val >>> 56));
		}
		return this;
	}

	public final PacketBuffer putShort(short val) {
		if (this.endian == ByteOrder.BIG_ENDIAN) {
			this.put((byte) (val >>> 8));
			this.put((byte) val);
		} else {
			this.put((byte) val);
			this.put((byte) (val >>> 8));
		}
		return this;
	}

	public final PacketBuffer putString(String val) {
		byte[] b = null;
		try {
			b = val.getBytes(this.charset);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Writes a four-byte length prefix, then the encoded bytes. For example, "ab" in UTF-8,
		// big-endian, becomes 00 00 00 02 61 62.
		this.putInt(b.length);
		return this.put(b, 0, b.length);
	}

	/** 缓存剩余 */
	public abstract int remaining();

	/** 设置指定位置 */
	public abstract PacketBuffer set(int index, byte value);

	/** 设置字符集 */
	public final void setCharset(String charset) {
		this.charset = charset;
	}

	/** 设置字节序 */
	public final void setEndian(ByteOrder order) {
		this.endian = order;
	}

	public final PacketBuffer setInt(int index, int val) {
		// Overwrites four bytes starting at index, in the same byte order as putInt, without
		// moving the write pointer.
		if (this.endian == ByteOrder.BIG_ENDIAN) {
			this.set(index, (byte) (val >> 24));
			this.set(index + 1, (byte) (val >> 16));
			this.set(index + 2, (byte) (val >> 8));
			this.set(index + 3, (byte) val);
		} else {
			this.set(index, (byte) val);
			this.set(index + 1, (byte) (val >> 8));
			this.set(index + 2, (byte) (val >> 16));
			this.set(index + 3, (byte) (val >> 24));
		}
		return this;
	}

	public final void setReadIndex(int value) {
		this.readPointer = value;
	}
	
	public final void setWriteIndex(int value) {
		this.writePointer = value;
	} 
	
	/** 读写的总字节数 */
	public abstract int totalBytes();
}
