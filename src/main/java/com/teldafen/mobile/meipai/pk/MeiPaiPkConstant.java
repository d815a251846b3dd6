/*
 * Integer codes and tip strings shared by the PK feature: panel states numbered 0 to 6, match
 * results, invite outcomes, and several flags.
 */
package com.teldafen.mobile.meipai.pk;

/**
 * The same number appears in different groups. For example, 1 is RANDOM_TYPE, WIN, IsInvAgain,
 * IsAgainInvited, PLAY_STATU and INVITING_INPK, so a code must only be compared with constants
 * from its own group.
 */
public class MeiPaiPkConstant {
    // 关闭状态
    public static final int CLOSE_STATE = 0;

    // 随机列表状态
    public static final int RANDOM_TYPE = 1;

    // 邀请状态
    public static final int INVITING_TYPE = 2;

    // 等待状态
    public static final int BEINVITING_TYPE = 3;

    // 连麦准备状态
    public static final int PREPARE_TYPE = 4;

    // 链麦状态
    public static final int PK_TYPE = 5;

    // 结果状态
    public static final int RESULT_TYPE = 6;

    // 赢
    public static final int WIN = 1;

    // 输
    public static final int LOSE = 2;

    // 平
    public static final int TIE = 0;

    // 超时
    public static final int TimeOut = -1;

    // 邀请成功进房间
    public static final int SUCCSECE = 0;

    // 超时提示语
    public static final String TimeOutTips = "网络异常,请稍后重试";

    // 结果获取失败提示语
    public static final String Result_NO_GET = "由于您的网络异常,本局PK结果无法获取";

    // 已邀请标识
    public static final int IsInvAgain = 1;

    // 被邀请进行的流程
    public static final int IsAgainInvited = 1;

    // 拒绝方式
    public static final int REFUSE_RESULT = 2;

    // 超时方式
    public static final int NO_RESPONS_RESULT = 3;

    public static final int PLAY_STATU = 1;

    public static final int INVITING_INPK = 1;

    //表示被邀请的主播正在PK或PK次数已达到上限,不允许发起邀请
    public static final int INVITING_FORBID = 6;

    // 等待响应时倒数时间的初始值
    public static final int COUNT_DOWN_IN_WAIT_RESPONSE = -10;
}
