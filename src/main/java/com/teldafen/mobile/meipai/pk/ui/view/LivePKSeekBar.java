/*
 * Shows a two-sided PK score bar with a countdown title. initView inflates the layout, starts an
 * animated thumb image and writes zero scores. setSeekbarRedBlueProgressDrawable must be called
 * first to choose the live seek bar, because updatePrograss and resetPosition do nothing while
 * none is chosen. startVsTitleCountDown runs a one-second background Timer that switches to the UI
 * thread to decrement pkTime, rewrite the title and post bus events at fixed remaining seconds.
 * Score updates turn the red share into a percentage, clamp it to 3..97 and move the bar and thumb
 * to match.
 */
package com.teldafen.mobile.meipai.pk.ui.view;

import android.app.Activity;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.teldafen.mobile.meipai.R;
import com.teldafen.mobile.meipai.pk.event.EventClosePk;
import com.teldafen.mobile.meipai.pk.event.EventPKFightingOver;
import com.teldafen.mobile.meipai.pk.event.EventPubOverCanclePkAgain;
import com.teldafen.mobile.meipai.pk.event.EventStartPKOverCountdown;
import com.teldafen.mobile.meipai.pk.utils.ContextUtils;
import com.teldafen.mobile.meipai.pk.utils.NumberUtils;
import com.teldafen.mobile.meipai.pk.utils.TimeUtil;
import com.yy.mobile.RxBus;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.util.ScreenUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * PK进度条
 *
 */
public class LivePKSeekBar extends ConstraintLayout {
    //PK倒计时发消息的时间
    private static final int TIMER_LIVE_STREAM_PERIOD = 1000;
    private View baseView;
    //直播PK倒计时显示文本
    private TextView mPKTitleText;
    //直播PK进度条
    private PKSeekBar mPKSeekBar;
    /**
     * These are the two alternative bars from the layout. The one shown is stored in mPKSeekBar,
     * which stays null until setSeekbarRedBlueProgressDrawable runs.
     */
    private PKSeekBar mPKSeekBarDe;
    private PKSeekBar mPKSeekBarCg;
    //直播PK进度条带gif图片
    private ImageView mSeekBarThumbGif;
    //pk倒计时剩余秒数
    private long pkTime;
    //红方得分
    private TextView mPKRedSeekText;
    //蓝方得分
    private TextView mPKBlueSeekText;
    //直播PK倒计时
    private Timer mLivePKTimer;

    public LivePKSeekBar(Context context) {
        super(context);
        initView();
    }

    public LivePKSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LivePKSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * 初始化
     */
    private void initView() {
        inflate(getContext(), R.layout.meipai_pk_title_bar_layout, this);
        mPKTitleText = (TextView) findViewById(R.id.live_pk_title_textview);
        mPKSeekBarDe = (PKSeekBar) findViewById(R.id.live_pk_seek_bar);
        mPKSeekBarCg = (PKSeekBar) findViewById(R.id.live_pk_seek_bar_cg);
        mSeekBarThumbGif = (ImageView) findViewById(R.id.live_pk_seekbar_thumb_gif);
        mPKRedSeekText = (TextView) findViewById(R.id.live_pk_red_text);
        mPKBlueSeekText = (TextView) findViewById(R.id.live_pk_blue_text);
        Glide.with(mPKTitleText.getContext()).asGif().load(R.drawable.meipai_pk_seek_bar_thumb).into(mSeekBarThumbGif);
        mPKRedSeekText.setText(String.format(BasicConfig.getInstance().getAppContext().getResources().getString(R.string.meipai_pk_my_side_count), NumberUtils.less10WWith1(0)));
        mPKBlueSeekText.setText(String.format(BasicConfig.getInstance().getAppContext().getResources().getString(R.string.meipai_pk_oppo_side_count), NumberUtils.less10WWith1(0)));
    }

    /**
     * 换颜色
     *
     * @param needChange true:使用mPKSeekBarCg,false:使用mPKSeekBarDe
     */
    public void setSeekbarRedBlueProgressDrawable(boolean needChange) {
        // The chosen bar is made VISIBLE after the branch, so switching back re-shows whichever
        // bar was hidden earlier.
        if (needChange) {
            mPKSeekBar = mPKSeekBarCg;
            mPKSeekBarDe.setVisibility(GONE);
        } else {
            mPKSeekBar = mPKSeekBarDe;
            mPKSeekBarCg.setVisibility(GONE);
        }
        mPKSeekBar.setVisibility(VISIBLE);
    }

    /**
     * 启动PK倒计时
     *
     * @param counts             倒计时秒数
     * @param activity           触发的对象
     * @param needOverCountDown  true:pkOver显示逻辑;false:pk显示逻辑
     */
    public void startVsTitleCountDown(long counts, final Activity activity, final boolean needOverCountDown) {
        // Invalid input or a finishing activity returns before stopTimer, so a countdown that is
        // already running keeps going. Otherwise pkTime is seeded and shown at once, because the
        // first tick only comes one period later.
        if (counts <= 0L || null == activity || activity.isFinishing()) {
            return;
        }
        pkTime = counts;
        mPKTitleText.setText(TimeUtil.formatLiveLengthDuring(counts * 1000));
        stopTimer();
        mLivePKTimer = new Timer("live-pk-timer");
        // The task runs first after 1000 ms and then every 1000 ms on the timer's own thread.
        // Views are only touched inside runOnUiThread.
        mLivePKTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (!ContextUtils.isContextValid(activity)) {
                    stopTimer();
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // With counts 20 in pk mode, the title reads 19, 18 and so on.
                        // EventPubOverCanclePkAgain is posted at 15 and EventClosePk at 0, and
                        // then the timer stops. In over mode the events are
                        // EventStartPKOverCountdown at 10 and EventPKFightingOver at 0.
                        pkTime--;
                        if (needOverCountDown) {//pkOver
                            mPKTitleText.setText(TimeUtil.formatLiveLengthDuring(pkTime * 1000));
                        } else {//pk
                            // Pk mode adds the publish prefix on each tick. The text set before
                            // the first tick has no prefix.
                            mPKTitleText.setText(BasicConfig.getInstance().getAppContext().getString(R.string.meipai_pk_publish) + TimeUtil.formatLiveLengthDuring(pkTime * 1000));
                        }
                        if (pkTime == 15 && !needOverCountDown) {
                            RxBus.getDefault().post(new EventPubOverCanclePkAgain());
                        }
                        if (pkTime == 0 && !needOverCountDown) {
                            RxBus.getDefault().post(new EventClosePk());
                        }
                        if (pkTime == 10 && needOverCountDown) {
                            RxBus.getDefault().post(new EventStartPKOverCountdown());
                        }
                        if (pkTime == 0 && needOverCountDown) {
                            RxBus.getDefault().post(new EventPKFightingOver());
                        }
                        if (pkTime <= 0 && null != mLivePKTimer) {
                            stopTimer();
                        }
                    }
                });

            }
        }, TIMER_LIVE_STREAM_PERIOD, TIMER_LIVE_STREAM_PERIOD);
    }

    /**
     * 更新进度条
     *
     * @param redNum  红方分数
     * @param blueNum 蓝方分数
     */
    public void updatePrograss(long redNum, long blueNum) {
        // Nothing happens until a bar is chosen, or while both scores are zero or less. For
        // non-negative scores, this also keeps the divisor below from being zero.
        if (null == mPKSeekBar || (redNum <= 0L && blueNum <= 0L)) {
            return;
        }
        mPKRedSeekText.setText(String.format(BasicConfig.getInstance().getAppContext().getResources().getString(R.string.meipai_pk_my_side_count), NumberUtils.formatNumber(redNum, 1, 1, 1, 1, 1)));
        mPKBlueSeekText.setText(String.format(BasicConfig.getInstance().getAppContext().getResources().getString(R.string.meipai_pk_oppo_side_count), NumberUtils.formatNumber(blueNum, 1, 1, 1, 1, 1)));
        // This is the red share in truncated whole percent: red 30 and blue 70 give 30, red 1 and
        // blue 2 give 33, and red 0 and blue 5 give 0.
        int progress = (int) (redNum * 100 / (redNum + blueNum));
        int oldProgress = mPKSeekBar.getProgress();
        int delta = progress - oldProgress;
        // The work is skipped when the bar already sits at 97 and the new share is 100, because
        // the clamp would set 97 again.
        if (delta == 3 && ((progress == 0 && oldProgress == 3) || (progress == 100 && oldProgress == 97))) {
            return;
        }
        updateProgressWithGifImage(delta, oldProgress, progress);
    }

    /**
     * 移动PK控件的位置
     *
     * @param dalt      进度差值
     * @param oldp      原来
     * @param newp      新的
     */
    private void updateProgressWithGifImage(int dalt, int oldp, int newp) {
        // The thumb is placed against the full screen width. On a 1080 px screen each percent is
        // 10.8 px, so 30 lands at 324 px; 0 and 100 are placed at 3 and 97.
        int screen_width = ScreenUtil.getInstance().getWidthPixels();
        float per = (screen_width / 100f);
        int gifW = mSeekBarThumbGif.getWidth();
        float endPositon = newp * per;
        if (newp == 0) {
            endPositon = 3f * per;
        } else if (newp == 100) {
            endPositon = 97.0f * per;
        }
        // The position is shifted left by half the image width. Before layout the width is 0, so 4
        // dp is used instead. A 40 px wide image at 324 px ends up at x 304.
        endPositon = endPositon - (gifW > 0 ? gifW / 2 : ScreenUtil.getInstance().dip2px(4));
        mSeekBarThumbGif.setX(endPositon);
        if (null != mPKSeekBar) {
            // The bar gets the same 3..97 clamp as the thumb, so the two agree.
            newp = newp == 0 ? 3 : newp;
            newp = newp == 100 ? 97 : newp;
            mPKSeekBar.setProgress(newp);
        }
    }

    /**
     * 重置位置
     */
    public void resetPosition() {
        if (null != mPKSeekBar) {
            int oldProgress = mPKSeekBar.getProgress();
            int defaultProgress = 50;
            updateProgressWithGifImage(defaultProgress - oldProgress, oldProgress, defaultProgress);
            mPKRedSeekText.setText(String.format(BasicConfig.getInstance().getAppContext().getResources().getString(R.string.meipai_pk_my_side_count), NumberUtils.less10WWith1(0)));
            mPKBlueSeekText.setText(String.format(BasicConfig.getInstance().getAppContext().getResources().getString(R.string.meipai_pk_oppo_side_count), NumberUtils.less10WWith1(0)));
        }
    }

    public void release() {
        stopTimer();
    }

    /**
     * Called from both the UI thread and the timer thread. Nulling the field lets a later start
     * create a fresh Timer. Any exception is swallowed.
     */
    private void stopTimer() {
        try {
            if (null != mLivePKTimer) {
                mLivePKTimer.cancel();
                mLivePKTimer.purge();
                mLivePKTimer = null;
            }
        } catch (Throwable throwable) {
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        release();
    }

    /**
     * Returns the remaining seconds as last written by the UI-thread tick, or the seed value
     * before the first tick.
     */
    public long getPkTime() {
        return pkTime;
    }
}
