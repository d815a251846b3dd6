/*
 * Base class for gift animation decoders. It accepts only messages whose gift type equals
 * desireGiftMessageType(). For an accepted message it reads a JSON rule from the gift's local
 * directory, checks that the image exists and measures it, then reuses a pooled target or creates
 * one. The target class depends on the rule type and on mIsSupportEGL. onDisplaySizeChanged sets
 * mWidth and mScreenScale, which every later target init uses, so orientation must be set before
 * the size for the scale to match. Each failed loading step reports through the middleware's
 * loadMaterialFailed and returns null.
 */
package com.teldafen.mobile.meipai.gift.animation.decoder;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.teldafen.mobile.meipai.gift.animation.gifttarget.GiftImageGLTarget;
import com.teldafen.mobile.meipai.gift.animation.gifttarget.GiftImageTarget;
import com.teldafen.mobile.meipai.gift.animation.gifttarget.GiftLedGLTarget;
import com.teldafen.mobile.meipai.gift.animation.gifttarget.GiftLedTarget;
import com.teldafen.mobile.meipai.gift.animation.gifttarget.GiftTarget;
import com.teldafen.mobile.meipai.gift.animation.model.GiftMessage;
import com.teldafen.mobile.meipai.gift.animation.model.GiftRule;
import com.teldafen.mobile.meipai.gift.animation.utils.AnimateResourceLoader;
import com.teldafen.mobile.meipai.gift.animation.utils.DeviceUtils;
import com.teldafen.mobile.meipai.gift.animation.utils.GiftTargetRecyclePool;
import com.teldafen.mobile.meipai.gift.animation.utils.SerializeUtils;
import com.teldafen.mobile.meipai.gift.animation.view.GlAnimationView;
import com.teldafen.mobile.meipai.gift.core.config.Middleware2MPGiftMgr;
import com.teldafen.mobile.meipai.gift.dispatcher.GiftMessageDispatcher;
import com.yy.mobile.util.StringUtils;

import java.io.File;
import java.util.ArrayList;

public abstract class AbstractAnimateDecoder extends AnimationDecoder<GlAnimationView> implements INGiftAnimateDecoder {
    public static final int GIFT_TYPE_VIDEO = -10;
    public static final int GIFT_TYPE_EGG = -11;
    public static final int GIFT_TYPE_SMALL = 0;
    public static final int GIFT_TYPE_LARGE = 1;
    public static final int GIFT_TYPE_AR = 2;
    /**
     * Name of the rule file that loadGiftImageTarget(GiftMessage) reads from the gift's local
     * directory.
     */
    public static final String GIFT_RULE = "rule.json";
    public static final String GIFT_RULE_PRE = "rule_pre.json";
    private static final String TAG = "AbstractAnimateDecoder";
    /**
     * 缩放基准宽度
     */
    protected static final int BASE_WIDTH = 750;
    protected ViewGroup mGiftViewGroup;
    protected Context mContext;
    protected float marginTop;
    protected float marginBottom;
    /**
     * Derived in onDisplaySizeChanged and passed to every target's init and to LED text loading;
     * it stays 0 until that method first runs.
     */
    protected float mScreenScale;
    /**
     * Display area size in pixels, 0 until onDisplaySizeChanged; mWidth is the width handed to
     * each target's init.
     */
    protected int mWidth = 0;
    protected int mHeight = 0;
    protected GiftTarget.OnUserInfoClickListener mOnUserInfoClickListener;

    protected boolean mIsPause = false;

    /**
     * In this class only onDisplaySizeChanged reads it, so a new orientation takes effect at the
     * next size change.
     */
    protected int mOrientation = Configuration.ORIENTATION_PORTRAIT;

    /**
     * When true, new targets use the GL-backed classes and image size comes from decodeBitmapSize
     * instead of loading the whole bitmap; the two-argument constructor leaves it false.
     */
    protected boolean mIsSupportEGL = false;

    public AbstractAnimateDecoder() {
    }

    public AbstractAnimateDecoder(Context context, ViewGroup giftViewGroup) {
        this.mContext = context;
        this.mGiftViewGroup = giftViewGroup;
    }

    public AbstractAnimateDecoder(Context context, ViewGroup giftViewGroup, boolean isSupportEGl) {
        this.mContext = context;
        this.mIsSupportEGL = isSupportEGl;
        this.mGiftViewGroup = giftViewGroup;
    }

    @Override
    public boolean checkGiftMessageFitDecoder(GiftMessage giftMessage) {
        // A null message never matches; otherwise the gift type must equal the subclass's desired
        // type exactly.
        return giftMessage != null && giftMessage.getGift_type() == desireGiftMessageType();
    }

    @Override
    public boolean checkGiftMessageFitDecoder(ArrayList<GiftMessage> giftMessage) {
        // A batch is judged by its first element only, so later messages are not checked; a null
        // or empty list is rejected.
        return giftMessage != null && !giftMessage.isEmpty() && giftMessage.get(0).getGift_type() == desireGiftMessageType();
    }

    @Override
    public boolean dispatchGiftMessage(GiftMessage giftMessage) {
        // A non-matching message returns false without any handling, so the result tells whether
        // this decoder took it.
        if (checkGiftMessageFitDecoder(giftMessage)) {
            return dealWithGiftMessage(giftMessage);
        }
        return false;
    }

    @Override
    public boolean dispatchGiftMessage(ArrayList<GiftMessage> giftMessage) {
        if (checkGiftMessageFitDecoder(giftMessage)) {
            return dealWithGiftMessage(giftMessage);
        }
        return false;
    }

    @Override
    public boolean dealWithGiftMessage(ArrayList<GiftMessage> giftMessage) {
        // Batches are refused by default even after the type check passes, so a subclass that
        // accepts lists must override this.
        return false;
    }

    @Override
    public GiftTarget loadGiftImageTarget(GiftMessage giftMessage) {
        // Reads rule.json from the gift's local path; if that file is missing the rule is null and
        // the overload below returns null.
        String giftId = giftMessage.getGiftId();
        String localPath = giftMessage.getGiftLocalPath();
        GiftRule rule = loadGiftRule(giftId, localPath, GIFT_RULE, giftMessage);
        return loadGiftImageTarget(giftMessage, rule);
    }

    @Override
    public GiftTarget loadGiftImageTarget(GiftMessage giftMessage, GiftRule rule) {
        if (rule == null) {
            return null;
        }
        String localPath = giftMessage.getGiftLocalPath();
        // The image path joins the gift directory and rule.image, so /x/123 with a.png gives
        // /x/123/a.png.
        String imgPath = localPath + "/" + rule.image;
        //检查礼物图片完整性
        if (!isImageExits(rule, imgPath, giftMessage)) {
            return null;
        }
        return getGiftTarget(rule, giftMessage, imgPath);
    }

    @Override
    public GiftRule loadGiftRule(String giftId, String localPath, String ruleName, GiftMessage giftMessage) {
        // Overridable hook whose default goes through the static loader.
        return commonLoadGiftRule(giftId, localPath, ruleName, giftMessage);
    }

    @Override
    public void addGiftTargetToGroup(GiftTarget giftTarget) {
    }

    @Override
    public void addGiftTargetToGroup(ArrayList<GiftTarget> giftTarget) {
    }

    @Override
    public void setPause(boolean pause) {
        this.mIsPause = pause;
    }

    @Override
    public void setBottomMargin(int bottomMargin) {
        this.marginBottom = bottomMargin;
    }

    @Override
    public void onDisplaySizeChanged(int width, int height) {
        this.mWidth = width;
        this.mHeight = height;
        // Portrait divides the width by 750, so a width of 1080 gives 1.44.
        if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
            mScreenScale = (mWidth) / (float) BASE_WIDTH;
        } else {
            // Landscape instead takes 0.56 of the height, about a 9:16 width: a height of 1080
            // gives 604.8 / 750 ≈ 0.806. Any orientation value other than portrait takes this
            // branch.
            float refer9_16_width = mHeight * 0.56f;
            mScreenScale = refer9_16_width / (float) BASE_WIDTH;
        }
    }

    @Override
    public void onConfigurationChanged(int configuration) {
        // Only stored here; the scale is recomputed at the next onDisplaySizeChanged, so call this
        // first.
        this.mOrientation = configuration;
    }

    @Override
    public void release() {
        // clear() runs before the references are nulled, so subclass cleanup can still use the
        // context and the view group.
        clear();
        this.mGiftViewGroup = null;
        this.mContext = null;
    }

    @Override
    public GiftMessageDispatcher.GiftDispatchMessage checkGiftNeedWatitForDispatch(GiftMessage giftMessage) {
        // By default returns null for every message.
        return null;
    }

    @Override
    public void doSomeWithGiftTargetByDispatcher(GiftTarget giftTarget,
                                                 GiftMessageDispatcher.DispatcherAttachMessage attachMessage) {
    }

    protected abstract float getGiftViewHeight();

    /**
     * 回收礼物资源
     */
    protected void recycleGiftTarget(GiftTarget giftTarget) {
        // The dismiss listener is detached first so that a pooled target does not carry the old
        // callback into its next use.
        if (giftTarget != null) {
            int type = giftTarget.getType();
            giftTarget.setGiftImageDismissListener(null);
            giftTarget.remove();
            // Only targets with a non-negative type go back to the pool, keyed by type, so
            // getGiftTarget's getRecycledView(rule.type) can hand them out again.
            if (type >= 0) {
                GiftTargetRecyclePool.getInstance().putRecycledView(giftTarget, type);
            }
        }
    }

    /**
     * 检查图片是否存在
     */
    protected boolean isImageExits(GiftRule rule, String imgPath, GiftMessage giftMessage) {
        // Rule type 3 stores numbered frames, so the check looks at frame 1 built from the path
        // format instead of rule.image.
        if (rule.type == 3) {
            //多帧图片检查第一帧的路径
            imgPath = String.format(GiftTarget.getMultiImagePathFormat(rule, giftMessage.getGiftLocalPath()), 1);
        }
        if (!(new File(imgPath).exists())) {
            Middleware2MPGiftMgr.Companion.getInstances().loadMaterialFailed(StringUtils.safeParseInt(giftMessage.getGiftId()), giftMessage);
            return false;
        }
        return true;
    }

    protected GiftTarget getGiftTarget(GiftRule rule, GiftMessage giftMessage, String imgPath) {

        // A pooled target of the rule's type is reused when one is available; the branches below
        // create a target only when the pool returned null.
        GiftTarget giftImageTarget = GiftTargetRecyclePool.getInstance().getRecycledView(rule.type);
        int[] bitmapSize = null;
        // Types 3 and 4 take their size from rule.image_size rather than the file; without
        // image_size they fail at the null check below.
        if (rule.type == 3 || rule.type == 4) {
            if (rule.image_size != null) {
                bitmapSize = new int[2];
                bitmapSize[0] = (int) rule.image_size[0];
                bitmapSize[1] = (int) rule.image_size[1];
            }
        } else {
            bitmapSize = getImageBitmapSize(imgPath);
        }
        if (bitmapSize == null) {
            Middleware2MPGiftMgr.Companion.getInstances().loadMaterialFailed(StringUtils.safeParseInt(giftMessage.getGiftId()), giftMessage);
            return null;
        }

        int imgWid = bitmapSize[0];
        int imgHeight = bitmapSize[1];
        int multiCnt = 1;

        // Type 2 is a frame sheet. With h_frames 4 and v_frames 2, a 400x200 sheet gives 100x100
        // frames by integer division. A zero count in either direction keeps the full sheet size.
        if (rule.type == 2) {
            if (giftImageTarget == null) {
                if (mIsSupportEGL) {
                    giftImageTarget = new GiftImageGLTarget();
                } else {
                    giftImageTarget = new GiftImageTarget();
                }
            }
            if (rule.h_frames != 0 && rule.v_frames != 0) {
                imgWid = bitmapSize[0] / rule.h_frames;
                imgHeight = bitmapSize[1] / rule.v_frames;
            }
        } else if (rule.type == 0) {
            if (giftImageTarget == null) {
                if (mIsSupportEGL) {
                    giftImageTarget = new GiftImageGLTarget();
                } else {
                    giftImageTarget = new GiftImageTarget();
                }
            }
        } else if (rule.type == 1) {
            // Type 1 goes through getLedTarget, which also returns null when its inside image is
            // missing or unreadable.
            giftImageTarget = getLedTarget(giftImageTarget, giftMessage, rule, bitmapSize);
            if (giftImageTarget == null) {
                return null;
            }
        } else if (rule.type == 3 || rule.type == 4) {
            if (giftImageTarget == null) {
                giftImageTarget = new GiftImageTarget();
            }
            multiCnt = 6;
        }

        // Reached with null when the rule type matches no branch and the pool had no target for
        // it.
        if (giftImageTarget == null) {
            return null;
        }

        // The reset runs before the new message, rule and size are set on what may be a pooled
        // target.
        giftImageTarget.initResetParams();
        giftImageTarget.setGiftMessage(giftMessage);
        giftImageTarget.setGiftRule(rule);
        // init gets the per-frame size (imgWid, imgHeight), not the full sheet size.
        giftImageTarget.init(mWidth, getGiftViewHeight(), imgWid, imgHeight, mScreenScale);

        // The memory estimate uses the full sheet size times multiCnt. The long cast avoids int
        // overflow: 20000 x 20000 x 6 = 2,400,000,000, which is above Integer.MAX_VALUE.
        giftImageTarget.setMemoryUsage((long) bitmapSize[0] * bitmapSize[1] * multiCnt);
        giftImageTarget.setOnUserInfoClickListener(mOnUserInfoClickListener);

        return giftImageTarget;
    }

    private GiftTarget getLedTarget(GiftTarget giftImageTarget, GiftMessage giftMessage, GiftRule rule, int[] bitmapSize) {
        GiftTarget giftLedTarget = giftImageTarget;
        if (giftImageTarget == null) {
            if (mIsSupportEGL) {
                giftLedTarget = new GiftLedGLTarget();
            } else {
                giftLedTarget = new GiftLedTarget();
            }
        }

        // The inside image is read from the gift's pre-effect directory, not its local path.
        // Failures here pass true as the third argument to loadMaterialFailed.
        String suffixPath = Middleware2MPGiftMgr.Companion.getInstances().getPreEffectPath(StringUtils.safeParseLong(giftMessage.getGiftId())) + "/" + rule.inside_image;
        if (!(new File(suffixPath).exists())) {
            Middleware2MPGiftMgr.Companion.getInstances().loadMaterialFailed(StringUtils.safeParseInt(giftMessage.getGiftId()), giftMessage, true);
            return null;
        }

        Bitmap suffixBmp = AnimateResourceLoader.getInstance().synLoadSdCardImage(suffixPath);
        // A recycled bitmap is treated the same as a missing one.
        if (suffixBmp == null || suffixBmp.isRecycled()) {
            Middleware2MPGiftMgr.Companion.getInstances().loadMaterialFailed(StringUtils.safeParseInt(giftMessage.getGiftId()), giftMessage, true);
            return null;
        }

        // The branch follows the target's concrete class; for a pooled target this may differ from
        // the class mIsSupportEGL would pick now.
        if (giftLedTarget instanceof GiftLedTarget) {
            ((GiftLedTarget) giftLedTarget).loadLedTextBitmap(bitmapSize[0], bitmapSize[1], mScreenScale, giftMessage, rule, suffixBmp);
        } else {
            ((GiftLedGLTarget) giftLedTarget).loadLedTextBitmap(bitmapSize[0], bitmapSize[1], mScreenScale, giftMessage, rule, suffixBmp);
        }
        return giftLedTarget;
    }

    /**
     * Returns {width, height}. With EGL the size comes from decodeBitmapSize; otherwise the bitmap
     * is loaded and measured, and a failed load returns null.
     */
    private int[] getImageBitmapSize(String imgPath) {
        int[] size = null;
        if (mIsSupportEGL) {
            size = AnimateResourceLoader.getInstance().decodeBitmapSize(imgPath);
        } else {
            Bitmap image = AnimateResourceLoader.getInstance().synLoadSdCardImage(imgPath);
            if (image == null) {
                return null;
            }
            size = new int[2];
            size[0] = image.getWidth();
            size[1] = image.getHeight();
        }
        return size;
    }

    public void setOnUserInfoClickListener(GiftTarget.OnUserInfoClickListener listener) {
        this.mOnUserInfoClickListener = listener;
    }

    /**
     * Parses localPath/ruleName into a GiftRule with Gson. A missing file is reported to the
     * middleware with the id parsed as an int, and null is returned.
     */
    public static GiftRule baseLoadGiftRule(String giftId, String localPath, String ruleName, GiftMessage giftMessage) {
        File jsonFile = new File(localPath + "/" + ruleName);
        if (!(jsonFile.exists())) {
            Middleware2MPGiftMgr.Companion.getInstances().loadMaterialFailed(StringUtils.safeParseInt(giftId), giftMessage);
            return null;
        }
        String filePath = jsonFile.getAbsolutePath();
        return (GiftRule) SerializeUtils.getClassFromFile(GiftRule.class, filePath, new Gson());
    }


    /**
     * Thin static wrapper; the instance loadGiftRule delegates here.
     */
    public static GiftRule commonLoadGiftRule(String giftId, String localPath, String ruleName, GiftMessage giftMessage) {
        return baseLoadGiftRule(giftId, localPath, ruleName, giftMessage);
    }

    protected int getGiftShowReginHeight(int orientation) {
        int giftShowReginHeight;
        // Portrait returns the screen height; any other value, including an undefined orientation,
        // returns the screen width.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            giftShowReginHeight = DeviceUtils.getScreenHeight();
        } else {
            giftShowReginHeight = DeviceUtils.getScreenWidth();
        }
        return giftShowReginHeight;
    }
}
