/*
 * Shows a gift with one GiftImageView that is reused from gift to gift. For each gift the view's
 * transforms are reset and it is reattached to the parent at a layer clamped to the child count.
 * Content is loaded by rule type, either through the bitmap loader or through an image player that
 * pushes frames into the view via mDisplayCallBack. The view stays GONE until startGiftAnimation.
 * Animated types start at add or after the beginning animation, per play_at_start. Ending clears
 * the bitmap, releases or stops playback and detaches the view.
 */
package com.teldafen.mobile.meipai.gift.animation.gifttarget;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.teldafen.mobile.meipai.gift.animation.model.GiftRule;
import com.teldafen.mobile.meipai.gift.animation.utils.AnimateResourceLoader;
import com.teldafen.mobile.meipai.gift.animation.utils.IImagePlayer;
import com.teldafen.mobile.meipai.gift.animation.utils.ImageSeqPlayer;
import com.teldafen.mobile.meipai.gift.animation.utils.WebPImagePlayer;
import com.teldafen.mobile.meipai.gift.animation.view.GiftImageView;
import com.teldafen.mobile.meipai.gift.animation.view.GlAnimationView;
import com.yy.mobile.imageloader.ImageLoader;

public class GiftImageTarget extends GiftTarget {

    private GiftImageView mGiftImageView;
    private IImagePlayer mImageSeqPlayer;
    private ViewGroup.LayoutParams mImageParams;

    public GiftImageTarget() {
        super(false);
    }

    @Override
    protected void addGiftImage(Context context, ViewGroup parent, float startX, float startY, int layer) {
        final String path = getGiftImagePath();
        if (mGiftImageView == null) {
            mGiftImageView = new GiftImageView(context);
            mImageParams = new ViewGroup.LayoutParams(getGiftImageWidth(), getGiftImageHeight());
        } else {
            // A reused view may still carry rotation, alpha and scale from the previous gift's
            // animation.
            mGiftImageView.setRotation(0);
            mGiftImageView.setAlpha(1.0f);
            mGiftImageView.setScaleX(1.0f);
            mGiftImageView.setScaleY(1.0f);
            mImageParams.width = getGiftImageWidth();
            mImageParams.height = getGiftImageHeight();
            // A view that already has a parent cannot be added again, so it is released and
            // detached first.
            if (mGiftImageView.getParent() != null) {
                mGiftImageView.release();
                ((ViewGroup)mGiftImageView.getParent()).removeView(mGiftImageView);
            }
        }

        mGiftImageView.setVisibility(View.GONE);
        mGiftImageView.setTranslationX(startX);
        mGiftImageView.setTranslationY(startY);
        // addView rejects an index above the child count. With 3 children, layer 5 becomes 3,
        // which appends the view on top.
        if (layer > parent.getChildCount()) {
            layer = parent.getChildCount();
        }
        parent.addView(mGiftImageView, layer, mImageParams);

        // The listeners and startGifAnimation use this captured rule.
        final GiftRule rule = mGiftRule;
        if (null != rule) {
            // type 0: image, 2: gif, 3: image sequence, 4: webp
            if (rule.type == 0) {
                /**
                 * 请求图片
                 */
                AnimateResourceLoader.getInstance().loadBitmap(path, new ImageLoader.BitmapLoadListener() {
                    @Override
                    public void onResourceReady(Bitmap bitmap) {
                        mGiftImageView.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onLoadFailed(Exception e) {
                        //失败啦
                        onGiftImageLoadFailed();
                    }
                });
            } else if (rule.type == 2) {
                /**
                 * 请求图片
                 */
                AnimateResourceLoader.getInstance().loadBitmap(path, new ImageLoader.BitmapLoadListener() {
                    @Override
                    public void onResourceReady(Bitmap bitmap) {
                        mGiftImageView.setImageBitmap(bitmap);
                        mGiftImageView.setGifParams(rule, mImageScale);
                    }

                    @Override
                    public void onLoadFailed(Exception e) {
                        //失败啦
                        onGiftImageLoadFailed();
                    }
                });
            } else if (rule.type == 3) {
                // The player sends each decoded frame to mDisplayCallBack, which sets it on the
                // view.
                mImageSeqPlayer = new ImageSeqPlayer(mDisplayCallBack);
                mImageSeqPlayer.setDataSource(path, rule);
            } else if (rule.type == 4) {
                mImageSeqPlayer = new WebPImagePlayer(mDisplayCallBack);
                mImageSeqPlayer.setDataSource(path, rule);
            }

            if (rule.play_at_start) {
                startGifAnimation();
            }
        }

    }

    @Override
    protected Object getGiftImage() {
        return mGiftImageView;
    }

    @Override
    public void startGiftAnimation(GiftRule giftRule) {
        super.startGiftAnimation(giftRule);
        // This relies on addGiftImage having created the view.
        mGiftImageView.setVisibility(View.VISIBLE);
    }

    @Override
    protected boolean afterBeginningAnimation() {
        if (super.afterBeginningAnimation()) {
            // Any non-zero type reaches startGifAnimation, but only types 2, 3 and 4 act there.
            if (mGiftRule.type != 0 && !mGiftRule.play_at_start) {
                startGifAnimation();
            }
            return true;
        }
        return false;
    }

    private void startGifAnimation() {
        if (mGiftRule.type == 2) {
            this.mGiftImageView.startGifAnimation();
        } else if (mGiftRule.type == 3 || mGiftRule.type == 4) {
            // mImageSeqPlayer is set only for types 3 and 4 in addGiftImage.
            this.mImageSeqPlayer.start();
        }
    }

    @Override
    protected void onGiftAnimationEnd() {

        if (mCurrentState == STATE_ENDED) {
            return;
        }

        if (this.mGiftImageView != null) {
            int type = this.mGiftRule.type;
            // The bitmap is cleared before release or stop so the hidden view keeps no frame.
            this.mGiftImageView.setImageBitmap(null);
            if (type == 2) {
                this.mGiftImageView.release();
            } else if (type == 3 || type == 4) {
                this.mImageSeqPlayer.stop();
            }
            if (this.mGiftImageView.getParent() != null) {
                ((ViewGroup)this.mGiftImageView.getParent()).removeView(mGiftImageView);
            }
            mGiftImageView.setVisibility(View.GONE);
        }
        super.onGiftAnimationEnd();
    }

    /**
     * Nothing is drawn in the GL pass, so zIndex is returned unchanged.
     */
    @Override
    public int onChildTextureDraw(GlAnimationView glView, int zIndex) {
        return zIndex;
    }

    /**
     * Frames from the player are shown only while the view exists.
     */
    private IImagePlayer.IDisplayCallBack mDisplayCallBack = new IImagePlayer.IDisplayCallBack() {
        @Override
        public void imageRefresh(Bitmap bitmap) {
            if (mGiftImageView != null) {
                mGiftImageView.setImageBitmap(bitmap);
            }
        }
    };

}
