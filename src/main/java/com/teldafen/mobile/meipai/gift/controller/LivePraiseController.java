/*
 * Drives the praise animation on a GL animation view. The constructor attaches a praise decoder to
 * the view at index 0 and creates the special-like directory. onCreate starts a background thread
 * that turns queued like counts into paced doNormalPraise calls, and onDestory stops that thread
 * and clears pending main-thread callbacks. A tap goes through doOnClickPraise, which counts it
 * and plays one animation at once. The flag set by setMisLianmaiing is read by both the tap path
 * and the thread path and passed to every praise.
 */
package com.teldafen.mobile.meipai.gift.controller;

import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.teldafen.mobile.meipai.gift.animation.decoder.sub.PraiseAnimteDecoder;
import com.teldafen.mobile.meipai.gift.animation.view.GlAnimationView;
import com.teldafen.mobile.meipai.gift.core.config.Middleware2MPGiftMgr;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;

public class LivePraiseController {

    private static final String TAG = "LivePraiseController";

    /**
     * 执行点赞线程
     */
    private Thread mDrawPraiseThread;

    /**
     * 执行点赞线程的标志位
     */
    private boolean mDrawPraiseThreadWork;

    /**
     * 点赞动画解码器
     */
    private PraiseAnimteDecoder mPraiseAnimteDecoder;

    /**
     * 发送handler
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private long mClickLikeNum;

    private long mLiveId;

    private boolean misLianmaiing;

    /**
     * The stored value is handed to every doNormalPraise call, both from taps and from the drawing
     * thread, so a change applies from the next animation on.
     */
    public void setMisLianmaiing(boolean isLianmaiIng) {
        misLianmaiing = isLianmaiIng;
    }

    /**
     * 接收多次点赞动作后的触发动画效果。
     */
    private LinkedBlockingDeque<Long> mRecivLikeList = new LinkedBlockingDeque<Long>();

    //每秒钟内展示的最大动画效果数目
    private static final int MAX_ANIMATION_ACTION_IN_ONE_SECOND = 5;

    private static final int SEND_DATA_DUR = 3000;

    private static final int MAX_PATH_COUNT = 10;

    /**
     * The decoder is registered twice: as the target for render requests and as the decoder at
     * index 0 of the view. The special-like directory comes from a static path built at class
     * load, and a failed mkdirs is not checked.
     */
    public LivePraiseController(GlAnimationView glAnimationView) {
        mPraiseAnimteDecoder = new PraiseAnimteDecoder();
        mPraiseAnimteDecoder.setRequestRenderCallBack(glAnimationView);
        glAnimationView.addAnimationDecoder(0, mPraiseAnimteDecoder);
        File file = new File(SPECIAL_LIKE_ROOT_DIR_NAME);
        if (!file.exists())
            file.mkdirs();
    }

    public void setLiveId(long liveId) {
        this.mLiveId = liveId;
    }

    public PraiseAnimteDecoder getPraiseAnimteDecoder() {
        return mPraiseAnimteDecoder;
    }

    /**
     * Starts the drawing thread first, then runs startSendThread, which only calls sendLike.
     */
    public void onCreate() {
        //开始线程执行点赞动画的效果
        startDrawPraiseAnimationThread();
        //开始线程发送点赞
        startSendThread();
    }

    /**
     * Stopping the drawing thread clears its flag and then interrupts it. stopSendThread empties
     * the main-thread handler of all its callbacks and messages.
     */
    public void onDestory() {
        //销毁线程执行点赞动画的效果
        stopDrawPraiseAnimationThread();
        stopSendThread();
    }

    /**
     * Only the orientation of the new configuration reaches the decoder.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        if (null != mPraiseAnimteDecoder) {
            mPraiseAnimteDecoder.onConfigurationChanged(newConfig.orientation);
        }
    }

    private void sendLike() {
    }

    private void startSendThread() {
        sendLike();
    }

    private void stopSendThread() {
        if (null != mHandler) {
            // A null token matches every callback and message, so all pending work on this handler
            // is dropped.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Each pass waits 500 ms and then blocks on take() until a count arrives. The count is capped
     * at 5 and its animations are spread evenly over 1500 ms. For example, 3 likes play 3
     * animations 500 ms apart, while 12 likes play 5 animations 300 ms apart.
     */
    private void startDrawPraiseAnimationThread() {
        mDrawPraiseThreadWork = true;
        mDrawPraiseThread = new Thread(new Runnable() {
            @Override
            public void run() {
                long counts, time;
                while (mDrawPraiseThreadWork) {
                    try {
                        Thread.sleep(500);
                        Long received = mRecivLikeList.take();
                        counts = null == received ? 0L : received;
                        // A count of zero ends the thread, so a queued 0 stops it even while
                        // mDrawPraiseThreadWork is still true.
                        if (0L != counts) {
                            if (counts > MAX_ANIMATION_ACTION_IN_ONE_SECOND) {
                                counts = MAX_ANIMATION_ACTION_IN_ONE_SECOND;
                            }
                            // counts is between 1 and 5 here, so the division is safe and time
                            // ranges from 1500 down to 300 ms.
                            time = 1500L / counts;
                            while (counts > 0) {
                                try {
                                    Thread.sleep(time);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                    // An interrupt during the paced sleeps ends the thread, and
                                    // the rest of that batch is not played.
                                    return;
                                }
                                mPraiseAnimteDecoder.doNormalPraise(misLianmaiing);
                                counts--;
                            }
                        } else {
                          return;
                        }
                    } catch (InterruptedException e) {
                        // An interrupt during the 500 ms wait or during take() lands here, and the
                        // loop then checks the flag again. stopDrawPraiseAnimationThread clears
                        // the flag before it interrupts, so the thread leaves the loop.
                        e.printStackTrace();
                    }
                }
            }
        }, "praise-animation-draw");
        mDrawPraiseThread.start();
    }

    /**
     * The flag is cleared before the interrupt so that the woken thread sees false. The reference
     * is dropped without a join, so the thread can still be inside a doNormalPraise call when this
     * returns.
     */
    private void stopDrawPraiseAnimationThread() {
        mDrawPraiseThreadWork = false;
        if (null != mDrawPraiseThread && mDrawPraiseThread.isAlive()) {
            mDrawPraiseThread.interrupt();
        }
        mDrawPraiseThread = null;
    }

    /**
     * 点赞按钮的点击事件。
     */
    public void doOnClickPraise() {
        // A tap is counted and animated at once on the caller's thread. It bypasses the queue and
        // the cap of 5 per batch.
        mClickLikeNum++;
        mPraiseAnimteDecoder.doNormalPraise(misLianmaiing);
    }

    /**
     * Passes false with a null path, the same call updateResource makes for an empty resource.
     */
    public void clearPraiseResource() {
        if (null != mPraiseAnimteDecoder) {
            mPraiseAnimteDecoder.updateResource(false, null);
        }
    }

    /**
     * A non-empty resource path selects its small subfolder. A null or empty one reverts the
     * decoder, as clearPraiseResource does.
     */
    private void updateResource(String resource) {

        if (!TextUtils.isEmpty(resource)) {
            if (mPraiseAnimteDecoder != null)
                mPraiseAnimteDecoder.updateResource(true, resource + "/small/");
        } else {
            if (mPraiseAnimteDecoder != null)
                mPraiseAnimteDecoder.updateResource(false, null);

        }
    }

    /**
     * Joins the gift config path with "/speciallike". The value is fixed once, when the class
     * loads.
     */
    private static final String SPECIAL_LIKE_ROOT_DIR_NAME = Middleware2MPGiftMgr.Companion.getInstances().getGiftConfigPath() + "/speciallike";

    /**
     * The resource is appended to the root with no separator, so it must begin with "/". For
     * example, "/abc" is checked as <root>/speciallike/abc/small/. The result is true when the
     * resource is empty, or when that folder is missing or has no entries.
     */
    private boolean isSpecialLikeIconNoExist(String resource) {
        if (TextUtils.isEmpty(resource)) {
            return true;
        } else {
            String rdname = SPECIAL_LIKE_ROOT_DIR_NAME + resource + "/small/";
            File rd = new File(rdname);
            // File.list() returns null when the path is not a directory or cannot be read, so the
            // null check comes before the length.
            if (rd.exists() && rd.list() != null && rd.list().length >= 1) {
                return false;
            } else {
                return true;
            }
        }
    }


    private ExecutorService mSingleExcutor = Executors.newSingleThreadExecutor();


}
