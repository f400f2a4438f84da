/*
 * Describes one column (a one-letter type code, a declared length, a precision, a name and an
 * optional caption) and writes or reads that description to a PacketBuffer. serialize and
 * deserialize must agree on the order: since, type, precise, length, name, then the caption only
 * when since is set. DataRow consults the type and length to encode each cell.
 */
package com.lorrodor.codec;

public final class DataField {

	/** Byte Array */
	public static final byte	BINARY	= 'B';

	/** char */
	public static final byte	CHAR	= 'C';

	/** double */
	public static final byte	DOUBLE	= 'D';

	/** float */
	public static final byte	FLOAT	= 'F';

	/** int */
	public static final byte	INT		= 'N';

	/** long */
	public static final byte	LONG	= 'L';

	/** short */
	public static final byte	SHORT	= 'T';

	/** String */
	public static final byte	STRING	= 'S';

	private String				name;
	private byte				type;
	private int					length;
	private int					index;
	private short				precise;
	private String				caption;

	/**
	 * 从缓冲区里还原
	 * 
	 * @param b
	 *            数据缓冲区
	 */
	public void deserialize(PacketBuffer b) {
		try {
			// Version flag: above zero means a caption may follow the name.
			byte since = b.get();

			type = b.get();
			precise = b.getShort();
			length = b.getInt();

			byte[] pr = new byte[readLength(b)];
			b.get(pr);
			name = new String(pr, b.getCharset());

			// The caption is read only when more than four bytes remain, and its length is clamped
			// to what is left, so a short buffer yields a truncated caption rather than an
			// exception.
			if (since > 0 && b.remaining() > 4) {
				int len = b.getInt();
				len = Math.min(len, b.remaining());
				byte[] bs = new byte[len];
				b.get(bs);
				caption = b.decode(bs);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	/**
	 * Rejects a negative length or one larger than the remaining bytes before any array is
	 * allocated; deserialize rethrows the IllegalStateException wrapped.
	 */
	private static int readLength(PacketBuffer b) {
		int len = b.getInt();
		if (len < 0 || len > b.remaining()) throw new IllegalStateException("invalid length: " + len);
		return len;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj != null && obj instanceof DataField) {
			DataField df = (DataField) obj;
			// Names match case-insensitively, in line with DataRow's lowercased keys; length,
			// precision and caption are ignored.
			if (name.equalsIgnoreCase(df.name) && type == df.type) return true;
		}

		return false;
	}

	/**
	 * 列描述
	 * 
	 * @return 描述
	 */
	public String getCaption() {
		return caption;
	}

	public int getIndex() {
		return index;
	}

	/**
	 * Numeric types report their fixed byte width whatever length was set; only STRING, BINARY and
	 * unknown codes return the stored length, so a STRING column set to 256 reports 256.
	 */
	public int getLength() {
		if (type == INT || type == FLOAT) return 4;
		else if (type == SHORT || type == CHAR) return 2;
		else if (type == LONG || type == DOUBLE) return 8;
		else return length;
	}

	public String getName() {
		return name;
	}

	public short getPrecise() {
		return precise;
	}

	public byte getType() {
		return type;
	}

	/**
	 * 序列化DataField到缓冲区里
	 * 
	 * @param b
	 *            数据缓冲区
	 */
	public void serialize(PacketBuffer b) {
		byte since = 0;

		if (caption != null) since = 1;
		b.put(since);

		b.put(type);
		b.putShort(precise);
		b.putInt(length);

		b.putString(name);

		// 列描述
		if (since == 1) {
			byte[] bs = b.encode(caption);
			b.putInt(bs.length);
			b.put(bs);
		}
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPrecise(short precise) {
		this.precise = precise;
	}

	public void setType(byte type) {
		this.type = type;
	}

	@Override
	public String toString() {
		String displayType = null;
		switch (type) {
			case INT:
				displayType = "int";
				break;
			case FLOAT:
				displayType = "Float";
				break;
			case BINARY:
				displayType = "BINARY";
				break;
			case CHAR:
				displayType = "Char";
				break;
			case SHORT:
				displayType = "Short";
				break;
			case LONG:
				displayType = "long";
				break;
			case DOUBLE:
				displayType = "Double";
				break;
			case STRING:
				displayType = "String";
				break;
			default:
				// Unknown codes print as their numeric byte value.
				displayType = String.valueOf(type);
				break;
		}
		return "DataField [name=" + name + ", type=" + displayType + ", length=" + length + ", precise=" + precise + ", index=" + index + "]";
	}
}
