/* Stand-in for the danmaku library's ViewCacheStuffer: draws each danmaku through a bound item view, like a list adapter. */
package master.flame.danmaku.danmaku.model.android;

import android.graphics.Canvas;
import android.text.TextPaint;
import android.util.SparseArray;
import android.view.View;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public abstract class ViewCacheStuffer<VH extends ViewCacheStuffer.ViewHolder> extends BaseCacheStuffer {

    public static abstract class ViewHolder {
        protected final View itemView;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        public void measure(int widthMeasureSpec, int heightMeasureSpec) {
            itemView.measure(widthMeasureSpec, heightMeasureSpec);
        }

        public int getMeasureWidth() {
            return itemView.getMeasuredWidth();
        }

        public int getMeasureHeight() {
            return itemView.getMeasuredHeight();
        }

        public void layout(int l, int t, int r, int b) {
            itemView.layout(l, t, r, b);
        }

        public void draw(Canvas canvas) {
            itemView.draw(canvas);
        }
    }

    /** One holder per view type, bound again for every danmaku it draws. */
    private final SparseArray<VH> holders = new SparseArray<>();

    public abstract VH onCreateViewHolder(int viewType);

    public abstract void onBindViewHolder(int viewType, VH viewHolder, BaseDanmaku danmaku,
                                          AndroidDisplayer.DisplayerConfig displayerConfig, TextPaint paint);

    public int getItemViewType(int position, BaseDanmaku danmaku) {
        return 0;
    }

    private VH holderFor(int viewType) {
        VH holder = holders.get(viewType);
        if (holder == null) {
            holder = onCreateViewHolder(viewType);
            holders.put(viewType, holder);
        }
        return holder;
    }

    private VH bind(BaseDanmaku danmaku, TextPaint paint, AndroidDisplayer.DisplayerConfig config) {
        // The position passed here is always 0, whereas the library passes the danmaku's index, so
        // a subclass cannot pick a view type by position.
        int viewType = getItemViewType(0, danmaku);
        VH holder = holderFor(viewType);
        onBindViewHolder(viewType, holder, danmaku, config, paint);
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        holder.measure(unspecified, unspecified);
        holder.layout(0, 0, holder.getMeasureWidth(), holder.getMeasureHeight());
        return holder;
    }

    @Override
    public void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread) {
        VH holder = bind(danmaku, paint, new AndroidDisplayer.DisplayerConfig());
        danmaku.paintWidth = holder.getMeasureWidth() + 2 * danmaku.padding;
        danmaku.paintHeight = holder.getMeasureHeight() + 2 * danmaku.padding;
    }

    @Override
    public void drawDanmaku(BaseDanmaku danmaku, Canvas canvas, float left, float top,
                            TextPaint paint, AndroidDisplayer.DisplayerConfig config) {
        VH holder = bind(danmaku, paint, config);
        int save = canvas.save();
        canvas.translate(left + danmaku.padding, top + danmaku.padding);
        holder.draw(canvas);
        canvas.restoreToCount(save);
    }
}
