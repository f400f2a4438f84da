/*
 * Holds four String values, name, order, referto and value, each readable through a getter.
 */
package com.welrara.lorrodor.pojo;

public class Answer {
	
	private String name;
	private String order;
	private String referto;
	private String value;
	
	public String getName() {
		return name;
	}
	public String getOrder() {
		return order;
	}
	public String getReferto() {
		return referto;
	}
	public String getValue() {
		return value;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setOrder(String order) {
		this.order = order;
	}
	/**
	 * The only way to write referto is this method, setReferfo, whose name differs from that of
	 * the getter getReferto.
	 */
	public void setReferfo(String referto) {
		this.referto = referto;
	}
	public void setValue(String value) {
		this.value = value;
	}

}
