/*
 * The constructor registers the gift protocol classes and then binds to RxBus, so that replies
 * arriving from then on can be decoded and reach onReceive. Each request is filled from the
 * logged-in uid and the current channel, plus the caller's extend map where the request has one,
 * and is handed to sendEntRequest without waiting for an answer. onReceive is the single entry
 * point for answers: it drops other max types, branches on the min type, and turns each reply into
 * an event and each broadcast into a danmaku. The event binder is the only instance state.
 */
package com.teldafen.mobile.meipai.gift.core;

import com.teldafen.mobile.meipai.danmaku.BarrageComponent;
import com.teldafen.mobile.meipai.danmaku.BarrageEntity;
import com.teldafen.mobile.meipai.gift.core.event.GiftPackageEvent;
import com.teldafen.mobile.meipai.gift.core.event.PopularityGiftNumberChangeEvent;
import com.teldafen.mobile.meipai.gift.core.event.SendGiftResultEvent;
import com.teldafen.mobile.meipai.gift.core.event.SendGiftResultEventType;
import com.teldafen.mobile.meipai.gift.event.EventBarrageType;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.annotation.sneak.DartsRegister;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.mobile.RxBus;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.plugin.main.events.IEntClient_onReceive_EventArgs;
import com.yy.mobile.util.Base64Utils;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yymobile.core.AbstractBaseCore;
import com.yymobile.core.ICoreManagerBase;
import com.yymobile.core.channel.ChannelInfo;
import com.yymobile.core.ent.protos.IEntProtocol;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Sends gifts and the barrage configuration query over MPGiftProtocols (max type 8887) and turns
 * what the server answers into RxBus events: SendGiftResultEvent for a paid gift or a refused
 * package gift, GiftPackageEvent (and PopularityGiftNumberChangeEvent) for a sent package gift, EventBarrageType for
 * the barrage configuration, and a BarrageEntity for each gift broadcast that carries barrage text.
 * Paying is the server's: the result it answers decides whether a gift went out.
 */
@DartsRegister(dependent = IMPGiftCore.class)
public class MPGiftCoreImpl extends AbstractBaseCore implements IMPGiftCore {

    private static final String TAG = "MPGiftCoreImpl";

    /**
     * GiftPackageEvent.currentGiftType of a barrage; any other package gift is a popularity gift.
     */
    public static final int GIFT_TYPE_BARRAGE = 8;

    /**
     * Created on the first onEventBind and reused afterwards; its bindEvent subscribes only while
     * its invoke flag is false, so repeated binds add no extra subscriptions.
     */
    private EventBinder mMPGiftCoreImplSniperEventBinder;

    public MPGiftCoreImpl() {
        // Registered before anything is sent, so the answers and broadcasts can be decoded.
        MPGiftProtocols.registerProtocols();
        onEventBind();
    }

    @Override
    public void onEventBind() {
        super.onEventBind();
        if (mMPGiftCoreImplSniperEventBinder == null) {
            mMPGiftCoreImplSniperEventBinder = new MPGiftCoreImpl$$EventBinder();
        }
        // Passing this makes the binder's consumer call onReceive on this instance for every
        // IEntClient_onReceive_EventArgs posted on RxBus.
        mMPGiftCoreImplSniperEventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        super.onEventUnBind();
        if (mMPGiftCoreImplSniperEventBinder != null) {
            mMPGiftCoreImplSniperEventBinder.unBindEvent();
        }
    }

    /**
     * Sends 8887/1; answered by 8887/2.
     */
    @Override
    public void sendGift(int giftId, long toUid, int num, int comboNum, Map<String, String> extendInfo) {
        MPGiftProtocols.PSendPaidGiftReq req = new MPGiftProtocols.PSendPaidGiftReq();
        // The sender is always the logged-in user; giftId, num and comboNum are wrapped as Uint32
        // to match the request's wire format.
        req.fromUid = LoginUtil.getUid();
        req.toUid = toUid;
        req.giftId = new Uint32(giftId);
        req.num = new Uint32(num);
        req.comboNum = new Uint32(comboNum);
        // With no current channel, topSid and subSid keep their default 0 and the request is still
        // sent.
        ChannelInfo channel = ICoreManagerBase.getChannelLinkCore().getCurrentChannelInfo();
        if (channel != null) {
            req.topSid = channel.topSid;
            req.subSid = channel.subSid;
        }
        if (extendInfo != null) {
            // Entries are copied into the request's own map, so a null extendInfo sends an empty
            // map; the server echoes this map back in its reply.
            req.extendInfo.putAll(extendInfo);
        }
        MLog.info(TAG, "[GIFT] sendGift " + req);
        // Sending does not block; the 8887/2 answer arrives later through onReceive.
        sendEntRequest(req);
    }

    /**
     * Sends 8887/3; answered by 8887/4.
     */
    @Override
    public void sendPackageGift(int giftId, long toUid, int num, Map<String, String> extendInfo) {
        // Built like sendGift but without comboNum, because the package request's wire format has
        // no such field.
        MPGiftProtocols.PSendPackageGiftReq req = new MPGiftProtocols.PSendPackageGiftReq();
        req.fromUid = LoginUtil.getUid();
        req.toUid = toUid;
        req.giftId = new Uint32(giftId);
        req.num = new Uint32(num);
        ChannelInfo channel = ICoreManagerBase.getChannelLinkCore().getCurrentChannelInfo();
        if (channel != null) {
            req.topSid = channel.topSid;
            req.subSid = channel.subSid;
        }
        if (extendInfo != null) {
            req.extendInfo.putAll(extendInfo);
        }
        MLog.info(TAG, "[GIFT] sendPackageGift " + req);
        sendEntRequest(req);
    }

    /**
     * Sends 8887/5 for the anchor on the top mic; answered by 8887/6.
     */
    @Override
    public void onQueryBarrageConfig() {
        MPGiftProtocols.PQueryBarrageConfigReq req = new MPGiftProtocols.PQueryBarrageConfigReq();
        req.uid = LoginUtil.getUid();
        // The anchor is whoever holds the top mic at the moment of sending.
        req.anchorUid = ICoreManagerBase.getChannelLinkCore().getCurrentTopMicId();
        ChannelInfo channel = ICoreManagerBase.getChannelLinkCore().getCurrentChannelInfo();
        if (channel != null) {
            req.topSid = channel.topSid;
            req.subSid = channel.subSid;
        }
        MLog.info(TAG, "[GIFT] onQueryBarrageConfig " + req);
        sendEntRequest(req);
    }

    @BusEvent
    public void onReceive(IEntClient_onReceive_EventArgs busEventArgs) {
        IEntProtocol entProtocol = busEventArgs.getProtocol();
        // A null protocol, or any max type other than 8887, belongs to another core and is ignored
        // here.
        if (entProtocol == null || !MPGiftProtocols.MsgMaxType.MP_GIFT_MAX.equals(entProtocol.getMaxType())) {
            return;
        }
        // Only the three reply min types and the broadcast are handled; the request min types 1, 3
        // and 5 fall through with no action.
        Uint32 minType = entProtocol.getMinType();
        if (MPGiftProtocols.MsgMinType.SEND_PAID_GIFT_RSP.equals(minType)) {
            MPGiftProtocols.PSendPaidGiftRsp rsp = (MPGiftProtocols.PSendPaidGiftRsp) entProtocol;
            MLog.info(TAG, "[GIFT] paid gift rsp " + rsp);
            // The raw result code (0 is success) and the echoed extend map are passed on
            // unchanged, so listeners decide what a non-zero code means.
            RxBus.getDefault().post(new SendGiftResultEvent(SendGiftResultEventType.PaidType,
                    new SendGiftResultEvent.PaidGiftProtocolRsp(rsp.result.intValue(), rsp.extendInfo)));
        } else if (MPGiftProtocols.MsgMinType.SEND_PACKAGE_GIFT_RSP.equals(minType)) {
            MPGiftProtocols.PSendPackageGiftRsp rsp = (MPGiftProtocols.PSendPackageGiftRsp) entProtocol;
            MLog.info(TAG, "[GIFT] package gift rsp " + rsp);
            // GiftPackageEvent tells that a package gift was sent, so only a success posts it; a
            // refused one posts the paid result, which ends a pending barrage and sends nothing.
            if (rsp.result.intValue() == 0) {
                int giftType = rsp.giftType.intValue();
                RxBus.getDefault().post(new GiftPackageEvent(giftType, rsp.giftId.intValue(), rsp.extendInfo));
                // Example: giftType 8 posts only GiftPackageEvent, while any other type, say 3,
                // also posts PopularityGiftNumberChangeEvent.
                if (giftType != GIFT_TYPE_BARRAGE) {
                    RxBus.getDefault().post(new PopularityGiftNumberChangeEvent());
                }
            } else {
                RxBus.getDefault().post(new SendGiftResultEvent(SendGiftResultEventType.PaidType,
                        new SendGiftResultEvent.PaidGiftProtocolRsp(rsp.result.intValue(), rsp.extendInfo)));
            }
        } else if (MPGiftProtocols.MsgMinType.QUERY_BARRAGE_CONFIG_RSP.equals(minType)) {
            MPGiftProtocols.PQueryBarrageConfigRsp rsp = (MPGiftProtocols.PQueryBarrageConfigRsp) entProtocol;
            MLog.info(TAG, "[GIFT] barrage config rsp " + rsp);
            // status (0 means barrage allowed) and the list of per-type string maps are passed
            // through without parsing.
            RxBus.getDefault().post(new EventBarrageType(
                    new EventBarrageType.BarrageTypeRsp(rsp.status.intValue(), rsp.list)));
        } else if (MPGiftProtocols.MsgMinType.GIFT_BROADCAST.equals(minType)) {
            // Broadcasts reach every client in the room, so this also runs for gifts the current
            // user did not send.
            onGiftBroadcast((MPGiftProtocols.PGiftBroadcast) entProtocol);
        }
    }

    /**
     * A gift whose extend info carries barrage text becomes a danmaku for the recipient's room.
     */
    private void onGiftBroadcast(MPGiftProtocols.PGiftBroadcast broadcast) {
        Map<String, String> ext = broadcast.extendInfo;
        // The barrage text lives only in the extend map; a missing or empty value means a plain
        // gift with no danmaku.
        String content = ext.get(BarrageComponent.BULLETSCREEN_CONTEXT);
        if (StringUtils.isEmpty(content)) {
            return;
        }
        BarrageEntity entity = new BarrageEntity();
        try {
            // The value is decoded as Base64 without line wrapping, and the resulting bytes are
            // read as UTF-8.
            entity.sendContent = new String(Base64Utils.decode(content, Base64Utils.NO_WRAP), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            MLog.error(TAG, "[GIFT] barrage text is not base64: " + broadcast, e);
            // A malformed value is logged and the barrage is dropped; the partly filled entity is
            // never posted.
            return;
        }
        entity.barrageOwnerId = broadcast.toUid;
        entity.senderId = broadcast.fromUid;
        // A null nickname or avatar becomes "", so consumers of the entity always receive non-null
        // strings.
        entity.senderNickname = broadcast.fromNick != null ? broadcast.fromNick : "";
        String avatar = ext.get(BarrageComponent.AVATAR_URL);
        entity.senderAvatar = avatar != null ? avatar : "";
        String style = ext.get(BarrageComponent.BULLETSCREEN_STYLE);
        // The style is set only when present; otherwise the entity keeps BarrageEntity's own
        // default.
        if (!StringUtils.isEmpty(style)) {
            entity.style = style;
        }
        MLog.info(TAG, "[GIFT] barrage " + entity);
        RxBus.getDefault().post(entity);
    }
}
