/*
 * Draws a loading spinner: two arcs in different colours, half a turn apart, that rotate while
 * their length grows and shrinks, plus an optional check mark drawn by showMark. The animation
 * drives itself. Each onDraw advances the angles, then removeOrPostMessage posts drawRunnable to
 * invalidate again after 16 ms, so frames continue while the view has a handler and stays visible.
 * showMark sets mIsMark, after which drawMark extends the mark a little each frame, and a delayed
 * task hides the view two seconds later.
 */
package com.teldafen.mobile.meipai.pk.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.teldafen.mobile.meipai.gift.animation.utils.DeviceUtils;
import com.yy.mobile.util.log.MLog;

public class ConnectLoadingView extends View{

    private Paint paint;
    private int []strokeColors;
    private RectF rectF;
    private int strokeWidth;

    private int startAngel=0;
    private final int MAX_SWEEP_ANGEL = 160;
    private final int MIN_SWEEP_ANGEL = 10;
    private final int SWEEP_ANGEL_SPEED = 8;
    private final int START_ANGEL_SPEED = 10;
    private final int DELAY_DURATION = 16;
    private boolean isAdd;
    private int stopTime = 0;
    private int sweepAngle = 150;
    private int markStrokeWidth;
    private int markColor;
    /**
     * Reference size in pixels (36dp) from which showMark places every point of the check mark.
     */
    private int d;

    public ConnectLoadingView(Context context) {
        super(context);
        init();
    }

    public ConnectLoadingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ConnectLoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        strokeColors = new int[]{Color.parseColor("#40BCF5"), Color.parseColor("#FF5C6D")};
        strokeWidth = DeviceUtils.dip2px(1.5f);
        markStrokeWidth = DeviceUtils.dip2px(2.5f);
        markColor = Color.parseColor("#ffffff");
        d = DeviceUtils.dip2px(36f);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);
        rectF = new RectF();
        mIsMark = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mIsMark) {
            drawMark(canvas);
        }
        // The oval is inset by the stroke width so the stroke is not clipped at the edges; stroke
        // width is set again because drawMark leaves the paint at the thicker mark width and white
        // colour.
        rectF.set(strokeWidth, strokeWidth, getWidth() - strokeWidth, getHeight() - strokeWidth);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(strokeColors[0]);
        canvas.drawArc(rectF, startAngel, sweepAngle, false, paint);
        paint.setColor(strokeColors[1]);
        canvas.drawArc(rectF, startAngel+180, sweepAngle, false, paint);
        startAngel+=START_ANGEL_SPEED;
        startAngel %= 360;
        // Sweep oscillates between 6 and 166 degrees in steps of 8. Starting at 150 and shrinking,
        // it reaches 6 after 18 frames and grows to 166 after 20. It then holds for 5 frames while
        // stopTime counts from 0 to 50 in tens, before shrinking again.
        if(isAdd){
            sweepAngle+=SWEEP_ANGEL_SPEED;
            if(sweepAngle>=MAX_SWEEP_ANGEL){
                stopTime = 0;
                isAdd = false;
            }
        }else{
            if(sweepAngle >= MAX_SWEEP_ANGEL && stopTime < 50) {
                stopTime += START_ANGEL_SPEED;
            } else {
                sweepAngle-=SWEEP_ANGEL_SPEED;
                if(sweepAngle<=MIN_SWEEP_ANGEL){
                    isAdd = true;
                }
            }
        }
        // Reposting at the end of each draw keeps frames coming; any pending runnable is removed
        // first, so at most one is queued.
        removeOrPostMessage(true);
    }

    private Runnable drawRunnable = new Runnable() {
        @Override
        public void run() {
            invalidate();
        }
    };
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        removeOrPostMessage(visibility == View.VISIBLE);
        // mIsMark is cleared on every visibility change, so showMark must call setVisibility
        // before setting the flag, not after.
        mIsMark = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeOrPostMessage(false);
        getHandler().removeCallbacksAndMessages(this);
    }



    private void removeOrPostMessage(boolean isPost){
        // A detached view has no handler, so nothing is posted and the frame loop stops until a
        // later draw or visibility change posts again.
        if(getHandler()==null){
            return;
        }
        getHandler().removeCallbacks(drawRunnable);
        if(isPost){
            getHandler().postDelayed(drawRunnable,DELAY_DURATION);
        }
    }

    private boolean mIsMark;
    private float startx;
    private float starty;
    private float cornerx;
    private float cornery;
    private float maxX;
    private float minY;
    private final int speed = DeviceUtils.dip2px(1f);
    private int mark_ts = 2000;
    private float endx;
    private float endy;

    private boolean corner = false;

    private float[] ops;

    private void drawMark(Canvas canvas){
        paint.setStrokeWidth(markStrokeWidth);
        paint.setColor(markColor);
        if (endx<maxX){
            endx += speed;
        }
        // The tip first moves right and down, one dp per frame on each axis. Once it passes
        // cornerx, the bend is fixed at the corner point and the tip moves right and up until it
        // reaches maxX and minY.
        if (endx >= cornerx && !corner) {
            corner = true;
        }
        //关键点       注意左上角为Y轴原点
        if (corner){
            if (endy > minY) {
                endy -= speed;
            }
        } else {
            endy += speed;
        }
        if (canvas!=null){
            // drawLines takes four values per segment, so after the bend two segments are drawn:
            // start to corner, and corner to tip.
            if (corner) {
                ops = new float[]{startx, starty, cornerx, cornery, cornerx, cornery, endx, endy};
            } else {
                ops = new float[]{startx, starty, endx, endy};
            }
            MLog.debug("ConnectLoadingView","opts:"+ops.length+",startx:"+startx+",starty:"+starty+",corner:"+corner+
                    ",cornerx:"+cornerx+"cornery:"+cornery+",endx:"+endx+",endy:"+endy);
            canvas.drawLines(ops, paint);
        }
    }

    public void showMark() {
        setVisibility(View.VISIBLE);
        // For d = 100 px, the mark starts at (22, 50), bends at (44, 67) and its tip heads for x
        // 80, y 33; y grows downward, so the tip ends above the start.
        startx = d * 0.22f;
        starty = d * 0.5f;
        endx = startx;
        endy = starty;
        //关键点
        cornerx = d * 0.44f;
        cornery = d * 0.67f;
        //关键点X偏移
        maxX = d * 0.8f;
        //关键点Y偏移
        minY = d * 0.33f;
        mIsMark = true;
        corner = false;
        // getHandler is dereferenced directly, so the view must be attached when showMark is
        // called. The task uses this view as its token, so onDetachedFromWindow can remove it.
        getHandler().postAtTime(new Runnable() {
            @Override
            public void run() {
                mIsMark = false;
                corner = false;
                setVisibility(View.GONE);
            }
        }, this, SystemClock.uptimeMillis() + mark_ts);
    }
}
