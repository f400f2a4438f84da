/*
 * Serializable bean for one product entry in a mall category. Every field, including price,
 * sequence and payTypes, is held as a String, so any parsing or numeric ordering is left to the
 * code that reads it. Price and priceUnit are separate fields and are meant to be read together.
 */
package com.welrara.mall.pojo;

import java.io.Serializable;

public class SubMallObject implements Serializable {
	/**
	 * Fixed version id: changing it makes instances serialized under the old id fail to
	 * deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 1333333333333L;

	private String detail;
	private String description;
	private String price;
	private String name;
	private String priceUnit;
	private String sequence;
	private String productId;
	private String productPic;
	private String directions;
	private String payTypes;

	public String getDescription() {
		return description;
	}

	public String getDetail() {
		return detail;
	}

	public String getDirections() {
		return directions;
	}

	public String getName() {
		return name;
	}

	public String getPayTypes() {
		return payTypes;
	}

	public String getPrice() {
		return price;
	}

	public String getPriceUnit() {
		return priceUnit;
	}

	public String getProductId() {
		return productId;
	}

	public String getProductPic() {
		return productPic;
	}

	public String getSequence() {
		return sequence;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public void setDirections(String directions) {
		this.directions = directions;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPayTypes(String payTypes) {
		this.payTypes = payTypes;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setPriceUnit(String priceUnit) {
		this.priceUnit = priceUnit;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setProductPic(String productPic) {
		this.productPic = productPic;
	}

	public void setSequence(String sequence) {
		this.sequence = sequence;
	}
}
