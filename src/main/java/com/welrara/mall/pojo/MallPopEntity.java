/*
 * Holds a string fun together with an Android Drawable img, with no logic beyond its accessors.
 */
package com.welrara.mall.pojo;

import android.graphics.drawable.Drawable;

public class MallPopEntity {
	private String fun;
	private Drawable img;
	public String getFun() {
		return fun;
	}
	public Drawable getImg() {
		return img;
	}
	public void setFun(String fun) {
		this.fun = fun;
	}
	public void setImg(Drawable img) {
		this.img = img;
	}
	
}
