package com.lorrodor.codec;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 字段对应的数据列, 由DefaultTransformer读取
 * name: 列名, "self" 表示与字段同名
 * method: "assign" 直接赋值字段, "set"/"add" 调用setXxx/addXxx, 其它值为方法名
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
	String name();

	String method() default "assign";
}
