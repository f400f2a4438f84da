/*
 * Growable byte-array buffer: writes extend the array as needed, and reads copy out bytes between
 * the read and write indexes. getBuffer exposes only the written prefix.
 */
package com.lorrodor.codec;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class DynamicBuffer extends PacketBuffer {

	private byte[] buf;

	public DynamicBuffer(int initialCapacity) {
		buf = new byte[initialCapacity];
	}

	@Override
	void expand(int newsize) {
		buf = Arrays.copyOf(buf, buf.length + newsize);
	}

	@Override
	public byte get(int index) {
		return buf[index];
	}

	@Override
	public PacketBuffer get(byte[] val, int start, int length) {
		// Only bytes already written and not yet read can be copied out.
		if (length > this.getWriteIndex() - this.getReadIndex()) {
			throw new IndexOutOfBoundsException("length:" + length + ";limit:"
					+ (this.getWriteIndex() - this.getReadIndex()));
		}
		System.arraycopy(this.buf, this.getReadIndex(), val, start, length);
		this.setReadIndex(length + this.getReadIndex());
		return this;
	}

	@Override
	public ByteBuffer getBuffer() {
		return ByteBuffer.wrap(buf, 0, this.getWriteIndex());
	}

	@Override
	public PacketBuffer put(byte[] val, int start, int length) {
		if (length > this.remaining()) {
			// Grows just enough for the copy. With length 8 and write index 5, remaining gives 2,
			// so putting 4 bytes grows the array by 2, to 10.
			buf = Arrays.copyOf(buf, buf.length + length - this.remaining());
		}
		System.arraycopy(val, start, this.buf, this.getWriteIndex(), length);
		this.setWriteIndex(length + this.getWriteIndex());
		return this;
	}

	@Override
	public int remaining() {
		// Keeps one byte in reserve, so put(byte) expands once the write index reaches length
		// minus one.
		return buf.length - this.getWriteIndex() - 1;
	}

	@Override
	public PacketBuffer set(int index, byte value) {
		buf[index] = value;
		return this;
	}

	@Override
	public int totalBytes() {
		return 0;
	}

}
