package com.welrara.lorrodor.pojo.keyboard;

import com.welrara.lorrodor.util.Log4JHSS;

/**
 * 软键盘元素(键盘、行、键)的公共部分: 宽高, 单位为屏幕的百分比
 */
public class board {
	private int width;
	private int height;

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void printInfo() {
		Log4JHSS.v(getClass().getSimpleName(), "width : " + width + " height : " + height);
	}
}
