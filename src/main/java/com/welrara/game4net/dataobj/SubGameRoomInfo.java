/*
 * Holds one room entry as strings: id, name, awards, zone, fee, rule id, server ip and port,
 * description, game limits and rank. Getters and setters only store and return values and are
 * listed alphabetically by field name. GameRoomInfo carries a list of these in its result.
 */
package com.welrara.game4net.dataobj;

/**
 * 房间信息
 */
public class SubGameRoomInfo {

	private String id;
	private String name;
	private String gameAwards;
	private String gameZoneId;
	private String gameFee;
	private String gameRuleId;
	/**
	 * ip and port are both strings, so numeric use of the port needs parsing.
	 */
	private String ip;
	private String port;
	private String descp;
	/**
	 * Limits on games overall and per day, kept as strings like the other fields.
	 */
	private String maxGames;
	private String maxDayGames;
	private String rank;
	public String getDescp() {
		return descp;
	}
	public String getGameAwards() {
		return gameAwards;
	}
	public String getGameFee() {
		return gameFee;
	}
	public String getGameRuleId() {
		return gameRuleId;
	}
	public String getGameZoneId() {
		return gameZoneId;
	}
	public String getId() {
		return id;
	}
	public String getIp() {
		return ip;
	}
	public String getMaxDayGames() {
		return maxDayGames;
	}
	public String getMaxGames() {
		return maxGames;
	}
	public String getName() {
		return name;
	}
	public String getPort() {
		return port;
	}
	public String getRank() {
		return rank;
	}
	public void setDescp(String descp) {
		this.descp = descp;
	}
	public void setGameAwards(String gameAwards) {
		this.gameAwards = gameAwards;
	}
	public void setGameFee(String gameFee) {
		this.gameFee = gameFee;
	}
	public void setGameRuleId(String gameRuleId) {
		this.gameRuleId = gameRuleId;
	}
	public void setGameZoneId(String gameZoneId) {
		this.gameZoneId = gameZoneId;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setIp(String ip) {
		this.ip = ip;
	}
	public void setMaxDayGames(String maxDayGames) {
		this.maxDayGames = maxDayGames;
	}
	public void setMaxGames(String maxGames) {
		this.maxGames = maxGames;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setPort(String port) {
		this.port = port;
	}
	public void setRank(String rank) {
		this.rank = rank;
	}
	
	
}
