/*
 * One keyboard row, holding its keys in list order. printInfo logs the base output followed by a
 * fixed line, not the keys.
 */
package com.welrara.lorrodor.pojo.keyboard;

import com.welrara.lorrodor.util.Log4JHSS;

import java.util.List;

public class Row extends board {
	private final String TAG = getClass().getSimpleName();
	private List<Key> keyList;

	public List<Key> getKeyList() {
		return keyList;
	}

	@Override
	public void printInfo() {
		super.printInfo();
		Log4JHSS.v(TAG, "this is a rol");
	}

	public void setKeyList(List<Key> keyList) {
		this.keyList = keyList;
	}

}
