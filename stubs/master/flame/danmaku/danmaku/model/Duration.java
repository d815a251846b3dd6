/* Stand-in for the danmaku library's Duration: how long a danmaku stays on screen, in milliseconds. */
package master.flame.danmaku.danmaku.model;

public class Duration {

    public long value;

    public Duration(long initialDuration) {
        value = initialDuration;
    }

    public void setValue(long initialDuration) {
        value = initialDuration;
    }

    @Override
    public String toString() {
        return "Duration(" + value + ")";
    }
}
