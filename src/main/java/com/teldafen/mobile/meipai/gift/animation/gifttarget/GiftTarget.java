package com.teldafen.mobile.meipai.gift.animation.gifttarget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldafen.mobile.meipai.R;
import com.teldafen.mobile.meipai.gift.animation.BasicTransformations;
import com.teldafen.mobile.meipai.gift.animation.GiftAnimation;
import com.teldafen.mobile.meipai.gift.animation.interpolator.EaseOutElasticInterpolator;
import com.teldafen.mobile.meipai.gift.animation.model.GiftAnimationParams;
import com.teldafen.mobile.meipai.gift.animation.model.GiftMessage;
import com.teldafen.mobile.meipai.gift.animation.model.GiftPosition;
import com.teldafen.mobile.meipai.gift.animation.model.GiftRule;
import com.teldafen.mobile.meipai.gift.animation.utils.GlideUtil;
import com.teldafen.mobile.meipai.gift.animation.view.GlAnimationView;
import com.teldafen.mobile.meipai.gift.core.config.Middleware2MPGiftMgr;
import com.yy.mobile.util.StringUtils;

import java.util.ArrayList;

/**
 * One gift on screen: the gift image (added by the subclass), the sender's info group and the combo
 * counter. It is the object animated by the rule's steps: translation is the path point (or the
 * origin) plus the image offset, and scale, rotation and alpha go to the image.
 * <p>
 * States: 0 created, 1 added and starting, 2 beginning steps done and displaying, 3 ending, 4 ended.
 * Targets are pooled by rule type, so {@link #initResetParams()} runs before each reuse.
 */
public abstract class GiftTarget implements BasicTransformations {

    public enum GiftFrom {
        /**
         * Small combo gift in one of the two slots above the chat list.
         */
        LIVE,
        /**
         * Large or full-screen effect.
         */
        LARGE
    }

    public interface GiftImageDismissListener {
        void onGiftDismiss(GiftTarget target);
    }

    public interface OnUserInfoClickListener {
        void onUserInfoClick(GiftMessage giftMessage);
    }

    protected static final int STATE_CREATED = 0;
    protected static final int STATE_STARTING = 1;
    protected static final int STATE_DISPLAYING = 2;
    protected static final int STATE_ENDING = 3;
    protected static final int STATE_ENDED = 4;

    /**
     * A small gift keeps its slot at least this long once its animation has started.
     */
    private static final long MIN_SHOW_TIME = 2000;
    private static final long ENTRANCE_DURATION = 300;
    private static final long MOVE_DURATION = 300;
    private static final long COMBO_STEP_TIME = 100;
    private static final long COMBO_POP_DURATION = 400;
    private static final long IMAGE_WAIT_STEP = 50;
    private static final int IMAGE_WAIT_STEPS = 100;

    protected GiftRule mGiftRule;
    protected GiftMessage mGiftMessage;
    protected float mImageScale = 1f;
    protected int mCurrentState = STATE_CREATED;

    private final boolean mSupportGL;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private int mImageWidth;
    private int mImageHeight;
    private float mImageLeft;
    private float mImageTop;
    private boolean mHasInitImagePosition;

    private float mTranslationX;
    private float mTranslationY;
    private float mScaleX = 1f;
    private float mScaleY = 1f;
    private float mAlpha = 1f;
    private float mRotation;

    private ArrayList<GiftAnimation> mStartAnimations = new ArrayList<>();
    private GiftAnimation mEndAnimation;
    private int mStartStep;
    private StepListener mStepListener;
    private ValueAnimator mMoveAnimator;
    private Animator mEntranceAnimator;
    private ValueAnimator mComboPopAnimator;

    private long mMemoryUsage;
    private long mShowStartTime;
    private boolean isMount;
    private GiftFrom mGiftFrom = GiftFrom.LIVE;

    private GiftImageDismissListener mGiftImageDismissListener;
    private OnUserInfoClickListener mOnUserInfoClickListener;

    private ViewGroup mParent;
    private View mUserInfoGroup;
    private ComboPointTarget mComboPointTarget;
    private int mShownCombo;
    private int mParentWidth;

    public GiftTarget(boolean supportGL) {
        this.mSupportGL = supportGL;
    }

    /**
     * Adds the gift image to parent at layer, placed at (startX, startY).
     */
    protected abstract void addGiftImage(Context context, ViewGroup parent, float startX, float startY, int layer);

    /**
     * The animated image: a BasicTransformations view or a GlImageTarget, or null.
     */
    protected abstract Object getGiftImage();

    /**
     * Draws this target's GL parts from zIndex on and returns the next free index.
     */
    public abstract int onChildTextureDraw(GlAnimationView glAnimationView, int zIndex);

    /**
     * Path format for a type 3 image sequence, with one int placeholder for the frame number
     * starting at 1.
     */
    public static String getMultiImagePathFormat(GiftRule rule, String localPath) {
        String prefix = rule.image_prefix == null ? "" : rule.image_prefix.replace("%", "%%");
        String extension = rule.image_extension == null ? "" : rule.image_extension.replace("%", "%%");
        if (extension.length() > 0 && !extension.startsWith(".")) {
            extension = "." + extension;
        }
        return localPath.replace("%", "%%") + "/" + prefix + "%d" + extension;
    }

    public String getGiftImagePath() {
        String localPath = mGiftMessage != null ? mGiftMessage.getGiftLocalPath() : "";
        if (mGiftRule != null && mGiftRule.type == 3) {
            return getMultiImagePathFormat(mGiftRule, localPath);
        }
        return localPath + "/" + (mGiftRule != null ? mGiftRule.image : "");
    }

    public int getGiftImageWidth() {
        return mImageWidth;
    }

    public int getGiftImageHeight() {
        return mImageHeight;
    }

    /**
     * The rule type, which is also the pool key; -1 while no rule is set.
     */
    public int getType() {
        return mGiftRule != null ? mGiftRule.type : -1;
    }

    public void setGiftImageDismissListener(GiftImageDismissListener listener) {
        this.mGiftImageDismissListener = listener;
    }

    public void setOnUserInfoClickListener(OnUserInfoClickListener listener) {
        this.mOnUserInfoClickListener = listener;
    }

    public void setGiftMessage(GiftMessage giftMessage) {
        this.mGiftMessage = giftMessage;
    }

    public GiftMessage getGiftMessage() {
        return mGiftMessage;
    }

    public void setGiftRule(GiftRule giftRule) {
        this.mGiftRule = giftRule;
    }

    public GiftRule getGiftRule() {
        return mGiftRule;
    }

    public void setMemoryUsage(long memoryUsage) {
        this.mMemoryUsage = memoryUsage;
    }

    public long getMemoryUsage() {
        return mMemoryUsage;
    }

    /**
     * A mount car target shows no sender group: the VIP banner names the user.
     */
    public void setMount(boolean mount) {
        this.isMount = mount;
    }

    /**
     * Resets a target taken from the pool; views created earlier are kept for reuse.
     */
    public void initResetParams() {
        cancelAnimations();
        mHandler.removeCallbacksAndMessages(null);
        mCurrentState = STATE_CREATED;
        mGiftRule = null;
        mGiftMessage = null;
        mImageScale = 1f;
        mImageWidth = 0;
        mImageHeight = 0;
        mImageLeft = 0;
        mImageTop = 0;
        mHasInitImagePosition = false;
        mTranslationX = 0;
        mTranslationY = 0;
        mScaleX = 1f;
        mScaleY = 1f;
        mAlpha = 1f;
        mRotation = 0;
        mStartAnimations = new ArrayList<>();
        mEndAnimation = null;
        mStartStep = 0;
        mMemoryUsage = 0;
        mShowStartTime = 0;
        isMount = false;
        mGiftFrom = GiftFrom.LIVE;
        mGiftImageDismissListener = null;
        mOnUserInfoClickListener = null;
        mShownCombo = 0;
    }

    /**
     * Works out the scaled image size and builds the rule's animations. Path points are the image
     * centre inside the moving area (the whole view when the rule has none), with offsets in
     * 750-wide design units scaled like the image.
     */
    public void init(int viewWidth, float viewHeight, int imageWidth, int imageHeight, float screenScale) {
        mImageScale = screenScale > 0 ? screenScale : 1f;
        mImageWidth = (int) (imageWidth * mImageScale);
        mImageHeight = (int) (imageHeight * mImageScale);
        float areaWidth = viewWidth;
        float areaHeight = viewHeight;
        if (mGiftRule != null && mGiftRule.moving_area != null && mGiftRule.moving_area.length >= 2) {
            areaWidth = viewWidth * mGiftRule.moving_area[0];
            areaHeight = viewHeight * mGiftRule.moving_area[1];
        }
        mStartAnimations = new ArrayList<>();
        mEndAnimation = null;
        boolean hasStartPoint = false;
        if (mGiftRule != null && mGiftRule.start_animation != null) {
            for (GiftAnimationParams params : mGiftRule.start_animation) {
                GiftAnimation animation = createAnimation(params, areaWidth, areaHeight);
                if (!hasStartPoint && params != null && params.positions != null && !params.positions.isEmpty()) {
                    PointF start = params.positions.get(0).getPosition(areaWidth, areaHeight, 0, 0, mImageScale);
                    mTranslationX = start.x;
                    mTranslationY = start.y;
                    hasStartPoint = true;
                }
                mStartAnimations.add(animation);
            }
        }
        if (mGiftRule != null && mGiftRule.end_animation != null) {
            mEndAnimation = createAnimation(mGiftRule.end_animation, areaWidth, areaHeight);
        }
    }

    private GiftAnimation createAnimation(GiftAnimationParams params, float areaWidth, float areaHeight) {
        GiftAnimation animation = new GiftAnimation(params);
        if (params != null && params.positions != null && !params.positions.isEmpty()) {
            PointF[] positions = toPoints(params.positions, areaWidth, areaHeight);
            PointF[] controls = null;
            // Each segment needs two control points; otherwise the points are joined by lines.
            if (params.control_point != null && params.control_point.size() >= 2 * (positions.length - 1)) {
                controls = toPoints(params.control_point, areaWidth, areaHeight);
            }
            animation.initPath(positions, controls);
        }
        return animation;
    }

    private PointF[] toPoints(ArrayList<GiftPosition> list, float areaWidth, float areaHeight) {
        PointF[] points = new PointF[list.size()];
        for (int i = 0; i < list.size(); i++) {
            points[i] = list.get(i).getPosition(areaWidth, areaHeight, 0, 0, mImageScale);
        }
        return points;
    }

    public boolean hasInitImagePosition() {
        return mHasInitImagePosition;
    }

    /**
     * Offset of the image's top-left from the path point (or the origin).
     */
    public void setGiftImagePosition(float left, float top) {
        mImageLeft = left;
        mImageTop = top;
        mHasInitImagePosition = true;
    }

    public float getGiftImageLeft() {
        return mImageLeft;
    }

    public float getGiftImageTop() {
        return mImageTop;
    }

    /**
     * Moves the origin and every path to (left, top); the screen size is not needed here because
     * path points are already in pixels.
     */
    public void offsetGiftPath(int left, int top, float screenWidth, float screenHeight) {
        for (GiftAnimation animation : mStartAnimations) {
            animation.offsetPath(left, top);
        }
        if (mEndAnimation != null) {
            mEndAnimation.offsetPath(left, top);
        }
        mTranslationX += left;
        mTranslationY += top;
        applyTranslation();
    }

    public void addTo(Context context, ViewGroup parent, float x, float y, int index, int width, GiftFrom from) {
        addTo(context, parent, x, y, index, width, from, false);
    }

    /**
     * Adds the three parts (sender group, image, combo) from index on. A large gift starts its
     * animation once its image is in place; a small one waits for startUserInfoGroupEntranceAnim.
     */
    public void addTo(Context context, ViewGroup parent, float x, float y, int index, int width, GiftFrom from, boolean landscape) {
        if (context == null || parent == null) {
            return;
        }
        if (mParent != null && mComboPointTarget != null) {
            mComboPointTarget.remove(mParent);
        }
        mParent = parent;
        mParentWidth = width;
        mGiftFrom = from;
        if (!mHasInitImagePosition) {
            setGiftImagePosition(x, y);
        }
        mCurrentState = STATE_STARTING;

        // sender group
        if (mUserInfoGroup == null) {
            mUserInfoGroup = LayoutInflater.from(context).inflate(R.layout.meipai_live_gift_user_info_group, parent, false);
        }
        detach(mUserInfoGroup);
        bindUserInfo(context);
        boolean showUserInfo = from == GiftFrom.LIVE && !isMount;
        mUserInfoGroup.setVisibility(showUserInfo ? View.VISIBLE : View.GONE);
        mUserInfoGroup.setAlpha(1f);
        int groupHeight = context.getResources().getDimensionPixelSize(R.dimen.meipai_live_live_gift_user_info_group_height);
        mUserInfoGroup.setTranslationX(0);
        mUserInfoGroup.setTranslationY(mImageTop + (mImageHeight - groupHeight) / 2f);
        parent.addView(mUserInfoGroup, clamp(index, parent));

        // gift image
        addGiftImage(context, parent, mTranslationX + mImageLeft, mTranslationY + mImageTop, clamp(index + 1, parent));
        applyTransformations();

        // combo
        if (mComboPointTarget == null) {
            mComboPointTarget = mSupportGL ? new ComboPointGLTarget() : new ComboPointViewTarget();
        }
        mComboPointTarget.remove(parent);
        mComboPointTarget.addTo(context, parent, clamp(index + 2, parent));
        mComboPointTarget.setScaleX(1f);
        mComboPointTarget.setScaleY(1f);
        mComboPointTarget.setAlpha(1f);
        mShownCombo = 0;
        if (from == GiftFrom.LIVE && mGiftMessage != null && mGiftMessage.getComboTo() > 0) {
            mShownCombo = Math.max(1, Math.min(mGiftMessage.getComboFrom(), mGiftMessage.getComboTo()));
            mComboPointTarget.setCombopoint(mShownCombo);
            placeCombo();
        }

        if (from == GiftFrom.LARGE) {
            startWhenImageAdded(0);
        }
    }

    /**
     * A large gift starts once its image is in place: a target that adds its view only when its
     * bitmap arrives starts then, and one whose image never comes fails after IMAGE_WAIT_STEPS.
     */
    private void startWhenImageAdded(final int tries) {
        Object image = getGiftImage();
        if (image != null && (!(image instanceof View) || ((View) image).getParent() == mParent)) {
            startGiftAnimation();
        } else if (tries >= IMAGE_WAIT_STEPS) {
            onGiftAnimationFailed();
        } else {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startWhenImageAdded(tries + 1);
                }
            }, IMAGE_WAIT_STEP);
        }
    }

    private void bindUserInfo(Context context) {
        if (mUserInfoGroup == null) {
            return;
        }
        ImageView avatar = (ImageView) mUserInfoGroup.findViewById(R.id.meipai_live_gift_user_avatar);
        TextView name = (TextView) mUserInfoGroup.findViewById(R.id.meipai_live_gift_user_name);
        TextView giftName = (TextView) mUserInfoGroup.findViewById(R.id.meipai_live_gift_name);
        GiftMessage message = mGiftMessage;
        name.setText(message != null ? message.getUserName() : null);
        giftName.setText(message != null ? message.getGiftName() : null);
        avatar.setImageResource(R.drawable.live_icon_avatar_large);
        if (message != null && !TextUtils.isEmpty(message.getAvatar())) {
            GlideUtil.loadCircleImage(context, avatar, message.getAvatar());
        }
        mUserInfoGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnUserInfoClickListener != null && mGiftMessage != null) {
                    mOnUserInfoClickListener.onUserInfoClick(mGiftMessage);
                }
            }
        });
    }

    private static int clamp(int index, ViewGroup parent) {
        if (index < 0) {
            return 0;
        }
        return Math.min(index, parent.getChildCount());
    }

    private static void detach(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * The combo sits right of the image, centred on the image's slot.
     */
    private void placeCombo() {
        if (mComboPointTarget == null) {
            return;
        }
        mComboPointTarget.setTranslationX(mImageLeft + mImageWidth);
        mComboPointTarget.setTranslationY(mImageTop + (mImageHeight - mComboPointTarget.getComboHeight()) / 2f);
    }

    /**
     * Slides the sender group in from the left; the listener then starts the gift animation.
     */
    public void startUserInfoGroupEntranceAnim(Animator.AnimatorListener listener) {
        Animator animator;
        if (mUserInfoGroup != null && mUserInfoGroup.getVisibility() == View.VISIBLE) {
            float from = -(mParentWidth > 0 ? mParentWidth : mImageLeft + mImageWidth);
            animator = ObjectAnimator.ofFloat(mUserInfoGroup, "translationX", from, 0f);
            animator.setDuration(ENTRANCE_DURATION);
        } else {
            animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(0);
        }
        if (listener != null) {
            animator.addListener(listener);
        }
        mEntranceAnimator = animator;
        animator.start();
    }

    public void startGiftAnimation() {
        startGiftAnimation(mGiftRule);
    }

    /**
     * Runs the start steps one after another (a step repeating forever runs on while the next one
     * starts), then displays for display_time and ends with the end step.
     */
    public void startGiftAnimation(GiftRule giftRule) {
        if (giftRule != null) {
            mGiftRule = giftRule;
        }
        if (mCurrentState == STATE_ENDED) {
            return;
        }
        mCurrentState = STATE_STARTING;
        mShowStartTime = SystemClock.uptimeMillis();
        if (mComboPointTarget != null) {
            mComboPointTarget.setVisibility(mShownCombo > 0);
            if (mShownCombo > 0 && mGiftMessage != null && mShownCombo < mGiftMessage.getComboTo()) {
                mHandler.postDelayed(mComboStepRunnable, COMBO_STEP_TIME);
            }
        }
        mStartStep = 0;
        runStartStep();
    }

    private void runStartStep() {
        while (mStartStep < mStartAnimations.size()) {
            GiftAnimation animation = mStartAnimations.get(mStartStep++);
            if (animation.getRepeatCount() < 0) {
                animation.start(this);
                continue;
            }
            mStepListener = new StepListener(false);
            animation.start(this, mStepListener);
            return;
        }
        afterBeginningAnimation();
    }

    /**
     * Called when the start steps are done; returns true if the target went on to display.
     */
    protected boolean afterBeginningAnimation() {
        if (mCurrentState == STATE_ENDED || mCurrentState == STATE_ENDING) {
            return false;
        }
        mCurrentState = STATE_DISPLAYING;
        scheduleEnd();
        return true;
    }

    private void scheduleEnd() {
        mHandler.removeCallbacks(mEndRunnable);
        long displayTime = mGiftRule != null ? Math.max(0, mGiftRule.display_time) : 0;
        mHandler.postDelayed(mEndRunnable, displayTime);
    }

    private final Runnable mEndRunnable = new Runnable() {
        @Override
        public void run() {
            startEndAnimation();
        }
    };

    private void startEndAnimation() {
        if (mCurrentState == STATE_ENDED || mCurrentState == STATE_ENDING) {
            return;
        }
        cancelStartAnimations();
        mCurrentState = STATE_ENDING;
        if (mEndAnimation != null) {
            mStepListener = new StepListener(true);
            mEndAnimation.start(this, mStepListener);
        } else {
            onGiftAnimationEnd();
        }
    }

    /**
     * Ends the target: state 4, parts removed, dismiss listener told. Subclasses clean up their
     * image first and then call this.
     */
    protected void onGiftAnimationEnd() {
        if (mCurrentState == STATE_ENDED) {
            return;
        }
        mCurrentState = STATE_ENDED;
        cancelAnimations();
        mHandler.removeCallbacksAndMessages(null);
        detach(mUserInfoGroup);
        if (mComboPointTarget != null && mParent != null) {
            mComboPointTarget.setVisibility(false);
            mComboPointTarget.remove(mParent);
        }
        if (mGiftImageDismissListener != null) {
            mGiftImageDismissListener.onGiftDismiss(this);
        }
    }

    /**
     * The image could not be shown, so the target ends at once.
     */
    protected void onGiftAnimationFailed() {
        onGiftAnimationEnd();
    }

    /**
     * The gift image could not be loaded: the material is reported, so the gift manager fetches it
     * again or removes it, and the target ends at once.
     */
    protected void onGiftImageLoadFailed() {
        if (mCurrentState == STATE_ENDED) {
            return;
        }
        if (mGiftMessage != null) {
            Middleware2MPGiftMgr
                    .Companion
                    .getInstances()
                    .loadMaterialFailed(StringUtils.safeParseInt(mGiftMessage.getGiftId()), mGiftMessage);
        }
        onGiftAnimationFailed();
    }

    /**
     * Detaches everything and stops all animations.
     */
    public void remove() {
        if (mCurrentState != STATE_CREATED && mCurrentState != STATE_ENDED) {
            onGiftAnimationEnd();
        }
        cancelAnimations();
        mHandler.removeCallbacksAndMessages(null);
        detach(mUserInfoGroup);
        if (mComboPointTarget != null && mParent != null) {
            mComboPointTarget.remove(mParent);
        }
        mParent = null;
    }

    public boolean isImageTargetDismiss() {
        return mCurrentState == STATE_ENDED;
    }

    /**
     * True once the target is ending or has been shown for the minimum time since it started or
     * its combo count last rose.
     */
    public boolean canReplace() {
        if (mCurrentState == STATE_ENDED || mCurrentState == STATE_ENDING) {
            return true;
        }
        return mShowStartTime > 0 && SystemClock.uptimeMillis() - mShowStartTime >= MIN_SHOW_TIME;
    }

    /**
     * A further hit of the same combo: the count climbs to the new comboTo, and the display time
     * and the minimum show time start again.
     */
    public void updateCombPoint(GiftMessage giftMessage, boolean animate) {
        if (giftMessage == null || mGiftMessage == null || mCurrentState == STATE_ENDED) {
            return;
        }
        if (giftMessage.getComboTo() > mGiftMessage.getComboTo()) {
            mGiftMessage.setComboTo(giftMessage.getComboTo());
            mShowStartTime = SystemClock.uptimeMillis();
        }
        if (mComboPointTarget != null) {
            if (mShownCombo <= 0) {
                mShownCombo = Math.max(1, Math.min(giftMessage.getComboFrom(), mGiftMessage.getComboTo()));
                mComboPointTarget.setCombopoint(mShownCombo);
                placeCombo();
                mComboPointTarget.setVisibility(mCurrentState != STATE_CREATED);
            }
            mHandler.removeCallbacks(mComboStepRunnable);
            mHandler.post(mComboStepRunnable);
            if (animate) {
                popCombo();
            }
        }
        if (mCurrentState == STATE_DISPLAYING) {
            scheduleEnd();
        }
    }

    private final Runnable mComboStepRunnable = new Runnable() {
        @Override
        public void run() {
            if (mComboPointTarget == null || mGiftMessage == null || mCurrentState == STATE_ENDED) {
                return;
            }
            int target = mGiftMessage.getComboTo();
            if (mShownCombo >= target) {
                return;
            }
            // Large jumps are shown in about ten steps.
            mShownCombo += Math.max(1, (target - mShownCombo) / 10);
            mComboPointTarget.setCombopoint(mShownCombo);
            placeCombo();
            if (mShownCombo < target) {
                mHandler.postDelayed(this, COMBO_STEP_TIME);
            }
        }
    };

    private void popCombo() {
        if (mComboPopAnimator != null) {
            mComboPopAnimator.cancel();
        }
        mComboPopAnimator = ValueAnimator.ofFloat(1.5f, 1f);
        mComboPopAnimator.setDuration(COMBO_POP_DURATION);
        mComboPopAnimator.setInterpolator(new EaseOutElasticInterpolator());
        mComboPopAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (mComboPointTarget != null) {
                    float scale = (float) animation.getAnimatedValue();
                    mComboPointTarget.setScaleX(scale);
                    mComboPointTarget.setScaleY(scale);
                }
            }
        });
        mComboPopAnimator.start();
    }

    /**
     * Shifts every part vertically by dis at once.
     */
    public void updateGiftPosition(float dis) {
        mImageTop += dis;
        applyTranslation();
        if (mUserInfoGroup != null) {
            mUserInfoGroup.setTranslationY(mUserInfoGroup.getTranslationY() + dis);
        }
        if (mComboPointTarget != null) {
            mComboPointTarget.setTranslationY(mComboPointTarget.getTranslationY() + dis);
        }
    }

    /**
     * Moves the target from fromY to toY (image top) with a short animation.
     */
    public void updateYPostion(final float fromY, final float toY) {
        if (mMoveAnimator != null) {
            mMoveAnimator.cancel();
        }
        mMoveAnimator = ValueAnimator.ofFloat(fromY, toY);
        mMoveAnimator.setDuration(MOVE_DURATION);
        mMoveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float y = (float) animation.getAnimatedValue();
                updateGiftPosition(y - mImageTop);
            }
        });
        mMoveAnimator.start();
    }

    private void cancelStartAnimations() {
        StepListener listener = mStepListener;
        if (listener != null) {
            listener.cancelled = true;
        }
        for (GiftAnimation animation : mStartAnimations) {
            animation.cancel();
        }
    }

    private void cancelAnimations() {
        cancelStartAnimations();
        if (mEndAnimation != null) {
            mEndAnimation.cancel();
        }
        if (mEntranceAnimator != null) {
            mEntranceAnimator.cancel();
            mEntranceAnimator = null;
        }
        if (mMoveAnimator != null) {
            mMoveAnimator.cancel();
            mMoveAnimator = null;
        }
        if (mComboPopAnimator != null) {
            mComboPopAnimator.cancel();
            mComboPopAnimator = null;
        }
    }

    /**
     * Moves to the next step when an animation ends, unless it was cancelled.
     */
    private class StepListener extends AnimatorListenerAdapter {
        private final boolean isEnd;
        private boolean cancelled;

        StepListener(boolean isEnd) {
            this.isEnd = isEnd;
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            cancelled = true;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (cancelled || mStepListener != this) {
                return;
            }
            if (isEnd) {
                onGiftAnimationEnd();
            } else if (mCurrentState == STATE_STARTING) {
                runStartStep();
            }
        }
    }

    private BasicTransformations getImageTransformations() {
        Object image = getGiftImage();
        return image instanceof BasicTransformations ? (BasicTransformations) image : null;
    }

    private void applyTranslation() {
        BasicTransformations image = getImageTransformations();
        if (image != null) {
            image.setTranslationX(mTranslationX + mImageLeft);
            image.setTranslationY(mTranslationY + mImageTop);
        }
    }

    private void applyTransformations() {
        applyTranslation();
        BasicTransformations image = getImageTransformations();
        if (image != null) {
            image.setScaleX(mScaleX);
            image.setScaleY(mScaleY);
            image.setAlpha(mAlpha);
            image.setRotation(mRotation);
        }
    }

    @Override
    public void setTranslationX(float x) {
        mTranslationX = x;
        applyTranslation();
    }

    @Override
    public void setTranslationY(float y) {
        mTranslationY = y;
        applyTranslation();
    }

    @Override
    public float getTranslationX() {
        return mTranslationX;
    }

    @Override
    public float getTranslationY() {
        return mTranslationY;
    }

    /**
     * Goes to the image; while ending, the sender group and combo fade with it.
     */
    @Override
    public void setAlpha(float alpha) {
        mAlpha = alpha;
        BasicTransformations image = getImageTransformations();
        if (image != null) {
            image.setAlpha(alpha);
        }
        if (mCurrentState == STATE_ENDING) {
            if (mUserInfoGroup != null) {
                mUserInfoGroup.setAlpha(alpha);
            }
            if (mComboPointTarget != null) {
                mComboPointTarget.setAlpha(alpha);
            }
        }
    }

    @Override
    public float getAlpha() {
        return mAlpha;
    }

    @Override
    public void setScaleX(float scaleX) {
        mScaleX = scaleX;
        BasicTransformations image = getImageTransformations();
        if (image != null) {
            image.setScaleX(scaleX);
        }
    }

    @Override
    public void setScaleY(float scaleY) {
        mScaleY = scaleY;
        BasicTransformations image = getImageTransformations();
        if (image != null) {
            image.setScaleY(scaleY);
        }
    }

    @Override
    public float getScaleX() {
        return mScaleX;
    }

    @Override
    public float getScaleY() {
        return mScaleY;
    }

    @Override
    public void setRotation(float degrees) {
        mRotation = degrees;
        BasicTransformations image = getImageTransformations();
        if (image != null) {
            image.setRotation(degrees);
        }
    }

    @Override
    public float getRotation() {
        return mRotation;
    }
}
