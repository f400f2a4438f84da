/*
 * Ties a phone number to a checkbox state as AddressBook does, but can also be built empty and
 * filled in through setters.
 */
package com.welrara.lorrodor.pojo;

public class CheckBoxInfo {
	
	private String PhoneNum;
	private boolean checkBoxStatu;
	/**
	 * An instance built this way has a null phone number and a false state.
	 */
	public CheckBoxInfo() {
		super();
	}
	public CheckBoxInfo(String phoneNum, boolean checkBoxStatu) {
		PhoneNum = phoneNum;
		this.checkBoxStatu = checkBoxStatu;
	}
	public String getPhoneNum() {
		return PhoneNum;
	}
	public boolean isCheckBoxStatu() {
		return checkBoxStatu;
	}
	public void setCheckBoxStatu(boolean checkBoxStatu) {
		this.checkBoxStatu = checkBoxStatu;
	}
	public void setPhoneNum(String phoneNum) {
		PhoneNum = phoneNum;
	}
}
