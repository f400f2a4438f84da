/*
 * Holds an account money summary plus a status and message, all as String fields with plain
 * getters and setters. Nothing is converted or validated, so callers parse any figure they need,
 * and unset fields are null.
 */
package com.welrara.lorrodor.pojo;

public class HomepageMyMoney{
  /**
   *   at : 资金账户
        cgsz : 持股市值
        fdyk : 浮动盈亏
        rank : 综合排名
        zjye : 资金余额
        zyl : 总盈利
        zzc : 总资产
   */
	
    private String at;
    private String cgsz;
    private String fdyk;
    /**
     * message and status are not covered by the comment above; they carry the response outcome
     * next to the account figures.
     */
    private String message;
    private String rank;
    private String status;
    private String zjye;
    private String zyl;
    private String zzc;
	public String getAt() {
		return at;
	}
	public String getCgsz() {
		return cgsz;
	}
	public String getFdyk() {
		return fdyk;
	}
	public String getMessage() {
		return message;
	}
	public String getRank() {
		return rank;
	}
	public String getStatus() {
		return status;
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
	public void setAt(String at) {
		this.at = at;
	}
	public void setCgsz(String cgsz) {
		this.cgsz = cgsz;
	}
	public void setFdyk(String fdyk) {
		this.fdyk = fdyk;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public void setRank(String rank) {
		this.rank = rank;
	}
	public void setStatus(String status) {
		this.status = status;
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
