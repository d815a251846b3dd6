/* Stand-in for the host's gift layer of the live room: it places the plug-in's gift views over the room and builds the controllers that its gift, like and user-enter handling hand their input to. */
package com.duowan.mobile.basemedia.watchlive.activity;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.teldafen.mobile.meipai.gift.ARGiftManager;
import com.teldafen.mobile.meipai.gift.animation.decoder.sub.LiveARAnimateDecoder;
import com.teldafen.mobile.meipai.gift.animation.model.GiftRule;
import com.teldafen.mobile.meipai.gift.animation.view.GiftAnimationLayout;
import com.teldafen.mobile.meipai.gift.animation.view.GlAnimationView;
import com.teldafen.mobile.meipai.gift.animation.view.VipUserArrivedDisplay;
import com.teldafen.mobile.meipai.gift.animation.view.guard.GuardAnimationLayout;
import com.teldafen.mobile.meipai.gift.controller.LiveGiftAnimateProcessor;
import com.teldafen.mobile.meipai.gift.controller.LivePraiseController;
import com.teldafen.mobile.meipai.gift.core.config.Middleware2MPGiftMgr;
import com.teldafen.mobile.meipai.gift.dispatcher.MountCarQueue;

/**
 * The host hands each gift broadcast to {@link #processor} (handlePostLiveMessage), each like tap
 * to {@link #praiseController} (doOnClickPraise) and each user-enter event to {@link #mountCarQueue}
 * (addNewUserInfo); the guard animation listens on the bus by itself. The anchor's AR gifts go to
 * the plug-in's ARGiftManager. A gift whose material was missing comes back from the plug-in's
 * Middleware2MPGiftMgr once its effect (or pre-effect) package is ready, and goes to the processor again.
 */
public class LiveRoomGiftLayer {
    public final GlAnimationView glView;
    public final GiftAnimationLayout smallGiftGroup;
    public final GiftAnimationLayout largeGiftGroup;
    public final GiftAnimationLayout mountCarGroup;
    public final FrameLayout vipBannerGroup;
    public final GuardAnimationLayout guardLayout;
    public final LiveGiftAnimateProcessor processor;
    public final LivePraiseController praiseController;
    public final MountCarQueue mountCarQueue;
    private final Middleware2MPGiftMgr.GiftReadyListener giftReadyListener;

    public LiveRoomGiftLayer(Activity activity, ViewGroup root, boolean isAnchorLive) {
        glView = add(root, new GlAnimationView(activity));
        smallGiftGroup = add(root, new GiftAnimationLayout(activity));
        largeGiftGroup = add(root, new GiftAnimationLayout(activity));
        mountCarGroup = add(root, new GiftAnimationLayout(activity));
        vipBannerGroup = add(root, new FrameLayout(activity));
        guardLayout = add(root, new GuardAnimationLayout(activity));

        processor = new LiveGiftAnimateProcessor(activity, smallGiftGroup, glView, largeGiftGroup, isAnchorLive);
        processor.setAREffectListenerOnGiftDecoder(new LiveARAnimateDecoder.IARGiftSetListener() {
            @Override
            public void onARGiftSet(String giftId, String arMaterialPath, GiftRule rule) {
                ARGiftManager.Holder.manager.startGift(giftId, arMaterialPath);
            }
        });
        praiseController = new LivePraiseController(glView);
        praiseController.onCreate();
        mountCarQueue = new MountCarQueue(activity, new VipUserArrivedDisplay(vipBannerGroup), mountCarGroup);
        giftReadyListener = processor::handlePostLiveMessage;
        Middleware2MPGiftMgr.Companion.getInstances().setGiftReadyListener(giftReadyListener);
    }

    private static <T extends android.view.View> T add(ViewGroup root, T view) {
        root.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return view;
    }

    void release() {
        processor.release();
        praiseController.onDestory();
        mountCarQueue.release();
        guardLayout.clearAnimationList();
        if (Middleware2MPGiftMgr.Companion.getInstances().getGiftReadyListener() == giftReadyListener) {
            Middleware2MPGiftMgr.Companion.getInstances().setGiftReadyListener(null);
        }
    }
}
