/*
 * Holds a room-list response: a status, a message and a list of SubGameRoomInfo entries, each
 * field set and returned unchanged.
 */
package com.welrara.game4net.dataobj;

import java.util.ArrayList;

public class GameRoomInfo {

	private String message;
	private String status;
	private ArrayList<SubGameRoomInfo> result;
	public String getMessage() {
		return message;
	}
	public ArrayList<SubGameRoomInfo> getResult() {
		return result;
	}
	public String getStatus() {
		return status;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public void setResult(ArrayList<SubGameRoomInfo> result) {
		this.result = result;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	
}
