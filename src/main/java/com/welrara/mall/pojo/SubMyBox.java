/*
 * Plain bean of string properties keyed by uid and pboxId; pboxtotal is kept as a String, not a
 * number. Unlike SubMallObject, it does not implement Serializable.
 */
package com.welrara.mall.pojo;

public class SubMyBox {
	private String uid;
	private String pboxId;
	private String pboxName;
	private String pboxPic;
	private String pboxtotal;

	public String getPboxId() {
		return pboxId;
	}

	public String getPboxName() {
		return pboxName;
	}

	public String getPboxPic() {
		return pboxPic;
	}

	public String getPboxtotal() {
		return pboxtotal;
	}

	public String getUid() {
		return uid;
	}

	public void setPboxId(String pboxId) {
		this.pboxId = pboxId;
	}

	public void setPboxName(String pboxName) {
		this.pboxName = pboxName;
	}

	public void setPboxPic(String pboxPic) {
		this.pboxPic = pboxPic;
	}

	public void setPboxtotal(String pboxtotal) {
		this.pboxtotal = pboxtotal;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

}
