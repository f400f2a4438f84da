/*
 * One row of cell values keyed by lowercased column name, with names fixing the column order for
 * index access and for the wire layout. The row snapshots its column list at construction, and
 * each cell is encoded or decoded by its field's type in that order, so writer and reader need
 * identical columns. Columns whose names differ only by case share one key and one value.
 */
package com.lorrodor.codec;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DataRow {

	/**
	 * Lowercased names in column order; index i here is column i of the table.
	 */
	private final String[] names;

	private final Map<String, DataField> cols;

	private final Map<String, Object> values;

	private int rowIndex;

	public DataRow(DataField[] fields) {
		values = new HashMap<String, Object>(fields.length);
		cols = new HashMap<String, DataField>(fields.length);
		names = new String[fields.length];
		int i = 0;
		// Every key starts mapped to null so values holds all columns even before they are set.
		for (DataField f : fields) {
			String key = f.getName().toLowerCase();
			cols.put(key, f);
			names[i] = key;
			values.put(key, null);
			i++;
		}
	}

	public DataRow(List<DataField> columns) {
		values = new HashMap<String, Object>(columns.size());
		cols = new HashMap<String, DataField>(columns.size());
		names = new String[columns.size()];
		int i = 0;
		for (DataField f : columns) {
			String key = f.getName().toLowerCase();
			cols.put(key, f);
			names[i] = key;
			values.put(key, null);
			i++;
		}
	}

	/**
	 * Fixed-width types are read raw; BINARY and STRING read an int length first. A type code
	 * outside these cases leaves the cell unchanged and consumes no bytes.
	 */
	public void deserialize(PacketBuffer b) {
		for (String key : names) {
			DataField field = cols.get(key);
			String value;
			switch (field.getType()) {
				case DataField.CHAR:
					values.put(key, b.getChar());
					break;
				case DataField.DOUBLE:
					values.put(key, b.getDouble());
					break;
				case DataField.LONG:
					long l = b.getLong();
					values.put(key, l);
					break;
				case DataField.INT:
					int ivalue = b.getInt();
					values.put(key, ivalue);
					break;
				case DataField.BINARY:
					byte[] ds = new byte[readLength(b)];
					b.get(ds);
					values.put(key, ds);
					break;
				case DataField.SHORT:
					short sb = b.getShort();
					values.put(key, sb);
					break;
				case DataField.STRING:
					byte[] bs = new byte[readLength(b)];
					b.get(bs);
					try {
						value = new String(bs, b.getCharset());
					} catch (UnsupportedEncodingException e) {
						throw new RuntimeException(e);
					}
					values.put(key, value);
					break;
			}
		}
	}

	private static int readLength(PacketBuffer b) {
		int len = b.getInt();
		if (len < 0 || len > b.remaining()) throw new IllegalStateException("invalid length: " + len);
		return len;
	}

	public DataField getColumnByName(String name) {
		return cols.get(name.toLowerCase());
	}

	public String getName(int colIndex) {
		return names[colIndex];
	}

	public int getRowIndex() {
		return rowIndex;
	}

	public Object getValue(int colIndex) {
		return values.get(names[colIndex]);
	}

	public Object getValue(String name) {
		return values.get(name.toLowerCase());
	}

	/**
	 * Each value is cast to the box its type expects, so an unset (null) numeric or STRING cell,
	 * or a value of another box type, throws here. The count is overwritten for each column, so
	 * the result is the size of the last column written, and 0 for a row without columns.
	 */
	public int serialize(PacketBuffer b) {
		int i = 0;
		for (String key : names) {
			DataField field = cols.get(key);
			Object o = values.get(key);
			switch (field.getType()) {
				case DataField.CHAR:
					i = 2;
					b.putChar((Character) o);
					break;
				case DataField.DOUBLE:
					i = 8;
					b.putDouble((Double) o);
					break;
				case DataField.LONG:
					i = 8;
					b.putLong((Long) o);
					break;
				case DataField.INT:
					i = 4;
					b.putInt((Integer) o);
					break;
				case DataField.BINARY:
					byte[] bs = (byte[]) o;
					b.putInt(bs.length);
					b.put(bs);
					i = bs.length;
					break;
				case DataField.SHORT:
					i = 2;
					b.putShort((Short) o);
					break;
				case DataField.STRING:
					byte[] bu = null;
					String ns = (String) o;
					// Truncation counts chars, not bytes: with length 256 a 300-char string keeps
					// 256 chars, which may encode to more than 256 bytes in a multi-byte charset.
					if (ns.length() > field.getLength()) ns = ns.substring(0, field.getLength());
					try {
						bu = ns.getBytes(b.getCharset());
					} catch (Exception e) {
						throw new RuntimeException(e);
					}
					b.putInt(bu.length);
					b.put(bu);
					i = bu.length;
					break;
			}
		}
		return i;
	}

	public void setRowIndex(int rowIndex) {
		this.rowIndex = rowIndex;
	}

	public void setValue(int colIndex, Object value) {
		values.put(names[colIndex], value);
	}

	public void setValue(String name, Object value) {
		values.put(name.toLowerCase(), value);
	}

	public int size(){
		return this.cols.size();
	}

	@Override
	public String toString() {
		return "DataRow [values=" + values + "]";
	}

}
