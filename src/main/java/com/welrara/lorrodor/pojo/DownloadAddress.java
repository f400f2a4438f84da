/*
 * Maps a response that has status, message and result entries. decode reads only status and
 * message from the JSON object, so result stays null unless setResult is called. Addr holds an
 * array of address strings and a type, and printInfo logs status and message.
 */
package com.welrara.lorrodor.pojo;

import com.welrara.lorrodor.util.Log4JHSS;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadAddress implements pojoInterface {
	public static final String STATUS = "status";
	public static final String MESSAGE = "message";
	public static final String RESULT = "result";
	
	/**
	 * transient keeps the tag out of Java serialization of this object.
	 */
	private final transient String TAG = getClass().getSimpleName();
	
	private String status;
	private String message;
	private Addr result;
	
	/**
	 * result的类
	 */
	public class Addr{
		/**
		 * Addr is an inner, non-static class, so creating one needs an enclosing DownloadAddress
		 * instance. Its address accessors read and write this source array directly and return the
		 * array itself.
		 */
		private String[] source;
		private String type;
		
		public String[] getAddress(){
			return source;
		}
		
		public String getType(){
			return type;
		}
		
		public void setAddress(String[] address){
			source = address;
		}
		
		public void setType(String type){
			this.type = type;
		}
	}
	
	@Override
	public void decode(JSONObject root) throws JSONException {
		// getString throws JSONException when either key is missing, and then message is not read.
		status = root.getString(STATUS);
		message = root.getString(MESSAGE);
	}

	@Override
	public JSONObject encode() {
		return null;
	}
	
	public String getMessage(){
		return message;
	} 
	
	public Addr getResult(){
		return result;
	}
	
	public String getStatus(){
		return status;
	}
	
	/**
	 * 按TAG打印出status和message(调试用)
	 */
	@Override
	public void printInfo() {
		Log4JHSS.v(TAG, "status : " + status);
		Log4JHSS.v(TAG, "message : " + message);
	}

	public void setMessage(String message){
		this.message = message;
	}
	
	public void setResult(Addr result){
		this.result = result;
	}
	
	public void setStatus(String status){
		this.status = status;
	}
}
