package com.welrara.lorrodor.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 对象复制工具类
 */
public class ObjectClone {

	private ObjectClone() {
	}

	/**
	 * 复制列表（元素本身不复制）
	 */
	public static <T> List<T> arrayListClone(List<T> list) {
		return new ArrayList<T>(list);
	}
}
