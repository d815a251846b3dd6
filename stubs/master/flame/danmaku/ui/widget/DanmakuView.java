/* Stand-in for the danmaku library's DanmakuView: keeps the danmakus it is given and scrolls them right to left, one line, drawn through the context's cache stuffer. */
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.AndroidDisplayer;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class DanmakuView extends View implements IDanmakuView {

    private DrawHandler.Callback mCallback;

    private OnDanmakuClickListener mOnDanmakuClickListener;

    private DanmakuContext mContext;

    /** Danmakus waiting to enter or on screen; added from any thread. */
    private final Danmakus mDanmakus = new Danmakus();

    private final DanmakuTimer mTimer = new DanmakuTimer();

    private final TextPaint mPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    private final AndroidDisplayer.DisplayerConfig mDisplayerConfig = new AndroidDisplayer.DisplayerConfig();

    private final GestureDetector mGestureDetector;

    private volatile boolean mPrepared;

    private volatile boolean mStarted;

    private volatile boolean mPaused;

    private boolean mShowFps;

    private boolean mDrawingCacheEnabled;

    /** Clock: play time = now - mStartUptime - mPausedTotal (- the running pause). */
    private long mStartUptime;

    private long mPausedTotal;

    private long mPauseUptime;

    /** Whether something was drawn since the last drawingFinished. */
    private boolean mHadContent;

    public DanmakuView(Context context) {
        this(context, null);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.WHITE);
        mDisplayerConfig.density = context.getResources().getDisplayMetrics().density;
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Only touches on a danmaku are taken; the rest reach the views below.
                return mOnDanmakuClickListener != null && !danmakusAt(e.getX(), e.getY()).isEmpty();
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mOnDanmakuClickListener == null) {
                    return false;
                }
                IDanmakus hit = danmakusAt(e.getX(), e.getY());
                if (!hit.isEmpty() && mOnDanmakuClickListener.onDanmakuClick(hit)) {
                    return true;
                }
                return mOnDanmakuClickListener.onViewClick(DanmakuView.this);
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (mOnDanmakuClickListener == null) {
                    return;
                }
                IDanmakus hit = danmakusAt(e.getX(), e.getY());
                if (!hit.isEmpty()) {
                    mOnDanmakuClickListener.onDanmakuLongClick(hit);
                }
            }
        });
        setWillNotDraw(false);
    }

    public void setCallback(DrawHandler.Callback callback) {
        mCallback = callback;
    }

    @Override
    public void setOnDanmakuClickListener(OnDanmakuClickListener listener) {
        mOnDanmakuClickListener = listener;
    }

    public DanmakuContext getConfig() {
        if (mContext == null) {
            mContext = DanmakuContext.create();
        }
        return mContext;
    }

    /**
     * Takes the parser's danmakus and the settings, then tells the callback it is prepared (on the
     * main thread, after this call returns).
     */
    public void prepare(BaseDanmakuParser parser, DanmakuContext config) {
        mContext = config;
        if (parser != null) {
            parser.setConfig(config);
            IDanmakus first = parser.getDanmakus();
            if (first != null) {
                for (BaseDanmaku d : first.items()) {
                    mDanmakus.addItem(d);
                }
            }
        }
        mPrepared = true;
        post(new Runnable() {
            @Override
            public void run() {
                if (mPrepared && mCallback != null) {
                    mCallback.prepared();
                }
            }
        });
    }

    @Override
    public boolean isPrepared() {
        return mPrepared;
    }

    /**
     * This only records the flag: no frame rate is ever drawn, whereas the library view draws its
     * frames per second when this is on.
     */
    public void showFPS(boolean show) {
        mShowFps = show;
    }

    /**
     * This only records the flag: danmakus are drawn straight to the canvas each frame and never
     * cached as bitmaps, as the library does when this is on.
     */
    public void enableDanmakuDrawingCache(boolean enable) {
        mDrawingCacheEnabled = enable;
    }

    /** Starts the clock at 0 and draws. */
    public void start() {
        mStartUptime = SystemClock.uptimeMillis();
        mPausedTotal = 0;
        mPaused = false;
        mStarted = true;
        postInvalidate();
    }

    public void pause() {
        if (mStarted && !mPaused) {
            mPaused = true;
            mPauseUptime = SystemClock.uptimeMillis();
        }
    }

    public void resume() {
        if (mPaused) {
            mPausedTotal += SystemClock.uptimeMillis() - mPauseUptime;
            mPaused = false;
            postInvalidate();
        }
    }

    @Override
    public boolean isPaused() {
        return mPaused;
    }

    /** Play time in milliseconds since start(); stands still while paused, 0 before start. */
    @Override
    public long getCurrentTime() {
        if (!mStarted) {
            return 0;
        }
        long now = mPaused ? mPauseUptime : SystemClock.uptimeMillis();
        return now - mStartUptime - mPausedTotal;
    }

    /** May be called from any thread. */
    @Override
    public void addDanmaku(BaseDanmaku item) {
        if (item != null) {
            mDanmakus.addItem(item);
            postInvalidate();
        }
    }

    /** The danmakus given to the view and not yet removed. */
    public IDanmakus getCurrentVisibleDanmakus() {
        // The result includes danmakus still waiting to enter, whereas the library returns only
        // those on screen at the current time.
        return new Danmakus(mDanmakus.items());
    }

    @Override
    public void removeAllDanmakus(boolean isClearDanmakusOnScreen) {
        // The argument is ignored and every danmaku is dropped, whereas the library keeps the ones
        // already on screen when it is false.
        for (BaseDanmaku d : mDanmakus.items()) {
            release(d);
        }
        mDanmakus.clear();
        postInvalidate();
    }

    /** Stops drawing and drops every danmaku; prepare() must be called again to reuse the view. */
    public void release() {
        mStarted = false;
        mPrepared = false;
        mPaused = false;
        removeAllDanmakus(true);
    }

    private void release(BaseDanmaku d) {
        DanmakuContext config = mContext;
        if (config != null && config.cacheStuffer != null) {
            config.cacheStuffer.releaseResource(d);
        }
        if (config != null && config.cacheStufferProxy != null) {
            config.cacheStufferProxy.releaseResource(d);
        }
    }

    private void measure(BaseDanmaku d) {
        // A danmaku is measured only once, so later changes to its text or text size are not
        // measured again, whereas the library measures again after its context changes.
        if (d.paintWidth > 0) {
            return;
        }
        BaseCacheStuffer stuffer = mContext == null ? null : mContext.cacheStuffer;
        if (d.textSize > 0) {
            mPaint.setTextSize(d.textSize);
        }
        if (stuffer != null) {
            stuffer.measure(d, mPaint, false);
        } else {
            CharSequence text = d.text == null ? "" : d.text;
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            d.paintWidth = mPaint.measureText(text, 0, text.length()) + 2 * d.padding;
            d.paintHeight = fm.descent - fm.ascent + 2 * d.padding;
        }
    }

    /** Left edge of a scrolling danmaku at play time [now]: from the right border to fully out on the left. */
    private float leftOf(BaseDanmaku d, long now) {
        long duration = d.getDuration();
        if (duration <= 0) {
            return -d.paintWidth;
        }
        float progress = (now - d.getTime()) / (float) duration;
        return getWidth() - progress * (getWidth() + d.paintWidth);
    }

    private IDanmakus danmakusAt(float x, float y) {
        Danmakus hit = new Danmakus();
        long now = getCurrentTime();
        for (BaseDanmaku d : mDanmakus.items()) {
            if (!d.isShownAt(now) || d.paintWidth <= 0) {
                continue;
            }
            float left = leftOf(d, now);
            float top = getPaddingTop();
            if (x >= left && x <= left + d.paintWidth && y >= top && y <= top + d.paintHeight) {
                hit.addItem(d);
            }
        }
        return hit;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mOnDanmakuClickListener == null) {
            return super.onTouchEvent(event);
        }
        return mGestureDetector.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mStarted || mContext == null) {
            return;
        }
        long now = getCurrentTime();
        mTimer.update(now);
        if (mCallback != null) {
            mCallback.updateTimer(mTimer);
        }
        List<BaseDanmaku> all = mDanmakus.items();
        for (BaseDanmaku d : all) {
            if (d.isTimeOut(now)) {
                mDanmakus.removeItem(d);
                release(d);
                continue;
            }
            if (d.getTime() > now) {
                continue;
            }
            measure(d);
            float left = leftOf(d, now);
            // Every danmaku sits on the same line at the top padding, and the context's maximum
            // lines and overlap prevention are never read, unlike the library, which lays danmakus
            // out over several lines.
            float top = getPaddingTop();
            BaseCacheStuffer stuffer = mContext.cacheStuffer;
            if (stuffer != null) {
                stuffer.drawDanmaku(d, canvas, left, top, mPaint, mDisplayerConfig);
            } else {
                // Without a cache stuffer this draws plain filled text, and the context's danmaku
                // style, such as a stroke, is not applied as it is in the library.
                mPaint.setColor(d.textColor);
                CharSequence text = d.text == null ? "" : d.text;
                canvas.drawText(text, 0, text.length(), left + d.padding, top + d.padding - mPaint.getFontMetrics().ascent, mPaint);
            }
            mHadContent = true;
            if (!d.shown) {
                d.shown = true;
                if (mCallback != null) {
                    mCallback.danmakuShown(d);
                }
            }
        }
        if (mDanmakus.isEmpty()) {
            if (mHadContent) {
                mHadContent = false;
                if (mCallback != null) {
                    mCallback.drawingFinished();
                }
            }
            return;
        }
        if (!mPaused) {
            postInvalidateOnAnimation();
        }
    }
}
