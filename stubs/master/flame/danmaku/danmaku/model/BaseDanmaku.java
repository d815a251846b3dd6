/* Stand-in for the danmaku library's BaseDanmaku: one danmaku with its text, tag, start time and duration. */
package master.flame.danmaku.danmaku.model;

public class BaseDanmaku {

    /** Scrolls from right to left. */
    public static final int TYPE_SCROLL_RL = 1;

    public CharSequence text;

    /** Free data of the caller; the cache stuffer binds from it. */
    public Object tag;

    public int padding = 0;

    public byte priority = 0;

    public boolean isLive;

    public float textSize = -1;

    public int textColor = 0xFFFFFFFF;

    /** Size the view measured for it; 0 until measured. */
    public float paintWidth;

    public float paintHeight;

    /** Whether DrawHandler.Callback.danmakuShown has been called for it. */
    public boolean shown;

    private final int type;

    private long time;

    private Duration duration;

    public BaseDanmaku(int type, Duration duration) {
        this.type = type;
        this.duration = duration;
    }

    public int getType() {
        return type;
    }

    /** When it enters, on the view's clock (DanmakuView.getCurrentTime()). */
    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getDuration() {
        return duration == null ? 0 : duration.value;
    }

    public void setDuration(Duration duration) {
        this.duration = duration;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    /** Past its time plus duration at clock time [now]. */
    public boolean isTimeOut(long now) {
        return now - time >= getDuration();
    }

    /** Entered and not yet left at clock time [now]. */
    public boolean isShownAt(long now) {
        return now >= time && !isTimeOut(now);
    }

    @Override
    public String toString() {
        return "BaseDanmaku{type=" + type + ", time=" + time + ", duration=" + getDuration() + ", text=" + text + "}";
    }
}
