/*
 * Turns activity protocol messages from the channel into web-view open and close events. The
 * generated binder delivers bus events to onReceive, which picks a handler by max and min type.
 * The channel-info and corner-notice handlers first check that the message's channel is the
 * current one. They then filter it by the user's or anchor's config in unionActivityAdapter, and
 * post start or close events keyed by activity name. Outgoing requests go through sendEntRequest.
 * The class also keeps medal info, an activity-data cache that is emptied on leaving a channel, a
 * weak reference to the web-view controller, and main-looper timeouts that clear competition state
 * when they fire.
 */
package com.teldafen.mobile.meipai.webact.core;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;

import com.duowan.mobile.entlive.events.IChannelRevenueClient_onQuanfuBroadcast_EventArgs;
import com.duowan.mobile.entlive.events.PComTopLeftCornerNotice_EventArgs;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.annotation.sneak.DartsRegister;
import com.yy.android.sniper.api.darts.DartsApi;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.android.sniper.api.utils.CompatOptional;
import com.yy.mobile.RxBus;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_leaveCurrentChannel_EventArgs;
import com.yy.mobile.plugin.main.events.IEntClient_onReceive_EventArgs;
import com.yy.mobile.plugin.main.events.IWebViewClient_closeWebByactId_EventArgs;
import com.yy.mobile.plugin.main.events.IWebViewClient_resWebToServer_EventArgs;
import com.yy.mobile.plugin.main.events.IWebViewClient_startWebByActId_EventArgs;
import com.yy.mobile.plugin.pluginunionlive.PluginBus;
import com.yy.mobile.ui.webview.IWebViewController;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.SafeDispatchHandler;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.yyprotocol.core.Uint16;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yymobile.core.AbstractBaseCore;
import com.yymobile.core.ICoreManagerBase;
import com.yymobile.core.channel.ChannelState;
import com.yymobile.core.channel.ProtocolFilterUtils;
import com.yymobile.core.channel.revenue.MobileActData;
import com.yymobile.core.channel.revenue.MobileActTagInfo;
import com.yymobile.core.channel.revenue.TeldaFenWebViewConfig;
import com.yymobile.core.commonconfig.ICommonConfig;
import com.yymobile.core.ent.protos.IEntProtocol;
import com.yymobile.core.ent.protos.PMobcli;
import com.yymobile.core.mobilelive.IMobileLiveCore;
import com.yymobile.core.pullperson.IAnswerCardCore;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Constructing an instance registers it as a client, registers the activity protocols and binds
 * bus events at once. No separate setup call is needed.
 */
@DartsRegister(dependent = IMPChannelRevenueCore.class)
public class MPChannelRevenueCoreImpl extends AbstractBaseCore implements EventCompat, IMPChannelRevenueCore {
    private static final String TAG = "MPChannelRevenueCoreImpl";
    /**
     * Key looked up in a response's integer map to get the priority sent with start-web events. If
     * the map or the key is missing, the priority stays 0.
     */
    public final static String PRIORITY_KEY = "__act_dis_priority__";
    /**
     * Source tags attached to start-web events. Index 1 marks the original channel-info response,
     * and index 2 marks the new-active response and the right-corner notice.
     */
    public final static String[] ACT_FROM = new String[] {"act_from_00", "act_from_01", "act_from_02", "act_from_03", "act_from_04"};

    /**
     * 勋章信息
     */
    private Map<String, String> mMedalInfo = new HashMap<String, String>();
    /**
     * w 真中间页webview
     */
    private WeakReference<IWebViewController> webViewControllerRef = null;
    //总活动
    private Map<String, MobileActData> mCacheActData = new HashMap<String, MobileActData>();

    //单独记录竞赛信息
    private MobileActData mCompetitionAct = null;
    /**
     * Created lazily on the main looper by startCompetTime and set back to null by clearMPCompet,
     * together with mCompetRunnable. Each clear therefore drops both the pending timeout and the
     * handler.
     */
    private Handler mCompetHandler = null;
    private Runnable mCompetRunnable = null;
    private boolean flagNew = true;

    //记录全频道抽奖信息
    private boolean isTeamCompetRunning = false;
    /**
     * Name of the activity whose web view clearMPTeamCompet closes. The empty string means there
     * is nothing to close, and the field is reset to empty after each close.
     */
    private String teamCompetActName = "";
    private Handler teamCompetHandler = null;
    private Runnable teamCompetRunnable = null;
    /**
     * Created on the first bind and reused after that, so binding again after unbinding goes
     * through the same binder instance.
     */
    private EventBinder mMPChannelRevenueCoreImplSniperEventBinder;

    @Override
    public void onEventBind() {
        super.onEventBind();
        if (mMPChannelRevenueCoreImplSniperEventBinder == null) {
            mMPChannelRevenueCoreImplSniperEventBinder = new MPChannelRevenueCoreImpl$$EventBinder();
        }
        // The binder's compareAndSet guard makes a repeated call on a binder that is already bound
        // do nothing.
        mMPChannelRevenueCoreImplSniperEventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        super.onEventUnBind();
        // Unbinding before any bind does nothing, because the binder is only created in
        // onEventBind.
        if (mMPChannelRevenueCoreImplSniperEventBinder != null) {
            mMPChannelRevenueCoreImplSniperEventBinder.unBindEvent();
        }
    }


    public MPChannelRevenueCoreImpl() {
        // Registration order: client first, then protocols, then bus subscription. All three are
        // done before the constructor returns.
        ICoreManagerBase.addClient(this);
        /**
         * w 注册协议
         */
        MPChannelRevenueProtocol.registerProtocols();
        onEventBind();
    }


    @Override
    public void setMPWebviewController(IWebViewController webviewController) {
        // Only a weak reference is kept, so the controller can be garbage-collected even if
        // removeMPWebviewController is never called. Later lookups then see null.
        webViewControllerRef = new WeakReference<IWebViewController>(webviewController);
    }

    @Override
    public void removeMPWebviewController() {
        // Calling this again when nothing is set does nothing.
        if (null != webViewControllerRef) {
            webViewControllerRef.clear();
            webViewControllerRef = null;
        }
    }

    /**
     * 根据actName获取当前webview的布局
     */
    @Override
    public Point getMPWebViewCenterLeftPosition(String actName) {
        // Returns null when no controller was set and also when the weakly held controller has
        // been collected. Otherwise the controller computes the point for actName.
        if (null != webViewControllerRef) {
            IWebViewController webViewController = webViewControllerRef.get();
            if (null == webViewController) {
                return null;
            }
            return webViewController.getWebViewCenterLeftPosition(actName);
        } else {
            return null;
        }
    }

    /**
     * w 请求获取主页频道活动信息
     */
    @Override
    public void reqMPIsChannelRevenueActShow(long topCid, long subCid, long topMicId) {
        MLog.info(TAG, "[channel].[actionProtocol].[reqIsChannelRevenueActShow] topCid=%d,subCid=%d,topMicId=%d", topCid, subCid, topMicId);
        MPChannelRevenueProtocol.PActivityChannelInfoReq revenueReq = new MPChannelRevenueProtocol.PActivityChannelInfoReq();
        // Every field is sent as Uint32. Version 1 and terminal 2 are fixed, the channel and
        // top-mic ids come from the caller, and the config channel type comes from
        // TeldaFenWebViewConfig.
        revenueReq.mIntInfo.put("version", Uint32.toUInt(1));
        revenueReq.mIntInfo.put("topSid", Uint32.toUInt(topCid));
        revenueReq.mIntInfo.put("subSid", Uint32.toUInt(subCid));
        revenueReq.mIntInfo.put("terminal", Uint32.toUInt(2));
        revenueReq.mIntInfo.put("topMicUid", Uint32.toUInt(topMicId));
        revenueReq.mIntInfo.put("__config_channel_type__", Uint32.toUInt(TeldaFenWebViewConfig.TeldaFenWebViewConfigValue));
        sendEntRequest(revenueReq);
    }



    /**
     * w 请求当前活动webview发送请求
     *
     * @param jsonStr jsInterface方法里面获取到的json串,
     */
    @Override
    public void reqMPRevenueActWebToServer(String jsonStr, String tag, String tagId) {
        MPChannelRevenueProtocol.PTouchuanMsgReq req = new MPChannelRevenueProtocol.PTouchuanMsgReq();
        req.jsonStr = jsonStr;
        // The header-extension map is sent even when empty. The tag pair is added only when both
        // tag and tagId are non-empty, so a lone tag or a lone id is dropped.
        Map<Uint16, String> headerExtend = new HashMap();
        //添加活动标签
        if (!FP.empty(tag) && !FP.empty(tagId)) {
            // Keys are the MobHead enum values wrapped as Uint16.
            headerExtend.put(new Uint16(PMobcli.MobHead.KeyEnum.Tag_MobileActName_key.getValue()), tag);
            headerExtend.put(new Uint16(PMobcli.MobHead.KeyEnum.Tag_MobileAct_id.getValue()), tagId);
        }
        sendEntRequest(req, headerExtend);
    }

    /**
     * Handles every IEntClient onReceive event, but only ACTIVITY_MAX messages are acted on. Each
     * known min type goes to exactly one handler, which casts the protocol to its concrete
     * response class. Unknown min types are ignored.
     */
    @BusEvent
    public void onReceive(IEntClient_onReceive_EventArgs busEventArgs) {
        IEntProtocol entProtocol = busEventArgs.getProtocol();

        if (entProtocol.getMaxType().equals(MPChannelRevenueProtocol.MsgMaxType.ACTIVITY_MAX)) {
            if (entProtocol.getMinType().equals(MPChannelRevenueProtocol.MsgMinType.ACTIVITY_MIN_CHANNEL_INFO_RESP)) {
                onMainWebChannelInfo(entProtocol);
            } else if (entProtocol.getMinType().equals(MPChannelRevenueProtocol.MsgMinType.ACTIVITY_MIN_TOUCHUANMSG_BC)) {
                onEntQueryWebToServer(entProtocol);
            } else if (entProtocol.getMinType().equals(MPChannelRevenueProtocol.MsgMinType.ACTIVITY_MIN_TOUCHUANMSG_RSP)) {
                onQueryWebToServer(entProtocol);
            } else if (entProtocol.getMinType().equals(MPChannelRevenueProtocol.MsgMinType.ACTIVITY_MIN_MEDAL_INFO_RESP)) {
                onQueryMedalInfo(entProtocol);
            } else if (entProtocol.getMinType().equals(MPChannelRevenueProtocol.MsgMinType.ACTIVITY_MIN_CHANNEL_INFONEWACTIVE_RESP)) {
                onMainNewWebChannelInfo(entProtocol);
            } else if (entProtocol.getMinType().equals(MPChannelRevenueProtocol.MsgMinType.ACTIVITY_MIN_TOUCHUANMSGNEWACTIVE_BC)) {
                onEntQueryWebToServerNew(entProtocol);
            } else if (entProtocol.getMinType().equals(MPChannelRevenueProtocol.MsgMinType.ACTIVITY_MIN_TOUCHUANMSGNEWACTIVE_RSP)) {
                onQueryWebToServerNew(entProtocol);
            } else if (entProtocol.getMinType().equals(MPChannelRevenueProtocol.MsgMinType.ACTIVITY_MIN_MOB_COMMON_BC)) {
                onCommonBC(entProtocol);
            }else if (entProtocol.getMinType().equals(MPChannelRevenueProtocol.MsgMinType.ACTIVITY_MIN_CITY_NEW_START_RESP)) {
                onCommonLeftBc(entProtocol);
            }  else if (entProtocol.getMinType().equals(MPChannelRevenueProtocol.MsgMinType.ACTIVITY_MIN_MI_RIGHT_CONER_NOTICE)) {
                onCommonMiRightConnerNotice(entProtocol);
            }
        }
    }

    /**
     * Empties the cached activity data whenever the current channel is left. Medal info and
     * competition state are left as they are.
     */
    @BusEvent(sync = true)
    public void leaveCurrentChannel(IChannelLinkClient_leaveCurrentChannel_EventArgs busEventArgs) {
        busEventArgs.getInfo();
        cleadMPActInfo();
    }

    /**
     * Returns 0 for null, empty or unparsable text and logs the bad value at debug level. For
     * example, "12" gives 12 and "1x" gives 0.
     */
    private int safeParseInt(String str) {
        if (str != null && !"".equals(str)) {
            try {
                return Integer.valueOf(str);
            } catch (Exception e) {
                if (MLog.isLogLevelAboveDebug()) {
                    MLog.debug(TAG, "safeParseInt " + str);
                }
            }
        }
        return 0;
    }



    /**
     * Handles the original channel-info response. It checks the channel, applies the audience
     * filter and the protocol-interception filter, then opens or closes the activity's web view.
     */
    private void onMainWebChannelInfo(IEntProtocol entProtocol) {
        if (null == entProtocol) {
            return;
        }
        MPChannelRevenueProtocol.PActivityChannelInfoResp rsp = (MPChannelRevenueProtocol.PActivityChannelInfoResp) entProtocol;
        // Priority defaults to 0 when the integer map or the PRIORITY_KEY entry is missing.
        long priority = 0;
        if (null != rsp.mIntInfo) {
            if (rsp.mIntInfo.containsKey(PRIORITY_KEY)) {
                priority = rsp.mIntInfo.get(PRIORITY_KEY).longValue();
            }
            // The channel check applies only when both ids are present. A response without them is
            // accepted for whatever channel the user is in.
            if (null != rsp.mIntInfo.get("topSid") && null != rsp.mIntInfo.get("subSid")) {
                long topid = rsp.mIntInfo.get("topSid").longValue();
                long subSid = rsp.mIntInfo.get("subSid").longValue();
                if (!isThisChannel(topid, subSid)) {
                    MLog.info(TAG, "if is not same channel by topid and sid");
                    return;
                }
            }
        }

        MLog.info(TAG, rsp.toString());

        // The audience filter runs before anything is posted, so a response hidden for this role
        // neither opens nor closes a web view.
        boolean isShow = unionActivityAdapter(rsp.mData);
        if (!isShow) {
            return;
        }

        String newActUrl = rsp.mUrlMap.get("newActUrl");//新真中间页的url
        // Only an isActOpen of exactly 1 counts as an open activity. Any other value is treated as
        // closed.
        boolean hasActivity = rsp.isActOpen.equals(new Uint32(1)) ? true : false;//是否有活动
        String jsonStr = rsp.sChannelInfoStr;
        String actName = rsp.mData.get("tag_ActName");//actTag也是活动

        // A filter hit is logged and stops processing. If the filter throws, the error is logged
        // and processing continues as if the response were not intercepted.
        try {
            if (ProtocolFilterUtils.isInterceptProtocolDefaultNoIntercept(rsp.mData)) {
                MLog.info(TAG, "actName=" + actName + ",hasActivity=" + hasActivity + ", newActUrl=" + newActUrl);
                return;
            }
        } catch (Throwable t) {
            MLog.error(TAG, "onMainWebChannelInfo: ProtocolFilterUtils e=" + t);
        }


        // For the act_assistnewer activity, answer-card state is queried when no state is known
        // yet or when the core reports state 2. In every other case the query is skipped.
        if ("act_assistnewer".equals(actName) && hasActivity) {
            DartsApi.getDarts(IAnswerCardCore.class).notNull(new CompatOptional.Function<IAnswerCardCore>() {
                @Override
                public void apply(IAnswerCardCore iAnswerCardCore) {
                    if (iAnswerCardCore.getAnswerCardState() != null && iAnswerCardCore.getState() != 2) {
                        return;
                    }
                    iAnswerCardCore.queryAnswerCardState();
                }
            });
        }

        // This close happens before the URL check, so a closed activity is closed even when the
        // response carries no URL.
        if (!FP.empty(actName) && !hasActivity) {
            RxBus.getDefault().post(new IWebViewClient_closeWebByactId_EventArgs(actName));
        }

        // Starting or closing by name below needs both a URL and an activity name.
        if (FP.empty(newActUrl) || FP.empty(actName)) {
            return;
        }

        int flag = 0;
        if (rsp.mIntInfo.get("isShowComboBar") != null) {
            flag = rsp.mIntInfo.get("isShowComboBar").intValue();
        }

        if (hasActivity) {

            MLog.info(TAG, "webviewcontrol, this is nomal web url:" + newActUrl
                    + ",this message is:" + jsonStr
                    + ", this actName is:" + actName
                    + ",p=" + priority
                    );

            // The start event carries the URL, the channel JSON, the activity name as its key,
            // both boolean options off, the parsed priority and the ACT_FROM[1] source tag.
            RxBus.getDefault().post(new IWebViewClient_startWebByActId_EventArgs(newActUrl,
                    jsonStr, actName, false, false, priority, ACT_FROM[1]));
        } else {
            RxBus.getDefault().post(new IWebViewClient_closeWebByactId_EventArgs(actName));
        }

    }

    /**
     * Same flow as onMainWebChannelInfo, for the new-active response. There is no
     * protocol-interception check and no answer-card query, the start log is debug only, and start
     * events are tagged ACT_FROM[2].
     */
    private void onMainNewWebChannelInfo(IEntProtocol entProtocol) {
        if (null == entProtocol) {
            return;
        }
        MPChannelRevenueProtocol.PActivityChannelInfoNewActiveResp rsp = (MPChannelRevenueProtocol.PActivityChannelInfoNewActiveResp) entProtocol;
        long priority = 0;
        if (null != rsp.mIntInfo) {
            if (rsp.mIntInfo.containsKey(PRIORITY_KEY)) {
                priority = rsp.mIntInfo.get(PRIORITY_KEY).longValue();
            }
            if (null != rsp.mIntInfo.get("topSid") && null != rsp.mIntInfo.get("subSid")) {
                MLog.info(TAG, "if is same channel by topid and sid");
                long topid = rsp.mIntInfo.get("topSid").longValue();
                long subSid = rsp.mIntInfo.get("subSid").longValue();
                if (!isThisChannel(topid, subSid)) {
                    return;
                }
            }
        }

        String newActUrl = rsp.mUrlMap.get("newActUrl");//新真中间页的url
        boolean hasActivity = rsp.isActOpen.equals(new Uint32(1)) ? true : false;//是否有活动
        String jsonStr = rsp.sChannelInfoStr;
        String actName = rsp.mData.get("tag_ActName");//actTag也是活动

        boolean isShow = unionActivityAdapter(rsp.mData);

        if (!isShow) {
            return;
        }

        if (!FP.empty(actName) && !hasActivity) {
            RxBus.getDefault().post(new IWebViewClient_closeWebByactId_EventArgs(actName));
        }

        if (FP.empty(newActUrl) || FP.empty(actName)) {
            return;
        }

        int flag = 0;
        if (rsp.mIntInfo.get("isShowComboBar") != null) {
            flag = rsp.mIntInfo.get("isShowComboBar").intValue();
        }

        if (hasActivity) {
            if (MLog.isLogLevelAboveDebug()) {
                MLog.debug(TAG, "webviewcontrol, this is new nomal web url:" + newActUrl
                                + ",this message is:" + jsonStr
                                + ", this actName is:" + actName
                                + ",p=" + priority
                );
            }



            // Tagged ACT_FROM[2], which sets these events apart from those of the original
            // channel-info response.
            RxBus.getDefault().post(new IWebViewClient_startWebByActId_EventArgs(newActUrl,
                    jsonStr, actName, false, false, priority, ACT_FROM[2]));
        } else {
            RxBus.getDefault().post(new IWebViewClient_closeWebByactId_EventArgs(actName));
        }

    }


    /**
     * The previous medal is always dropped. A new one is stored only when the response has a
     * non-empty actId, so a response without it leaves the map empty. medalUrl and medalId are
     * copied as they are and may be null.
     */
    private void onQueryMedalInfo(IEntProtocol entProtocol) {
        MPChannelRevenueProtocol.PActivityQueryMedalResp rsp = (MPChannelRevenueProtocol.PActivityQueryMedalResp) entProtocol;
        mMedalInfo.clear();
        if (!FP.empty(rsp.data.get("actId"))) {
            mMedalInfo.put("actId", rsp.data.get("actId"));
            mMedalInfo.put("medalUrl", rsp.data.get("medalUrl"));
            mMedalInfo.put("medalId", rsp.data.get("medalId"));
        }
    }


    /**
     * Sends the server's reply on to the page only when extendInfo names both the activity tag and
     * its id. The event is keyed by the tag; the id only serves as a presence check.
     */
    private void onQueryWebToServer(IEntProtocol entProtocol) {
        MPChannelRevenueProtocol.PTouchuanMsgRsp rsp = (MPChannelRevenueProtocol.PTouchuanMsgRsp) entProtocol;
        MobileActTagInfo actInfo = null;
        if (!FP.empty(rsp.extendInfo)) {
            String mobileActTag = rsp.extendInfo.get("tag_ActName");
            String mobileTagId = rsp.extendInfo.get("tag_ActId");
            if (!FP.empty(mobileActTag) && !FP.empty(mobileTagId)) {
                actInfo = new MobileActTagInfo(mobileActTag, mobileTagId);
            }
        }

        if (actInfo == null) {
            return;
        }

        //通知到JS
        RxBus.getDefault().post(new IWebViewClient_resWebToServer_EventArgs(rsp.jsonStr, actInfo.actTag));
    }


    /**
     * Broadcast variant with the same tag-and-id check. It posts directly without building a
     * MobileActTagInfo, and drops messages that lack either value.
     */
    private void onEntQueryWebToServer(IEntProtocol entProtocol) {
        MPChannelRevenueProtocol.PTouchuanMsgBC rsp = (MPChannelRevenueProtocol.PTouchuanMsgBC) entProtocol;
        if (!FP.empty(rsp.extendInfo)) {
            String mobileActTag = rsp.extendInfo.get("tag_ActName");
            String mobileTagId = rsp.extendInfo.get("tag_ActId");
            if (!FP.empty(mobileActTag) && !FP.empty(mobileTagId)) {
                //通知到JS
                RxBus.getDefault().post(new IWebViewClient_resWebToServer_EventArgs(rsp.jsonStr, mobileActTag));
            }
        }
    }



    /**
     * Same handling as onEntQueryWebToServer, for the new-active broadcast.
     */
    private void onEntQueryWebToServerNew(IEntProtocol entProtocol) {
        MPChannelRevenueProtocol.PTouchuanMsgNewActiveBC info = (MPChannelRevenueProtocol.PTouchuanMsgNewActiveBC) entProtocol;
        if (!FP.empty(info.extendInfo)) {
            String mobileActTag = info.extendInfo.get("tag_ActName");
            String mobileTagId = info.extendInfo.get("tag_ActId");

            if (!FP.empty(mobileActTag) && !FP.empty(mobileTagId)) {
                //通知到JS
                RxBus.getDefault().post(new IWebViewClient_resWebToServer_EventArgs(info.jsonStr, mobileActTag));
            }
        }
    }



    /**
     * Same handling as onQueryWebToServer, for the new-active reply.
     */
    private void onQueryWebToServerNew(IEntProtocol entProtocol) {
        MPChannelRevenueProtocol.PTouchuanMsgNewAcitiveRsp rsp = (MPChannelRevenueProtocol.PTouchuanMsgNewAcitiveRsp) entProtocol;
        MobileActTagInfo actInfo = null;
        if (!FP.empty(rsp.extendInfo)) {
            String mobileActTag = rsp.extendInfo.get("tag_ActName");
            String mobileTagId = rsp.extendInfo.get("tag_ActId");
            if (!FP.empty(mobileActTag) && !FP.empty(mobileTagId)) {
                actInfo = new MobileActTagInfo(mobileActTag, mobileTagId);
            }
        }

        if (actInfo == null) {
            return;
        }

        //通知到JS
        RxBus.getDefault().post(new IWebViewClient_resWebToServer_EventArgs(rsp.jsonStr, actInfo.actTag));

    }


    /**
     * Passes a common broadcast on as an IChannelRevenueClient_onQuanfuBroadcast event. It goes on
     * the plugin bus, not RxBus, and only while the channel state is In_Channel; otherwise it is
     * dropped.
     */
    private void onCommonBC(IEntProtocol entProtocol) {
        MPChannelRevenueProtocol.PActivityMobCommonBC info = (MPChannelRevenueProtocol.PActivityMobCommonBC) entProtocol;

        if (MLog.isLogLevelAboveDebug()) {
            MLog.debug("yChannelRevenue", "[channel].[actionProtocol].[onCommonBC] url = " + info.url + ", jsonStr = " + info.json);
        }

        if (ICoreManagerBase.getChannelLinkCore().getChannelState() == ChannelState.In_Channel) {
            PluginBus.INSTANCE.get().
                    post(new IChannelRevenueClient_onQuanfuBroadcast_EventArgs(info.url, info.json, info.extendInfo));
        }

    }



    /**
     * w 主动关掉竞赛类活动来用的
     */
    @Override
    public void clearMPCompet() {
        // Cancels any pending timeout before discarding the runnable and handler, so the next
        // startCompetTime builds new ones. Handler.removeCallbacks removes every queued copy of
        // the runnable. This method is both the timer's callback and a manual stop.
        flagNew = true;
        if (null != mCompetRunnable && null != mCompetHandler) {
            mCompetHandler.removeCallbacks(mCompetRunnable);
        }
        mCompetRunnable = null;
        mCompetHandler = null;

        // A close event is posted only when a competition activity is recorded. That record is
        // then forgotten, so a second call posts nothing.
        if (null == mCompetitionAct) {
            return;
        }
        MLog.info(TAG, "webviewcontrol is need to close some web");
        RxBus.getDefault().post(new IWebViewClient_closeWebByactId_EventArgs(mCompetitionAct.actInfo.actTag));
        mCompetitionAct = null;
    }

    /**
     * w 记录竞赛类活动的时间,这里面不止一个，必须有进行到什么时候，关闭什么活动
     */
    private void startCompetTime(int time) {
        // Logs only when the level is not above verbose, that is, when verbose logging is on.
        if (!MLog.isLogLevelAboveVerbose()) {
            MLog.verbose("yChannelRevenue", "[channel].[actionProtocol].[startCompetTime]" + "[webviewcontrol]");
        }
        if (null == mCompetRunnable) {
            mCompetRunnable = new Runnable() {
                @Override
                public void run() {
                    if (!MLog.isLogLevelAboveVerbose()) {
                        MLog.verbose("yChannelRevenue", "[channel].[actionProtocol].[startCompetTime] time over" + "[webviewcontrol]");
                    }
                    clearMPCompet();
                }
            };
        }
        // The handler and runnable are reused while set, so a second call before clearMPCompet
        // queues another delayed clear beside the first. The delay is in milliseconds with a
        // 15-second margin: time 30 gives (30 + 15) * 1000 = 45000.
        if (null == mCompetHandler) {
            mCompetHandler = new SafeDispatchHandler(Looper.getMainLooper());
        }
        //offset some time
        mCompetHandler.postDelayed(mCompetRunnable, (time + 15) * 1000);
    }

    /**
     * w 是否有竞赛类活动
     */
    private boolean isHasCompetAct() {
        // True exactly while a competition activity is recorded.
        return null == mCompetitionAct ? false : true;
    }


    /**
     * w 真中间页是不是就是这个channel的
     */
    private boolean isThisChannel(long topSid, long subSid) {
        if (MLog.isLogLevelAboveDebug()) {
            MLog.debug("yChannelRevenue", "topSid = " + topSid + ", subSid = " + subSid
                    + ", curTopSid=" + ICoreManagerBase.getChannelLinkCore().getCurrentChannelInfo().topSid
                    + ", curSubSid=" + ICoreManagerBase.getChannelLinkCore().getCurrentChannelInfo().subSid);
        }
        // Both ids must equal the current channel info from the channel-link core. A match on the
        // top id alone is not enough.
        return topSid == ICoreManagerBase.getChannelLinkCore().getCurrentChannelInfo().topSid
                && subSid == ICoreManagerBase.getChannelLinkCore().getCurrentChannelInfo().subSid ?
                true : false;
    }


    /**
     * w 获取勋章信息
     */
    @Override
    public Map<String, String> getMPMedalInfo() {
        // Returns the stored map itself, not a copy. Callers see later updates, and any change
        // they make alters the stored medal.
        return mMedalInfo;
    }


    @Override
    public void cleadMPActInfo() {
        // Only the activity cache is emptied.
        mCacheActData.clear();
    }


    @Override
    public Map<String, MobileActData> getMPCacheActData() {
        // Returns the stored cache itself, not a copy.
        return mCacheActData;
    }


    @Override
    public String getMPCacheActJsonByTag(String actTag) {
        // Returns the cached JSON for actTag, or null when the tag is null, missing or mapped to
        // null.
        if (null != actTag && null != mCacheActData
                && mCacheActData.containsKey(actTag) && null != mCacheActData.get(actTag)) {
            return mCacheActData.get(actTag).jsonData;

        }
        return null;
    }


    @Override
    public MobileActData getMPCompetitionAct() {
        return mCompetitionAct;
    }




    /**
     * Team-competition counterpart of startCompetTime. It lazily builds a main-looper handler and
     * a runnable that calls clearMPTeamCompet, then schedules it time + 15 seconds later. It sets
     * neither isTeamCompetRunning nor teamCompetActName.
     */
    private void startTeamCompetTimeCount(int time) {
        if (MLog.isLogLevelAboveDebug()) {
            MLog.debug(TAG, "start team compet time count");
        }
        if (null == teamCompetRunnable) {
            teamCompetRunnable = new Runnable() {
                @Override
                public void run() {
                    if (MLog.isLogLevelAboveDebug()) {
                        MLog.debug(TAG, "team compet is over by runnable:" + teamCompetActName);
                    }
                    clearMPTeamCompet();
                }
            };
        }

        if (null == teamCompetHandler) {
            teamCompetHandler = new SafeDispatchHandler(Looper.getMainLooper());
        }

        // Calling again before a clear queues another copy of the same runnable. Every copy is
        // removed together by clearMPTeamCompet.
        teamCompetHandler.postDelayed(teamCompetRunnable, (time + 15) * 1000);
    }


    @Override
    public void clearMPTeamCompet() {
        // Marks the team competition stopped and cancels its timeout first, so this method works
        // both as the timer callback and as a manual stop.
        isTeamCompetRunning = false;

        if (null != teamCompetRunnable && null != teamCompetHandler) {
            teamCompetHandler.removeCallbacks(teamCompetRunnable);
        }

        teamCompetRunnable = null;
        teamCompetHandler = null;

        // An empty name means nothing was recorded, so no close event is posted. After a close the
        // name is reset, so a second call closes nothing.
        if ("".equals(teamCompetActName)) {
            return;
        }
        if (MLog.isLogLevelAboveDebug()) {
            MLog.debug(TAG, "team compet is closeing:" + teamCompetActName);
        }
        RxBus.getDefault().post(new IWebViewClient_closeWebByactId_EventArgs(teamCompetActName));

        teamCompetActName = "";

    }



    /**
     * Repackages the top-left corner notice into a PComTopLeftCornerNotice_EventArgs, adds the
     * combined activity URL from common config, and posts it on RxBus. No channel or audience
     * check is applied here.
     */
    private void onCommonLeftBc(IEntProtocol entProtocol) {
        MPChannelRevenueProtocol.PActivityComTopLeftCornerNotice rsp = (MPChannelRevenueProtocol.PActivityComTopLeftCornerNotice) entProtocol;
        if (MLog.isLogLevelAboveDebug()) {
            MLog.info(TAG, rsp.toString());
        }


        PComTopLeftCornerNotice_EventArgs eventArgs = new PComTopLeftCornerNotice_EventArgs(
                rsp.sChannelInfoStr,
                rsp.isActOpen,
                ICoreManagerBase.getCore(ICommonConfig.class).getLeftTopCombinateActUrl(),
                rsp.mIntInfo,
                rsp.mUrlMap,
                rsp.mData
        );
        RxBus.getDefault().post(eventArgs);
    }



    /**
     * Applies the same channel, audience and URL checks as onMainNewWebChannelInfo. It also logs
     * the whole notice at info level and may mark the start event as a union H5 page.
     */
    private void onCommonMiRightConnerNotice(IEntProtocol entProtocol) {
        MPChannelRevenueProtocol.PActivityXiaomiRightCornerNotice rsp = (MPChannelRevenueProtocol.PActivityXiaomiRightCornerNotice) entProtocol;

        MLog.info(TAG, "onCommonMiRightConnerNotice info: " + rsp.toString());

        long priority = 0;
        if (null != rsp.mIntInfo) {
            if (rsp.mIntInfo.containsKey(PRIORITY_KEY)) {
                priority = rsp.mIntInfo.get(PRIORITY_KEY).longValue();
            }
            if (null != rsp.mIntInfo.get("topSid") && null != rsp.mIntInfo.get("subSid")) {
                MLog.info(TAG, "if is same channel by topid and sid");
                long topid = rsp.mIntInfo.get("topSid").longValue();
                long subSid = rsp.mIntInfo.get("subSid").longValue();
                if (!isThisChannel(topid, subSid)) {
                    return;
                }
            }
        }

        String newActUrl = rsp.mUrlMap.get("newActUrl");//新真中间页的url
        boolean hasActivity = rsp.isActOpen.equals(new Uint32(1)) ? true : false;//是否有活动
        String jsonStr = rsp.sChannelInfoStr;
        String actName = rsp.mData.get("tag_ActName");//actTag也是活动

        boolean isShow = unionActivityAdapter(rsp.mData);

        if (!isShow) {
            return;
        }
        // This close happens before the URL check, so a closed activity is closed even when no URL
        // is sent.
        if (!FP.empty(actName) && !hasActivity) {
            RxBus.getDefault().post(new IWebViewClient_closeWebByactId_EventArgs(actName));
        }

        if (FP.empty(newActUrl) || FP.empty(actName)) {
            return;
        }

        if (hasActivity) {
            if (MLog.isLogLevelAboveDebug()) {
                MLog.debug(TAG, "webviewcontrol, this is new nomal web url:" + newActUrl
                                + ",this message is:" + jsonStr
                                + ", this actName is:" + actName
                                + ",p=" + priority
                );
            }
            IWebViewClient_startWebByActId_EventArgs eventArgs = new IWebViewClient_startWebByActId_EventArgs(newActUrl,
                    jsonStr, actName, false, false, priority, ACT_FROM[2]);

            // The union-H5 flag is set only when the __config_channel_webview__ value contains
            // every bit of WebViewControllerType. A missing key leaves the flag unset.
            if (rsp.mData.containsKey("__config_channel_webview__")) {
                int type = StringUtils.safeParseInt(rsp.mData.get("__config_channel_webview__"));
                int showTypeValue = type & TeldaFenWebViewConfig.WebViewControllerType;
                if (showTypeValue == TeldaFenWebViewConfig.WebViewControllerType) {
                    eventArgs.setUnionH5(true);
                }
            }

            RxBus.getDefault().post(eventArgs);

        } else {
            RxBus.getDefault().post(new IWebViewClient_closeWebByactId_EventArgs(actName));
        }
    }



    /**
     * Decides visibility for the logged-in role. Anchors are checked against
     * __config_channel_anchor_type__ and everyone else against __config_channel_user_type__. A
     * missing key shows the activity everywhere. Otherwise it is shown only when the parsed value
     * contains every bit of WebViewControllerType.
     */
    private boolean unionActivityAdapter(Map<String, String> mData) {
        boolean defaultWebActivityConfig = false;
        int channelType = 0;
        String checkKey = "__config_channel_user_type__";
        if (ICoreManagerBase.getCore(IMobileLiveCore.class).isLoginUserMobileLive()) { //主播身份
            checkKey = "__config_channel_anchor_type__";
        }
        //允许全网都能显示
        if (!mData.containsKey(checkKey)) {
            defaultWebActivityConfig = true;
        } else {
            int configChannelType = StringUtils.safeParseInt(mData.get(checkKey));
            channelType = configChannelType & TeldaFenWebViewConfig.WebViewControllerType;
        }
        boolean isRet;
        // For example, if the mask were 4, a value of 6 gives 6 & 4 = 4 and is shown, while 3
        // gives 3 & 4 = 0 and is hidden.
        if (channelType != TeldaFenWebViewConfig.WebViewControllerType && !defaultWebActivityConfig) {
            isRet = false;
        } else {
            isRet = true;
        }
        return isRet;
    }
}
