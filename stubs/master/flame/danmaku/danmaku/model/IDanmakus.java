/* Stand-in for the danmaku library's IDanmakus: an ordered set of danmakus. */
package master.flame.danmaku.danmaku.model;

import java.util.List;

public interface IDanmakus {

    boolean addItem(BaseDanmaku item);

    boolean removeItem(BaseDanmaku item);

    /** The first danmaku, or null when empty. */
    BaseDanmaku first();

    /** The last danmaku, or null when empty. */
    BaseDanmaku last();

    int size();

    boolean isEmpty();

    void clear();

    /** A copy of the items, in order. */
    List<BaseDanmaku> items();
}
