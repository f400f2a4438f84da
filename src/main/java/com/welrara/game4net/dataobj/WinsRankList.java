/*
 * Holds a leaderboard response: status, message and the WinsRank rows; WinsRankNetActivity takes
 * an empty result as the end of the board.
 */
package com.welrara.game4net.dataobj;

import java.util.List;

public class WinsRankList {

	private String message;
	private List<WinsRank> result;
	private String status;
	public String getMessage() {
		return message;
	}
	public List<WinsRank> getResult() {
		return result;
	}
	public String getStatus() {
		return status;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public void setResult(List<WinsRank> result) {
		this.result = result;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	
	
	
	
}
