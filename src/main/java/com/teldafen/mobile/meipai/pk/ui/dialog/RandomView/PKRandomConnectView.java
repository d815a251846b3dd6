/*
 * Draws a row of 24 vertical round-capped bars with a colour gradient from (243,45,98) to
 * (128,86,190), and their heights jitter randomly on each redraw. startTimeTask() schedules a
 * Timer task every 140 ms that posts invalidate() to the UI thread through UIHelper. Each onDraw()
 * then re-rolls the random offsets. stop() or detaching cancels the timer and drops it. When
 * MeiPaiScreenUtil.isLow640Screen() reports a small screen, init() sets a narrower row, smaller
 * jitter and shorter base bars.
 */
package com.teldafen.mobile.meipai.pk.ui.dialog.RandomView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.teldafen.mobile.meipai.gift.animation.utils.DeviceUtils;
import com.teldafen.mobile.meipai.pk.utils.MeiPaiScreenUtil;
import com.teldafen.mobile.meipai.pk.utils.UIHelper;

import java.util.Timer;
import java.util.TimerTask;

public class PKRandomConnectView extends View {

    private final int LINE_COUNT = 24;
    private final int PINK_STROKE_WIDTH = DeviceUtils.dip2px(2); //粉色线条的宽度
    private int WAVE_WIDTH = DeviceUtils.dip2px(136); // 波浪宽度
    private Paint paint;
    private Timer timer;
    private TimerTask timerTask;
    private int animatedValue;
    /**
     * Exclusive upper bound of the random offset: (int)(Math.random()*12) gives 0..11 px, added to
     * each end of a bar.
     */
    private int ASPTIO = 12;
    /**
     * Base top and bottom y of the bar groups, in raw pixels rather than dp; most groups are
     * centred at y = 50.
     */
    private float LINE_HEIGHT_START = 40f;
    private float LINE_HEIGHT_END = 60f;
    private float LINE_HEIGHT_START2 = 20f;
    private float LINE_HEIGHT_END2 = 80f;
    public PKRandomConnectView(Context context) {
        super(context);
        init();
    }

    public PKRandomConnectView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PKRandomConnectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint();
        // Created here so startTimeTask() works without a prior stop(); stop() nulls it and
        // startTimeTask() recreates it.
        timer = new Timer("timer-anamite-random");
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);


        if (MeiPaiScreenUtil.isLow640Screen()){
            WAVE_WIDTH = DeviceUtils.dip2px(106);
            ASPTIO = 8;
            LINE_HEIGHT_START = 46f;
            LINE_HEIGHT_END = 54f;
            LINE_HEIGHT_START2 = 35f;
            LINE_HEIGHT_END2 = 65f;
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStrokeWidth(PINK_STROKE_WIDTH);
        for (int i = 0; i < LINE_COUNT; i++) {
            // Example: i = 0 gives (243,45,98) and i = 23 gives (128,86,190).
            int rr = 243 - 5 * i;
            int gg = (int) (45f + 1.8f * i);
            int bb = 98 + 4 * i;
            paint.setARGB(255, rr, gg, bb);
            float startX, startY, stopX, stopY;
            // Bars are spaced WAVE_WIDTH/24 apart, starting one stroke width in from the left
            // edge.
            startX = stopX = PINK_STROKE_WIDTH + i * (WAVE_WIDTH / (LINE_COUNT * 1f));
            // Index groups fix each bar's base height; the random offset then extends both ends by
            // the same amount.
            if (i == 0 || i == 2 || i == 21 || i == 23) {
                startY = LINE_HEIGHT_START - animatedValue;
                stopY = LINE_HEIGHT_END + animatedValue;
            } else if (i == 1 || i == 14 || i == 22) { // 高度比上一个小 而且变化的大所以多减点
                startY = LINE_HEIGHT_START2 - animatedValue - 3;
                stopY = LINE_HEIGHT_END2 + animatedValue + 3;
            } else if (i == 3 || i == 7 || i == 9 || i == 10 || i == 19) {
                startY = 42.5f - animatedValue;
                stopY = 57.5f + animatedValue;
            } else if (i == 4 || i == 6 || i == 11 || i == 14) {
                startY = 45f - animatedValue;
                stopY = 55f + animatedValue;
            } else {
                startY = 47f - animatedValue;
                stopY = 54f + animatedValue;
            }
            // Assigned after this bar's ends are computed, so each bar uses the offset rolled in
            // the previous iteration, and bar 0 uses the last one from the previous frame.
            animatedValue = (int) (Math.random() * ASPTIO);
            canvas.drawLine(startX, startY, stopX, stopY, paint);
        }

    }

    /*** 开始动画定时器***/
    public void startTimeTask(){
        // Each call schedules one more task on the same timer, so calling it twice without stop()
        // doubles the redraw rate.
        timerTask = new TimerTask() {
            @Override
            public void run() {
                UIHelper.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        invalidate(); //重新绘制界面
                    }
                });
            }
        };
        if (timer == null) {
            timer = new Timer("timer-anamite-random");
        }
        if (timerTask != null) {
            // No initial delay, then a repeat every 140 ms; the Timer thread only posts
            // invalidate(), and drawing stays on the UI thread.
            timer.schedule(timerTask, 0, 140);
        }
    }

    public void stop(){
        if (timer != null) {
            // A cancelled Timer rejects new schedules, so after cancel() and purge() the field is
            // nulled and startTimeTask() builds a fresh one.
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Ends the timer thread so it stops posting redraws for a view that is no longer attached.
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }
}
