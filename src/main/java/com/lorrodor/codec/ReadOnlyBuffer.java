/*
 * Reads from the caller's byte array, which it keeps by reference without copying. put, set and
 * expand do nothing, so this class never changes the contents.
 */
package com.lorrodor.codec;

import java.nio.ByteBuffer;

/**
 * 只读缓存区实现
 */
public class ReadOnlyBuffer extends PacketBuffer {

	//缓存区
	private byte[] buf;
	
	public ReadOnlyBuffer(byte[] array) {
		this.buf = array;
		//读写区分离
		this.setWriteIndex(array.length);
	}
	
	@Override
	void expand(int newsize) {
		
	}

	@Override
	public byte get(int index) {
		return buf[index];
	}

	@Override
	PacketBuffer get(byte[] val, int start, int length) {
		// Throws when fewer than length unread bytes remain.
		if (length > this.remaining()) {
			throw new IndexOutOfBoundsException("length:" + length + ";limit:"	+ this.remaining());
		}
		System.arraycopy(this.buf, this.getReadIndex(), val, start, length);
		this.setReadIndex(length + this.getReadIndex());
		return this;
	}
	
	@Override
	public ByteBuffer getBuffer() {
		// Wraps the whole array, regardless of the read index.
		return ByteBuffer.wrap(buf);
	}

	@Override
	PacketBuffer put(byte[] val, int start, int length) {
		return this;
	}

	@Override
	public int remaining() {
		return buf.length - this.getReadIndex();
	}

	@Override
	public PacketBuffer set(int index, byte value) {
		return this;
	}

	@Override
	public int totalBytes() {
		return 0;
	}

}
