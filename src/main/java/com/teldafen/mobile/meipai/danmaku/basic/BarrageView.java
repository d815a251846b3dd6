/*
 * Scrolling barrage view built on DanmakuView. Attaching it wires it to the BarrageDispatcher
 * singleton: it cancels stale work, sets itself as the target, starts the loop, and prepares a
 * single-line, non-overlapping configuration. addBarrage formats the entity's text and loads the
 * sender avatar through Glide, falling back to the default portrait. It then wraps the danmaku and
 * entity and queues them with the dispatcher, which times their display. Clicking a barrage opens
 * the sender's personal card. The view hides itself when drawing finishes with an empty queue, and
 * shows again on the next addBarrage.
 */
package com.teldafen.mobile.meipai.danmaku.basic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.teldafen.mobile.meipai.R;
import com.teldafen.mobile.meipai.danmaku.BarrageEntity;
import com.teldafen.mobile.meipai.personalcard.MeipaiPersonalCardBuilder;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.log.MLog;

import java.util.HashMap;
import java.util.Map;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.ui.widget.DanmakuView;

public class BarrageView extends DanmakuView {
    private static final String TAG = "BarrageView";

    /**
     * Tracks attach state separately. addBarrage ignores entities unless this flag is set.
     */
    private boolean isAttachedToWindow = false;
    private FragmentManager mFragmentManager;

    public BarrageView(Context context) {
        super(context);
    }

    public BarrageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Owner filter used by the dispatcher. 0 accepts barrages from any owner.
     */
    private long barrageOwnerId = 0;

    public void setBarrageOwnerId(long barrageOwnerId) {
        this.barrageOwnerId = barrageOwnerId;
    }

    public long getBarrageOwnerId() {
        return barrageOwnerId;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.d(TAG, "barrageLog: onAttachedToWindow() called");
        // Queued barrages from a previous view are cleared before this view becomes the target, so
        // they do not play here.
        BarrageDispatcher.getInstance().cancelAll();
        BarrageDispatcher.getInstance().setTarget(this);
        BarrageDispatcher.getInstance().startLoop();
        isAttachedToWindow = true;
        startBarrage();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.d(TAG, "barrageLog: onDetachedFromWindow() called");
        BarrageDispatcher.getInstance().cancelAll();
        // Clearing the target makes an in-flight runnable skip adding its danmaku after its sleep.
        // release() then stops the loop thread.
        BarrageDispatcher.getInstance().setTarget(null);
        isAttachedToWindow = false;
        release();
    }

    public boolean isAttachedToWindow() {
        return isAttachedToWindow;
    }

    /**
     * Sets up callbacks and the engine configuration, then prepares. Playback begins in prepared()
     * through start().
     */
    public void startBarrage() {
        setCallback(new DrawHandler.Callback() {

            @Override
            public void prepared() {
                BarrageView.this.start();
            }

            @Override
            public void updateTimer(DanmakuTimer timer) {

            }

            @Override
            public void danmakuShown(BaseDanmaku danmaku) {

            }

            @Override
            public void drawingFinished() {
                MLog.info(TAG, "drawingFinished,QueueSize:" + BarrageDispatcher.getInstance().getBarrageQueueSize());
                // The view is hidden only once the dispatcher has nothing queued or executing,
                // since the running item stays in the queue until it finishes.
                if (BarrageDispatcher.getInstance().getBarrageQueueSize() == 0) {
                    BarrageView.this.setVisibility(GONE);
                }
            }
        });
        setOnDanmakuClickListener(new IDanmakuView.OnDanmakuClickListener() {
            @Override
            public boolean onViewClick(IDanmakuView view) {
                Log.d(TAG, "onViewClick() called with: view = [" + view + "]");
                return false;
            }

            @Override
            public boolean onDanmakuClick(IDanmakus danmakus) {
                BarrageLog.commonBarrageLog(TAG, "onDanmakuClick() called with: danmakus = [" + danmakus + "]");
                // Uses the last danmaku under the touch. The event is consumed only when it
                // carries a BarrageEntity, and that sender's card is opened.
                BaseDanmaku latest = danmakus.last();
                if (null != latest) {
                    BarrageLog.commonBarrageLog(TAG, "onDanmakuClick() called with: : text of latest danmaku:" + latest.text);
                    if (latest.tag instanceof BarrageEntity) {
                        performBarrageClickEvent(((BarrageEntity) latest.tag).senderId);
                        return true;
                    } else {
                        BarrageLog.commonBarrageLog(TAG, "onDanmakuClick() called with: : latest.tag:" + latest.tag);
                    }
                }
                return false;
            }

            @Override
            public boolean onDanmakuLongClick(IDanmakus danmakus) {
                BaseDanmaku latest = danmakus.last();
                if (null != latest) {
                    BarrageLog.commonBarrageLog(TAG, "onDanmakuLongClick() called with: : text of latest danmaku:" + latest.text);
                    if (latest.tag instanceof BarrageEntity) {
                        performBarrageClickEvent(((BarrageEntity) latest.tag).senderId);
                        return true;
                    } else {
                        BarrageLog.commonBarrageLog(TAG, "onDanmakuLongClick() called with: : latest.tag:" + latest.tag);
                    }
                }
                // Unlike a single click, a long click is always consumed, even when no sender
                // could be found.
                return true;
            }
        });
        BarrageParser parser = new BarrageParser();
        DanmakuContext barrageConfig = DanmakuContext.create();
        HashMap<Integer, Integer> maxLines = new HashMap<>();
        // Limits scrolling right-to-left barrages to one line, with overlapping disabled. The
        // dispatcher's spacing is what lets them queue up one after another.
        maxLines.put(BaseDanmaku.TYPE_SCROLL_RL, 1);
        Map<Integer, Boolean> overlappingEnablePair = new HashMap<>();
        overlappingEnablePair.put(BaseDanmaku.TYPE_SCROLL_RL, false);
        barrageConfig
                .setDanmakuStyle(2, new float[]{3})
                .setDuplicateMergingEnabled(false)
                .setScrollSpeedFactor(1f)
                .setScaleTextSize(1.2f)//文字大小
                .setCacheStuffer(new BarrageViewCacheStuffer(getContext()), null)
                .setMaximumLines(maxLines)//1行
                .preventOverlapping(overlappingEnablePair);
        // The empty parser means the engine starts with no danmakus.
        prepare(parser, barrageConfig);
        showFPS(false);
        enableDanmakuDrawingCache(true);
    }

    /**
     * True when the given owner differs from this view's owner. The dispatcher still shows the
     * barrage when this view's owner is 0.
     */
    public boolean isIgnoreBarrage(long barrageOwnerId) {
        if (this.barrageOwnerId == barrageOwnerId) {
            return false;
        } else {
            return true;
        }
    }

    public void addBarrage(final BarrageEntity barrageEntity) {
        // Entities are ignored while detached or when null, so nothing is queued without a target.
        if (!isAttachedToWindow || barrageEntity == null) {
            MLog.info(TAG, "isAttachedToWindow =" + isAttachedToWindow);
            return;
        }
        // Restarts the loop if release() stopped it, and makes the view visible again if
        // drawingFinished hid it.
        BarrageDispatcher.getInstance().startLoop();
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        }
        final BaseDanmaku baseDanmaku = getConfig().mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
        // Raises the factory's maximum danmaku duration to 9000 ms on every call.
        getConfig().mDanmakuFactory.MAX_DANMAKU_DURATION = 9000;
        if (baseDanmaku == null) {
            MLog.info(TAG, "baseDanmaku == null");
            return;
        }
        // The nickname and content pass through TextUtil.handleText, with 20 and 40 respectively,
        // before the dispatcher measures them.
        barrageEntity.senderNickname = TextUtil.handleText(barrageEntity.senderNickname, 20);
        barrageEntity.sendContent = TextUtil.handleText(barrageEntity.sendContent, 40);
        final RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.default_portrait)
                .error(R.drawable.default_portrait)
                .circleCrop();
        // An empty avatar URL loads the default portrait directly. Every success or failure path
        // below ends in exactly one addToQueue, so each accepted entity is queued once, with or
        // without a bitmap.
        Glide.with(getContext())
                .asBitmap()
                .load(StringUtils.isEmpty(barrageEntity.senderAvatar).booleanValue() ? R.drawable.default_portrait : barrageEntity.senderAvatar)
                .apply(options)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@Nullable Bitmap resource, Transition<? super Bitmap> transition) {
                        barrageEntity.avatarBitmap = resource;
                        addToQueue(baseDanmaku, barrageEntity);
                    }

                    // If the avatar fails to load, the code retries with the default portrait
                    // before giving up.
                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        Glide.with(getContext())
                                .asBitmap()
                                .load(R.drawable.default_portrait)
                                .apply(options)
                                .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(@Nullable Bitmap resource, Transition<? super Bitmap> transition) {
                                        BarrageLog.commonBarrageLog(TAG, "avatar onLoadFailed: onResourceReady");
                                        barrageEntity.avatarBitmap = resource;
                                        addToQueue(baseDanmaku, barrageEntity);
                                    }

                                    // As a last resort, the code uses Glide's error drawable if it
                                    // is a bitmap. Otherwise the barrage is queued with a null
                                    // avatar.
                                    @Override
                                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                        Bitmap temp = null;
                                        if (errorDrawable instanceof BitmapDrawable) {
                                            BarrageLog.commonBarrageLog(TAG, "avatar onLoadFailed: errorDrawable != null");
                                            temp = ((BitmapDrawable) errorDrawable).getBitmap();
                                        } else {
                                            BarrageLog.commonBarrageLog(TAG, "avatar onLoadFailed: errorDrawable == null");
                                        }
                                        barrageEntity.avatarBitmap = temp;
                                        addToQueue(baseDanmaku, barrageEntity);
                                    }
                                });
                    }
                });
    }

    /**
     * The dispatcher shows a barrage only if the danmaku's tag is a BarrageEntity, so the entity
     * must be attached here.
     */
    private void addToQueue(final BaseDanmaku baseDanmaku, BarrageEntity barrageEntity) {
        BaseBarrage baseBarrage = new BaseBarrage(baseDanmaku);
        baseBarrage.setTag(barrageEntity);
        baseBarrage.setTime(getCurrentTime());//加入弹幕队列的时候需要保持新鲜度,在分发的时候重置值
        BarrageLog.commonBarrageLog(TAG, "barrageLog addBarrage() called with: baseBarrage = [" + baseBarrage.toString() + "]");
        BarrageDispatcher.getInstance().addBarrage(baseBarrage);
    }

    /**
     * Opens the card for the clicked sender. It uses the fragment manager given through
     * setFragmentManager.
     */
    private void performBarrageClickEvent(final long userId) {
        BarrageLog.commonBarrageLog(TAG, "performBarrageClickEvent() called with: userId = [" + userId + "]");
        new MeipaiPersonalCardBuilder(userId).fromWhereArea(MeipaiPersonalCardBuilder.FromWhereArea.CHAT_USER)
                .withChildFragmentManager(mFragmentManager).show();
    }

    /**
     * Removes the barrages on screen and the pending ones in the dispatcher queue.
     */
    public void clear() {
        removeAllDanmakus(true);
        BarrageDispatcher.getInstance().cancelAll();
    }

    /**
     * Releases the engine and interrupts the dispatcher's loop thread. A later addBarrage restarts
     * the loop through startLoop().
     */
    @Override
    public void release() {
        super.release();
        BarrageDispatcher.getInstance().quit();
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        mFragmentManager = fragmentManager;
    }
}
