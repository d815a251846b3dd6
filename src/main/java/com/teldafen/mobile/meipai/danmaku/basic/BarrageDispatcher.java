/*
 * Serializes barrages onto the shared danmaku view through a process-wide singleton. BarrageView
 * registers itself as a weakly held target and hands in wrapped danmakus; each one becomes a
 * queued runnable. A single background loop thread runs the queued runnables one at a time, in
 * order. Each runnable waits barrageSleepTime, re-checks that the target view is still alive, and
 * derives a scroll duration from the view width and text widths. It then adds the danmaku and sets
 * the wait for the next one, so consecutive barrages do not overlap. startLoop() and quit() start
 * and stop the thread, and cancelAll() drops pending work.
 */
package com.teldafen.mobile.meipai.danmaku.basic;

import android.graphics.Paint;
import android.text.TextUtils;

import com.teldafen.mobile.meipai.danmaku.BarrageEntity;
import com.yy.mobile.util.ScreenUtil;
import com.yy.mobile.util.log.MLog;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentLinkedQueue;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.Duration;

public final class BarrageDispatcher {
    private static final String TAG = "BarrageDispatcher";
    private Thread loopThread;
    /**
     * Filled from the UI thread by addBarrage and drained by the loop thread, hence a concurrent
     * queue.
     */
    private ConcurrentLinkedQueue<BarrageRunnable> barrageQueue = new ConcurrentLinkedQueue<>();
    /**
     * A weak reference, so the dispatcher does not keep a detached view alive. It is null whenever
     * no view is attached.
     */
    private WeakReference<BarrageView> targetWeakReference;

    public static class Inner {
        public static BarrageDispatcher INSTANCE = new BarrageDispatcher();
    }

    public static BarrageDispatcher getInstance() {
        return Inner.INSTANCE;
    }

    /**
     * Passing null clears the target. A non-null view replaces the reference only when it differs
     * from the one currently held.
     */
    public void setTarget(BarrageView barrageView) {
        if (barrageView == null) {
            targetWeakReference = null;
        } else {
            if (targetWeakReference == null) {
                targetWeakReference = new WeakReference<>(barrageView);
            } else {
                BarrageView temp = targetWeakReference.get();
                if (temp != barrageView) {
                    targetWeakReference = new WeakReference<>(barrageView);
                }
            }
        }
    }

    /**
     * Loop body of the background thread. It exits only when it sees the interrupt flag at the top
     * of the outer loop, so quit() takes effect between batches, not in the middle of a batch.
     */
    public void asyncExecute() {
        while (true) {
            if (Thread.currentThread().isInterrupted()) {
                return;
            }
            // When the queue is empty, the loop polls every 100 ms instead of blocking.
            if (barrageQueue.size() == 0) {
                try {
                    java.lang.Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    //sleep会清除中断标记,需要恢复,否则quit()无法结束循环
                    Thread.currentThread().interrupt();
                }
                continue;
            }
            while (barrageQueue.size() != 0) {
                // Each item is peeked, run, and only then removed. While it runs, the queue size
                // stays non-zero, which BarrageView's drawingFinished relies on so the view is not
                // hidden before the barrage appears.
                BarrageRunnable item = barrageQueue.peek();
                if (item == null) {
                    continue;
                }
                item.run();
                barrageQueue.remove(item);
            }
        }
    }

    //需要根据弹幕长度(时间)+分辨率(宽度)来计算 好点击,避免弹幕跳跃
    public static long barrageSleepTime = 500;

    /**
     * Wraps the barrage in a runnable and queues it. All work happens later on the loop thread,
     * inside execute().
     */
    public void addBarrage(final BaseBarrage baseBarrage) {
        BarrageLog.commonBarrageLog(TAG, "addBarrage() called with: baseBarrage = [" + baseBarrage.toString() + "]");
        buildNextRunnable(baseBarrage, new BarrageRunnable() {
            @Override
            protected void execute() {
                MLog.info(TAG, "execute(), baseBarrage:" + baseBarrage);
                BaseDanmaku baseDanmaku = null;
                BarrageView barrageView = null;
                // The first check skips the wait when nothing could be shown. The view's
                // availability is checked again after the sleep, because the view may detach and
                // clear the target during the wait.
                if (baseBarrage != null && (baseDanmaku = baseBarrage.baseDanmaku) != null
                        && targetWeakReference != null
                        && (barrageView = targetWeakReference.get()) != null
                        && !TextUtils.isEmpty(baseDanmaku.text)) {
                    // This wait spaces barrages apart. Its length was set by the previous barrage;
                    // 500 ms is the starting value.
                    try {
                        Thread.sleep(barrageSleepTime);
                    } catch (InterruptedException e) {
                        MLog.error(TAG, "sleep error = " + e.getMessage());
                        // Restores the interrupt flag cleared by sleep, so the outer loop can
                        // still see quit().
                        Thread.currentThread().interrupt();
                    }
                    if (baseBarrage != null && (baseDanmaku = baseBarrage.baseDanmaku) != null
                            && targetWeakReference != null
                            && (barrageView = targetWeakReference.get()) != null
                            && !TextUtils.isEmpty(baseDanmaku.text)) {

                        BarrageEntity data;
                        Object barrageData = baseDanmaku.tag;
                        // Only danmakus tagged with a BarrageEntity are shown. Any other tag is
                        // logged and dropped.
                        if (barrageData instanceof BarrageEntity) {
                            data = (BarrageEntity) barrageData;
                            if (barrageView.isIgnoreBarrage(data.barrageOwnerId)) {
                                MLog.info(TAG, "return owid=" + data.barrageOwnerId + ",bowid=" + barrageView.getBarrageOwnerId());
                                // The barrage is dropped only when the view has a non-zero owner
                                // id that differs from the barrage's owner. With owner id 0 on the
                                // view, barrages of every owner are shown.
                                if (barrageView.getBarrageOwnerId() == 0) {
                                } else {
                                    return;
                                }
                            }
                        } else {
                            BarrageLog.commonBarrageLog(TAG, "barrageLog: addBarrage() execute called with: " +
                                    "baseDanmakuObject instanceof BarrageEntity is false");
                            return;
                        }

                        //弹幕总体宽度 = View的宽度 + 弹幕 wrapContent 的宽度
                        //总共时间:9s
                        //弹幕速率:弹幕总宽度/9s
                        //弹幕消失的时间:自己手算
                        long currentTime = barrageView.getCurrentTime();
                        // Overwrites the time set at enqueue, so the barrage starts at the moment
                        // it is dispatched, not when it was queued.
                        baseDanmaku.setTime(currentTime);
                        int viewWidth = barrageView.getWidth();
                        // Speed is in pixels per millisecond of the danmaku's duration. A width of
                        // 0, as in a view not yet laid out, gives speed 0, and the barrage is
                        // dropped by the next check.
                        float barrageSpeed = viewWidth * 1.0f / baseDanmaku.getDuration();
                        if (barrageSpeed <= 0) {
                            return;
                        }
                        //发送者名字宽度
                        float senderNameWidth = TextUtil.getTextWidth(buildPaint(), data.senderNickname);
                        float senderNamePaddingMargin = ScreenUtil.getInstance().dip2px(41);
                        //弹幕内容宽度
                        float barrageContentWidth = 0;
                        if (baseDanmaku.text != null) {
                            barrageContentWidth = TextUtil.getTextWidth(buildPaint(), baseDanmaku.text.toString());
                        }
                        float barrageContentPaddingMargin = ScreenUtil.getInstance().dip2px(71);
                        float textWidth = Math.max(senderNameWidth + senderNamePaddingMargin,
                                barrageContentWidth + barrageContentPaddingMargin);
                        //contentWidth表示:总共跑动的宽度
                        float contentWidth = viewWidth + textWidth;
                        //displayDuration表示:花费的时间
                        long displayDuration = (long) (contentWidth / barrageSpeed);
                        MLog.debug(TAG, "barrageLog: addBarrage() execute called with:" +
                                " currentTime = [" + currentTime + "]" +
                                ", displayDuration = [" + displayDuration + "]" +
                                ", contentWidth = [" + contentWidth + "]" +
                                ", barrageSpeed = [" + barrageSpeed + "]" +
                                ", viewWidth = [" + viewWidth + "]" +
                                ", textWidth = [" + textWidth + "]" +
                                ", senderNameWidth = [" + senderNameWidth + "]" +
                                ", barrageContentWidth = [" + barrageContentWidth + "]" +
                                ", barrageContentPaddingMargin = [" + barrageContentPaddingMargin + "]");
                        // Worked example: with viewWidth 1080, a duration of 9000 ms and textWidth
                        // 240, the speed is 0.12 px/ms. contentWidth is 1320, which gives a
                        // display duration of 11000 ms, and the next wait becomes 240/0.12 + 400 =
                        // 2400 ms.
                        baseDanmaku.setDuration(new Duration(displayDuration));//弹幕展示的总体时间
                        barrageView.addDanmaku(baseDanmaku);
                        //下一条弹幕等待当前弹幕完全进入屏幕所需的时间,再加400ms间隔
                        barrageSleepTime = (long) (1.0f * textWidth / barrageSpeed + 400);
                    } else {
                        BarrageLog.commonBarrageLog(TAG, "barrageLog: addBarrage() execute called with" +
                                " baseBarrage = [" + baseBarrage + "],"
                                + " baseDanmaku = [" + baseDanmaku + "]"
                                + "targetWeakReference = [" + targetWeakReference + "]"
                                + "barrageView = [" + barrageView + "], ");
                    }
                } else {
                    BarrageLog.commonBarrageLog(TAG, "barrageLog: addBarrage() execute called with before sleep:" +
                            " baseBarrage = [" + baseBarrage + "],"
                            + " baseDanmaku = [" + baseDanmaku + "]"
                            + "targetWeakReference = [" + targetWeakReference + "]"
                            + "barrageView = [" + barrageView + "], ");
                }
            }
        });
    }

    private volatile Paint paint;

    /**
     * Created lazily and reused for every width measurement on the loop thread. It only measures
     * text and is never drawn with.
     */
    public Paint buildPaint() {
        if (null == paint) {
            paint = new Paint();
            paint.setTextSize(ScreenUtil.getInstance().dip2px(14));
        }
        return paint;
    }

    /**
     * Attaches the barrage to the runnable and queues it. ConcurrentLinkedQueue is unbounded, so
     * offer always succeeds; the catch only logs an exception if one occurs.
     */
    private void buildNextRunnable(BaseBarrage baseBarrage, BarrageRunnable barrageRunnable) {
        barrageRunnable.baseBarrage = baseBarrage;
        try {
            barrageQueue.offer(barrageRunnable);
        } catch (Exception e) {
            BarrageLog.commonBarrageLog(TAG, "Queue full");
        }
    }

    /**
     * Drops pending barrages only. A runnable that is already executing still completes, and its
     * later remove finds nothing.
     */
    public void cancelAll() {
        BarrageLog.commonBarrageLog(TAG, "cancelAll() called0");
        barrageQueue.clear();
        BarrageLog.commonBarrageLog(TAG, "cancelAll() called1");
    }

    public int getBarrageQueueSize() {
        return barrageQueue.size();
    }

    /**
     * Starts a new loop thread when none exists or the last one has exited, for example after
     * quit(). Calling it repeatedly while the thread runs does nothing.
     */
    public void startLoop() {
        if (loopThread == null || !loopThread.isAlive()) {
            loopThread = new Thread(new Runnable() {
                public void run() {
                    asyncExecute();
                    MLog.info(TAG, "thread finished");
                }
            });
            loopThread.start();
        }
    }

    /**
     * Only sets the interrupt flag. The thread ends at its next top-of-loop check, and startLoop()
     * can start a fresh one afterwards.
     */
    public void quit() {
        if (null != loopThread) {
            loopThread.interrupt();
        }
    }

}
