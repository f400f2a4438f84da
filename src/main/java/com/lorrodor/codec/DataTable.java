/*
 * Named table of column descriptors and rows that serializes to a PacketBuffer as the name, the
 * column count, each column, the row count, then each row. Rows made by newRow copy the current
 * column list, so the columns must be complete before rows are created; deserialize follows this
 * by reading all columns before any row. transform maps every row, in order, to an object.
 */
package com.lorrodor.codec;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public final class DataTable {

	/**
	 * The order of this list decides each row's cell order on the wire.
	 */
	private Vector<DataField> columns;

	private String name;

	private ArrayList<DataRow> rows;

	public DataTable() {
		columns = new Vector<DataField>();
		rows = new ArrayList<DataRow>();
	}

	public DataTable(String name) {
		this();
		this.name = name;
	}

	public boolean addColumn(DataField column) {
		return this.columns.add(column);
	}

	public boolean addColumn(String name, byte type) {
		DataField col = new DataField();
		col.setName(name);
		col.setType(type);
		return this.columns.add(col);
	}

	public boolean addColumn(String name, byte type, int length) {
		DataField col = new DataField();
		col.setName(name);
		col.setType(type);
		col.setLength(length);
		return this.columns.add(col);
	}

	public boolean addRow(DataRow row) {
		return rows.add(row);
	}

	/**
	 * 从缓冲区里反序列化DataTable对象
	 * 
	 * @param b
	 *            数据缓冲区
	 */
	public void deserialize(PacketBuffer b) {
		try {
			// 读表名
			byte[] pr = new byte[readLength(b)];
			b.get(pr);
			name = new String(pr, b.getCharset());

			// 读列名
			int fes = b.getInt();
			DataField df;
			for (int i = 0; i < fes; i++) {
				df = new DataField();
				df.deserialize(b);
				columns.add(df);
			}

			// 读行
			int rs = b.getInt();
			DataRow dr;
			for (int i = 0; i < rs; i++) {
				// Rows take their layout from the columns just read, since the stream holds no
				// per-row column data.
				dr = newRow();
				dr.deserialize(b);
				rows.add(dr);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	private static int readLength(PacketBuffer b) {
		int len = b.getInt();
		if (len < 0 || len > b.remaining()) throw new IllegalStateException("invalid length: " + len);
		return len;
	}

	/**
	 * Throws IndexOutOfBoundsException when the table has no rows; lastRow does the same.
	 */
	public DataRow firstRow() {
		return rows.get(0);
	}

	public DataField[] getColumns() {
		DataField[] fields = new DataField[columns.size()];
		for (int i = 0; i < columns.size(); i++)
			fields[i] = columns.get(i);
		return fields;
	}

	public String getName() {
		return name;
	}

	public DataRow getRow(int rowIndex) {
		return rows.get(rowIndex);
	}

	public int getRowCount() {
		return rows.size();
	}
	
	/**
	 * Returns the live list, so changes made through it alter the table.
	 */
	public ArrayList<DataRow> getRows(){
		return rows;
	}

	public DataRow lastRow() {
		return rows.get(rows.size() - 1);
	}

	public DataRow newRow() {
		return new DataRow(columns);
	}

	/**
	 * 把DataTable序列化到缓冲区中
	 * 
	 * @param b
	 *            数据缓冲区
	 */
	public void serialize(PacketBuffer b) {
		try {
			// 写表名
			byte[] pr = name.getBytes(b.getCharset());
			b.putInt(pr.length);
			b.put(pr);

			// 写列名
			int fes = columns.size();
			b.putInt(fes);
			for (int i = 0; i < fes; i++)
				columns.elementAt(i).serialize(b);

			// 写行
			int rs = rows.size();
			b.putInt(rs);
			for (int i = 0; i < rs; i++) {
				DataRow dr = rows.get(i);
				dr.serialize(b);
			}
		} catch (Exception e) {
			// Any failure is printed and rethrown as a RuntimeException, and whatever was already
			// put stays in the buffer.
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	@Override
	public String toString() {
		return "DataTable [name=" + name + ", columns=" + columns + ", rows=" + rows + "]";
	}
	
	@SuppressWarnings("unchecked")
	public <T> List<T> transform(Transformer<T> transformer){
		List<T> list = new ArrayList<T>(rows.size());
		for (DataRow row : rows) {
			list.add(transformer.transform(row));
		}
		return list;
	}
	
	public <T> List<T> transform(Class<? extends T> clazz){
		// One DefaultTransformer is built for clazz and reused for every row.
		Transformer<T> transformer = new DefaultTransformer<T>(clazz);
		List<T> list = new ArrayList<T>(rows.size());
		for (DataRow row : rows) {
			list.add(transformer.transform(row));
		}
		return list;
	}
}
