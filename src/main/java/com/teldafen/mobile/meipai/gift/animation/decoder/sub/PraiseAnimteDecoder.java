/*
 * Spawns "praise" icons that float up from near the bottom-right of a GL animation view along a
 * sine-style path while growing. doNormalPraise builds one GlImageTarget per call. It uses a
 * random built-in drawable on the calling thread, or, when an external image directory is set,
 * decodes a random image from it on YYTaskExecutor. Both paths set size, start scale, start
 * position and a SinPathAnimation, then add the target to mGlImageTargets under mLock.
 * onTextureDraw draws every target and prunes finished ones. onSizeChanged must run before
 * anything is spawned, and onConfigurationChanged must come before it for the orientation to
 * apply.
 */
package com.teldafen.mobile.meipai.gift.animation.decoder.sub;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.teldafen.mobile.meipai.R;
import com.teldafen.mobile.meipai.gift.animation.SinPathAnimation;
import com.teldafen.mobile.meipai.gift.animation.decoder.AnimationDecoder;
import com.teldafen.mobile.meipai.gift.animation.gifttarget.GlImageTarget;
import com.teldafen.mobile.meipai.gift.animation.utils.BitmapUtil;
import com.teldafen.mobile.meipai.gift.animation.utils.DeviceUtils;
import com.teldafen.mobile.meipai.gift.animation.utils.DipUtils;
import com.teldafen.mobile.meipai.gift.animation.utils.FileUtils;
import com.teldafen.mobile.meipai.gift.animation.utils.ResourcesUtils;
import com.teldafen.mobile.meipai.gift.animation.view.GlAnimationView;
import com.yy.mobile.util.taskexecutor.YYTaskExecutor;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

import okhttp3.internal.NamedRunnable;

/**
 * 点赞效果类
 */
public class PraiseAnimteDecoder extends AnimationDecoder<GlAnimationView> {
    /**
     * Also used as the name given to each background decode runnable.
     */
    private static final String TAG = "PraiseAnimteDecoder";
    /**
     * 动画队列的最大长度
     */
    public static final int LIST_LENGTH = 100;
    /**
     * Zero until the first onSizeChanged, which doNormalPraise treats as "not ready" and spawns
     * nothing.
     */
    private int mWidth;
    /**
     * 动画执行的空间高度
     */
    private int mHeight;
    /**
     * 尺寸变化后的高度
     */
    private int mOnSizeChangeH;

    /**
     * Unscaled icon width in pixels, used for the start Y offset and the apex height; a decoded
     * external image overwrites it with its own width.
     */
    private int dNormalPicSize;
    /**
     * 动画的x偏移量
     */
    private int mXOffsetValue;
    /**
     * 动画的y偏移量
     */
    private int mYOffsetValue;
    /**
     * 初始X偏移
     */
    private int mInitXOffsetValue;
    /**
     * 初始Y偏移
     */
    private int mInitYOffsetValue;
    /**
     * Twelve built-in icon resource ids, one picked uniformly at random per praise.
     */
    private int drawables[];

    /**
     * 是否使用外部资源,默认不使用
     */
    private boolean mIsUseExtendResource = false;
    /**
     * 外部资源目录路径
     */
    private String mExtendResourcePath;
    /**
     * Absolute height change seen by the last onSizeChanged, subtracted from the start Y only
     * while the face is shown.
     */
    private int mDiffYOffset;
    //脸是否显示
    private boolean isFaceShow = false;
    /**
     * Selects the portrait or landscape constants in onSizeChanged; changed only by
     * onConfigurationChanged.
     */
    private int mOrientation = Configuration.ORIENTATION_PORTRAIT;
    /**
     * 头像动画绑定对象
     */
    private ArrayList<GlImageTarget> mGlImageTargets = new ArrayList<>();
    /**
     * Guards mGlImageTargets, since targets can be added from the decode worker thread while the
     * draw path iterates and prunes.
     */
    private Object mLock = new Object();

    private Random random = new Random();

    {
        // The instance initializer runs before any constructor body, so the icon table and size
        // exist before the first size change.
        init();
    }

    private void init() {
        drawables = new int[12];
        drawables[0] = R.drawable.meipai_live_ic_praise_sm1;
        drawables[1] = R.drawable.meipai_live_ic_praise_sm2;
        drawables[2] = R.drawable.meipai_live_ic_praise_sm3;
        drawables[3] = R.drawable.meipai_live_ic_praise_sm4;
        drawables[4] = R.drawable.meipai_live_ic_praise_sm5;
        drawables[5] = R.drawable.meipai_live_ic_praise_sm6;
        drawables[6] = R.drawable.meipai_live_ic_praise_sm7;
        drawables[7] = R.drawable.meipai_live_ic_praise_sm8;
        drawables[8] = R.drawable.meipai_live_ic_praise_sm9;
        drawables[9] = R.drawable.meipai_live_ic_praise_sm10;
        drawables[10] = R.drawable.meipai_live_ic_praise_sm11;
        drawables[11] = R.drawable.meipai_live_ic_praise_sm12;
        // The first icon's intrinsic width stands in for all twelve built-in icons.
        dNormalPicSize = ResourcesUtils.getDrawable(R.drawable.meipai_live_ic_praise_sm1).getIntrinsicWidth();
    }

    private int getDeviceScreenHeight(boolean isLandspace) {
        return isLandspace ? DeviceUtils.getScreenWidth() : DeviceUtils.getScreenHeight();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        // For example, a height change from 800 to 1000 gives 200.
        mDiffYOffset = Math.abs(h - oldh);
        mOnSizeChangeH = h;
        if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
            mHeight = DipUtils.dip2px(170);
            mInitXOffsetValue = (int) ResourcesUtils.getDimension(R.dimen.meipai_live_live_praise_x_offset_portrait);
            // Half the icon's start size: a 100px icon at scale 0.2 gives 10.
            mInitYOffsetValue = (int) ((dNormalPicSize * getInitScaleRadio()) / 2);
        } else {
            mHeight = DipUtils.dip2px(173);
            mInitXOffsetValue = (int) ResourcesUtils.getDimension(R.dimen.meipai_live_live_praise_x_offset_landspace);
            // Landscape lifts the start point a further 14dp.
            mInitYOffsetValue = (int) ((dNormalPicSize * getInitScaleRadio()) / 2 + DipUtils.dip2px(14));
        }
        // With h=1000, start offset 10 and the face shown with a difference of 200, the start Y is
        // 790.
        mYOffsetValue = mOnSizeChangeH - mInitYOffsetValue - (isFaceShow ? mDiffYOffset : 0);
        // The start X is measured back from the right edge: width 720 minus offset 60 gives 660.
        mXOffsetValue = mWidth - mInitXOffsetValue;
    }

    /**
     * Only stores the orientation constant; it takes effect at the next onSizeChanged.
     */
    public void onConfigurationChanged(int newConfig) {
        this.mOrientation = newConfig;
    }

    /**
     * 根据脸的显示或是隐藏状态，调整y的向上偏移量
     *
     * @param isShow 脸显示或或是隐藏
     */
    public void changeAnimYOffset(boolean isShow) {
        this.isFaceShow = isShow;
        // Same formula as onSizeChanged, so the change applies to the next praise without a
        // resize; targets already animating keep their start point.
        mYOffsetValue = mOnSizeChangeH - mInitYOffsetValue - (isFaceShow ? mDiffYOffset : 0);
    }

    /**
     * 普通点赞
     */
    public void doNormalPraise(boolean isLianmaiMode) {

        // Nothing is spawned in lianmai mode.
        if (isLianmaiMode) {
            return;
        }
        if (mWidth <= 0 || mHeight <= 0) {
            return;
        }
        // At 100 live targets any further praises are dropped, not queued.
        if (getAnimationListSize() >= LIST_LENGTH) {
            return;
        }
        final GlImageTarget view = new GlImageTarget();
        // If external resources are enabled but the path is empty, neither branch runs and this
        // praise is not shown.
        if (!mIsUseExtendResource) {
            useDefaultNormalLike(view);
        } else if (!TextUtils.isEmpty(mExtendResourcePath)) {
            final File smallIconFile = new File(mExtendResourcePath);
            if (smallIconFile.exists()) {
                // listFiles returns null when the path is not a directory or cannot be read; that
                // case falls back to the built-in icons.
                File[] smallIcons = smallIconFile.listFiles();
                if (smallIcons != null && smallIcons.length > 0) {
                    ArrayList<File> smallIconImages = new ArrayList<File>();
                    for (File file : smallIcons) {
                        // Non-image files, as judged by FileUtils.isImageFile on the path, are
                        // skipped.
                        if (FileUtils.isImageFile(file.getAbsolutePath())) {
                            smallIconImages.add(file);
                        }
                    }
                    File[] smallArr = smallIconImages.toArray(new File[smallIconImages.size()]);
                    if (smallArr != null && smallArr.length > 0) {
                        String path = smallArr[random.nextInt(smallArr.length)].getAbsolutePath();
                        // Decoding happens off the calling thread; the runnable configures the
                        // target and adds it when done.
                        YYTaskExecutor.execute(new DecodeExtendResourceRunnable(TAG, path, view));
                    } else {
                        useDefaultNormalLike(view);
                    }
                } else {
                    useDefaultNormalLike(view);
                }
            } else {
                useDefaultNormalLike(view);
            }
        }
    }

    private void useDefaultNormalLike(final GlImageTarget view) {
        if (view == null) {
            return;
        }
        // Resets the size to the built-in icon's width, because an earlier external decode may
        // have overwritten it.
        dNormalPicSize = ResourcesUtils.getDrawable(R.drawable.meipai_live_ic_praise_sm1).getIntrinsicWidth();
        view.setLayoutParams(dNormalPicSize, dNormalPicSize);
        float scaleValue = getInitScaleRadio();
        view.setScaleX(scaleValue);
        view.setScaleY(scaleValue);
        view.setX(mXOffsetValue);
        view.setY(mYOffsetValue);
        int index = random.nextInt(drawables.length);
        view.addDrawable(drawables[index]);
        // The animation starts from the same point the view was placed at, ends at a random apex,
        // and runs for 5000 ms.
        SinPathAnimation sinPathAnimation = new SinPathAnimation(view, mXOffsetValue, mYOffsetValue, getHighestEndY(), getScaleRadio(), ResourcesUtils.getResources(), getAnimDuration());
        view.setAnimation(sinPathAnimation);
        addImageTarget(view);
    }

    /**
     * Runs on YYTaskExecutor under the name given to NamedRunnable and does both bitmap decodes
     * off the calling thread.
     */
    private class DecodeExtendResourceRunnable extends NamedRunnable {

        private String mPath;
        private GlImageTarget mGlImageTarget;

        public DecodeExtendResourceRunnable(String format, String path, GlImageTarget view) {
            super(format);
            this.mPath = path;
            this.mGlImageTarget = view;
        }

        @Override
        public void execute() {
            if (mGlImageTarget != null) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The first pass fills only outWidth and outHeight, without allocating pixels.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(mPath, options);
                float detisty = 1;
                if (ResourcesUtils.getResources() != null) {
                    // The factor is relative to 320 dpi: at 480 dpi it is 1.5, and it stays 1 when
                    // no Resources are available.
                    detisty = ResourcesUtils.getDisplayMetrics().densityDpi / 320.0f;
                }
                float dx = BitmapUtil.scaleFromDensity(options.outWidth, options.inDensity, options.inTargetDensity);
                float dy = BitmapUtil.scaleFromDensity(options.outHeight, options.inDensity, options.inTargetDensity);
                // Adding 0.5 before truncating rounds to the nearest pixel, so 99.6 becomes 100.
                int width = (int) (dx * detisty + 0.5);
                int height = (int) (dy * detisty + 0.5);
                // Writes the shared size so that getHighestEndY for this target uses the external
                // image's width.
                dNormalPicSize = width;
                mGlImageTarget.setLayoutParams(width, height);
                float scaleValue = getInitScaleRadio();
                mGlImageTarget.setScaleX(scaleValue);
                mGlImageTarget.setScaleY(scaleValue);
                mGlImageTarget.setX(mXOffsetValue);
                mGlImageTarget.setY(mYOffsetValue);
                options.inJustDecodeBounds = false;
                // The second pass decodes the full bitmap with the same options; its display size
                // is already fixed by the layout params above.
                Bitmap bitmap = BitmapFactory.decodeFile(mPath, options);
                mGlImageTarget.addDrawable(bitmap);
                SinPathAnimation sinPathAnimation = new SinPathAnimation(mGlImageTarget, mXOffsetValue, mYOffsetValue, getHighestEndY(), getScaleRadio(), ResourcesUtils.getResources()
                        , getAnimDuration());
                mGlImageTarget.setAnimation(sinPathAnimation);
                // Added from the worker thread, which is why addImageTarget locks.
                addImageTarget(mGlImageTarget);
            }
        }
    }

    /**
     * doNormalPraise uses this to enforce the LIST_LENGTH cap.
     */
    public int getAnimationListSize() {
        return mGlImageTargets.size();
    }

    /**
     * 加入动画对象并请求刷新
     */
    public void addImageTarget(GlImageTarget target) {
        synchronized (mLock) {
            mGlImageTargets.add(target);
        }
        // The redraw request is made after the lock is released.
        requestAutoInvalidate();
    }

    /**
     * 删除已经动画结束的资源
     */
    public int removeTarget() {
        synchronized (mLock) {
            // The i-- after a remove makes the element that shifted into index i get checked too.
            for (int i = 0; i < mGlImageTargets.size(); i++) {
                GlImageTarget glImageTarget = mGlImageTargets.get(i);
                // Null entries are not removed here.
                if (glImageTarget != null && glImageTarget.isAnimationEnd()) {
                    mGlImageTargets.remove(i);
                    i--;
                }
            }
            return mGlImageTargets.size();
        }
    }

    @Override
    public boolean onTextureDraw(GlAnimationView gl) {
        synchronized (mLock) {
            for (int i = 0; i < mGlImageTargets.size(); i++) {
                GlImageTarget glImageTarget = mGlImageTargets.get(i);
                if (glImageTarget != null) {
                    // Targets draw in list order, and each receives its own index.
                    glImageTarget.onTextureDraw(gl, i);
                }
            }
        }
        // Pruning follows drawing; the method returns true while any target remains.
        return removeTarget() != 0;
    }

    /**
     * 获取动画向上飘动的最高点的Y
     *
     * @return 最高点的Y
     */
    private float getHighestEndY() {
        float size = getTypeImageSize();
        float radius = size / 2;
        // The apex is kept half an icon below the top of the animation area.
        float maxHeight = this.mHeight - radius;
        //取maxHeight的75%到100%之间的随机值
        return 0.75f * (maxHeight) + random.nextInt((maxHeight <= 0) ? 1 : (int) (maxHeight * 0.25f));
    }


    /**
     * @return 获得图片的大小
     */
    public int getTypeImageSize() {
        return dNormalPicSize;
    }

    public long getAnimDuration() {
        // Each praise animation lasts 5000 ms.
        return 5000;
    }

    public float getScaleRadio() {
        // Passed to SinPathAnimation as its scale argument; the start scale comes from
        // getInitScaleRadio.
        return 4f;
    }

    public float getInitScaleRadio() {
        return 0.2f;
    }

    /**
     * The new values apply from the next doNormalPraise call; small names a directory whose image
     * files are picked at random.
     */
    public void updateResource(boolean isUseSpecial, String small) {
        mIsUseExtendResource = isUseSpecial;
        mExtendResourcePath = small;
    }
}
