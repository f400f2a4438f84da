/*
 * Holds one set of asset figures as nine String fields, each with a matching getter and setter,
 * extending RootPojo.
 */
package com.welrara.lorrodor.pojo;

/**
 * Every value, rank and vipValidDays included, is kept as a String exactly as set, so numeric use
 * needs parsing by the caller, and an unset field reads as null.
 */
public class AssetInfoBean extends RootPojo{
	private String cgsz;
	private String fdyk;
	private String rank;
	private String resetTip;
	private String vipTip;
	private String vipValidDays;
	private String zjye;
	private String zyl;
	private String zzc;
	
	public String getCgsz() {
		return cgsz;
	}
	public String getFdyk() {
		return fdyk;
	}
	public String getRank() {
		return rank;
	}
	/**
	 * Nothing here derives any field from another, so resetTip, vipTip and rank are set
	 * independently like the rest.
	 */
	public String getResetTip() {
		return resetTip;
	}
	public String getVipTip() {
		return vipTip;
	}
	public String getVipValidDays() {
		return vipValidDays;
	}
	public String getZjye() {
		return zjye;
	}
	public String getZyl() {
		return zyl;
	}
	public String getZzc() {
		return zzc;
	}
	public void setCgsz(String cgsz) {
		this.cgsz = cgsz;
	}
	public void setFdyk(String fdyk) {
		this.fdyk = fdyk;
	}
	public void setRank(String rank) {
		this.rank = rank;
	}
	public void setResetTip(String resetTip) {
		this.resetTip = resetTip;
	}
	public void setVipTip(String vipTip) {
		this.vipTip = vipTip;
	}
	public void setVipValidDays(String vipValidDays) {
		this.vipValidDays = vipValidDays;
	}
	public void setZjye(String zjye) {
		this.zjye = zjye;
	}
	public void setZyl(String zyl) {
		this.zyl = zyl;
	}
	public void setZzc(String zzc) {
		this.zzc = zzc;
	}
	
	 
	
}
