package com.teldafen.mobile.meipai.pk.ui.model;

/**
 * Pk信息
 */
public class PkStatusInfo {
    public int state; // 状态
    public int result;
    public int type; // 类型 0:未定义 1:随机pk 2:讨债pk
    // 左边用户
    public long leftUid;
    public long ltopcid;
    public long lsubcid;
    /**
     * The name and url fields start as empty strings rather than null.
     */
    public String leftName = "";
    public String leftUrl = "";
    public long leftNum; // 接收金瓜子数
    // 右边用户
    public long rightUid;
    public long rtopcid;
    public long rsubcid;
    public String rightName = "";
    public String rightUrl = "";
    /**
     * Counterpart of leftNum for the right-hand user.
     */
    public long rightnum; // 接收金瓜子数
    public int lstatus; // 0-未开mic 1-开了mic
    public int rstatus; // 0-未开mic 1-开了mic

    public long nowTime; // 当前时间
    public int leftTime; // 剩余时间

    public int readyTime; // 播放动画时长
    public int pkTime; // PK时长
    public int punishmentTime; // 惩罚时长

    public int stopType;//停止类型, 0 未停止 ，1 自己打开麦客户端PK结束，2 自己打开麦服务器PK过期 ，
    // 3 对方打开麦客户端PK结束 ，4 对方打开麦服务器PK过期，5 PK页面提前终止结算，6结果页面提前终止结算
    public boolean isAheadStopInPk(){
        return stopType == 5;
    }
    /**
     * stopType 6 means settlement was ended early on the result page.
     */
    public boolean isAheadStopInResult(){
        return stopType == 6;
    }

    ///////////////////////////////////////////////////////////////////////////
    //                       PK结束内容
    /////////////////////////////////////////////////////////////////////////

    public int endResult; // 结果 0:平局 1：左边赢 2：右边赢
    public long bestHelperUid; // 最佳助战uid
    public String ivName; // 最佳助战发送者
    public String ivHeadurl; // 最佳助战发送者头像
    public int ivGender; // 最佳助战发送者性别
    public long ivUid; // 最佳助战发送者id
    public long ivTopid; // 最佳助战发送者cid
    public long ivSubid; // 最佳助战发送者子频道
    public int ivLeftsec; // 最佳助战连欢时间
    public int ivFanStar; // 最佳助战人数
    public long ivOpponentUid; // 最佳助战发送对象
    public int bestHelperSendNum; // 最佳助战发送数

    public String errDesc;
    public boolean needChangeColor;

    public boolean isAgainPk; // 是否再来一次

    public int isInvAgain; // 是否要邀请再次pk，审核控制
    public int isAgainInvited; // 1:是再次PK的邀请者 0:非邀请者
    public int againIvLeftSec; // 二次邀请时长
    public String winArUrl; // 获胜特效资源
    public String loseArUrl; // 失败特效资源

}
