package com.teldafen.mobile.meipai.gift.animation.decoder.sub;

import android.text.TextUtils;

import com.teldafen.mobile.meipai.gift.animation.decoder.AbstractAnimateDecoder;
import com.teldafen.mobile.meipai.gift.animation.gifttarget.GiftARTarget;
import com.teldafen.mobile.meipai.gift.animation.gifttarget.GiftTarget;
import com.teldafen.mobile.meipai.gift.animation.model.GiftMessage;
import com.teldafen.mobile.meipai.gift.animation.model.GiftRule;
import com.teldafen.mobile.meipai.gift.dispatcher.GiftMessageDispatcher;

import java.io.File;
import java.util.ArrayList;

/**
 * AR礼物解码器：AR 礼物（类型 2）不在礼物图层绘制，而是把 AR 素材交给主播的相机特效。
 * Messages go through the shared dispatcher; each loaded target only carries the material folder
 * and its rule, which are handed to the IARGiftSetListener.
 */
public class LiveARAnimateDecoder extends AbstractAnimateDecoder {

    public interface IARGiftSetListener {
        /**
         * Apply the AR material of gift giftId (null when the target carries no message) unpacked
         * at arMaterialPath; rule is null when the material has no rule.json.
         */
        void onARGiftSet(String giftId, String arMaterialPath, GiftRule rule);
    }

    private final GiftMessageDispatcher mGiftMessageDispatcher;
    private IARGiftSetListener mIARGiftSetListener;

    public LiveARAnimateDecoder(GiftMessageDispatcher giftMessageDispatcher) {
        super();
        mGiftMessageDispatcher = giftMessageDispatcher;
    }

    public void setIARGiftSetListener(IARGiftSetListener listener) {
        this.mIARGiftSetListener = listener;
    }

    @Override
    public int desireGiftMessageType() {
        return GIFT_TYPE_AR;
    }

    @Override
    protected float getGiftViewHeight() {
        return mHeight;
    }

    @Override
    public boolean dealWithGiftMessage(GiftMessage giftMessage) {
        return mGiftMessageDispatcher != null && mGiftMessageDispatcher.receivedGiftMessage(giftMessage);
    }

    @Override
    public boolean dealWithGiftMessage(ArrayList<GiftMessage> giftMessages) {
        return mGiftMessageDispatcher != null && mGiftMessageDispatcher.receivedGiftMessage(giftMessages);
    }

    /**
     * Never waits for the image player. The rule is read only when the material has one, so an AR
     * package without rule.json is not reported as broken.
     */
    @Override
    public GiftMessageDispatcher.GiftDispatchMessage checkGiftNeedWatitForDispatch(GiftMessage giftMessage) {
        String localPath = giftMessage.getGiftLocalPath();
        if (TextUtils.isEmpty(localPath)) {
            return null;
        }
        GiftMessageDispatcher.GiftDispatchMessage message = new GiftMessageDispatcher.GiftDispatchMessage();
        if (new File(localPath, GIFT_RULE).exists()) {
            message.rule = loadGiftRule(giftMessage.getGiftId(), localPath, GIFT_RULE, giftMessage);
        }
        message.isNeedDispatch = false;
        return message;
    }

    @Override
    public GiftTarget loadGiftImageTarget(GiftMessage giftMessage, GiftRule rule) {
        GiftARTarget target = new GiftARTarget(false);
        target.setGiftMessage(giftMessage);
        target.setGiftRule(rule);
        target.setARMaterialPath(giftMessage.getGiftLocalPath());
        return target;
    }

    @Override
    public void addGiftTargetToGroup(ArrayList<GiftTarget> giftTargets) {
        if (giftTargets == null) {
            return;
        }
        for (GiftTarget target : giftTargets) {
            addGiftTargetToGroup(target);
        }
    }

    /**
     * Hands the material to the listener and frees the dispatcher for the next gift.
     */
    @Override
    public void addGiftTargetToGroup(GiftTarget giftTarget) {
        if (giftTarget instanceof GiftARTarget) {
            GiftARTarget arTarget = (GiftARTarget) giftTarget;
            if (mIARGiftSetListener != null && !TextUtils.isEmpty(arTarget.getARMaterialPath())) {
                String giftId = arTarget.getGiftMessage() != null ? arTarget.getGiftMessage().getGiftId() : null;
                mIARGiftSetListener.onARGiftSet(giftId, arTarget.getARMaterialPath(), arTarget.getGiftRule());
            }
        }
        if (mGiftMessageDispatcher != null) {
            mGiftMessageDispatcher.callOnGiftImageAnimDismisss();
        }
    }

    @Override
    public void clear() {
    }
}
