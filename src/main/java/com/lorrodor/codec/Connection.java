/*
 * Abstract per-client session that holds the authentication flag, a user id, a JAAS Subject and a
 * free-form attribute map, while subclasses supply disconnecting, sending and kicking. login wraps
 * a ticket in a one-row data table and hands it to send.
 */
package com.lorrodor.codec;

import java.util.HashMap;
import java.util.Map;

import javax.security.auth.Subject;

public abstract class Connection {
	
	private final Map<String, Object> map = new HashMap<String, Object>();
	private Subject subject = null;
	private boolean isAuth;
	private int userId;
	
	public abstract void disconnect();
	
	public abstract String getSessionId();
	
	public final Subject getSubject() {
		return subject;
	}
	
	public int getUserId(){
		return userId;
	}
	
	public Object getValue(String key){
		return map.get(key);
	}
	
	public final boolean isAuthenicated() {
		return isAuth;
	}
	
	public abstract boolean kickoff(int userId);
	
	/**
	 * 登录
	 * @param ticket 登录凭据
	 */
	public void login(String ticket) {
		// Packet type 0 carries the LOGIN table: one STRING column TICKET, capped at 256
		// characters, with the ticket as its only row.
		Packet p = PacketFactory.get().create(0);
		
		DataTable table = new DataTable("LOGIN");
		DataField field = new DataField();
		field.setName("TICKET");
		field.setType(DataField.STRING);
		field.setLength(256);
		table.addColumn(field);
		
		DataRow row = table.newRow();
		row.setValue(0, ticket);
		table.addRow(row);
		p.addDataTable(table);
		send(p);
	}
	
	public abstract void onAuthenicatedSuccessfully();

	public abstract void send(int transactionId, Packet p);

	public abstract void send(Packet p);

	public final void setAuthenicated(boolean isAuth) {
		this.isAuth = isAuth;
	}

	/**
	 * Storing the subject also fires onAuthenicatedSuccessfully; it leaves isAuth alone, which
	 * only setAuthenicated changes.
	 */
	public final void setSubject(Subject subject) {
		this.subject = subject;
		onAuthenicatedSuccessfully();
	}
	
	public void setUserId(int userId){
		this.userId = userId;
	}
	
	public Object setValue(String key, Object value){
		return map.put(key, value);
	}
	
}
