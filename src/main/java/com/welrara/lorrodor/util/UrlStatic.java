/*
 * Holds the HTTP endpoint templates for quotes, simulated trading, member accounts, follow pages,
 * the shop, payment, games and events. Private base strings carry a host placeholder such as {ip}
 * or {userip}, and each public field joins one base to a path whose segments are further {name}
 * placeholders in a fixed order. The joining happens once, when the class is initialized, in
 * declaration order, so every template must be declared after the bases it uses. Nothing here
 * fills in the placeholders: a caller reads a field and replaces each {name} itself. The public
 * fields are not final, so any code can reassign them.
 */
package com.welrara.lorrodor.util;

/**
 * <p>HTTP 地址全局类</p>
 *
 */
public class UrlStatic
{
	/**
	 * Base for the quote, simtrade, attention and events templates, with the host left as {ip}.
	 * Templates built from it keep the string joined at class initialization, so they must stay
	 * below this line, and reassigning this field later would not change them.
	 */
	private static String baseUrl = "http://{ip}/lorrodor/";
	/**
	 * Carries only a host placeholder, so each template built on it adds its own path prefix, such
	 * as jhss/member, jhss/pbox or jhss/common.
	 */
	private static String baseUserUrl = "http://{userip}/";
	/**
	 * Only requestOrderInfo builds on this base.
	 */
	private static String payBaseUrl = "http://{payip}/";
	/**
	 * Used by the two product-list templates in the shop section.
	 */
	private static String mallBaseUrl = "http://{mallip}/";
	/**
	 * Every game hall and rank template further down starts from this base.
	 */
	private static String gameBaseUrl = "http://{gameip}/";
	/**
	 * Unlike the other bases, this one has a literal host and port rather than a placeholder, so
	 * host substitution does not apply to it.
	 */
	private static String payMM = "http://203.0.113.10:6666/";

	//关注页接口基础地址
	private static String baseAttentionUrl = "http://{ip}/lorrodor/attention/";
	//默认的推荐股票列表
	public static String queryDefault = baseAttentionUrl + "showstockrecommend/{ak}/{sid}/{userid}/{matchid}/{page}/{size}";
	//默认高手列表 
	public static String queryDefaultPeople = baseAttentionUrl + "showpbrecommend/{ak}/{sid}/{userid}/{matchid}/{page}/{size}/{dealtype}";
	/**
	 * 行情用接口
	 * 最新行情接口，长连接1：
	 */
	public static  String querycurstatus = baseUrl + "quote/querycurstatus/{ak}/{sid}/{code}";
	/**
	 * 最新行情接口，长连接2：
	 */
	public static  String querycurstatuses = baseUrl + "quote/querycurstatuses/{ak}/{sid}/{codes}";
	/**
	 * 最新行情接口，短连接：
	 */
	public static  String querycurstatusesbyte = baseUrl + "quote/querycurstatusesbyte/{ak}/{sid}/{codes}";
	/**
	 * 批量获取行情
	 */
	public static  String querycurstatusbytype = baseUrl + "quote/querycurstatusbytype/{ak}/{sid}/{type}/{orderrow}/{ordertype}/{returncount}/{pageindex}/{pageSize}";
	/**
	 * 批量获取股票的行情（增加内外盘字段）
	 */
	public static  String querycurstatusbytypenew = baseUrl + "quote/querycurstatusbytypenew/{ak}/{sid}/{type}/{orderrow}/{ordertype}/{returncount}/{pageindex}/{pageSize}";
	/**
	 * 最新行情接口，短连接：
	 */
	public static  String querydaystatus = baseUrl + "quote/querydaystatus/{ak}/{sid}/{code}";
	
	/**
	 * 最新行情接口，短连接：
	 */
	public static String querydaystatusnew = baseUrl + "quote/querydaystatusnew/{ak}/{sid}/{code}/{startnum}";
	/**
	 * 历史数据接口
	 */
	public static  String queryhisstatus = baseUrl + "quote/queryhisstatus/{ak}/{sid}/{code}/{type}/{pageIndex}/{pageSize}";
	
	/**
	 * Takes the same six parameters in the same order as queryhisstatus, but calls the
	 * queryhisstatuspacket path instead.
	 */
	public static String queryWeekMonthStatus = baseUrl + "quote/queryhisstatuspacket/{ak}/{sid}/{code}/{type}/{pageIndex}/{pageSize}";
	
	/**
	 * This string is identical to queryweekpriodstatus and querymonthpriodstatus below. Whatever
	 * separates plain, weekly and monthly history requests therefore has to come only from the
	 * value given for {type}.
	 */
	public static  String queryhisstatusnew = baseUrl + "quote/queryhisstatusnew/{ak}/{sid}/{code}/{type}/{pageIndex}/{pageSize}";
	/**
	 * 周期统计数据接口
	 */
	public static  String queryweekpriodstatus = baseUrl + "quote/queryhisstatusnew/{ak}/{sid}/{code}/{type}/{pageIndex}/{pageSize}";
	/**
	 * 月周期统计数据接口
	 */
	public static  String querymonthpriodstatus = baseUrl + "quote/queryhisstatusnew/{ak}/{sid}/{code}/{type}/{pageIndex}/{pageSize}";
	/**
	 * 获取股票交易时间表
	 */
	public static  String querystocklist = baseUrl + "quote/querystocklist/{ak}/{sid}/{time}/{type}";

	//==============================模拟交易模拟登录接口======================================
	public static  String getAllAccounts = baseUrl + "simtrade/getAllAccounts/{ak}/{userid}";
	/**
	 * 模拟登陆
	 */
	public static  String dispatch = "http://{ip}/member/dodispatch/{ak}";
	/**
	 * 买入查询
	 */
	public static  String dobuyquery = baseUrl + "simtrade/dobuyquery/{ak}/{sid}/{userid}/{matchid}/{stockcode}";
	/**
	 * 卖出查询
	 */
	public static  String dosellquery = baseUrl + "simtrade/dosellquery/{ak}/{sid}/{userid}/{matchid}/{stockcode}";
	
	/**
	 * 买入提交
	 */
	public static  String dodealsubmit = baseUrl + "simtrade/dodealsubmit/{ak}/{sid}/{userid}/{matchid}/{stockcode}/{buyprice}/{amount}/{dealtype}/{tradetype}";
	
	/**
	 * 撤单
	 */
	public static  String docancel = baseUrl + "simtrade/docancel/{ak}/{sid}/{userid}/{matchid}/{commissionid}";
	/**
	 * 当日成交
	 */
	public static  String doquery = baseUrl + "simtrade/doquery/{ak}/{sid}/{userid}/{matchid}/{type}/{page}/{size}/{sdate}/{edate}";
	/**
	 * 交易信息
	 */
	public static  String showmymoney = baseUrl + "simtrade/showmymoney/{ak}/{sid}/{userid}/{matchid}";
	/**
	 * 	交易信息 股票
	 */
	public static  String showmystock = baseUrl + "simtrade/showmystock/{ak}/{sid}/{userid}/{matchid}";

	/**
	 * Takes only the app key and session, with no user or match segment, unlike the other simtrade
	 * templates.
	 */
	public static  String isclear = baseUrl + "simtrade/isclear/{ak}/{sid}";
	//登录接口
	public static  String showmyinfo = baseUserUrl + "jhss/member/showmyinfo/{ak}/{sid}/{userid}";//登录后者检测是否登录都调用这个接口
	/**
	 * Nickname and headpic are path segments, so a value containing '/' or spaces would split or
	 * break the path unless the caller encodes it first.
	 */
	public static  String doneweditinfo = baseUserUrl + "jhss/member/doneweditinfo/{ak}/{sid}/{userid}/{nickname}/{sex}/{method}/{style}/{headpic}";
	/**
	 * Carries the new password as a path segment after userid.
	 */
	public static  String doeditpwd = baseUserUrl + "jhss/member/doeditpwd/{ak}/{sid}/{userid}/{pwd}";
	/**
	 * Has no {sid} segment, because it starts a session from username and userpwd rather than
	 * relying on one. It shares dologonnew with no other template.
	 */
	public static  String dologonmall = baseUserUrl + "jhss/member/dologonnew/{ak}/{username}/{userpwd}";
	/**
	 * Keyed only by {imei}, so the lookup depends on the device identifier rather than on a user
	 * or session.
	 */
	public static  String queryAllUser = baseUserUrl + "jhss/member/douserback/{ak}/{imei}";
	/**
	 * Sends {msisdn} together with {userid} to the doauthcode path.
	 */
	public static  String requestCheckCode = baseUserUrl + "jhss/member/doauthcode/{ak}/{userid}/{msisdn}";
	/**
	 * Takes thirteen placeholders. The account fields come first, up to style, and the device
	 * fields imei, ua, size, os, network and operators come last. Each value fills one segment by
	 * position, so an empty value leaves '//' in the path.
	 */
	public static  String doregister = baseUserUrl + "jhss/member/doregister/{ak}/{username}/{pwd}/{nickname}/{sex}/{method}/{style}/{imei}/{ua}/{size}/{os}/{network}/{operators}";
	/**
	 * Takes only the app key and username, with no session.
	 */
	public static  String doauth = baseUserUrl + "jhss/member/doauth/{ak}/{username}";
	/**
	 * Ends with the same six device segments in the same order as doregister, but has no username,
	 * password or profile fields.
	 */
	public static  String doautoregister = baseUserUrl + "jhss/member/doautoregister/{ak}/{imei}/{ua}/{size}/{os}/{network}/{operators}";
	//添加意见反馈,关注
	public static  String dofeedback = baseUserUrl + "jhss/member/dofeedback/{ak}/{sid}/{userid}/{feedtype}/{feedtext}";
	/**
	 * {attentiontype} travels beside {attentionid}, so one path serves every kind of follow target
	 * the server accepts.
	 */
	public static  String doattention = baseUserUrl + "jhss/member/doattention/{ak}/{sid}/{userid}/{attentionid}/{attentiontype}";
	//更新接口
	public static  String doupdate = baseUserUrl + "jhss/member/doupdate/{ak}";
	//显示意见反馈列表
	public static  String dofeedbackList = baseUserUrl + "jhss/member/showfeedbacklist/{ak}/{sid}/{userid}";
	
	//更多应用
	public static String moreapp = baseUserUrl + "jhss/common/moreapp/{ak}/{sid}";
	
	//是否已答问卷
	public static String ishasquestion = baseUserUrl + "jhss/member/mncg/ishasquestion/{ak}/{sessionid}";
	//调查问卷
	public static String questionInfo = baseUserUrl + "jhss/member/mncg/showquestionlist/{ak}/{sessionid}";
	//提交调查问卷
	public static String doquestion = baseUserUrl + "jhss/member/mncg/doquestion/{ak}/{sessionid}/{uid}/{questionnaireid}";
	
	//排行榜列表
	public static  String getRank = baseUrl + "attention/" + "getrank/{ak}/{userid}/{matchid}/{type}/{page}/{size}";
		
	//以下是关注页接口
	/**
	 * 	模拟盘我的关注
	 */
	public static  String showmyattention = baseAttentionUrl + "showmyattention/{ak}/{sid}/{userid}";
	/**
	 * 	模拟盘人物主页
	 */
	public static  String showonlinepublish = baseAttentionUrl + "showonlinepublish/{ak}/{sid}/{userid}/{startnum}/{pagesize}";
	/**
	 * 	模拟盘股票主页
	 */
	public static  String findplatelist = baseAttentionUrl + "findplatelist/{ak}/{sid}/{personid}/{startnum}/{pagesize}";

	/**
	 * 	发送某个主页的讨论
	 */
	public static  String doonlinepublish = baseAttentionUrl + "doonlinepublish/{ak}/{sid}/{userid}/{text}";
	/**
	 * 	模拟盘人物动态
	 */
	public static  String showaction = baseAttentionUrl + "showaction/{ak}/{sid}/{userid}/{startnum}/{pagesize}";
	/**
	 * 	高手或系统推荐消息列表接口
	 */
	public static  String showpushList = baseAttentionUrl + "showpushlist/{ak}/{sid}/{userid}/{matchid}/{page}/{size}";
	/**
	 * 	模拟盘高手具体推荐接口
	 */
	public static  String showpbdetai = baseAttentionUrl + "showpbdetail/{ak}/{sid}/{userid}/{matchid}/{aid}";
	/**
	 * 	针对某高手的人数统计接口
	 */
	public static  String showusercount = baseAttentionUrl + "showusercount/{ak}/{sid}/{userid}/{aid}";
	/**
	 * 	高手盘面个人主页消息列表
	 */
	public static  String findactionlistbytime = baseAttentionUrl + "findactionlistbytime/{ak}/{sid}/{userid}/{date}/{startnum}/{pagesize}/{type}";
	
	/**
	 * Same as findactionlistbytime except that {nmatchid} is inserted between userid and date.
	 * That shifts every later segment one place, so the two templates cannot share one argument
	 * list.
	 */
	public static  String findactionlistbytimevip = baseAttentionUrl + "findactionlistbytimevip/{ak}/{sid}/{userid}/{nmatchid}/{date}/{startnum}/{pagesize}/{type}";
	/**
	 * 	获取指定用户指定比赛的个人信息
	 */
	public static  String showOtherStock = baseUrl + "simtrade/showmystock/{ak}/{sid}/{aid}/{matchid}";
	/**
	 * 	模拟盘个人详情页接口
	 */
	public static  String showpbinfo = baseAttentionUrl + "showpbinfo/{ak}/{sid}/{uid}/{aid}/{startnum}/{pagesize}";
	/**
	 * 	模拟盘我的粉丝接口
	 */
	public static  String showMyFans = baseAttentionUrl + "showmyfans/{ak}/{sid}/{userid}/{startnum}/{pagesize}";
	/**
	 * 根据nickname查找包含的好友
	 */
	public static String findFriendByNickName = baseUrl + "attention/" + "findfriendbynickname/{ak}/{sid}/{userid}/{nickname}";
	
	/////////////////////////////////////////商场相关/////////////////////////////////////////
	/**  
	 * 商品商品列表新接口(货币)	shop/newproductlist/{ak}/{type}/{pay_types}
	 */
	public static String newQueryMallListUrl = mallBaseUrl + "shop/newproductlist/{ak}/{type}/{pay_types}";
	/*
	 * 商品列表接口	shop/productlist/{ak}/{type}
	 */
	public static String QueryMallListUrl  = mallBaseUrl + "shop/productlist/{ak}/{type}";
	
	/*
	 *榜单相关 pbox/pboxlist/{ak}
	 */
	public static String QueryMyBoxUrl = baseUserUrl + "jhss/pbox/pboxlist/{ak}/";
	
	/*
	 *榜单相关 pbox/dopbox/{ak}
	 */
	public static String UseGoodsUrl = baseUserUrl + "jhss/pbox/dopbox/{ak}/";
	/*
	 *榜单相关 pbox/accountlist/{ak}
	 */
	public static String UseAccountlistUrl = baseUserUrl + "jhss/pbox/accountlist/{ak}/";
	/*
	 * 生成订单信息
	 */
	public static String requestOrderInfo = payBaseUrl + "pay/makeorder/{ak}/{userid}/{uname}/{product_id}/{pay_type}";
	/*
	 * 下载应用时的地址
	 */
	public static String requestDownloadAddress = baseUserUrl + "jhss/member/sourcedown/{ak}/{version}";
	/*
	 * 基础日志统计地址
	 */
	public static String commitJCTj = "http://{logip}/logWeb/log/basic?param={jctj}";
	
	/**
	 * 游戏厅列表
	 */
	public static String reqGameRoomList = gameBaseUrl +"game/hall/roomlist/{ak}/{zone_id}"; 
	/**
	 * 用户金币信息
	 */
	public static String reqGameUserInfo = gameBaseUrl +"game/hall/coinbalance/{ak}/{user_id}"; 
	/**
	 * 赢金潮
	 */
	public static String winsRank = gameBaseUrl +"game/rankaction/getrank/{ak}/{rankType}/{sortOrder}/{start}/{end}"; 
	/**
	 * 	用户游戏战绩
	 */
	public static String reqMyRecord = gameBaseUrl +"game/rankaction/getscore/{ak}/{user_id}"; 
	/**
	 * 	检查游戏账户是否已开通
	 */
	public static String checkGameAccount = gameBaseUrl +"game/hall/isopened/{ak}/{user_id}"; 
	/**
	 * 	开通游戏账户
	 */
	public static String openGameAccount = gameBaseUrl +"game/hall/openaccount/{ak}/{user_id}/{nickname}"; 
	
	/**
	 * "系统头像列表"
	 */
	public static String sysUserHead = baseUserUrl + "jhss/member/usericonlist/{ak}/{sessionid}";
	/**
	 * 	获取当前用户的头像
	 */
	public static String curUserHead = baseUserUrl + "jhss/member/showuserhead/{ak}/{sessionid}/{userid}";
	/**
	 * 修改用户头像
	 */
	public static String updateUserHead = baseUserUrl + "jhss/member/douserhead/{ak}/{sessionid}/{userid}/{headpic}/{nickname}/{sex}";
	/**
	 * 模拟盘收益曲线 
	 */
	public static String queryProfitLineData = baseUrl + "simtrade/showmyhistoryprofit/{ak}/{sid}/{userid}/{matchid}/{fromdate}/{days}";
	/**
	 * 获取用户在比赛中的排名
	 */
	public static String queryProfitRankData = baseUrl + "simtrade/showmyrank/{ak}/{sid}/{userid}/{matchid}";
	
	/**
	 * 模拟盘获奖列表
	 */
	public static String matchaward = baseUrl + "events/queryevents/{ak}";
	
	/**
	 * 模拟盘获奖时间
	 */
	public static String matchtime  = baseUrl + "events/getevent/{ak}/{sessionid}/{userid}/{eventid}";
	
	/**
	 * 提交奖品信息接口
	 */
	public static String userapply  = baseUrl + "events/userapply/{ak}/{sessionid}/{userid}/{matchid}?phone={phone}&creno={creno}&nickname={nickname}&name={name}";
}
