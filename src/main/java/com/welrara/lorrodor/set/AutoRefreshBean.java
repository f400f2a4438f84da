/*
 * Serializable holder for an auto-refresh option: a seconds label, an int check flag and an inner
 * value, with plain accessors.
 */
package com.welrara.lorrodor.set;

import java.io.Serializable;

public class AutoRefreshBean implements Serializable {
	String autosecond;
	int ischeck;
	String innerValue;

	public String getAutosecond() {
		return autosecond;
	}

	public String getInnerValue() {
		return innerValue;
	}

	public int getIscheck() {
		return ischeck;
	}

	public void setAutosecond(String autosecond) {
		this.autosecond = autosecond;
	}

	public void setInnerValue(String innerValue) {
		this.innerValue = innerValue;
	}

	public void setIscheck(int ischeck) {
		this.ischeck = ischeck;
	}

	@Override
	public String toString() {
		return "AutoRefreshBean [autosecond=" + autosecond + ", ischeck="
				+ ischeck + "]";
	}

}
