/* Stand-in for the danmaku library's AndroidDisplayer: only its DisplayerConfig, handed to cache stuffers when binding. */
package master.flame.danmaku.danmaku.model.android;

public class AndroidDisplayer {

    public static class DisplayerConfig {
        /** Canvas density the view draws at. */
        public float density = 1f;
    }
}
