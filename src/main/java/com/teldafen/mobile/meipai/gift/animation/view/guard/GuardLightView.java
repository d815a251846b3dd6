/*
 * Draws a downloaded light bitmap stretched over the view, rotating it about the centre and fading
 * it in, and keeps redrawing itself. Each onDraw advances the angle and alpha, then posts
 * drawRunnable 25 ms later, and that runnable only invalidates. This forms a loop that
 * setVisibility(VISIBLE) restarts and a non-visible state or a detach stops. Nothing is drawn
 * until Glide delivers the bitmap after attach.
 */
package com.teldafen.mobile.meipai.gift.animation.view.guard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

@SuppressLint("MissingBraces")
public class GuardLightView extends View {
    /**
     * This is the total fade-in time in ms, used only to size each frame's alpha step.
     */
    private final int alphaTime = 500;
    /**
     * This is the delay in ms between redraw posts, so about 40 frames a second plus drawing time.
     */
    private final int DELAY_DURATION = 25;
    private Bitmap bitmap;
    private Paint paint;
    private Rect srcRect = new Rect();
    private Rect targetRect = new Rect();
    private float rotate = 0;
    private float currentAlpha = 0;

    public GuardLightView(Context context) {
        super(context);
        init();
    }

    public GuardLightView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GuardLightView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        // Step = 255 * 25 / 500 = 12.75 per frame, so alpha reaches 255 after about 20 frames,
        // which matches alphaTime. Once alpha is 255 or more the paint keeps its last alpha.
        if (currentAlpha < 255) {
            currentAlpha += 255 * DELAY_DURATION / (float) alphaTime;
            paint.setAlpha((int) currentAlpha);
        }
        // The canvas rotates about the view centre. The angle grows by one degree per frame, so a
        // full turn takes about 360 frames or 9 s, and it wraps to 1 once it passes 360.
        canvas.rotate(rotate, getWidth() / 2, getHeight() / 2);
        rotate += 1;
        if (rotate > 360) {
            rotate = 1;
        }
        targetRect.set(0, 0, getWidth(), getHeight());
        srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawBitmap(bitmap, srcRect, targetRect, paint);
        // Scheduling from onDraw keeps the loop going after the bitmap arrives.
        // removeOrPostMessage drops any pending post first, so extra invalidates do not stack up
        // runnables.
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
        // Becoming visible restarts both the loop and the fade from alpha 0. Any other visibility
        // cancels the pending redraw.
        removeOrPostMessage(visibility == VISIBLE);
        if (visibility == VISIBLE) {
            currentAlpha = 0;
        }
    }

    private void removeOrPostMessage(boolean isPost) {
        // When detached there is no handler, so nothing is posted. The loop resumes only through a
        // later draw or setVisibility call.
        if (getHandler() == null) {
            return;
        }
        getHandler().removeCallbacks(drawRunnable);
        if (isPost) {
            getHandler().postDelayed(drawRunnable, DELAY_DURATION);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The bitmap is requested again on every attach. Until it arrives, onDraw returns early
        // and never schedules a redraw.
        Glide.with(this)
                .asBitmap()
                .load("http://static.example/live_guard_love_light.png?id=4620")
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource,
                                                @Nullable Transition<? super Bitmap> transition) {
                        bitmap = resource;
                        invalidate();
                    }
                });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The redraw loop is stopped on detach so no invalidate is posted for a view that is off
        // the window.
        removeOrPostMessage(false);
        removeCallbacks(drawRunnable);
    }
}
