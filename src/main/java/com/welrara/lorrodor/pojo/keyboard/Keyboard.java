/*
 * Top level of the keyboard layout model. A keyboard has a background, a type and an ordered list
 * of Row objects, and each row holds its keys.
 */
package com.welrara.lorrodor.pojo.keyboard;

import com.welrara.lorrodor.util.Log4JHSS;

import java.util.List;

public class Keyboard extends board {
	private final String TAG = getClass().getSimpleName();
	private List<Row> rowList;
	private String background;
	private String type;
	
	public String getBackground() {
		return background;
	}
	public List<Row> getRowList() {
		return rowList;
	}
	public String getType() {
		return type;
	}
	/**
	 * Logs only the background and type after the base output. The rows are not walked.
	 */
	@Override
	public void printInfo() {
		super.printInfo();
		Log4JHSS.v(TAG, "background : "+background+" type : "+type);
	}
	public void setBackground(String background) {
		this.background = background;
	}
	public void setRowList(List<Row> rowList) {
		this.rowList = rowList;
	}
	public void setType(String type) {
		this.type = type;
	}
	
	
	
}
