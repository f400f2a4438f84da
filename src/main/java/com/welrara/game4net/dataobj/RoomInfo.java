/*
 * Holds one room's name, begin time, played flag, join cost and winner award, all as strings, with
 * plain getters and setters. The array in the comment above shows a room entry; its gameId and
 * gameRuleId have no field here. Several keys differ from these names, e.g. gameBeginTime and
 * beginTime.
 */
package com.welrara.game4net.dataobj;

/**
 * 房间信息
 */
public class RoomInfo {
	/*
	 * [roomInfo] => array (
			    [0] => array (
			            [gameId] => 1265366557361,
			            [joinCost] => 200,
			            [gameBeginTime] => 1265639717435,
			            [roomName] => 级创新房,
			            [winnerAward] => 800,
			            [gameRuleId] => 1,
			            [hasPlayed] => 1,
			        ),
			)
	 */
	private String RommName;
	private String beginTime;
	private String hasPlay;
	private String joinCost;
	private String winnerAward;
	public String getBeginTime() {
		return beginTime;
	}
	public String getHasPlay() {
		return hasPlay;
	}
	public String getJoinCost() {
		return joinCost;
	}
	public String getRommName() {
		return RommName;
	}
	public String getWinnerAward() {
		return winnerAward;
	}
	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}
	public void setHasPlay(String hasPlay) {
		this.hasPlay = hasPlay;
	}
	public void setJoinCost(String joinCost) {
		this.joinCost = joinCost;
	}
	/**
	 * The field is named RommName with a capital, so this assigns it without this, as the
	 * parameter differs in case.
	 */
	public void setRommName(String rommName) {
		RommName = rommName;
	}
	public void setWinnerAward(String winnerAward) {
		this.winnerAward = winnerAward;
	}
	
	
}
