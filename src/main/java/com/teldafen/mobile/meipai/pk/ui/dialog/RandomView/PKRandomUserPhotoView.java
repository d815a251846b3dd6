/*
 * Animates through eight drawables as two stacked bitmaps: a full-size background, and a
 * foreground that startScale shrinks toward the centre and fades out to reveal the next image.
 * init decodes the first two drawables, and onDraw paints both through the rect fields. Each
 * frame, the animator's update listener reshapes the foreground rect and sets its alpha. On each
 * repeat the foreground bitmap is recycled, the background takes its place, and the next drawable
 * in order is decoded as the new background.
 */
package com.teldafen.mobile.meipai.pk.ui.dialog.RandomView;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.teldafen.mobile.meipai.R;

public class PKRandomUserPhotoView extends View{

    private Bitmap mForegroundBitmap;
    private Bitmap mBackgroundBitmap;
    private Rect mSrcRect, mDestRect,mSrcRectBg,mDestRectBg;
    private int mBitWidth, mBitHeight,mBitWidthBg, mBitHeightBg;
    /**
     * Index into sources of the drawable held as background; it starts at 1 because init decodes
     * index 1 as the first background.
     */
    private volatile int position=1;
    private Paint mPaint;
    public PKRandomUserPhotoView(Context context) {
        super(context);
        init();
    }
    private ValueAnimator valueAnimator;
    public PKRandomUserPhotoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PKRandomUserPhotoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Set only by stop; while true, the update listener changes nothing and onAnimationEnd does
     * not restart the animator.
     */
    private boolean isStop = false;

    private int[] sources={R.drawable.meipai_live_pk_random_search_1,R.drawable.meipai_live_pk_random_search_2,R.drawable.meipai_live_pk_random_search_3,
            R.drawable.meipai_live_pk_random_search_4,R.drawable.meipai_live_pk_random_search_5,R.drawable.meipai_live_pk_random_search_6,
            R.drawable.meipai_live_pk_random_search_7,R.drawable.meipai_live_pk_random_search_8};

    @TargetApi(19)
    private void init(){
        mPaint = new Paint();
        //初始化前面
        mForegroundBitmap = BitmapFactory.decodeResource(getResources(), sources[0]);
        mBackgroundBitmap = BitmapFactory.decodeResource(getResources(), sources[1]);

        mBitWidth = mForegroundBitmap.getWidth();
        mBitHeight = mForegroundBitmap.getHeight();
        mBitWidthBg = mBackgroundBitmap.getWidth();
        mBitHeightBg = mBackgroundBitmap.getHeight();
        //初始化Rect
        mSrcRect = new Rect(0, 0, mBitWidth, mBitHeight);
        mDestRect = new Rect(0, 0, mBitWidth, mBitHeight);

        mSrcRectBg = new Rect(0, 0, mBitWidthBg, mBitHeightBg);
        mDestRectBg = new Rect(0, 0, mBitWidthBg, mBitHeightBg);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawBitmap(mBackgroundBitmap, mSrcRectBg, mDestRectBg, null);
        // The foreground is drawn second, over the background, with mPaint so the listener's alpha
        // applies; the background uses a null paint and stays opaque.
        canvas.drawBitmap(mForegroundBitmap, mSrcRect, mDestRect, mPaint);
    }

    public void startScale(long duration){

        // Each pass runs the value from 1.0 down to 0.5; with the accelerate interpolator the
        // shrink starts slowly and speeds up.
        valueAnimator = ValueAnimator.ofFloat(1.0f, 0.5f);
        valueAnimator .setDuration(duration);
        valueAnimator.setRepeatCount(10000);
        valueAnimator.setInterpolator(new AccelerateInterpolator());
        valueAnimator.start();

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                if(!isStop) {
                    if(mDestRect == null) {
                        mDestRect = new Rect(0, 0, mBitWidth, mBitHeight);
                    }
                    // Alpha stays full until the value drops below 0.75, then falls linearly to 0
                    // at 0.5; for example, 0.625 gives 255 - 0.125*4*255 = 127.5, stored as 127.
                    if(value<0.75f){
                        mPaint.setAlpha((int)(255-(0.75f-value)*4*255));
                    } else {
                        mPaint.setAlpha(255);
                    }

                    // The rect shrinks evenly about the centre: for a 200-pixel-wide bitmap, value
                    // 1.0 spans 0 to 200, 0.75 spans 50 to 150, and 0.5 collapses it to zero width
                    // at 100; height follows the same rule.
                    mDestRect.right = (int) (value * mBitWidth);
                    mDestRect.left = (int) ((1-value) * mBitWidth);
                    mDestRect.top = (int) ((1-value) * mBitHeight);
                    mDestRect.bottom = (int) (value * mBitHeight);

                    postInvalidate();
                }
            }
        });

        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

                // cancel() also ends the animator; only loop again while not stopped
                if (!isStop) {
                    valueAnimator.start();
                }

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                // The old foreground's pixels are freed, then the background object becomes the
                // foreground, so the image just revealed stays on top at full size as the next
                // pass begins.
                if (mForegroundBitmap != null) {
                    mForegroundBitmap.recycle();
                    mForegroundBitmap = null;
                }
                mForegroundBitmap=mBackgroundBitmap;

                position++;
                // With eight entries the index runs 2 through 7 and then wraps to 0, so every
                // drawable is shown in turn.
                if(position>sources.length-1){
                    position=0;
                }

                mBackgroundBitmap = BitmapFactory.decodeResource(getResources(),sources[position]);

            }
        });
    }

    public void stop(){
        // The flag is set before cancel because cancelling also delivers onAnimationEnd, whose
        // handler would otherwise start the animator again.
        isStop = true;
        if(valueAnimator != null){
            valueAnimator.cancel();
            this.clearAnimation();
        }
    }

}
