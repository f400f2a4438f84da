/*
 * Holds a home-page response as seven plain String fields with getters and setters and no parsing
 * or validation; each field stays null until its setter runs.
 */
package com.welrara.lorrodor.pojo;

public class HomePageBean{
 
	
    private String at;
    private String fans;
    private String holds;
    private String message;
    private String plates;
    /**
     * Kept as a String alongside message, so any check of the response outcome is a string
     * comparison made by the caller.
     */
    private String status;
    private String trades;
	public String getAt() {
		return at;
	}
    
	public String getFans() {
		return fans;
	}

	public String getHolds() {
		return holds;
	}

	public String getMessage() {
		return message;
	}

	public String getPlates() {
		return plates;
	}

	public String getStatus() {
		return status;
	}

	public String getTrades() {
		return trades;
	}

	public void setAt(String at) {
		this.at = at;
	}

	public void setFans(String fans) {
		this.fans = fans;
	}

	public void setHolds(String holds) {
		this.holds = holds;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setPlates(String plates) {
		this.plates = plates;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setTrades(String trades) {
		this.trades = trades;
	}

	
	

}
