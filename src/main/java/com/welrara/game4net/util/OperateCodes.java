/*
 * Integer constants for a networked game. One group is operation codes for requests and server
 * pushes, covering authentication, matching, readiness, player choices, round and game results,
 * quitting, errors and data fetches. The other group is player status values. The class only holds
 * constants and is never instantiated. The operation codes are plain ints, so they can be compared
 * directly with the int op field that PacketHandler reads from each packet header.
 */
package com.welrara.game4net.util;

public class OperateCodes {
    /**
     * The private constructor keeps this class a holder of constants with no instances.
     */
    private OperateCodes() {

    }

    // 请求的消息编号
    /**
     * 进行选择
     */
    public static final int OPERATE_CODE_CHOOSE = 2;
    /**
     * 试用指令，可用于测试推送
     */
    @SuppressWarnings("unused")
    public static final int OPERATE_CODE_TEST = 9999;
    /**
     * 链路检测
     */
    @SuppressWarnings("unused")
    public static final int OPERATE_CODE_ALIVE = 2000;
    /**
     * 用户认证
     */
    public static final int OPERATE_CODE_AUTH = 1000;
    /**
     * 修改房间
     */
    @SuppressWarnings("unused")
    public static final int OPERATE_CODE_EROOM = 1001;
    /**
     * 匹配参赛者
     */
    public static final int OPERATE_CODE_MATCH = 1003;
    /**
     * 已准备就绪
     */
    public static final int OPERATE_CODE_READY = 1004;
    /**
     * 游戏初始化
     */
    @SuppressWarnings("unused")
    public static final int OPERATE_CODE_GAMEINIT = 1005;
    /**
     * 推送参赛者选择
     */
    public static final int OPERATE_CODE_BET = 1006;
    /**
     * 通知参赛者选择
     */
    public static final int OPERATE_CODE_BETNOTICE = 1007;
    /**
     * 推送回合结果
     */
    public static final int OPERATE_CODE_ROUNDRESULT = 1008;
    /**
     * 推送倒计时
     */
    @SuppressWarnings("unused")
    public static final int OPERATE_CODE_COUNTDOWN = 1009;
    /**
     * 推送对手的状态
     */
    @SuppressWarnings("unused")
    public static final int OPERATE_CODE_OPPONENT = 1010;
    /**
     * 推送游戏结果
     */
    @SuppressWarnings("unused")
    public static final int OPERATE_CODE_GAMERESULT = 1011;

    /**
     * 客户退出
     */
    public static final int OPERATE_CODE_USERQUITE = 1012;

    /**
     * 消息处理错误
     */
    public static final int OPERATE_CODE_ERR = 1013;

    /**
     * 推送玩家离线的消息
     */
    @SuppressWarnings("unused")
    public static final int OPERATE_CODE_OPP_SELECT_GONE = 10000;
    /**
     * 玩家准备就绪
     */
    public static final int PLAYER_STATUS_READY = 1;
    /**
     * 玩家已出牌
     */
    public static final int PLAYER_STATUS_BET = 2;
    /**
     * 玩家已准备出牌
     */
    public static final int PLAYER_STATUS_UPLINE = 3;

    /**
     * 玩家已掉线
     */
    public static final int PLAYER_STATUS_OFFLINE = -2;
    /**
     * 玩家已掉线
     */
    public static final int PLAYER_STATUS_NETLOST = -1;

    /**
     * 网络异常
     */
    public static final int OPERATE_CODE_NET_ERROR = 1999;
    /**
     * These two fetch codes continue the consecutive 1000-series run after OPERATE_CODE_ERR
     * (1013), so a new code in that run must not reuse 1014 or 1015.
     */
    public static final int OPERATE_CODE_FETCH_GAME_DATA = 1014;
    public static final int OPERATE_CODE_FETCH_GAME_DATA_INIT = 1015;

}
