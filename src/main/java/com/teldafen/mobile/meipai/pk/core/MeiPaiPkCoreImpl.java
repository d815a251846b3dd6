/*
 * Keeps one PK status for the current room and turns PK protocol traffic into bus events. Incoming
 * messages reach onReceive through the event binder bound in the constructor. Each PK notify is
 * written field by field into the shared PkStatusInfo, and a data-free PkStatusEvent tells
 * listeners to read it back through getPkStatusInfo. Request methods build a protocol object and
 * take one of three paths. They send it and wait for nothing, return a Flowable that the caller
 * consumes, or hand the answer stream to waitAnswer. waitAnswer turns the first answer, or its
 * absence, into a result event on the bus.
 */
package com.teldafen.mobile.meipai.pk.core;

import com.teldafen.mobile.meipai.pk.MeiPaiPkConstant;
import com.teldafen.mobile.meipai.pk.event.EventAnswerInvite;
import com.teldafen.mobile.meipai.pk.event.EventGoRandomPKFail;
import com.teldafen.mobile.meipai.pk.event.EventPkInveteAgainRsp;
import com.teldafen.mobile.meipai.pk.event.EventQueryStopPkCount;
import com.teldafen.mobile.meipai.pk.event.EventQuiteResp;
import com.teldafen.mobile.meipai.pk.event.EventStopPkRsp;
import com.teldafen.mobile.meipai.pk.event.PkStatusEvent;
import com.teldafen.mobile.meipai.pk.ui.model.PkStatusInfo;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.annotation.sneak.DartsRegister;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.mobile.RxBus;
import com.yy.mobile.plugin.main.events.IEntClient_onReceive_EventArgs;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yymobile.core.AbstractBaseCore;
import com.yymobile.core.ent.protos.IEntProtocol;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

/**
 * Holds the PK state of the current room and speaks the PK protocol (max type 8882).
 * Every PMeipaiPKNotify (broadcast, or the answer to a load) is copied into one PkStatusInfo and
 * announced with PkStatusEvent. Requests whose only answer is the next notify (go, quit, invite,
 * answer, invite again) wait for it at most REQ_TIMEOUT_MS and then report a timeout.
 */
@DartsRegister(dependent = IMeiPaiPkCore.class)
public class MeiPaiPkCoreImpl extends AbstractBaseCore implements IMeiPaiPkCore {

    private static final String TAG = "MeiPaiPkCoreImpl";

    // Same length as EntNoRetryLongTimeoutPolicy: 10 s, no retry.
    private static final long REQ_TIMEOUT_MS = 10000L;

    // PMeipaiPKstopPkReq.type: query the early-stop quota, or stop the PK now.
    public static final int STOP_PK_TYPE_QUERY = 1;
    public static final int STOP_PK_TYPE_STOP = 2;

    // Keys of PMeipaiPKNotify.extendInfo, named after the PkStatusInfo fields they fill.
    public static final String KEY_LSTATUS = "lstatus";
    public static final String KEY_RSTATUS = "rstatus";
    public static final String KEY_STOP_TYPE = "stopType";
    public static final String KEY_END_RESULT = "endResult";
    public static final String KEY_BEST_HELPER_UID = "bestHelperUid";
    public static final String KEY_BEST_HELPER_SEND_NUM = "bestHelperSendNum";
    public static final String KEY_IV_NAME = "ivName";
    public static final String KEY_IV_HEADURL = "ivHeadurl";
    public static final String KEY_IV_GENDER = "ivGender";
    public static final String KEY_IV_UID = "ivUid";
    public static final String KEY_IV_TOPID = "ivTopid";
    public static final String KEY_IV_SUBID = "ivSubid";
    public static final String KEY_IV_LEFTSEC = "ivLeftsec";
    public static final String KEY_IV_FAN_STAR = "ivFanStar";
    public static final String KEY_IV_OPPONENT_UID = "ivOpponentUid";
    public static final String KEY_NEED_CHANGE_COLOR = "needChangeColor";
    public static final String KEY_IS_AGAIN_PK = "isAgainPk";
    public static final String KEY_IS_INV_AGAIN = "isInvAgain";
    public static final String KEY_IS_AGAIN_INVITED = "isAgainInvited";
    public static final String KEY_AGAIN_IV_LEFT_SEC = "againIvLeftSec";
    public static final String KEY_WIN_AR_URL = "winArUrl";
    public static final String KEY_LOSE_AR_URL = "loseArUrl";
    // Switch for the PK entry on the anchor toolbar ("0" hides it when no PK runs).
    public static final String KEY_PK_ICON_OPEN = "pkIconOpen";
    // Keys of PMeipaiPKstopPkRsp.extendInfo.
    public static final String KEY_MSG = "msg";
    public static final String KEY_TOTAL_TIMES = "totalTimes";

    /**
     * Only resetData replaces this object. Every notify writes into this same instance, so a
     * reference from getPkStatusInfo follows later notifies until the next reset.
     */
    private PkStatusInfo mPkStatusInfo = new PkStatusInfo();

    /**
     * Starts true and changes only when a notify carries the pkIconOpen key. The last value sent
     * therefore sticks across notifies that lack the key, and across resetData.
     */
    private boolean isPkIconOpen = true;

    /**
     * Set from outside through setMeiPaiPkTemplate and only read back; nothing in this class
     * changes it on its own.
     */
    private boolean isInMeiPaiPkTemplate;

    /**
     * Created on the first bind and reused afterwards, so unbinding and binding again go through
     * the same binder object.
     */
    private EventBinder mMeiPaiPkCoreImplSniperEventBinder;

    public MeiPaiPkCoreImpl() {
        // Registered before anything is sent, so the answers can be decoded.
        MeiPaiPkProtocols.registerProtocols();
        // Binding here means the core listens from the moment it is built, without a separate
        // onEventBind call.
        onEventBind();
    }

    @Override
    public void onEventBind() {
        super.onEventBind();
        if (mMeiPaiPkCoreImplSniperEventBinder == null) {
            mMeiPaiPkCoreImplSniperEventBinder = new MeiPaiPkCoreImpl$$EventBinder();
        }
        // The binder subscribes only on its first bind, so repeated onEventBind calls keep a
        // single subscription.
        mMeiPaiPkCoreImplSniperEventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        super.onEventUnBind();
        if (mMeiPaiPkCoreImplSniperEventBinder != null) {
            mMeiPaiPkCoreImplSniperEventBinder.unBindEvent();
        }
    }

    @BusEvent
    public void onReceive(IEntClient_onReceive_EventArgs busEventArgs) {
        IEntProtocol entProtocol = busEventArgs.getProtocol();
        // Anything that is not a PK message is dropped. Among PK messages only notifies are
        // handled here; the other PK answers are used only through the flowables that the request
        // methods build.
        if (entProtocol == null || !MeiPaiPkProtocols.MsgMaxType.MEIPAI_PK_MAX.equals(entProtocol.getMaxType())) {
            return;
        }
        if (MeiPaiPkProtocols.MsgMinType.MEIPAI_PK_NOTIFY_MIN.equals(entProtocol.getMinType())) {
            MeiPaiPkProtocols.PMeipaiPKNotify notify = (MeiPaiPkProtocols.PMeipaiPKNotify) entProtocol;
            MLog.info(TAG, "[PK]onReceive notify:" + notify);
            // The event carries no data, and listeners read the updated status through
            // getPkStatusInfo. Because a non-null notify is always applied, each PK notify leads
            // to exactly one event.
            if (resolveNotifyDateInterface(notify)) {
                RxBus.getDefault().post(new PkStatusEvent());
            }
        }
    }

    @Override
    public void resetData() {
        // A fresh object rather than cleared fields, so status objects handed out before stay as
        // they were. isPkIconOpen and the template flag are left untouched.
        mPkStatusInfo = new PkStatusInfo();
    }

    @Override
    public PkStatusInfo getPkStatusInfo() {
        // Returns the live object, not a copy; its fields change whenever a notify is applied.
        return mPkStatusInfo;
    }

    /**
     * Copies a notify into the status; false (nothing applied) only for a null notify. Fields the
     * notify leaves out of extendInfo fall back to 0, "" or null.
     */
    @Override
    public boolean resolveNotifyDateInterface(MeiPaiPkProtocols.PMeipaiPKNotify pkNotify) {
        if (pkNotify == null) {
            return false;
        }
        // Writes into the current object in place. Every field is overwritten on each notify,
        // whether or not the notify actually set it.
        PkStatusInfo info = mPkStatusInfo;
        info.state = intOf(pkNotify.state);
        info.type = intOf(pkNotify.type);
        info.result = intOf(pkNotify.result);
        info.leftUid = longOf(pkNotify.luid);
        info.leftName = strOf(pkNotify.lnick);
        info.leftUrl = strOf(pkNotify.lheadurl);
        info.rightUid = longOf(pkNotify.ruid);
        info.rightName = strOf(pkNotify.rnick);
        info.rightUrl = strOf(pkNotify.rheadUrl);
        info.leftNum = longOf(pkNotify.lnum);
        info.rightnum = longOf(pkNotify.rnum);
        info.leftTime = intOf(pkNotify.ltime);
        // now goes through the same null-to-0 rule, written out by hand.
        info.nowTime = pkNotify.now == null ? 0 : pkNotify.now.longValue();
        info.ltopcid = longOf(pkNotify.ltopcid);
        info.lsubcid = longOf(pkNotify.lsubcid);
        info.rtopcid = longOf(pkNotify.rtopcid);
        info.rsubcid = longOf(pkNotify.rsubcid);
        info.readyTime = intOf(pkNotify.ppDuration);
        info.pkTime = intOf(pkNotify.pkDuration);
        info.punishmentTime = intOf(pkNotify.pnDuration);
        // errDesc is copied as is and may stay null, unlike the names and head URLs, which strOf
        // turns into an empty string.
        info.errDesc = pkNotify.errDesc;

        Map<String, String> ext = pkNotify.extendInfo;
        info.lstatus = StringUtils.safeParseInt(ext.get(KEY_LSTATUS));
        info.rstatus = StringUtils.safeParseInt(ext.get(KEY_RSTATUS));
        info.stopType = StringUtils.safeParseInt(ext.get(KEY_STOP_TYPE));
        info.endResult = StringUtils.safeParseInt(ext.get(KEY_END_RESULT));
        info.bestHelperUid = StringUtils.safeParseLong(ext.get(KEY_BEST_HELPER_UID));
        info.bestHelperSendNum = StringUtils.safeParseInt(ext.get(KEY_BEST_HELPER_SEND_NUM));
        // Text read from extendInfo gets the same empty-string default as the top-level names.
        info.ivName = strOf(ext.get(KEY_IV_NAME));
        info.ivHeadurl = strOf(ext.get(KEY_IV_HEADURL));
        info.ivGender = StringUtils.safeParseInt(ext.get(KEY_IV_GENDER));
        info.ivUid = StringUtils.safeParseLong(ext.get(KEY_IV_UID));
        info.ivTopid = StringUtils.safeParseLong(ext.get(KEY_IV_TOPID));
        info.ivSubid = StringUtils.safeParseLong(ext.get(KEY_IV_SUBID));
        info.ivLeftsec = StringUtils.safeParseInt(ext.get(KEY_IV_LEFTSEC));
        info.ivFanStar = StringUtils.safeParseInt(ext.get(KEY_IV_FAN_STAR));
        info.ivOpponentUid = StringUtils.safeParseLong(ext.get(KEY_IV_OPPONENT_UID));
        // boolOf accepts only "1" or "true" in any letter case. For example, "TRUE" gives true,
        // while "0", "yes" or a missing key give false.
        info.needChangeColor = boolOf(ext.get(KEY_NEED_CHANGE_COLOR));
        info.isAgainPk = boolOf(ext.get(KEY_IS_AGAIN_PK));
        info.isInvAgain = StringUtils.safeParseInt(ext.get(KEY_IS_INV_AGAIN));
        info.isAgainInvited = StringUtils.safeParseInt(ext.get(KEY_IS_AGAIN_INVITED));
        info.againIvLeftSec = StringUtils.safeParseInt(ext.get(KEY_AGAIN_IV_LEFT_SEC));
        // The two AR URLs skip strOf and stay null when their key is missing.
        info.winArUrl = ext.get(KEY_WIN_AR_URL);
        info.loseArUrl = ext.get(KEY_LOSE_AR_URL);
        // containsKey guards the switch. A notify with pkIconOpen "0" hides the entry, and later
        // notifies without the key keep it hidden.
        if (ext.containsKey(KEY_PK_ICON_OPEN)) {
            isPkIconOpen = boolOf(ext.get(KEY_PK_ICON_OPEN));
        }
        return true;
    }

    @Override
    public void reqPkLoad() {
        MeiPaiPkProtocols.PMeipaiPKLoad req = new MeiPaiPkProtocols.PMeipaiPKLoad();
        MLog.info(TAG, "[PK]reqPkLoad " + req);
        // No answer is awaited and no result event is posted here; the status only changes when a
        // notify is applied.
        sendEntRequest(req);
    }

    @Override
    public void reqQueryStopPkCount() {
        final MeiPaiPkProtocols.PMeipaiPKstopPkReq req = new MeiPaiPkProtocols.PMeipaiPKstopPkReq();
        req.type = new Uint32(STOP_PK_TYPE_QUERY);
        MLog.info(TAG, "[PK]reqQueryStopPkCount " + req);
        // stopPkAnswer keeps only responses whose type is 1, so a stop response arriving in the
        // same window cannot satisfy this query.
        waitAnswer(stopPkAnswer(req, STOP_PK_TYPE_QUERY),
                new Consumer<MeiPaiPkProtocols.PMeipaiPKstopPkRsp>() {
                    @Override
                    public void accept(MeiPaiPkProtocols.PMeipaiPKstopPkRsp rsp) {
                        // lefttimes and result come from fixed fields, the message and the total
                        // from extendInfo. A missing total goes through the same int fallback as
                        // the notify fields.
                        RxBus.getDefault().post(new EventQueryStopPkCount(intOf(rsp.lefttimes), intOf(rsp.result),
                                rsp.extendInfo.get(KEY_MSG), StringUtils.safeParseInt(rsp.extendInfo.get(KEY_TOTAL_TIMES))));
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        // On a timeout or error the listener gets 0 left and 0 total with the
                        // timeout code, so checking the result tells this case from a real answer.
                        RxBus.getDefault().post(new EventQueryStopPkCount(0, MeiPaiPkConstant.TimeOut,
                                MeiPaiPkConstant.TimeOutTips, 0));
                    }
                });
    }

    @Override
    public void reqStopPk() {
        final MeiPaiPkProtocols.PMeipaiPKstopPkReq req = new MeiPaiPkProtocols.PMeipaiPKstopPkReq();
        req.type = new Uint32(STOP_PK_TYPE_STOP);
        MLog.info(TAG, "[PK]reqStopPk " + req);
        // Filtered on type 2, the counterpart of the query above; the stop result and message are
        // posted as EventStopPkRsp.
        waitAnswer(stopPkAnswer(req, STOP_PK_TYPE_STOP),
                new Consumer<MeiPaiPkProtocols.PMeipaiPKstopPkRsp>() {
                    @Override
                    public void accept(MeiPaiPkProtocols.PMeipaiPKstopPkRsp rsp) {
                        RxBus.getDefault().post(new EventStopPkRsp(intOf(rsp.result), rsp.extendInfo.get(KEY_MSG)));
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        RxBus.getDefault().post(new EventStopPkRsp(MeiPaiPkConstant.TimeOut, MeiPaiPkConstant.TimeOutTips));
                    }
                });
    }

    /**
     * Emits the next notify after the invite, or fails with a TimeoutException after
     * REQ_TIMEOUT_MS. A non-zero result in the notify means the invite was refused.
     */
    @Override
    public Flowable reqInviteWithCallBack(long anthorMpUid) {
        MeiPaiPkProtocols.PMeipaiPKInvite req = new MeiPaiPkProtocols.PMeipaiPKInvite();
        req.tuid = new Uint32(anthorMpUid);
        MLog.info(TAG, "[PK]reqInviteWithCallBack " + req);
        // Unlike the waitAnswer requests, this posts no bus event. The caller subscribes and
        // receives both the notify and any error on the main thread.
        return sendEntRequest(MeiPaiPkProtocols.PMeipaiPKNotify.class, req)
                .take(1)
                .timeout(REQ_TIMEOUT_MS, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public void reqInviteAgain(long anthorMpUid) {
        MeiPaiPkProtocols.PMeiPaiPKInviteAgain req = new MeiPaiPkProtocols.PMeiPaiPKInviteAgain();
        req.tuid = new Uint32(anthorMpUid);
        MLog.info(TAG, "[PK]reqInviteAgain " + req);
        // The seconds left for the re-invite come from the answering notify's extendInfo; the
        // timeout path posts 0 seconds.
        waitAnswer(notifyAnswer(req), new Consumer<MeiPaiPkProtocols.PMeipaiPKNotify>() {
            @Override
            public void accept(MeiPaiPkProtocols.PMeipaiPKNotify notify) {
                RxBus.getDefault().post(new EventPkInveteAgainRsp(intOf(notify.result),
                        StringUtils.safeParseInt(notify.extendInfo.get(KEY_AGAIN_IV_LEFT_SEC)), notify.errDesc));
            }
        }, new Runnable() {
            @Override
            public void run() {
                RxBus.getDefault().post(new EventPkInveteAgainRsp(MeiPaiPkConstant.TimeOut, 0, MeiPaiPkConstant.TimeOutTips));
            }
        });
    }

    @Override
    public void reqPkAnswerInviteAgain(long anthorMpUid, int accept) {
        MeiPaiPkProtocols.PMeipaiPKAnswerInviteAgain req = new MeiPaiPkProtocols.PMeipaiPKAnswerInviteAgain();
        req.uid = new Uint32(anthorMpUid);
        req.acptResult = new Uint32(accept);
        MLog.info(TAG, "[PK]reqPkAnswerInviteAgain " + req);
        // Shares its callbacks with reqPkAnswerInvite, so both post EventAnswerInvite, and a
        // listener cannot tell which kind of invite was answered.
        waitAnswer(notifyAnswer(req), answerInviteResult(), answerInviteTimeout());
    }

    @Override
    public void reqPkGo() {
        MeiPaiPkProtocols.PMeipaiPKGo req = new MeiPaiPkProtocols.PMeipaiPKGo();
        MLog.info(TAG, "[PK]reqPkGo " + req);
        // A random match that the server turned down is answered by a type 1 notify with a result.
        waitAnswer(notifyAnswer(req), new Consumer<MeiPaiPkProtocols.PMeipaiPKNotify>() {
            @Override
            public void accept(MeiPaiPkProtocols.PMeipaiPKNotify notify) {
                // Only a failed random match posts anything. A success, or a failure of another
                // type, posts nothing here.
                if (intOf(notify.type) == MeiPaiPkConstant.RANDOM_TYPE && intOf(notify.result) != 0) {
                    RxBus.getDefault().post(new EventGoRandomPKFail(notify.errDesc));
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                // A timeout or error always posts EventGoRandomPKFail with the timeout tip,
                // whatever kind of match was asked for.
                RxBus.getDefault().post(new EventGoRandomPKFail(MeiPaiPkConstant.TimeOutTips));
            }
        });
    }

    @Override
    public void reqPkQuit() {
        MeiPaiPkProtocols.PMeipaiPKQuit req = new MeiPaiPkProtocols.PMeipaiPKQuit();
        MLog.info(TAG, "[PK]reqPkQuit " + req);
        waitAnswer(notifyAnswer(req), new Consumer<MeiPaiPkProtocols.PMeipaiPKNotify>() {
            @Override
            public void accept(MeiPaiPkProtocols.PMeipaiPKNotify notify) {
                // Posts the notify's result and errDesc as they come, including result 0 and a
                // null errDesc.
                RxBus.getDefault().post(new EventQuiteResp(intOf(notify.result), notify.errDesc));
            }
        }, new Runnable() {
            @Override
            public void run() {
                RxBus.getDefault().post(new EventQuiteResp(MeiPaiPkConstant.TimeOut, MeiPaiPkConstant.TimeOutTips));
            }
        });
    }

    @Override
    public void reqPkAnswerInvite(long anthorMpUid, int accept) {
        MeiPaiPkProtocols.PMeipaiPKAnswerInvite req = new MeiPaiPkProtocols.PMeipaiPKAnswerInvite();
        req.uid = new Uint32(anthorMpUid);
        req.acptResult = new Uint32(accept);
        MLog.info(TAG, "[PK]reqPkAnswerInvite " + req);
        waitAnswer(notifyAnswer(req), answerInviteResult(), answerInviteTimeout());
    }

    @Override
    public Flowable reqPkSearchFriend(String key) {
        MeiPaiPkProtocols.PMeipaiPKSearchFriendReq req = new MeiPaiPkProtocols.PMeipaiPKSearchFriendReq();
        req.content = key;
        MLog.info(TAG, "[PK]reqPkSearchFriend " + req);
        // Only take(1) is added: no timeout and no thread switch are applied here, so the caller
        // picks the scheduler.
        return sendEntRequest(MeiPaiPkProtocols.PMeipaiPKSearchFriendRsp.class, req).take(1);
    }

    @Override
    public Flowable reqPkFriendReq(int type, int page, int size) {
        MeiPaiPkProtocols.PMeipaiPKFriendReq req = new MeiPaiPkProtocols.PMeipaiPKFriendReq();
        req.type = new Uint32(type);
        req.page = new Uint32(page);
        req.size = new Uint32(size);
        MLog.info(TAG, "[PK]reqPkFriendReq " + req);
        // The recommended and the friend tab ask at the same time; each takes the answer that
        // echoes its own type.
        final int askedType = type;
        return sendEntRequest(MeiPaiPkProtocols.PMeipaiPKFriendRsp.class, req)
                .filter(new io.reactivex.functions.Predicate<MeiPaiPkProtocols.PMeipaiPKFriendRsp>() {
                    @Override
                    public boolean test(MeiPaiPkProtocols.PMeipaiPKFriendRsp rsp) {
                        // Example: with type 1 and type 2 asked together, a response echoing type
                        // 2 is skipped by the type-1 stream and taken by the other.
                        return intOf(rsp.type) == askedType;
                    }
                })
                .take(1);
    }

    @Override
    public Flowable reqPKFriPKSwitch(int switchType, int opType, Map<String, String> param) {
        MeiPaiPkProtocols.PMeipaiPKFriPKSwitchReq req = new MeiPaiPkProtocols.PMeipaiPKFriPKSwitchReq();
        req.mStype = new Uint32(switchType);
        req.mOptype = new Uint32(opType);
        // A null map adds nothing. Entries of param replace any equal keys already present in
        // extendInfo.
        if (param != null) {
            req.extendInfo.putAll(param);
        }
        MLog.info(TAG, "[PK]reqPKFriPKSwitch " + req);
        return sendEntRequest(MeiPaiPkProtocols.PMeipaiPKFriPKSwitchRsp.class, req).take(1);
    }

    @Override
    public Flowable reqPKGetFriendConfigReq(Map<String, String> param) {
        MeiPaiPkProtocols.PMeiPaiPKGetFriendConfigReq req = new MeiPaiPkProtocols.PMeiPaiPKGetFriendConfigReq();
        // Same merge rule as reqPKFriPKSwitch: null adds nothing, equal keys are replaced.
        if (param != null) {
            req.extendInfo.putAll(param);
        }
        MLog.info(TAG, "[PK]reqPKGetFriendConfigReq " + req);
        return sendEntRequest(MeiPaiPkProtocols.PMeiPaiPKGetFriendConfigRsp.class, req).take(1);
    }

    @Override
    public boolean isPkIconOpen() {
        return isPkIconOpen;
    }

    @Override
    public void setMeiPaiPkTemplate(boolean isPkTemplate) {
        isInMeiPaiPkTemplate = isPkTemplate;
    }

    @Override
    public boolean isInMeiPaiPkTemplate() {
        return isInMeiPaiPkTemplate;
    }

    private Consumer<MeiPaiPkProtocols.PMeipaiPKNotify> answerInviteResult() {
        return new Consumer<MeiPaiPkProtocols.PMeipaiPKNotify>() {
            @Override
            public void accept(MeiPaiPkProtocols.PMeipaiPKNotify notify) {
                RxBus.getDefault().post(new EventAnswerInvite(intOf(notify.result), notify.errDesc));
            }
        };
    }

    private Runnable answerInviteTimeout() {
        return new Runnable() {
            @Override
            public void run() {
                RxBus.getDefault().post(new EventAnswerInvite(MeiPaiPkConstant.TimeOut, MeiPaiPkConstant.TimeOutTips));
            }
        };
    }

    /**
     * Sends the request and hands back the next notify, which is the server's answer to it.
     */
    private Flowable<MeiPaiPkProtocols.PMeipaiPKNotify> notifyAnswer(IEntProtocol req) {
        // Not filtered: waitAnswer takes the first notify that arrives after sending, whichever
        // event caused it.
        return sendEntRequest(MeiPaiPkProtocols.PMeipaiPKNotify.class, req);
    }

    /**
     * Sends a stop-PK request and hands back the response that echoes its type.
     */
    private Flowable<MeiPaiPkProtocols.PMeipaiPKstopPkRsp> stopPkAnswer(MeiPaiPkProtocols.PMeipaiPKstopPkReq req, final int type) {
        return sendEntRequest(MeiPaiPkProtocols.PMeipaiPKstopPkRsp.class, req)
                .filter(new io.reactivex.functions.Predicate<MeiPaiPkProtocols.PMeipaiPKstopPkRsp>() {
                    @Override
                    public boolean test(MeiPaiPkProtocols.PMeipaiPKstopPkRsp rsp) {
                        return intOf(rsp.mType) == type;
                    }
                });
    }

    /**
     * Takes the first answer within REQ_TIMEOUT_MS on the main thread; on a timeout or any other
     * error onTimeout runs instead.
     */
    private <T> void waitAnswer(Flowable<T> answer, final Consumer<T> onAnswer, final Runnable onTimeout) {
        // take(1) comes before timeout, so the limit covers only the wait for the first answer,
        // and the stream completes right after it.
        answer.take(1)
                .timeout(REQ_TIMEOUT_MS, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<T>() {
                    @Override
                    public void accept(T t) throws Exception {
                        // Null callbacks are allowed and simply skip that branch.
                        if (onAnswer != null) {
                            onAnswer.accept(t);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // If onAnswer throws, RxJava routes that exception here as well, so the
                        // timeout event is also posted after a failed handler.
                        MLog.error(TAG, "[PK]no answer: " + throwable);
                        if (onTimeout != null) {
                            onTimeout.run();
                        }
                    }
                });
    }

    private static int intOf(Uint32 value) {
        // A field the notify left unset reads as 0 instead of throwing.
        return value == null ? 0 : value.intValue();
    }

    private static long longOf(Uint32 value) {
        return value == null ? 0 : value.longValue();
    }

    private static String strOf(String value) {
        return value == null ? "" : value;
    }

    private static boolean boolOf(String value) {
        // Null-safe, because the constants are the receivers of equals and equalsIgnoreCase.
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }
}
