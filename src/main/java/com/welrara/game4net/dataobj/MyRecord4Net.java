/*
 * Holds a player's record as strings: games won, coins won, win rate and board positions for the
 * total, week and day ranges. It also keeps the max win streak, total games and max win rounds,
 * plus status and message. Every value is a String, so numeric use needs parsing. The javadoc
 * sample nests the record under result, while status and message sit at its top level. refreshTime
 * in the sample has no field here.
 */
package com.welrara.game4net.dataobj;

public class MyRecord4Net {
	/**
	 * {"refreshTime":<刷新时间>,
	 * "status":1,"message":"操作成功","result":{
	 * "userId":"<用户id>",
	 * "nickName":"<用户昵称>",
	 * "totalWinGames":<总胜场>,
	 * "totalWinCoins":<总赚金>,
	 * "totalWinRate":<总胜率>, 
	 * "totalWinGameRank":<总胜场榜位>, 
	 * "totalWinCoinsRank":<总赚金榜位>,
	 * "totalWinRateRank":<总胜率榜位>, 
	 * "weekWinGames":<本周胜场>,
	 * "weekWinCoins":<本周赚金>, 
	 * "weekWinRate":<本周胜率>, 
	 * "weekWinGameRank":<本周胜场榜位>,
	 * "weekWinCoinsRank":<本周赚金榜位>,
	 * "weekWinRateRank":<本周胜率榜位>, 
	 * "dayWinGames":<今日胜场>,
	 * "dayWinCoins":<今日赚金>, 
	 * "dayWinRate":<今日胜率>,
	 * "dayWinGameRank":<今日胜场榜>, 
	 * "dayWinCoinsRank":<今日赚金榜>, 
	 * "dayWinRateRank":<今日胜率榜>,
	 * "maxWinStreaks":<最大连胜数>,
	 * "totalGames":<总局数>,
	 * "maxWinRounds":<最大胜杠数>}}
	 */
	private String status;
	/**
	 * Top-level message of the response, kept beside the nested result values.
	 */
	private String message;
	/**
	 * Display name from the nested result object; userId below identifies the same player.
	 */
	private String nickName;
	private String userId;
	/**
	 * Largest number of winning rounds, the last key in the sample.
	 */
	private String maxWinRounds;
	/**
	 * Longest run of consecutive wins, followed by the count of all games played.
	 */
	private String maxWinStreaks;
	private String totalGames;
	/**
	 * All-time group: games won, coins won and win rate, each paired with a Rank field holding the
	 * player's place on that board.
	 */
	private String totalWinCoins;
	private String totalWinCoinsRank;
	private String totalWinGameRank;
	private String totalWinGames;
	private String totalWinRate;
	private String totalWinRateRank;
	/**
	 * The same six values for the current week, one value and one rank per board.
	 */
	private String weekWinCoins;
	private String weekWinCoinsRank;
	private String weekWinGameRank;
	private String weekWinGames;
	private String weekWinRate;
	private String weekWinRateRank;
	
	
	/**
	 * The same six values for today, in the same pairing of value and rank.
	 */
	private String dayWinCoins;
	private String dayWinCoinsRank ;
	private String dayWinGameRank;
	private String dayWinGames;
	private String dayWinRate ;
	private String dayWinRateRank ;
	/**
	 * Getters follow in alphabetical order by field name and return each field unchanged.
	 */
	public String getDayWinCoins() {
		return dayWinCoins;
	}
	public String getDayWinCoinsRank() {
		return dayWinCoinsRank;
	}
	public String getDayWinGameRank() {
		return dayWinGameRank;
	}
	public String getDayWinGames() {
		return dayWinGames;
	}
	public String getDayWinRate() {
		return dayWinRate;
	}
	public String getDayWinRateRank() {
		return dayWinRateRank;
	}
	public String getMaxWinRounds() {
		return maxWinRounds;
	}
	public String getMaxWinStreaks() {
		return maxWinStreaks;
	}
	public String getMessage() {
		return message;
	}
	public String getNickName() {
		return nickName;
	}
	public String getStatus() {
		return status;
	}
	public String getTotalGames() {
		return totalGames;
	}
	public String getTotalWinCoins() {
		return totalWinCoins;
	}
	public String getTotalWinCoinsRank() {
		return totalWinCoinsRank;
	}
	public String getTotalWinGameRank() {
		return totalWinGameRank;
	}
	public String getTotalWinGames() {
		return totalWinGames;
	}
	public String getTotalWinRate() {
		return totalWinRate;
	}
	public String getTotalWinRateRank() {
		return totalWinRateRank;
	}
	public String getUserId() {
		return userId;
	}
	public String getWeekWinCoins() {
		return weekWinCoins;
	}
	public String getWeekWinCoinsRank() {
		return weekWinCoinsRank;
	}
	public String getWeekWinGameRank() {
		return weekWinGameRank;
	}
	public String getWeekWinGames() {
		return weekWinGames;
	}
	public String getWeekWinRate() {
		return weekWinRate;
	}
	public String getWeekWinRateRank() {
		return weekWinRateRank;
	}
	/**
	 * Setters follow in the same alphabetical order and only assign.
	 */
	public void setDayWinCoins(String dayWinCoins) {
		this.dayWinCoins = dayWinCoins;
	}
	public void setDayWinCoinsRank(String dayWinCoinsRank) {
		this.dayWinCoinsRank = dayWinCoinsRank;
	}
	public void setDayWinGameRank(String dayWinGameRank) {
		this.dayWinGameRank = dayWinGameRank;
	}
	public void setDayWinGames(String dayWinGames) {
		this.dayWinGames = dayWinGames;
	}
	public void setDayWinRate(String dayWinRate) {
		this.dayWinRate = dayWinRate;
	}
	public void setDayWinRateRank(String dayWinRateRank) {
		this.dayWinRateRank = dayWinRateRank;
	}
	public void setMaxWinRounds(String maxWinRounds) {
		this.maxWinRounds = maxWinRounds;
	}
	public void setMaxWinStreaks(String maxWinStreaks) {
		this.maxWinStreaks = maxWinStreaks;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setTotalGames(String totalGames) {
		this.totalGames = totalGames;
	}
	public void setTotalWinCoins(String totalWinCoins) {
		this.totalWinCoins = totalWinCoins;
	}
	public void setTotalWinCoinsRank(String totalWinCoinsRank) {
		this.totalWinCoinsRank = totalWinCoinsRank;
	}
	public void setTotalWinGameRank(String totalWinGameRank) {
		this.totalWinGameRank = totalWinGameRank;
	}
	public void setTotalWinGames(String totalWinGames) {
		this.totalWinGames = totalWinGames;
	}
	public void setTotalWinRate(String totalWinRate) {
		this.totalWinRate = totalWinRate;
	}
	public void setTotalWinRateRank(String totalWinRateRank) {
		this.totalWinRateRank = totalWinRateRank;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public void setWeekWinCoins(String weekWinCoins) {
		this.weekWinCoins = weekWinCoins;
	}
	public void setWeekWinCoinsRank(String weekWinCoinsRank) {
		this.weekWinCoinsRank = weekWinCoinsRank;
	}
	public void setWeekWinGameRank(String weekWinGameRank) {
		this.weekWinGameRank = weekWinGameRank;
	}
	public void setWeekWinGames(String weekWinGames) {
		this.weekWinGames = weekWinGames;
	}
	public void setWeekWinRate(String weekWinRate) {
		this.weekWinRate = weekWinRate;
	}
	public void setWeekWinRateRank(String weekWinRateRank) {
		this.weekWinRateRank = weekWinRateRank;
	}
	
	
	
	
}
