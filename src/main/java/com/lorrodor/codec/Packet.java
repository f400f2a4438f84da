/*
 * A protocol packet holding an operation code, a sequence number and an ordered list of
 * DataTables. Outgoing packets are filled with addDataTable, and encode writes them as an int
 * table count followed by each table. Incoming packets get their bytes through input. decode then
 * reads the count and deserializes that many tables into the same list.
 */
package com.lorrodor.codec;

import java.util.List;
import java.util.Vector;

/**
 * 数据包
 */
public class Packet{
	//操作码
	private int operateCode;
	//是否代表接收数据包
	private boolean incoming;
	//数据表
	private final Vector<DataTable> list = new Vector<DataTable>();
	//缓冲区
	private PacketBuffer buffer;
	//序号
	private int seq;
	
	public Packet(int operateCode) {
		this.operateCode = operateCode;
		this.incoming = false;
	}
	
	public void addDataTable(DataTable table) {
		this.list.add(table);
	}
	
	/** 解码  */
	public void decode() {
		// Relies on input having set buffer first. Tables are appended, so calling decode twice
		// duplicates them.
		final int tables = buffer.getInt();	//- 数据表个数
		for (int i=0; i<tables; i++) {
			DataTable table = new DataTable();
			table.deserialize(buffer);
			this.list.add(table);
		}
	}
	
	/** 编码 */
	public void encode(PacketBuffer buffer) {
		this.incoming = false;
		buffer.putInt(list.size()); // - 数据表个数
		for (DataTable table : list) {
			table.serialize(buffer);
		}
	}
	
	public DataTable first() {
		// Throws when the list is empty, as last does.
		return list.elementAt(0);
	}
	
	public int getCount() {
		return list.size();
	}

	public DataTable getDataTable(int tableIndex) {
		return list.elementAt(tableIndex);
	}

	/**
	 * Matches names case-insensitively and returns the first match, or null.
	 */
	public DataTable getDataTable(String name) {
		for(DataTable table : list) {
			if (table.getName().equalsIgnoreCase(name))
				return table;
		}
		return null;
	}
	
	public int getOperateCode() {
		return operateCode;
	}

	/**
	 * 获取序号
	 */
	public int getSeq() {
		return seq;
	}

	public void input(byte[] bytes) {
		this.buffer = PacketBuffer.wrap(bytes);
		this.incoming = true;
	}

	/**
	 * limit becomes the starting read position, so decode skips the first limit bytes.
	 */
	public void input(byte[] bytes, int limit) {
		this.buffer = PacketBuffer.wrap(bytes);
		this.buffer.setReadIndex(limit);
		this.incoming = true;
	}

	/**
	 * Replaces the table at an existing index rather than shifting the others; index must be below
	 * getCount().
	 */
	public void insertDataTable(int index, DataTable table) {
		this.list.set(index, table);
	}
	
	public boolean isIncoming() {
		return incoming;
	}

	public DataTable last() {
		return list.elementAt(list.size()-1);
	}	
	
	public void setSeq(int seq) {
		this.seq = seq;
	}

	@Override
	public String toString() {
		return "Packet [operateCode=" + operateCode + ", incoming=" + incoming
				+ ", list=" + list + ", seq=" + seq + "]";
	}

	public <T> List<T> transform(Class<T> clazz) {
		List<T> list = null;
		// Returns null when the class lacks the Table annotation.
		if (clazz.isAnnotationPresent(Table.class)) {
			String tableName = clazz.getAnnotation(Table.class).name();
			DataTable dataTable = this.getDataTable(tableName);
			list = dataTable.transform(clazz);
		} 
		return list;
	}
	
}
