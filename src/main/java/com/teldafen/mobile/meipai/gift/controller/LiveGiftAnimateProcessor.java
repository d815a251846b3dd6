/*
 * Feeds live-room gift messages through a throttled queue, chooses which ordinary gifts get shown,
 * and passes the result to a GiftAnimateController wired with the live decoders.
 * handlePostLiveMessage appends to a concurrent queue and starts a handler loop. Every
 * queueDelayTime ms that loop takes one message, runs it through checkGiftMessages, and reposts
 * itself until the queue is empty. checkGiftMessages separates large gifts (types 1 and 2) from
 * ordinary ones, tracks the lowest and highest combo count per double-hit id, and keeps at most
 * two ordinary gifts in slots ranked by combo times weight. Converted messages are posted to
 * mHandler, which sends large ones through dispatchLargeGiftAnimation and the rest to sendGift.
 */
package com.teldafen.mobile.meipai.gift.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.teldafen.mobile.meipai.gift.animation.decoder.sub.LiveARAnimateDecoder;
import com.teldafen.mobile.meipai.gift.animation.decoder.sub.LiveLargeAnimateDecoder;
import com.teldafen.mobile.meipai.gift.animation.decoder.sub.LiveLargeBottomAnimateDecoder;
import com.teldafen.mobile.meipai.gift.animation.decoder.sub.LiveLargeTopAnimateDecoder;
import com.teldafen.mobile.meipai.gift.animation.decoder.sub.LiveSmallBottomGiftAnimateDecoder;
import com.teldafen.mobile.meipai.gift.animation.decoder.sub.LiveSmallGiftAnimateDecoder;
import com.teldafen.mobile.meipai.gift.animation.decoder.sub.LiveSmallTopGiftAnimateDecoder;
import com.teldafen.mobile.meipai.gift.animation.gifttarget.GiftTarget;
import com.teldafen.mobile.meipai.gift.animation.model.GiftMessage;
import com.teldafen.mobile.meipai.gift.animation.utils.DeviceUtils;
import com.teldafen.mobile.meipai.gift.animation.view.GiftAnimationLayout;
import com.teldafen.mobile.meipai.gift.animation.view.GlAnimationView;
import com.teldafen.mobile.meipai.gift.event.EventGift;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.util.log.MLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 直播间礼物动画的包装类，封装直播间使用礼物的逻辑。
 */
public class LiveGiftAnimateProcessor {

    public static final String TAG = LiveGiftAnimateProcessor.class.getSimpleName();
    private LiveLargeAnimateDecoder mLargeBottomAnimateDecoder;
    private LiveLargeAnimateDecoder mLargeTopAnimateDecoder;
    private LiveSmallGiftAnimateDecoder mSmallBottomAnimateDecoder;
    private LiveSmallGiftAnimateDecoder mSmallTopGiftAnimateDecoder;

    private LiveARAnimateDecoder mARAnimateDecoder;

    private GiftAnimateController mGiftAnimateController;

    private GlAnimationView mGlAnimationView;
    private GiftAnimationLayout mSmallGiftViewGroup;
    private GiftAnimationLayout mLargeGiftViewGroup;

    /**
     * Holds the pending queue, which is created lazily on the first posted message, so every
     * reader checks it for null.
     */
    private EventGift mIncreData = new EventGift();

    /**
     * With one message taken per tick, a 100 ms delay processes at most ten queued messages per
     * second.
     */
    private long queueDelayTime = 100;//队列轮询间隔，默认为100毫秒
    /**
     * True while the polling loop is scheduled; reset by the runnable when a tick finds the queue
     * empty, or by clear().
     */
    private volatile boolean isPollStart = false;//消息分发开关
    /**
     * Bound to the looper of the thread that constructs this object, and the polling runnable runs
     * there.
     */
    private Handler queueHandler = new Handler(Looper.myLooper());

    //定时处理礼物队列里面的礼物。
    private Runnable queueRunnable = new Runnable() {
        @Override
        public void run() {
            // Takes exactly one message per tick, so the batch passed to checkGiftMessages always
            // holds a single element.
            if (mIncreData.getGiftMessages() != null && !mIncreData.getGiftMessages().isEmpty()) {
                List<GiftMessage> batch = new LinkedList<>();
                batch.add(mIncreData.getGiftMessages().poll());
                checkGiftMessages(batch);
                queueHandler.postDelayed(this, queueDelayTime);
            } else {
                isPollStart = false;
            }
        }
    };

    public void handlePostLiveMessage(GiftMessage event) {

        if (null == mIncreData.getGiftMessages()) {
            mIncreData.setGiftMessages(new ConcurrentLinkedQueue<GiftMessage>());
        }
        mIncreData.getGiftMessages().add(event);
        pollStart();
    }

    private void pollStart() {
        if (!isPollStart) {
            isPollStart = true;
            // Removing pending callbacks before posting keeps a single copy of the runnable
            // scheduled, and the first message waits one full delay.
            queueHandler.removeCallbacksAndMessages(null);
            queueHandler.postDelayed(queueRunnable, queueDelayTime);
        }
    }

    public LiveGiftAnimateProcessor(Context context, GiftAnimationLayout smallGiftGroup, GlAnimationView glAnimationView, GiftAnimationLayout largeGiftGroup, boolean isAnchorLive) {
        mSmallGiftViewGroup = smallGiftGroup;
        mLargeGiftViewGroup = largeGiftGroup;
        mGlAnimationView = glAnimationView;

        // Passing true creates the dispatcher that the large and AR decoders below receive.
        mGiftAnimateController = new GiftAnimateController(true);

        // Registration order sets precedence for sendGift and the dispatcher lookup: small-bottom
        // is tried first and AR last. The small-top decoder draws into the large group, and the
        // large-bottom decoder draws into the small group.
        mSmallBottomAnimateDecoder = new LiveSmallBottomGiftAnimateDecoder(context, smallGiftGroup);
        mGiftAnimateController.registerDecoder(mSmallBottomAnimateDecoder);

        mSmallTopGiftAnimateDecoder = new LiveSmallTopGiftAnimateDecoder(context, largeGiftGroup);
        mGiftAnimateController.registerDecoder(mSmallTopGiftAnimateDecoder);

        mLargeBottomAnimateDecoder = new LiveLargeBottomAnimateDecoder(context, smallGiftGroup, mGiftAnimateController.getGiftMessageDispatcher());
        mGiftAnimateController.registerDecoder(mLargeBottomAnimateDecoder);

        mLargeTopAnimateDecoder = new LiveLargeTopAnimateDecoder(context, largeGiftGroup, mGiftAnimateController.getGiftMessageDispatcher());
        mGiftAnimateController.registerDecoder(mLargeTopAnimateDecoder);

        //主播开播且设备支持时才注册AR礼物解码器
        if (isAnchorLive && DeviceUtils.canUseLiveARMode()) {
            mARAnimateDecoder = new LiveARAnimateDecoder(mGiftAnimateController.getGiftMessageDispatcher());
            mGiftAnimateController.registerDecoder(mARAnimateDecoder);
        }

        smallGiftGroup.setGiftAnimateController(mGiftAnimateController);
        largeGiftGroup.setGiftAnimateController(mGiftAnimateController);
    }

    public void setOnUserInfoClickListener(GiftTarget.OnUserInfoClickListener onUserInfoClickListener) {
        // The AR decoder takes no click listener here, and after release() the decoder fields are
        // null, so this becomes a no-op.
        if (mSmallBottomAnimateDecoder != null) {
            mSmallBottomAnimateDecoder.setOnUserInfoClickListener(onUserInfoClickListener);
        }
        if (mSmallTopGiftAnimateDecoder != null) {
            mSmallTopGiftAnimateDecoder.setOnUserInfoClickListener(onUserInfoClickListener);
        }
        if (mLargeTopAnimateDecoder != null) {
            mLargeTopAnimateDecoder.setOnUserInfoClickListener(onUserInfoClickListener);
        }
        if (mLargeBottomAnimateDecoder != null) {
            mLargeBottomAnimateDecoder.setOnUserInfoClickListener(onUserInfoClickListener);
        }
    }

    public void setAREffectListenerOnGiftDecoder(LiveARAnimateDecoder.IARGiftSetListener listener) {
        // Only present when the processor was built for an anchor live on a device that passes the
        // AR check.
        if (mARAnimateDecoder != null) {
            mARAnimateDecoder.setIARGiftSetListener(listener);
        }
    }

    public GlAnimationView getGlAnimationView() {
        return mGlAnimationView;
    }

    /**
     * 设置礼物动画区域可见性
     *
     * @param visibility
     */
    public void setGiftViewGroupVisibility(int visibility) {
        if (mSmallGiftViewGroup != null) {
            mSmallGiftViewGroup.setVisibility(visibility);
        }
        if (mLargeGiftViewGroup != null) {
            mLargeGiftViewGroup.setVisibility(visibility);
        }
    }

    public void dispatchLargeGiftAnimation(final ArrayList<GiftMessage> giftInfos) {
        // Modifies the caller's list by moving bottom-level gifts into their own list, which is
        // sent first, even when empty. Example: [A bottom, B top, C bottom] sends [A, C] and then
        // [B], each batch going to the first decoder that accepts it.
        if (giftInfos != null  &&!giftInfos.isEmpty()) {
            //从大礼物列表中取出底部大礼物
            ArrayList<GiftMessage> levelBottomGifts = new ArrayList<>();
            Iterator<GiftMessage> giftIterator = giftInfos.listIterator();
            while (giftIterator.hasNext()) {
                GiftMessage gift = giftIterator.next();
                if (gift.getLevel() == GiftMessage.LEVEL_BOTTOM) {
                    giftIterator.remove();
                    levelBottomGifts.add(gift);
                }
            }
            mGiftAnimateController.sendGift(levelBottomGifts);
            mGiftAnimateController.sendGift(giftInfos);
        }
    }

    public void setPause(boolean pause) {
        mGiftAnimateController.setPause(pause);
    }

    public void clear() {
        // Keeps the decoders and resets isPollStart so the next posted message restarts polling;
        // messages already posted to mHandler are not removed.
        mGiftAnimateController.clear();
        if (mIncreData != null && mIncreData.getGiftMessages() != null) {
            mIncreData.getGiftMessages().clear();
        }
        queueHandler.removeCallbacksAndMessages(null);
        isPollStart = false;
    }

    public void release() {
        // Drops the decoder and view references as well as releasing them, so the setters above
        // stop reaching them; the queue is emptied and pending ticks are removed.
        mGiftAnimateController.release();

        mARAnimateDecoder = null;
        mLargeBottomAnimateDecoder = null;
        mLargeTopAnimateDecoder = null;
        mSmallBottomAnimateDecoder = null;
        mSmallTopGiftAnimateDecoder = null;

        mGlAnimationView = null;
        mSmallGiftViewGroup = null;

        if (mIncreData != null && mIncreData.getGiftMessages() != null) {
            mIncreData.getGiftMessages().clear();
        }
        queueHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 检查礼物事件
     *
     * @param list
     */
    private void checkGiftMessages(List<GiftMessage> list) {
        if (list != null && !list.isEmpty()) {
            long myUid = LoginUtil.getUid();
            // Maps each double-hit id to {lowest, highest} hit count in this batch; for example,
            // hits 3, 5, 2 for one id end as {2, 5}.
            HashMap<String, Integer[]> dHitIdMap = new HashMap<>();
            // Two display slots; giftLowIndex is the slot that the next ordinary gift competes
            // for.
            GiftMessage[] giftShowArry = new GiftMessage[2];
            ArrayList<GiftMessage> largeGiftList = new ArrayList<>();
            int giftLowIndex = 0;

            for (GiftMessage liveMessageEventBean : list) {
                //1.将大礼物分类。添加到largegiftList当中
                if (liveMessageEventBean.getGift_type() == 1 || liveMessageEventBean.getGift_type() == 2) {

                    // Converted without the hit map, so a large gift that carries a double-hit id
                    // keeps its combo fields as constructed; large gifts skip slot ranking.
                    GiftMessage message = getGiftMessageFromMessageEvent(liveMessageEventBean, null, myUid);
                    if (message != null) {
                        largeGiftList.add(message);
                    }
                    continue;
                }

                //2.设置两个礼物之前的comboTo值和comboFrom值。
                String doubleHitId = liveMessageEventBean.getDouble_hit_id();
                if (!TextUtils.isEmpty(doubleHitId)) {
                    int hitNum = liveMessageEventBean.getDoubleHit();
                    Integer[] hitIdArry = dHitIdMap.get(doubleHitId);
                    if (hitIdArry == null) {
                        hitIdArry = new Integer[2];
                        hitIdArry[0] = hitNum;
                        hitIdArry[1] = hitNum;
                        dHitIdMap.put(doubleHitId, hitIdArry);
                    } else if (hitNum > hitIdArry[1]) {
                        hitIdArry[1] = hitNum;
                    } else if (hitNum < hitIdArry[0]) {
                        hitIdArry[0] = hitNum;
                    }
                }

                long uid = liveMessageEventBean.getUid();
                giftLowIndex = filterShowGif(liveMessageEventBean, giftShowArry, giftLowIndex, uid, myUid);
            }

            // Null when both slots are empty, and then nothing is posted for ordinary gifts.
            ArrayList<GiftMessage> showGiftArrary = getGiftMessageFromList(giftShowArry, dHitIdMap, myUid);
            if (showGiftArrary != null) {
                // what 0 marks ordinary gifts and what 1 large gifts; mHandler handles them later
                // on its own looper, not inside this tick.
                mHandler.obtainMessage(0, showGiftArrary).sendToTarget();
            }
            if (largeGiftList.size() > 0) {
                mHandler.obtainMessage(1, largeGiftList).sendToTarget();
            }
        }
    }

    @Nullable
    private GiftMessage getArGiftFromGlobalGiftMessageIfExist(GiftMessage giftMessageEventBean, long myUid) {
        // Copies like getGiftMessageFromMessageEvent, but forces gift type 2, sets combo values
        // only when there is no double-hit id, and copies neither popularity nor the AR extension
        // field.
        GiftMessage giftMessage = new GiftMessage(giftMessageEventBean.getGift_id(), giftMessageEventBean.getGiftLocalPath());
        giftMessage.setUserName(giftMessageEventBean.getUserName());
        giftMessage.setUid(giftMessageEventBean.getUid());
        giftMessage.setLevel(giftMessageEventBean.getLevel());
        giftMessage.setAvatar(giftMessageEventBean.getAvatar());
        giftMessage.setGiftName(giftMessageEventBean.getGiftName());
        giftMessage.setClient_order_id(giftMessageEventBean.getClient_order_id());
        giftMessage.setAnchorName(giftMessageEventBean.getAnchorName());
        giftMessage.setGiverMedalID(giftMessageEventBean.getGiverMedalID());
        giftMessage.setGift_type(2);
        if (TextUtils.isEmpty(giftMessageEventBean.getDouble_hit_id())) {
            //如果是没有连击关系的话，
            giftMessage.setComboFrom(0);
            giftMessage.setComboTo(0);
        }
        giftMessage.setWeight(giftMessageEventBean.getGift_weight());
        return giftMessage;
    }

    private ArrayList<GiftMessage> getGiftMessageFromList(GiftMessage[] gifShowArry, HashMap<String, Integer[]> sameHitIdMap, long myUid) {
        ArrayList<GiftMessage> giftMessages = null;
        for (int i = 0; i < gifShowArry.length; i++) {
            GiftMessage bean = gifShowArry[i];
            if (bean != null) {
                // Slots are read in index order, so slot 0's gift comes first in the result.
                GiftMessage giftMessage = getGiftMessageFromMessageEvent(bean, sameHitIdMap, myUid);
                if (giftMessage != null) {
                    if (giftMessages == null) {
                        giftMessages = new ArrayList<>();
                    }
                    giftMessages.add(giftMessage);
                }
            }
        }
        return giftMessages;
    }

    private GiftMessage getGiftMessageFromMessageEvent(GiftMessage bean, HashMap<String, Integer[]> sameHitIdMap, long myUid) {
        GiftMessage giftMessage = new GiftMessage(bean.getGift_id(), bean.getGiftLocalPath());
        giftMessage.setUserName(bean.getUserName());
        giftMessage.setUid(bean.getUid());
        giftMessage.setLevel(bean.getLevel());
        giftMessage.setAvatar(bean.getAvatar());
        giftMessage.setGiftName(bean.getGiftName());
        giftMessage.setClient_order_id(bean.getClient_order_id());
        giftMessage.setAnchorName(bean.getAnchorName());
        giftMessage.setGiverMedalID(bean.getGiverMedalID());
        giftMessage.setGift_type(bean.getGift_type());
        // No double-hit id means no combo: both ends are 0, and computeGiftValue falls back to the
        // plain weight.
        if (TextUtils.isEmpty(bean.getDouble_hit_id())) {
            //如果是没有连击关系的话，
            giftMessage.setComboFrom(0);
            giftMessage.setComboTo(0);
        } else {
            // Without a map, the double-hit id and both combo ends stay unset.
            if (sameHitIdMap != null) {
                giftMessage.setDoublehitId(bean.getDouble_hit_id());
                //取出相同hit_id数组中的较小值作为comboFrom
                Integer[] hitIdArry = sameHitIdMap.get(bean.getDouble_hit_id());
                if (hitIdArry != null && hitIdArry.length > 0) {
                    giftMessage.setComboFrom(hitIdArry[0]);
                } else {
                    giftMessage.setComboFrom(bean.getDoubleHit());
                }
                giftMessage.setComboTo(bean.getDoubleHit());
            }
        }
        MLog.info(TAG, "ComboFrom" + giftMessage.getComboFrom());
        MLog.info(TAG, "ComboTo" + giftMessage.getComboTo());
        giftMessage.setWeight(bean.getGift_weight());
        giftMessage.setPopularity_of_gift(bean.getPopularity_of_gift());

        giftMessage.setWhenTypeIsLargeExtendAR(bean.getWhenTypeIsLargeExtendAR());
        return giftMessage;
    }

    /**
     * 根据两个礼物的特权值的大小决议。筛选出需要展示和缓存的礼物
     *
     * @param curBean
     * @param gifShowArry
     * @param lowIndex
     * @param uid
     * @param myUid
     * @return
     */
    private int filterShowGif(GiftMessage curBean, GiftMessage[] gifShowArry, int lowIndex, long uid, long myUid) {
        // A null gift or a uid of 0 or less never takes a slot, and the index comes back
        // unchanged.
        if (uid > 0 && curBean != null) {
            boolean firstBiggerThanSec;
            //1.找到需要展示在下方出的礼物
            for (int i = 0; i < gifShowArry.length; i++) {
                GiftMessage bean = gifShowArry[i];
                if (bean != null && !TextUtils.isEmpty(bean.getDouble_hit_id())
                        && bean.getDouble_hit_id().equals(curBean.getDouble_hit_id()))
                {
                    lowIndex = i;
                    break;
                }
            }
            int newValue = 0;//当前礼物的特权值
            int oldLowValue;//当期展示礼物的特权值
            // The value is hit count times weight, or just the weight when the count is 0 or less.
            int curMsgBeanValue = GiftAnimateController.computeGiftValue(curBean.getDoubleHit(),curBean.getGift_weight());
            GiftMessage tmpBean = gifShowArry[lowIndex];
            if (tmpBean == null) {//如果是空的话就赋值给前面的数据。
                gifShowArry[lowIndex] = curBean;
                newValue = curMsgBeanValue;
            } else {
                oldLowValue = GiftAnimateController.computeGiftValue(tmpBean.getDoubleHit(),tmpBean.getGift_weight());
                //2.判断当前礼物的是否大于选择出来的特权值
                firstBiggerThanSec = giftValueFirstBiggerThanSec(curMsgBeanValue, oldLowValue);
                // On a tie the slot keeps its gift, the new gift is dropped, and the index stays
                // the same.
                if (!firstBiggerThanSec) {
                    //如果不大于最低的礼物特权值就不替换
                    return lowIndex;
                }
                gifShowArry[lowIndex] = curBean;
                newValue = curMsgBeanValue;
            }
            //3.如果最低的特权值与次优的进行比较
            int nextIndex = (lowIndex + 1) % 2;
            GiftMessage bean = gifShowArry[nextIndex];
            // The next target is the slot that now holds the lower value, an empty slot counting
            // as lowest, and a tie picks the other slot. Example: slots {50, 20} at index 1 and a
            // gift worth 30 give {50, 30} with index 1, and then a gift worth 60 gives {50, 60}
            // with index 0.
            if (bean == null) {
                MLog.info(TAG, "nextIndex" + nextIndex);
                return nextIndex;
            }
            int priviledge = GiftAnimateController.computeGiftValue(bean.getDoubleHit(),bean.getGift_weight());
            firstBiggerThanSec = giftValueFirstBiggerThanSec(priviledge, newValue);
            if (!firstBiggerThanSec) {
                MLog.info(TAG, "nextIndex" + nextIndex);
                return nextIndex;
            }
            MLog.info(TAG, "lowIndex" + lowIndex);
            return lowIndex;
        } else {
            return lowIndex;
        }
    }

    /**
     * Strict comparison: equal values give false.
     */
    private boolean  giftValueFirstBiggerThanSec(int firstValue, int secValue) {
        if(firstValue > secValue) {
            return true;
        } else if (firstValue < secValue) {
            return false;
        }
        return false;
    }

    public GiftAnimateController getGiftAnimateController() {
        return mGiftAnimateController;
    }

    /**
     * Uses the constructing thread's looper; as a field, it is initialised before the constructor
     * body runs.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int giftType = msg.what;
            @SuppressWarnings("unchecked")
            ArrayList<GiftMessage> giftMessages = (ArrayList<GiftMessage>) msg.obj;
            //大礼物
            if (giftType == 1) {
                dispatchLargeGiftAnimation(giftMessages);
            } else {//普通礼物
                mGiftAnimateController.sendGift(giftMessages);
            }
        }
    };

}
