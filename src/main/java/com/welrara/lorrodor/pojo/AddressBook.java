/*
 * Pairs a phone number with a checked flag that can be changed later through setCheck.
 */
package com.welrara.lorrodor.pojo;

public class AddressBook {
	private String PhoneNum;
	private boolean isCheck;
	/**
	 * Both values are required at construction, since declaring this constructor leaves the class
	 * with no no-argument one.
	 */
	public AddressBook(String phoneNum, boolean isCheck) {
		super();
		PhoneNum = phoneNum;
		this.isCheck = isCheck;
	}
	public String getPhoneNum() {
		return PhoneNum;
	}
	public boolean isCheck() {
		return isCheck;
	}
	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}
	public void setPhoneNum(String phoneNum) {
		PhoneNum = phoneNum;
	}
	
	 

}
