/*
 * Plays the PK result images inside mLiveEndLayout, driven by the PkStatusInfo type that the core
 * reports on each onUpdate. The first update with type 6 builds a left and a right result image.
 * They fade and grow in, pulse, then shrink, dim and slide apart and downward, and a later type 4
 * or 5 clears them. When the last update was type 4, 5 or 6 and the core reports an early stop,
 * onClosePk plays a single-image version instead and schedules its removal 30 seconds later.
 * isPlayed, lastType, animatorSet and mHandler form the state shared between these paths.
 */
package com.teldafen.mobile.meipai.pk.ui.viewdelegate;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.teldafen.mobile.meipai.R;
import com.teldafen.mobile.meipai.pk.ui.model.PkStatusInfo;
import com.yy.mobile.util.SafeDispatchHandler;
import com.yy.mobile.util.ScreenUtil;
import com.yy.mobile.util.log.MLog;

/**
 * <p> 分frame动画切换类
 * 每个子Anim 都需要继承 @BaseViewUpdateDelegate
*/
public class EndingAnimationUpdateDelegate extends BaseViewUpdateDelegate {

    private static final String TAG = "EndingAnimationUpdateDelegate";

    //动画播放框
    private LinearLayout mLiveEndLayout;

    //左侧主播结果图 由mLiveEndLayout 包含
    private ImageView mLeftRedEndImage;

    //右侧主播结果图 由mLiveEndLayout 包含
    private ImageView mRightBlueEndImage;

    /**
     * Bound to the main looper. It is used only for the delayed removal in doUnNormalEndAnimation,
     * and clear cancels that removal.
     */
    private Handler mHandler;

    //放大
    private final int ALPHA_DURATION = 400;
    //静止
    private final int STATIC_DURATION = 700;
    //缩小 + 平移
    private final int TRANS_DURATION = 500;

    /**
     * Set when a result animation starts and reset by clear. It stops repeated type 6 updates from
     * restarting the animation and decides whether a type 4 or 5 update has anything to clear.
     */
    private boolean isPlayed;

    /**
     * Type seen at the last update, reset to 0 by onClosePk; onClosePk only acts when it was 4, 5 or 6.
     */
    private int lastType;

    /**
     * This is the most recently started result animation. Each play method cancels it before
     * replacing it, so only one set drives the images at a time.
     */
    AnimatorSet animatorSet = null;

    public EndingAnimationUpdateDelegate(View mView, FragmentActivity activity, int videoMarginTop) {
        super(mView, activity, videoMarginTop);

        mLiveEndLayout = (LinearLayout) rootView.findViewById(R.id.live_end_layout);
        mHandler = new SafeDispatchHandler(Looper.getMainLooper());
    }

    @Override
    public void onInit() {
        super.onInit();

        // Places the result row a little above the vertical centre of the video. For example, with
        // width 1080 the height is 810, half is 405, the margin top is 200, and dip2px(55) is 165
        // at 3x density, giving 405 + 200 - 165 = 440.
        setEndImageTopMargin(getVideoHeight() / 2 + getVideoMarginTop() - ScreenUtil.getInstance().dip2px(55));
    }

    @Override
    public void onUpdate() {
        super.onUpdate();

        PkStatusInfo info = core.getPkStatusInfo();
        //播放结束的UI
        if(!isPlayed && info.type == 6) {
            isPlayed = true;
            doEndingAnimation(info.endResult);
        } else if (info.type == 4 || info.type == 5) { //清除播放结果UI的状态
            if (isPlayed) {
                clear();
            }
        }

        // Recorded on every update so that onClosePk can tell whether the PK was in one of the
        // result-relevant phases.
        lastType = info.type;
    }

    @Override
    public void onStateChanged(int oldState, int newState) {
        super.onStateChanged(oldState, newState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        clear();
    }

    @Override
    public void onClosePk() {
        super.onClosePk();

        PkStatusInfo info = core.getPkStatusInfo();
        // If the last update was outside types 4, 5 and 6, closing leaves the view untouched apart
        // from resetting lastType.
        if (lastType == 5 || lastType == 6 || lastType == 4) {
            if (info.isAheadStopInPk()) {
                doUnNormalEndAnimation(info.endResult);
                // Marking it as played lets the next type 4 or 5 update clear the early-stop image
                // through clear.
                isPlayed = true;
            } else if (isPlayed) {
                clear();
            }
        }

        // After the reset, a second onClosePk with no update in between does nothing.
        lastType = 0;
    }

    private void setEndImageTopMargin(int topMargin) {
        if(null !=mLiveEndLayout) {
            // This cast assumes the layout sits inside a FrameLayout.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)mLiveEndLayout.getLayoutParams();
            layoutParams.topMargin = topMargin;
            mLiveEndLayout.setLayoutParams(layoutParams);
        }
    }

    private ImageView createEndImageView() {
        // The play methods return before calling this when the layout is missing, so in practice
        // they always receive a view.
        if(null ==mLiveEndLayout)
            return null;

        ImageView imageView = new ImageView(mLiveEndLayout.getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                (int) mLiveEndLayout.getContext().getResources().getDimension(R.dimen.meipai_pk_end_img_h));
        // Weight 1 on both images makes them split the row width equally. The height comes from a
        // dimension resource, and the width wraps the content.
        params.weight = 1;
        imageView.setLayoutParams(params);
        return imageView;
    }

    /**
     * pk 时长结束正常结束 播放动画
     * @param endResult 结果：1 左侧胜，2 右侧胜，0 平局
     */
    public void doEndingAnimation(final int endResult) {
        MLog.info(TAG, "[PK][播放惩罚阶段结果动画]");

        if(null == mLiveEndLayout) return;

        // Removes images left over from any earlier run before the new pair is added.
        mLiveEndLayout.removeAllViews();

        mLeftRedEndImage = createEndImageView();
        mRightBlueEndImage = createEndImageView();
        // An endResult other than 0, 1 or 2 sets no drawable, yet both images are still added and
        // animated.
        if (endResult == 1) {
            mLeftRedEndImage.setImageResource(R.drawable.meipai_pk_end_succ);
            mRightBlueEndImage.setImageResource(R.drawable.meipai_pk_end_failed);
        } else if (endResult == 2) {
            mLeftRedEndImage.setImageResource(R.drawable.meipai_pk_end_failed);
            mRightBlueEndImage.setImageResource(R.drawable.meipai_pk_end_succ);
        } else if (endResult == 0) {
            mLeftRedEndImage.setImageResource(R.drawable.meipai_pk_end_draw);
            mRightBlueEndImage.setImageResource(R.drawable.meipai_pk_end_draw);
        }

        mLiveEndLayout.addView(mLeftRedEndImage);
        mLiveEndLayout.addView(mRightBlueEndImage);

        ObjectAnimator leftAlpha = ObjectAnimator.ofFloat(mLeftRedEndImage, "alpha", 0f, 1f);
        leftAlpha.setDuration(ALPHA_DURATION);

        ObjectAnimator rightAlpha = ObjectAnimator.ofFloat(mRightBlueEndImage, "alpha", 0f, 1f);
        rightAlpha.setDuration(ALPHA_DURATION);

        ObjectAnimator leftScaleX = ObjectAnimator.ofFloat(mLeftRedEndImage, "scaleX", 0f, 1f);
        leftScaleX.setDuration(ALPHA_DURATION);

        ObjectAnimator leftScaleY = ObjectAnimator.ofFloat(mLeftRedEndImage, "scaleY", 0f, 1f);
        leftScaleY.setDuration(ALPHA_DURATION);

        ObjectAnimator rightScaleX = ObjectAnimator.ofFloat(mRightBlueEndImage, "scaleX", 0f, 1f);
        rightScaleX.setDuration(ALPHA_DURATION);

        ObjectAnimator rightScaleY = ObjectAnimator.ofFloat(mRightBlueEndImage, "scaleY", 0f, 1f);
        rightScaleY.setDuration(ALPHA_DURATION);

        ObjectAnimator leftScaleX_S = ObjectAnimator.ofFloat(mLeftRedEndImage, "scaleX", 1f, 0.75f,0.9f,0.75f);
        leftScaleX_S.setDuration(STATIC_DURATION);

        ObjectAnimator leftScaleY_S = ObjectAnimator.ofFloat(mLeftRedEndImage, "scaleY", 1f, 0.75f,0.9f,0.75f);
        leftScaleY_S.setDuration(STATIC_DURATION);

        ObjectAnimator rightScaleX_S = ObjectAnimator.ofFloat(mRightBlueEndImage, "scaleX", 1f, 0.75f,0.9f,0.75f);
        rightScaleX_S.setDuration(STATIC_DURATION);

        ObjectAnimator rightScaleY_S = ObjectAnimator.ofFloat(mRightBlueEndImage, "scaleY", 1f, 0.75f,0.9f,0.75f);
        rightScaleY_S.setDuration(STATIC_DURATION);

        ObjectAnimator leftAlpha_T = ObjectAnimator.ofFloat(mLeftRedEndImage, "alpha", 1f, 0.75f);
        leftAlpha_T.setDuration(TRANS_DURATION);

        ObjectAnimator rightAlpha_T = ObjectAnimator.ofFloat(mRightBlueEndImage, "alpha", 1f, 0.75f);
        rightAlpha_T.setDuration(TRANS_DURATION);

        ObjectAnimator leftTransX_T = ObjectAnimator.ofFloat(mLeftRedEndImage, "translationX", 0,
                -ScreenUtil.getInstance().getWidthPixels() / 4 + ScreenUtil.getInstance().dip2px(43));
        leftTransX_T.setDuration(TRANS_DURATION);

        ObjectAnimator leftTransY_T = ObjectAnimator.ofFloat(mLeftRedEndImage, "translationY", 0,
                ScreenUtil.getInstance().dip2px(100));
        leftTransY_T.setDuration(TRANS_DURATION);

        ObjectAnimator rightTransX_T = ObjectAnimator.ofFloat(mRightBlueEndImage, "translationX", 0,
                ScreenUtil.getInstance().getWidthPixels() / 4 - ScreenUtil.getInstance().dip2px(43));
        rightTransX_T.setDuration(TRANS_DURATION);

        ObjectAnimator rightTransY_T = ObjectAnimator.ofFloat(mRightBlueEndImage, "translationY", 0,
                ScreenUtil.getInstance().dip2px(100));
        rightTransY_T.setDuration(TRANS_DURATION);
        rightTransY_T.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });

        if (animatorSet != null) {
            animatorSet.cancel();
        }

        animatorSet = new AnimatorSet();
        // The chained with() calls from here on make all six fade and grow animations start
        // together, running for 400 ms.
        animatorSet.play(leftAlpha).with(rightAlpha);

        animatorSet.play(rightAlpha).with(leftScaleX);
        animatorSet.play(leftScaleX).with(leftScaleY);
        animatorSet.play(leftScaleY).with(rightScaleX);
        animatorSet.play(rightScaleX).with(rightScaleY);

        // The pulse phase starts when the grow phase ends. All four scale animations run from 400
        // ms to 1100 ms and settle at 0.75.
        animatorSet.play(leftScaleX_S).after(rightScaleX);
        animatorSet.play(leftScaleX_S).with(leftScaleY_S);
        animatorSet.play(leftScaleY_S).with(rightScaleX_S);
        animatorSet.play(rightScaleX_S).with(rightScaleY_S);

        // The final phase runs from 1100 ms to 1600 ms. Alpha drops to 0.75 while each image
        // slides sideways and dip2px(100) downward.
        animatorSet.play(leftAlpha_T).after(rightScaleX_S);
        animatorSet.play(leftAlpha_T).with(rightAlpha_T);
        animatorSet.play(rightAlpha_T).with(leftTransX_T);
        animatorSet.play(leftTransX_T).with(leftTransY_T);
        animatorSet.play(leftTransY_T).with(rightTransX_T);
        animatorSet.play(rightTransX_T).with(rightTransY_T);

        // The interpolator set on the AnimatorSet applies to every child animation, so each phase
        // decelerates.
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.start();
    }

    /**
     * pk 提前结束 播放动画
     * @param endResult 结果：1 胜，2 负，0 平局
     */
    public void doUnNormalEndAnimation(final int endResult) {
        MLog.info(TAG, "[PK][播放提前结束结果动画]");
        if(null == mLiveEndLayout) return;

        // Only the left image is used here, whatever the right image held from an earlier run.
        mLiveEndLayout.removeAllViews();

        mLeftRedEndImage = createEndImageView();
        // The drawable is chosen from the single endResult, and values other than 0, 1 or 2 leave
        // it without a drawable.
        if (endResult == 1) { //左红色框
            mLeftRedEndImage.setImageResource(R.drawable.meipai_pk_end_succ);
        } else if (endResult == 2) {
            mLeftRedEndImage.setImageResource(R.drawable.meipai_pk_end_failed);
        } else if (endResult == 0) {
            mLeftRedEndImage.setImageResource(R.drawable.meipai_pk_end_draw);
        }
        mLiveEndLayout.addView(mLeftRedEndImage);

        ObjectAnimator leftAlpha = ObjectAnimator.ofFloat(mLeftRedEndImage, "alpha", 0f, 1f);
        leftAlpha.setDuration(ALPHA_DURATION);

        ObjectAnimator leftScaleX = ObjectAnimator.ofFloat(mLeftRedEndImage, "scaleX", 0f, 1f);
        leftScaleX.setDuration(ALPHA_DURATION);

        ObjectAnimator leftScaleY = ObjectAnimator.ofFloat(mLeftRedEndImage, "scaleY", 0f, 1f);
        leftScaleY.setDuration(ALPHA_DURATION);

        ObjectAnimator leftScaleX_S = ObjectAnimator.ofFloat(mLeftRedEndImage, "scaleX", 1f, 0.75f,0.9f,0.75f);
        leftScaleX_S.setDuration(STATIC_DURATION);

        ObjectAnimator leftScaleY_S = ObjectAnimator.ofFloat(mLeftRedEndImage, "scaleY", 1f, 0.75f,0.9f,0.75f);
        leftScaleY_S.setDuration(STATIC_DURATION);

        ObjectAnimator leftAlpha_T = ObjectAnimator.ofFloat(mLeftRedEndImage, "alpha", 1f, 0.75f);
        leftAlpha_T.setDuration(TRANS_DURATION);

        ObjectAnimator leftTransY_T = ObjectAnimator.ofFloat(mLeftRedEndImage, "translationY", 0,
                ScreenUtil.getInstance().dip2px(90));
        leftTransY_T.setDuration(TRANS_DURATION);

        if (animatorSet != null) {
            animatorSet.cancel();
        }
        animatorSet = new AnimatorSet();
        // The timing matches the normal ending: grow from 0 to 400 ms, pulse from 400 to 1100 ms,
        // then dim and move from 1100 to 1600 ms.
        animatorSet.play(leftAlpha).with(leftScaleX).with(leftScaleY);

        animatorSet.play(leftScaleX_S).after(leftAlpha);
        animatorSet.play(leftScaleX_S).with(leftScaleY_S);

        animatorSet.play(leftAlpha_T).after(leftScaleX_S);
        animatorSet.play(leftAlpha_T).with(leftTransY_T);

        animatorSet.setInterpolator(new DecelerateInterpolator());

        animatorSet.start();
        leftTransY_T.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });

        // Dropping pending callbacks first leaves only one removal timer, counted from the latest
        // early-stop animation.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The null checks cover the case where mLeftRedEndImage has already been cleared
                // before the 30 seconds pass.
                if (mLeftRedEndImage != null) {
                    mLeftRedEndImage.setVisibility(View.GONE);
                }
                if (null != mLiveEndLayout) {
                    mLiveEndLayout.removeAllViews();
                }
                mLeftRedEndImage = null;
            }
        }, 30000);
    }

    private void clear() {
        // Resetting the flag here means a later type 6 update can play the result again.
        isPlayed = false;
        // Cancels any pending 30-second removal so it cannot act on images added after this clear.
        mHandler.removeCallbacksAndMessages(null);

        if (null != mRightBlueEndImage) {
            mRightBlueEndImage.clearAnimation();
            mRightBlueEndImage.setVisibility(View.GONE);
        }

        if (null != mLeftRedEndImage) {
            mLeftRedEndImage.clearAnimation();
            mLeftRedEndImage.setVisibility(View.GONE);
        }

        if (mLiveEndLayout != null) {
            mLiveEndLayout.clearAnimation();
            // The fields keep their references after this, but the views are detached from the
            // layout.
            mLiveEndLayout.removeAllViews();
        }
    }
}
