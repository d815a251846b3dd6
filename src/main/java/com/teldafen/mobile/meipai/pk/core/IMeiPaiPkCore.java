/*
 * Declares the PK core service: resetting and reading PK status, handling PK notifications,
 * fire-and-forget requests to invite, answer, start, quit and stop, Flowable-returning friend
 * search, friend listing and switch requests, and flags for the PK icon and template mode.
 */
package com.teldafen.mobile.meipai.pk.core;

import com.teldafen.mobile.meipai.pk.ui.model.PkStatusInfo;
import com.yymobile.core.IBaseCore;

import io.reactivex.Flowable;

import java.util.Map;

public interface IMeiPaiPkCore extends IBaseCore {

    void resetData();

    PkStatusInfo getPkStatusInfo();

    boolean resolveNotifyDateInterface(MeiPaiPkProtocols.PMeipaiPKNotify pkNotify);

    void reqPkLoad();

    void reqQueryStopPkCount();

    void reqStopPk();

    /**
     * Raw Flowable return types leave the element type undeclared, so callers must cast whatever
     * these streams emit.
     */
    Flowable reqInviteWithCallBack(long anthorMpUid);

    void reqInviteAgain(long anthorMpUid);

    void reqPkAnswerInviteAgain(long anthorMpUid, int accept);

    void reqPkGo();

    void reqPkQuit();

    void reqPkAnswerInvite(long anthorMpUid, int accept);

    Flowable reqPkSearchFriend(String key);

    Flowable reqPkFriendReq(int type,int page,int size);

    Flowable reqPKFriPKSwitch(int switchType, int opType, Map<String, String> param);

    Flowable reqPKGetFriendConfigReq(Map<String, String> param);

    boolean isPkIconOpen();

    void setMeiPaiPkTemplate(boolean isPkTemplate);

    boolean isInMeiPaiPkTemplate();
}
