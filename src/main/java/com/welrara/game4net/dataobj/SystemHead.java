/*
 * Holds a broadcast response: status, message and a list of SubSystemHead entries in result, each
 * set and returned unchanged.
 */
package com.welrara.game4net.dataobj;

import java.util.List;

/**
 * 广播
 */
public class SystemHead {
	private String status;
	private String message;
	private List<SubSystemHead> result;
	public String getMessage() {
		return message;
	}
	public List<SubSystemHead> getResult() {
		return result;
	}
	public String getStatus() {
		return status;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public void setResult(List<SubSystemHead> result) {
		this.result = result;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	
	
}
