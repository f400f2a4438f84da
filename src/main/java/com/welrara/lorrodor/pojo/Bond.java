/*
 * Describes a bond by allName, firstName and type, all Strings.
 */
package com.welrara.lorrodor.pojo;

public class Bond  {
	private String allName;
	private String firstName;
	private String type;
	public String getAllName() {
		return allName;
	}
	public String getFirstName() {
		return firstName;
	}
	public String getType() {
		return type;
	}
	public void setAllName(String allName) {
		this.allName = allName;
	}
	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}
	public void setType(String type) {
		this.type = type;
	}
	/**
	 * Prints every field in brackets, for example Bond [allName=X, firstName=Y, type=Z], and an
	 * unset field prints as null.
	 */
	@Override
	public String toString() {
		return "Bond [allName=" + allName + ", firstName=" + firstName
				+ ", type=" + type + "]";
	}
	

}
