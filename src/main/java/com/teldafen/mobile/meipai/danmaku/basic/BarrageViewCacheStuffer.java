/*
 * Draws each danmaku from an inflated layout instead of plain text. The danmaku library asks
 * onCreateViewHolder for a holder wrapping that layout. It then calls onBindViewHolder, which
 * fills the holder's avatar, nickname and content views from the BarrageEntity stored in the
 * danmaku's tag. MyViewHolder keeps the three child views and guards measuring, and
 * releaseResource clears the tag when a danmaku is finished.
 */
package com.teldafen.mobile.meipai.danmaku.basic;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextPaint;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldafen.mobile.meipai.R;
import com.teldafen.mobile.meipai.danmaku.BarrageEntity;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.AndroidDisplayer;
import master.flame.danmaku.danmaku.model.android.ViewCacheStuffer;

public class BarrageViewCacheStuffer extends ViewCacheStuffer<BarrageViewCacheStuffer.MyViewHolder> {
    /**
     * Stored from the constructor argument and used only to inflate holder layouts.
     */
    private Context mContext;


    public BarrageViewCacheStuffer(Context applicationContext) {
        mContext = applicationContext;
    }

    @Override
    public MyViewHolder onCreateViewHolder(int viewType) {
        Log.e("BarrageViewCacheStuffer", "onCreateViewHolder:" + viewType);
        // Inflated with a null parent, so no parent layout params apply and sizing is left to the
        // holder's measure.
        return new MyViewHolder(View.inflate(mContext, R.layout.meipai_layout_barrage_view_cache, null));
    }

    @Override
    public void onBindViewHolder(int viewType, MyViewHolder holder, BaseDanmaku danmaku, AndroidDisplayer.DisplayerConfig config, TextPaint paint) {
        // A null paint leaves the content TextView's paint as it is; otherwise every setting of
        // the given paint is copied in before the text is set.
        if (null != paint) {
            //变化了的画笔
            holder.mTvContent.getPaint().set(paint);
        }
        // The tag must be a BarrageEntity or null: any other type throws ClassCastException, and
        // null (as after releaseResource) leaves the views untouched.
        BarrageEntity entity = (BarrageEntity) danmaku.tag;
        if (null != entity) {
            Bitmap avatarBitmap = entity.avatarBitmap;
            // Without a bitmap, the icon keeps whatever image it already shows.
            if (null != avatarBitmap) {
                holder.mIcon.setImageBitmap(avatarBitmap);
                holder.mIcon.postInvalidate();
            }

            holder.mTvNick.setText(entity.senderNickname);
            // Set to 12 (sp for this overload) on every bind, which overrides the text size taken
            // from the copied paint.
            holder.mTvContent.setTextSize(12);
            holder.mTvContent.setText(entity.sendContent);

            // style must be non-null; only "2" picks the alternate background, and any other value
            // gets the default.
            if (entity.style.equals("2")) {
                holder.mTvContent.setBackgroundResource(R.drawable.barrage_bg_style_one);
            } else {
                holder.mTvContent.setBackgroundResource(R.drawable.barrage_bg_style_default);
            }
        }
    }

    public class MyViewHolder extends ViewCacheStuffer.ViewHolder {
        private final ImageView mIcon;
        private final TextView mTvContent;
        private final TextView mTvNick;

        public MyViewHolder(View view) {
            super(view);
            mIcon = (ImageView) view.findViewById(R.id.icon);
            mTvContent = (TextView) view.findViewById(R.id.tv_content);
            mTvNick = (TextView) view.findViewById(R.id.tv_nick);
        }

        /**
         * Exceptions thrown while measuring the layout are logged and swallowed, so they do not
         * propagate into the danmaku renderer.
         */
        @Override
        public void measure(int width, int height) {
            //应对复杂布局的measure
            try {
                super.measure(width, height);
            } catch (Exception e) {
                Log.e("BarrageViewCacheStuffer", "BarrageViewCacheStuffer.measure: CRASH!  :   " + e.getMessage());
            }
        }
    }

    public void releaseResource(BaseDanmaku danmaku) {
        // Drops the entity, and with it the reference to the avatar bitmap; a later bind then
        // skips filling the views.
        danmaku.setTag(null);
        Log.d("BarrageViewCacheStuffer", "releaseResource url:" + danmaku.text);
    }
}
