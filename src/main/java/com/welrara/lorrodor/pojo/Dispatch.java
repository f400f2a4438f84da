/*
 * Extends RootPojo with one address string. printInfo logs the inherited fields first through
 * super.printInfo, then logs the address.
 */
package com.welrara.lorrodor.pojo;

import com.welrara.lorrodor.util.Log4JHSS;

public class Dispatch extends RootPojo {
	private final String TAG = getClass().getSimpleName();
	
	private String address;
	
	public String getAddress() {
		return address;
	}

	@Override
	public void printInfo() {
		super.printInfo();
		Log4JHSS.v(TAG, "address : " + address);
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
