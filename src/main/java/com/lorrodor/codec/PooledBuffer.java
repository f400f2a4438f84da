/*
 * Write-side buffer that stores bytes in a list of fixed-size chunks. It appends a new chunk
 * whenever the last one is full.
 */
package com.lorrodor.codec;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Vector;

/**
 * 池化的缓存区实现
 * 注意:此类为低效实现方式
 */
public final class PooledBuffer extends PacketBuffer {

	private final Vector<byte[]> pool = new Vector<byte[]>();

	private final int size;
	private int remain;
	/**已读或者写的字节*/
	private int totalBytes;

	public PooledBuffer() {
		this(128);
	}

	public PooledBuffer(int size) {
		this(size, ByteOrder.nativeOrder());
	}

	public PooledBuffer(int size, ByteOrder order) {
		// Chunk sizes below 128 are raised to 128.
		this.size = size >= 128 ? size : 128;
		this.setEndian(order);
		this.remain = 0;
		this.totalBytes = 0;
	}
	
	@Override
	void expand(int newsize) {
		// newsize is ignored; each call adds one whole chunk of size bytes.
		final byte[] bytes = new byte[size];
		this.remain += size;
		this.pool.add(bytes);
	}

	@Override
	public byte get(int index) {
		return 0;
	}

	@Override
	PacketBuffer get(byte[] val, int start, int length) {
		return null;
	}

	@Override
	public PacketBuffer put(byte[] val, int start, int count) {
		if (val == null || val.length == 0)
			return this;
		int p = start;
		// The count is clipped to the bytes available after start. Copying fills the last chunk
		// from offset size minus remain. With size 128 and a fresh buffer, 200 bytes fill one
		// chunk and 72 bytes of a second, leaving remain at 56.
		final int s = start + Math.min(count, val.length - start);
		System.out.println("s" + remain + "|"+s);
		while (p < s) {
			if (remain == 0) {
				this.expand();
			}
			final byte[] bytes = this.pool.lastElement();
			int copy = Math.min(remain, s - p);
			System.arraycopy(val, p, bytes, this.size - this.remain, copy);
			p += copy;
			totalBytes += copy;
			remain -= copy;
			System.out.println("e"+remain);
		}
		return this;
	}

	@Override
	public int remaining() {
		return remain;
	}

	@Override
	public PacketBuffer set(int index, byte value) {
		final byte[] bytes = this.pool.lastElement();
		// index is ignored: the byte goes into the next free slot of the last chunk, and
		// totalBytes is not updated here.
		bytes[this.size - this.remain] = value;
		remain--;
		return this;
	}

	@Override
	public int totalBytes() {
		return totalBytes;
	}

	@Override
	public ByteBuffer getBuffer() {
		return null;
	}
}
