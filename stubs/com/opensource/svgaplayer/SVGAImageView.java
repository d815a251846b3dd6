/* Stand-in for the SVGAPlayer library's view: "plays" its clip for frames / fps seconds per loop and then tells the callback it finished. */
package com.opensource.svgaplayer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {

    private int mLoops;
    private SVGACallback mCallback;
    private final Runnable mFinish = new Runnable() {
        @Override
        public void run() {
            if (mCallback != null) {
                mCallback.onFinished();
            }
        }
    };

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getLoops() {
        return mLoops;
    }

    public void setLoops(int loops) {
        mLoops = loops;
    }

    public SVGACallback getCallback() {
        return mCallback;
    }

    public void setCallback(SVGACallback callback) {
        mCallback = callback;
    }

    /** Plays the clip of the SVGADrawable shown; a loop count of 0 plays forever. */
    public void startAnimation() {
        removeCallbacks(mFinish);
        Drawable drawable = getDrawable();
        if (!(drawable instanceof SVGADrawable) || mLoops <= 0) {
            return;
        }
        SVGAVideoEntity entity = ((SVGADrawable) drawable).getVideoItem();
        int fps = entity == null ? 0 : entity.getFPS();
        // Unlike the library, this stub draws no frames and never fires onStep, onRepeat or
        // onPause. Only onFinished comes, after frames*1000/fps*loops ms (48 frames at 24 fps with
        // 2 loops gives 4000).
        long duration = fps <= 0 ? 0 : entity.getFrames() * 1000L / fps * mLoops;
        postDelayed(mFinish, duration);
    }

    public void stopAnimation() {
        removeCallbacks(mFinish);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mFinish);
        super.onDetachedFromWindow();
    }
}
