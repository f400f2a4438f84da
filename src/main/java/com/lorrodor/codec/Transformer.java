package com.lorrodor.codec;

/**
 * 把数据表的一行转换为对象
 */
public interface Transformer<T> {
	T transform(DataRow row);
}
