/*
 * Pairs a category id with its list of SubMallObject items. Because the class is Serializable, the
 * list's elements must be serializable too, which SubMallObject is.
 */
package com.welrara.mall.pojo;

import java.io.Serializable;
import java.util.ArrayList;

public class SubMallEntity implements Serializable {
	private static final long serialVersionUID = 122222222L;

	private String categoryId;
	private ArrayList<SubMallObject> data;

	public String getCategoryId() {
		return categoryId;
	}

	public ArrayList<SubMallObject> getData() {
		return data;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	/**
	 * Stores the given list reference as is.
	 */
	public void setData(ArrayList<SubMallObject> data) {
		this.data = data;
	}
}
