/*
 * Keeps the user's login details, session, match ids, game counters and flags in the "user_info"
 * preferences file, and keeps trade counters and accumulated online time in a separate "tj_info"
 * file. Static methods open the needed preferences file from the caller's context on each call.
 * Instance methods use the single lazily built instance, which holds the "user_info" preferences
 * and caches each server address after first asking BaseApplication. LoginInfo collects a username
 * and password and writes both through the instance setters, which check for blank input with
 * Assert and store trimmed values.
 */
package com.welrara.lorrodor.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.welrara.lorrodor.BaseApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * 存储用户个人信息的帮助类
 */
public class UserInfoUtil {
	/** TAG */
	private static final String TAG = "UserInfoUtil";
	/** intance */
	private static UserInfoUtil userInfoUtil;
	/** Android context */
	private Context context;

	/** SharedPreferences */
	private SharedPreferences sharedPreferences;
	/** sharedPreferences xml name */
	private static final String USER_INFO = "user_info";
	/** sharedPreferences xml name */
	private static final String TJ_INFO = "tj_info";

	/** 用户累计在线时长 */
	private static final String TJ_ONLINE_TIME = "tj_online_timet";
	/** 交易总次数 */
	private static final String TJ_ALL_PART = "tj_all_part";
	/** 赢利总次数 */
	private static final String TJ_WIN_PART = "tj_win_part";
	/** 连续获胜局数 */
	private static final String CON_WIN_COUNT = "con_win_count";
	/** 获胜总局数 */
	private static final String WIN_COUNT = "win_count";
	/** 失败总局数 */
	private static final String LOST_COUNT = "lost_count";
	/** ip path in assets dir */
	private static final String ADDRESS_PATH = "address";
	/** Ak path */
	private static final String AK_PATH = "ak";
	/** tjy_gamedata_release_index */
	private static final String CUR_GAME_DATA_INDEX = "cur_game_data_index";

	/**
	 * Key for the local stock data version string, which is read back with a default of "0" when
	 * never set.
	 */
	private static final String CUR_LOCAL_DATA_VERSION = "cur_local_data_version";

	/** key matchId name */
	private static final String KEY_MATCH_NAME = "key_match_name";

	/** key matchId */
	private static final String KEY_MATCH_ID = "key_match_id";

	/** ox key matchId */
	private static final String OX_MATCH_ID = "ox_matchId_id";

	/** rank key matchId */
	private static final String RANK_MATCH_ID = "rank_match_id";

	/** nickName id */
	private static final String NICK_NAME = "nick_name";

	/** 是否学习过遥遥领先 */
	private static final String LEARNED = "learned";

	/** accountType id */
	private static final String ACCOUNT_TYPE = "account_type";

	/** 直播通知ID */
	private static final String QUEST_ID = "quest_id";

	/** 答题是否首次进入直播室 */
	private static final String IS_FRIST_ENTER = "is_frist_enter";

	/**
	 * 存储登录自动登录
	 * */
	private static final String KEY_LOGIN_AUTO = "login_auto";

	/** key userId name */
	private static final String KEY_USER_NAME = "key_user_name";
	/** key userId password */
	private static final String KEY_PASSWORD = "key_password";
	/** key session id */
	private static final String KEY_SESSION = "key_session";
	/** key user code */
	private static final String KEY_USER_ID = "key_user_id";

	/** ip */
	private String ip;
	/** user ip */
	private String userip;
	/** payip */
	private String payip;
	/** game ip */
	private String gameip;
	/** mall ip */
	private String mallip;

	/** 第一次激活 */
	private static final String FIRSTACTIVA = "firstactiva";

	/**
	 * Called only from the two factory methods, which pass the application context; the
	 * "user_info" preferences handle is fetched once here and reused by every instance read and
	 * write.
	 */
	private UserInfoUtil(Context context) {
		this.context = context;
		sharedPreferences = context.getSharedPreferences(USER_INFO,
				Context.MODE_PRIVATE);
	}

	/**
	 * Builds the shared instance on the first call and returns that same object afterwards,
	 * ignoring the context on later calls; behaves exactly like getInstanse, so either may be
	 * called first.
	 */
	public static UserInfoUtil createInstanse(Context context) {
		if (userInfoUtil == null) {
			userInfoUtil = new UserInfoUtil(context.getApplicationContext());
		}
		return userInfoUtil;
	}

	/**
	 * Same lazy creation as createInstanse; both methods fill and return the one static field.
	 */
	public static UserInfoUtil getInstanse(Context context) {
		if (userInfoUtil == null) {
			userInfoUtil = new UserInfoUtil(context.getApplicationContext());
		}
		return userInfoUtil;
	}

	/**
	 * 从assets中的地址文件按行读取各服务器ip
	 */
	private void loadAddress() {
		// Reader starts as null so the finally block can hand it to IOUtils.close even when
		// opening the asset fails.
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(context
					.getResources().getAssets().open(ADDRESS_PATH)));
			ip = reader.readLine();
			userip = reader.readLine();
			payip = reader.readLine();
			mallip = reader.readLine();
			Log4JHSS.v(TAG, "ip : " + ip + " userip : " + userip);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			IOUtils.close(reader);
		}
	}

	/**
	 * clear all userinfo
	 */
	public static void clearAllUserInfo(Context context) {
		// Clears every key in "user_info", including login, session, match ids, win counts and
		// flags, but leaves the "tj_info" trade counters and online time untouched; the cached
		// server addresses in the instance fields are not touched either.
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				USER_INFO, Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		editor.clear();
		editor.commit();
	}

	/**
	 * 存储连续获胜局数到本地
	 */
	public static void setContinuationCount(Context context, int content) {
		// Streak, win and loss counts are overwritten with the given value, not added to, so
		// callers pass the new total; commit writes synchronously.
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				USER_INFO, Context.MODE_PRIVATE);
		sharedPreferences.edit().putInt(CON_WIN_COUNT, content).commit();
	}

	/**
	 * 获得本地存储的连续获胜局数
	 */
	public static int getContinuationCount(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(USER_INFO,
				Context.MODE_PRIVATE);
		// A null preferences object yields 0, the same as a key that was never written.
		if (preferences == null) {
			return 0;
		}
		return preferences.getInt(CON_WIN_COUNT, 0);
	}

	/**
	 * 存储获胜总局数到本地
	 */
	public static void setWinCount(Context context, int content) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				USER_INFO, Context.MODE_PRIVATE);
		sharedPreferences.edit().putInt(WIN_COUNT, content).commit();
	}

	/**
	 * 获得本地存储的获胜总局数
	 */
	public static int getWinCount(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(USER_INFO,
				Context.MODE_PRIVATE);
		if (preferences == null) {
			return 0;
		}
		return preferences.getInt(WIN_COUNT, 0);
	}

	/**
	 * 获得本地存储的失败总局数
	 */
	public static int getLostCount(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(USER_INFO,
				Context.MODE_PRIVATE);
		if (preferences == null) {
			return 0;
		}
		return preferences.getInt(LOST_COUNT, 0);
	}

	/**
	 * 存储失败总局数到本地
	 */
	public static void setLostCount(Context context, int content) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				USER_INFO, Context.MODE_PRIVATE);
		sharedPreferences.edit().putInt(LOST_COUNT, content).commit();
	}

	/**
	 * 存储赢利总次数到本地
	 */
	public static void setWinpart(Context context, int part) {
		// Trade win and total counts go to "tj_info", so clearAllUserInfo does not reset them.
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				TJ_INFO, Context.MODE_PRIVATE);
		sharedPreferences.edit().putInt(TJ_WIN_PART, part).commit();
	}

	/**
	 * 存储交易总次数到本地
	 */
	public static void setAllpart(Context context, int part) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				TJ_INFO, Context.MODE_PRIVATE);
		sharedPreferences.edit().putInt(TJ_ALL_PART, part).commit();
	}

	/**
	 * save auto login flag
	 */
	public static void setAutoLoginInfo(Context context, boolean isAutoLogin) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				USER_INFO, Context.MODE_PRIVATE);
		sharedPreferences.edit().putBoolean(KEY_LOGIN_AUTO, isAutoLogin)
				.commit();
	}

	/**
	 * get auto login flag
	 */
	public static boolean getAutoLoginInfo(Context context) {

		SharedPreferences sharedPreferences = context.getSharedPreferences(
				USER_INFO, Context.MODE_PRIVATE);
		// Returns false until setAutoLoginInfo has stored a flag.
		return sharedPreferences.getBoolean(KEY_LOGIN_AUTO, false);
	}

	/**
	 * Returns null when no password is saved, unlike getPassword, which returns an empty string
	 * for the same key.
	 */
	public static String loadUserPwd(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(USER_INFO,
				Context.MODE_PRIVATE);
		if (preferences == null) {
			return null;
		}
		return preferences.getString(KEY_PASSWORD, null);
	}

	/**
	 * Returns null when no username is saved, while getUsername returns "" for the same key.
	 */
	public static String loadUserName(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(USER_INFO,
				Context.MODE_PRIVATE);
		if (preferences == null) {
			return null;
		}
		return preferences.getString(KEY_USER_NAME, null);
	}

	/** tjy_gamedata_release */
	private static String getCurGameDataIndex(Context context) {
		// The index is kept as a string and defaults to "0", so the parse in addCurGameDataIndex
		// gets a number on first use.
		SharedPreferences preferences = context.getSharedPreferences(USER_INFO,
				Context.MODE_PRIVATE);
		if (preferences == null) {
			return null;
		}
		return preferences.getString(CUR_GAME_DATA_INDEX, "0");
	}

	/** tjy_gamedata_release */
	private static void addCurGameDataIndex(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(USER_INFO,
				Context.MODE_PRIVATE);
		// Steps the index through 0 to 49 and wraps: stored "5" is written as "6", stored "49"
		// becomes -1 and is written as "0". A stored value that is not a number makes parseInt
		// throw NumberFormatException.
		int i = Integer.parseInt(UserInfoUtil.getCurGameDataIndex(context));
		if (i >= 49) {
			i = -1;
		}
		preferences.edit().putString(CUR_GAME_DATA_INDEX, String.valueOf(i + 1))
				.commit();
	}

	/** tjy_gamedata_release */
	public static String getLocalStockDataVersion(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(USER_INFO,
				Context.MODE_PRIVATE);
		if (preferences == null) {
			return null;
		}
		// Returns "0" when no version has been stored.
		return preferences.getString(CUR_LOCAL_DATA_VERSION, "0");
	}

	/** tjy_gamedata_release */
	public static void setLocalStockDataVersion(Context context, String version) {
		SharedPreferences preferences = context.getSharedPreferences(USER_INFO,
				Context.MODE_PRIVATE);
		preferences.edit().putString(CUR_LOCAL_DATA_VERSION, version).commit();
	}

	/**
	 * 累加在线时长
	 * 
	 * @param context
	 * @param first
	 */
	public static void setOnlineTime(Context context, long first) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				TJ_INFO, Context.MODE_PRIVATE);
		// Adds the given amount to the stored total, for example a stored 120 plus 30 is saved as
		// 150; the total is read through getOnlineTime from the same "tj_info" file.
		long ontime = getOnlineTime(context);
		ontime += first;
		sharedPreferences.edit().putLong(TJ_ONLINE_TIME, ontime).commit();
	}

	/**
	 * 清除在线时间
	 * 
	 * @param context
	 */
	public static void clearOnlineTime(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				TJ_INFO, Context.MODE_PRIVATE);
		// Writes 0 instead of removing the key, and getOnlineTime returns 0 in both cases.
		sharedPreferences.edit().putLong(TJ_ONLINE_TIME, 0).commit();
	}

	/**
	 * 获得累计在线时长
	 * 
	 * @param context
	 */
	public static long getOnlineTime(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				TJ_INFO, Context.MODE_PRIVATE);
		if (sharedPreferences == null) {
			return 0;
		}
		return sharedPreferences.getLong(TJ_ONLINE_TIME, 0);
	}

	/**
	 * 获得交易总次数
	 * 
	 * @param context
	 */
	public static int getAllpart(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				TJ_INFO, Context.MODE_PRIVATE);
		if (sharedPreferences == null) {
			return 0;
		}
		return sharedPreferences.getInt(TJ_ALL_PART, 0);
	}

	public static int getWinpart(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				TJ_INFO, Context.MODE_PRIVATE);
		if (sharedPreferences == null) {
			return 0;
		}
		return sharedPreferences.getInt(TJ_WIN_PART, 0);
	}

	/**
	 * save learned flag
	 * 
	 * @param learned
	 */
	public static void setLearned(Context context, boolean learned) {
		SharedPreferences preferences = context.getSharedPreferences(USER_INFO,
				Context.MODE_PRIVATE);
		preferences.edit().putBoolean(LEARNED, learned).commit();
	}

	/**
	 * return learned flag (default false)
	 */
	public static boolean getLearned(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(USER_INFO,
				Context.MODE_PRIVATE);
		if (preferences == null) {
			return false;
		}
		return preferences.getBoolean(LEARNED, false);
	}

	/**
	 * 清除保存的用户名和密码
	 */
	public void clearLoginInfo(Context context) {
		// Removes only the username and password keys, each in its own edit and commit; the
		// session, user id and match ids remain. The singleton's own preferences are edited, not
		// ones opened from the context argument.
		sharedPreferences.edit().remove(KEY_PASSWORD).commit();
		sharedPreferences.edit().remove(KEY_USER_NAME).commit();
	}

	/**
	 * get ak
	 * 
	 * @return
	 */
	public String getAK() {
		// Asks BaseApplication on every call; unlike the address getters below, nothing is cached
		// here.
		return BaseApplication.getAk();
	}

	/**
	 * get ip
	 * 
	 * @return
	 */
	public String getIp() {
		// Caches the first non-null address from BaseApplication; while BaseApplication returns
		// null, each call asks it again.
		if (ip == null) {
			ip = BaseApplication.getIp();
			return ip;
		} else {
			return ip;
		}
	}

	public String getMemberIp() {
		// Same lazy caching as getIp, using BaseApplication.getUserIp.
		if (userip == null) {
			userip = BaseApplication.getUserIp();
			return userip;
		} else {
			return userip;
		}

	}

	/**
	 * get game ip
	 * 
	 * @return
	 */
	public String getGameIp() {
		// Same lazy caching, using BaseApplication.getGameIp.
		if (gameip == null) {
			gameip = BaseApplication.getGameIp();
			return gameip;
		} else {
			return gameip;
		}
	}

	/**
	 * get pay ip
	 * 
	 * @return
	 */
	public String getPayIp() {
		// Same lazy caching, using BaseApplication.getPayIp.
		if (payip == null) {
			payip = BaseApplication.getPayIp();
			return payip;
		} else {
			return payip;
		}
	}

	/**
	 * get mall ip
	 * 
	 * @return
	 */
	public String getMallIp() {
		// Same lazy caching, using BaseApplication.getMallIp.
		if (mallip == null) {
			mallip = BaseApplication.getMallIp();
			return mallip;
		} else {
			return mallip;
		}

	}

	/**
	 * get user id
	 * 
	 * @return
	 */
	public String getUserId() {
		// Returns "" when no id is stored; setUserId treats that empty value as "nothing stored".
		return sharedPreferences.getString(KEY_USER_ID, "");
	}

	/**
	 * get user name
	 * 
	 * @return
	 */
	public String getUsername() {
		// Returns "" rather than null when nothing is saved, which isSame relies on.
		return sharedPreferences.getString(KEY_USER_NAME, "");
	}

	/**
	 * get password
	 * 
	 * @return
	 */
	public String getPassword() {
		return sharedPreferences.getString(KEY_PASSWORD, "");
	}

	/**
	 * return matchId (default "")
	 * 
	 * @return
	 */
	public String getMatchId() {
		return sharedPreferences.getString(KEY_MATCH_ID, "");
	}

	/**
	 * return ox matchId (default "1")
	 * 
	 * @return
	 */
	public String getOXMatchId() {
		return sharedPreferences.getString(OX_MATCH_ID, "1");
	}

	/**
	 * return rank matchId (default "0")
	 * 
	 * @return
	 */
	public String getRankMatchId() {
		return sharedPreferences.getString(RANK_MATCH_ID, "0");
	}

	/**
	 * save match name
	 * 
	 * @param matchName
	 */
	public void setMatchName(String matchName) {
		// The stored name is trimmed, so " Gold Cup " is saved as "Gold Cup".
		Assert.asserTrue("matchId is null or matchId is blank",
				!StringUtil.isEmpty(matchName));
		Editor editor = sharedPreferences.edit();
		editor.putString(KEY_MATCH_NAME, matchName.trim());
		editor.commit();
	}

	/**
	 * get match name
	 * 
	 * @return
	 */
	public String getMatchName() {
		return sharedPreferences.getString(KEY_MATCH_NAME, "");
	}

	/**
	 * save matchId
	 * 
	 * @param matchId
	 */
	public void setMatchId(String matchId) {
		// The id is trimmed before storing, so " 17 " is saved as "17".
		Assert.asserTrue("matchId is null or matchId is blank",
				!StringUtil.isEmpty(matchId));
		Editor editor = sharedPreferences.edit();
		editor.putString(KEY_MATCH_ID, matchId.trim());
		editor.commit();
	}

	/**
	 * save ox matchId
	 * 
	 * @param matchId
	 */
	public void setOXMatchId(String matchId) {
		Editor editor = sharedPreferences.edit();
		// Removing and then putting in the same editor still leaves the new value, because Editor
		// applies removals before puts on commit. Unlike setMatchId, the id is neither checked for
		// blank nor trimmed.
		editor.remove(OX_MATCH_ID);
		editor.putString(OX_MATCH_ID, matchId);
		editor.commit();
	}

	/**
	 * save rank matchId
	 * 
	 * @param matchId
	 */
	public void setRankMatchId(String matchId) {
		Editor editor = sharedPreferences.edit();
		// Same remove-then-put pattern as setOXMatchId, also without a blank check or trimming.
		editor.remove(RANK_MATCH_ID);
		editor.putString(RANK_MATCH_ID, matchId);
		editor.commit();
	}

	/**
	 * save Questid
	 * 
	 * @param Questid
	 */
	public void setQuestId(String Questid) {
		Editor editor = sharedPreferences.edit();
		// Stored as given, with no blank check or trimming.
		editor.putString(QUEST_ID, Questid);
		editor.commit();
	}

	/**
	 * get quest id
	 */
	public String getQuestId() {
		return sharedPreferences.getString(QUEST_ID, "");
	}

	/**
	 * save userName
	 * 
	 * @param userName
	 */
	public void setUserName(String userName) {
		// A blank or null name fails the Assert check; the stored value is trimmed.
		Assert.asserTrue("userName is null or userName is blank",
				!StringUtil.isEmpty(userName));
		Editor editor = sharedPreferences.edit();
		editor.putString(KEY_USER_NAME, userName.trim());
		editor.commit();
	}

	/**
	 * save password
	 * 
	 * @param password
	 */
	public void setPassword(String password) {
		// The password is trimmed, so input "abc " is saved as "abc" and a later isSame with "abc
		// " returns false.
		Assert.asserTrue("password is null or password is blank",
				!StringUtil.isEmpty(password));
		Editor editor = sharedPreferences.edit();
		editor.putString(KEY_PASSWORD, password.trim());
		editor.commit();
	}

	/**
	 * save accountType
	 * 
	 * @param accountType
	 */
	public void setAccountType(int accountType) {
		Editor editor = sharedPreferences.edit();
		editor.putInt(ACCOUNT_TYPE, accountType);
		editor.commit();
	}

	/**
	 * return accountType (default 0)
	 * 
	 * @return
	 */
	public int getAccountType() {
		return sharedPreferences.getInt(ACCOUNT_TYPE, 0);
	}

	/**
	 * save userId, only written when it differs from the stored one
	 * 
	 * @param userId
	 */
	public void setUserId(String userId) {
		Assert.asserTrue("userId is null or userId is blank",
				!StringUtil.isEmpty(userId));
		// Writes only when nothing is stored yet or the trimmed ids differ. For example, stored
		// "42" and new " 42 " skip the commit, while stored "" and new "42" write "42".
		String lastUserId = getUserId();
		if (StringUtil.isEmpty(lastUserId)
				|| !userId.trim().equals(lastUserId.trim())) {
			Editor editor = sharedPreferences.edit();
			editor.putString(KEY_USER_ID, userId.trim());
			editor.commit();
		}

	}

	/**
	 * get session id
	 * 
	 * @return
	 */
	public String getSessionId() {
		return sharedPreferences.getString(KEY_SESSION, "");
	}

	/**
	 * return nick name (default "")
	 * 
	 * @return
	 */
	public String getNickName() {
		return sharedPreferences.getString(NICK_NAME, "");
	}

	public void setNickName(String nickName) {
		// Stored as given, without the blank check or trimming the other name setters apply.
		Editor editor = sharedPreferences.edit();
		editor.putString(NICK_NAME, nickName);
		editor.commit();
	}

	/**
	 * save session id
	 * 
	 * @param session
	 */
	public void setSessionId(String session) {
		Assert.asserTrue("session is null or session is blank",
				!StringUtil.isEmpty(session));
		// The session id is trimmed before storing, and blank values fail the Assert check.
		Editor editor = sharedPreferences.edit();
		editor.putString(KEY_SESSION, session.trim());
		editor.commit();
	}

	/**
	 * 获得手机网络ip
	 * 
	 * @return
	 */
	public String getEnvIP() {
		Enumeration<NetworkInterface> en = null;
		try {
			// Scans each interface and then each of its addresses in enumeration order and returns
			// the first non-loopback one, which may be IPv4 or IPv6 depending on that order.
			// Returns null when none is found or when any exception is thrown.
			en = NetworkInterface.getNetworkInterfaces();
			while (en.hasMoreElements()) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						return inetAddress.getHostAddress();
					}
				}
			}
		} catch (SocketException ex) {
			return null;
		} catch (Exception e) {
			return null;
		}
		return null;
	}

	public void setFirstActiva(boolean first) {
		Editor editor = sharedPreferences.edit();
		editor.putBoolean(FIRSTACTIVA, first);
		editor.commit();
	}

	public boolean getFirstActiva() {
		// Returns false until setFirstActiva has stored a value.
		return sharedPreferences.getBoolean(FIRSTACTIVA, false);
	}

	/**
	 * 设置自动刷新
	 * 
	 * @param on
	 */
	public void setAutoRefresh(String on) {
		Editor editor = sharedPreferences.edit();
		// Stored under the literal key "isAuto", which has no named constant; getAutoRefresh reads
		// the same key.
		editor.putString("isAuto", on);
		editor.commit();
	}

	/**
	 * 获得自动刷新
	 */
	public String getAutoRefresh() {
		// Returns "10" when no value has been stored.
		String tmpString = sharedPreferences.getString("isAuto", "10");
		return tmpString;
	}

	public void setIsFristEnter(boolean on) {
		Editor editor = sharedPreferences.edit();
		editor.putBoolean(IS_FRIST_ENTER, on);
		editor.commit();
	}

	public boolean getIsFristEnter() {
		// Returns false until setIsFristEnter has stored a value.
		return sharedPreferences.getBoolean(IS_FRIST_ENTER, false);
	}

	/**
	 * 开始记录要保存的登录信息：setUsername(..).setPassword(..).saveLogin()
	 */
	public LoginInfo setUsername(String userName) {
		// Nothing is written and the name is not checked until saveLogin runs on the returned
		// object.
		return new LoginInfo(userName);
	}

	/**
	 * 用户名和密码是否与保存的相同
	 */
	public boolean isSame(String userName, String password) {
		// Compares against the stored values with their "" defaults, so with nothing saved
		// isSame("", "") is true, and a null argument gives false instead of throwing.
		return getUsername().equals(userName) && getPassword().equals(password);
	}

	/**
	 * 待保存的登录信息
	 */
	public class LoginInfo {
		/**
		 * Held only in memory; password stays null if setPassword is never called before
		 * saveLogin.
		 */
		private String userName;
		private String password;

		private LoginInfo(String userName) {
			this.userName = userName;
		}

		public LoginInfo setPassword(String password) {
			this.password = password;
			return this;
		}

		/**
		 * 保存用户名和密码
		 */
		public void saveLogin() {
			// Both values go through the outer setters, so each is checked for blank and then
			// trimmed. The password call is qualified with UserInfoUtil.this because LoginInfo's
			// own setPassword would otherwise be chosen.
			setUserName(userName);
			UserInfoUtil.this.setPassword(password);
		}
	}

}
