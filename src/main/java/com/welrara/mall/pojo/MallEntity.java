/*
 * Holds a response's status, message and result list of SubMallEntity, the layout of
 * GsonParser.gsonAll; Java serialization of an instance succeeds only if those elements are
 * serializable too.
 */
package com.welrara.mall.pojo;

import java.io.Serializable;
import java.util.ArrayList;

public class MallEntity implements Serializable{
	private String message;
	private String status;
	private ArrayList<SubMallEntity> result;
	public String getMessage() {
		return message;
	}
	public ArrayList<SubMallEntity> getResult() {
		return result;
	}
	public String getStatus() {
		return status;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public void setResult(ArrayList<SubMallEntity> result) {
		this.result = result;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	
}
