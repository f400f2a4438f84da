/*
 * Describes one keyboard key as strings: its value, plus the image and background names for the
 * normal and pressed states. printInfo logs them after the base board output.
 */
package com.welrara.lorrodor.pojo.keyboard;

import com.welrara.lorrodor.util.Log4JHSS;

public class Key extends board { 
	/**
	 * TAG is the runtime simple class name, so a subclass logs under its own name rather than
	 * under Key.
	 */
	private final String TAG = getClass().getSimpleName();
	private String drawableNormal;
	private String drawalbePressed;
	private String value;
	private String backgroundNormal;
	private String backgroundPressed;
	
	public String getBackgroundNormal() {
		return backgroundNormal;
	}
	public String getBackgroundPressed() {
		return backgroundPressed;
	}
	public String getDrawableNormal() {
		return drawableNormal;
	}
	public String getDrawalbePressed() {
		return drawalbePressed;
	}
	public String getValue() {
		return value;
	}
	/**
	 * super runs first, so the base fields are logged before the key's line. All five strings go
	 * into a single verbose entry, and a null field prints as "null".
	 */
	@Override
	public void printInfo() {
		super.printInfo();
		Log4JHSS.v(TAG, "value : "+value +
					" drawable_normal : "+ drawableNormal + 
					" drawalbe_pressed : "+ drawalbePressed +
					" background_normal : " +backgroundNormal + 
					"background_pressed" + backgroundPressed);
	}
	public void setBackgroundNormal(String backgroundNormal) {
		this.backgroundNormal = backgroundNormal;
	}
	public void setBackgroundPressed(String backgroundPressed) {
		this.backgroundPressed = backgroundPressed;
	}
	public void setDrawableNormal(String drawableNormal) {
		this.drawableNormal = drawableNormal;
	}
	public void setDrawalbePressed(String drawalbePressed) {
		this.drawalbePressed = drawalbePressed;
	}
	public void setValue(String value) {
		this.value = value;
	}
	
}
