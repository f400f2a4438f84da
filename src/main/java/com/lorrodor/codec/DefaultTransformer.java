/*
 * Maps a DataRow onto a new instance of a class, using the Column annotations on that class's
 * declared fields. The constructor builds a list of column-to-member mappings once per class and
 * keeps it in a shared static cache. transform then creates an instance through the no-argument
 * constructor. It copies each non-null column value into the instance, either through a public
 * one-argument method or by writing a field directly.
 */
package com.lorrodor.codec;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DefaultTransformer<T> implements Transformer<T> {
	/**
	 * One mapping: the column to read, plus either the field to write or the method to call. The
	 * constructor fills exactly one of field or method.
	 */
	static class TransBean {
		String columnName;
		Field field;
		Method method;
	}
	
	// Per-class cache of column mappings, keeps at most initialCapacity entries
	private static Map<Class,List<TransBean>> cache = new LinkedHashMap<Class,List<TransBean>>(20){
		// LinkedHashMap keeps insertion order here, so the class cached first is the one dropped.
		// Its mappings are rebuilt the next time a transformer is constructed for it.
		@Override
		protected boolean removeEldestEntry(Map.Entry<Class, List<TransBean>> eldest) {
			if (size() > initialCapacity) {
				return true;
			}
			return false;
		}
	};
	
	List<TransBean> transBeanList = null;
	
	private static final int initialCapacity = 20;
	
	private final Class<? extends T> clazz;

	public DefaultTransformer(Class<? extends T> clazz) {
		this.clazz = clazz;
		List<TransBean> transBeanList_ = cache.get(clazz);
		if(transBeanList_==null){
			transBeanList_ = new ArrayList<TransBean>();
			Field[] fields = clazz.getDeclaredFields();
			for (Field field : fields) {
				if (field.isAnnotationPresent(Column.class)) {
					try {
						String method = field.getAnnotation(Column.class).method();
						TransBean transBean = new TransBean();
						String col_name = field.getAnnotation(Column.class).name();
						// The column name self means the column shares the field's own name.
						if (col_name.equals("self")) {
							transBean.columnName = field.getName();
						} else {
							transBean.columnName = col_name;
						}
						if (method.equals("assign")) {
							field.setAccessible(true);
							transBean.field = field;
						} else if (method.equals("set")) {
							// The setter name is built from the field name: field userName of type
							// String looks up public setUserName(String). getMethod finds public
							// methods only and throws when none matches, so that field gets no
							// mapping.
							transBean.method = clazz.getMethod("set"+field.getName().substring(0, 1).toUpperCase()+field.getName().substring(1), field.getType());
						} else if (method.equals("add")) {
							transBean.method = clazz.getMethod("add"+field.getName().substring(0, 1).toUpperCase()+field.getName().substring(1), field.getType());
						} else {
							// any other value is taken as the method name itself
							transBean.method = clazz.getMethod(method, field.getType());
						}
						transBeanList_.add(transBean);
					} catch (Exception e) {
						// A failing field is left out of the mapping, and the other fields still
						// load.
						e.printStackTrace();
					}
				}
			}
			cache.put(clazz, transBeanList_);
		}
		transBeanList = transBeanList_;
	}

	@Override
	public T transform(DataRow row) {
		T t = null;
		try {
			// Needs an accessible no-argument constructor; if creation fails, the result is null.
			t = clazz.newInstance();
			for (TransBean transBean : transBeanList) {
				try {
					Object value = row.getValue(transBean.columnName);
					// Null column values are skipped, leaving the member at its default.
					if(value!=null){
						if (transBean.method != null) {
							transBean.method.invoke(t, value);
						} else if(transBean.field != null){
							transBean.field.set(t, value);
						}
					}
				} catch (Exception e) {
					// A failing column only skips that member; the instance is still returned.
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return t;
	}
}
