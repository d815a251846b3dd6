/*
 * Plays the PK opening sequence once the status type is 5 with at least 3 seconds left. It fills
 * in both sides' avatars and nicknames, picks the side colours and slides the two nickname labels
 * in from opposite screen edges. Next it sweeps two light views outward, and after 800 ms it
 * starts the versus layout's own animation, whose start callback slides the labels back out.
 * isPlayed limits this to once per type-5 period. All delayed steps run on one main-looper
 * handler, and onClosePk cancels every pending post and hides every view.
 */
package com.teldafen.mobile.meipai.pk.ui.viewdelegate;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.teldafen.mobile.meipai.R;
import com.teldafen.mobile.meipai.pk.ui.model.PkStatusInfo;
import com.teldafen.mobile.meipai.pk.ui.view.PKVersusLayout;
import com.teldafen.mobile.meipai.pk.utils.AvatarRoundUtil;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.util.SafeDispatchHandler;
import com.yy.mobile.util.ScreenUtil;

public class PKVersusViewUpdateDelegate extends BaseViewUpdateDelegate {

    private static final String TAG = "PKVersusViewUpdateDelegate";
    private PKVersusLayout mPkVSLayout;
    private View mLeftNickLayout;
    private View mRightNickLayout;
    private View mLeftLightView;
    private View mRightLightView;

    private TextView mLeftRedText;
    private ImageView mLeftRedAvatar;

    private TextView mRightBlueText;
    private ImageView mRightBlueAvatar;
    private boolean isPlayed;
    /**
     * Durations in milliseconds: label slide-in, label slide-out and light sweep.
     */
    private static int USER_LABEL_INTO_ANIM_TIME = 1000;
    private static int USER_LABEL_OUT_ANIM_TIME = 300;
    private static int USER_LABEL_OUT_LIGHT_ANIM_TIME = 400;
    /**
     * Overshoot in pixels past the resting position at the end of the slide-in, which gives a
     * small bounce.
     */
    private static int USER_LABEL_INTO_WAVE = 13;
    /**
     * Factor for AccelerateInterpolator, whose curve is t^(2·factor). Here that is t^0.7, so
     * motion starts fast and eases toward the end.
     */
    private static float USER_LABEL_INTO_RATIO = .35f;
    /**
     * Every delayed step is posted here, so one removeCallbacksAndMessages call in onClosePk
     * cancels them all.
     */
    private Handler mHandler;

    public PKVersusViewUpdateDelegate(View v, FragmentActivity activity, int marginTop) {
        super(v, activity, marginTop);
        mPkVSLayout = v.findViewById(R.id.live_pk_versus_layout);
        mLeftNickLayout = v.findViewById(R.id.live_pk_left_nick_group);
        mRightNickLayout = v.findViewById(R.id.live_pk_right_nick_group);
        mLeftLightView = v.findViewById(R.id.view_left_light);
        mRightLightView = v.findViewById(R.id.view_right_light);
        mLeftRedAvatar = v.findViewById(R.id.live_pk_red_anchor_avatar);
        mLeftRedText = v.findViewById(R.id.live_pk_red_nick);
        mRightBlueText = v.findViewById(R.id.live_pk_blue_nick);
        mRightBlueAvatar = v.findViewById(R.id.live_pk_blue_anchor_avatar);
        mHandler = new SafeDispatchHandler(Looper.getMainLooper());
        // Round default avatars stay in place until setUserLabelData loads real ones.
        mLeftRedAvatar.setImageDrawable(AvatarRoundUtil.getRoundAvatar(BasicConfig.getInstance().getAppContext(), R.drawable.meipai_default_avatar_small));
        mRightBlueAvatar.setImageDrawable(AvatarRoundUtil.getRoundAvatar(BasicConfig.getInstance().getAppContext(), R.drawable.meipai_default_avatar_small));
    }

    @Override
    public void onInit() {
        super.onInit();
    }

    @Override
    public void onUpdate() {
        super.onUpdate();
        PkStatusInfo statusInfo = core.getPkStatusInfo();
        // When leftTime is below 3 the intro is skipped and isPlayed stays false.
        if (!isPlayed
                && statusInfo.type == 5
                && statusInfo.leftTime >= 3) {
            needChangeRedBlueBg(statusInfo.needChangeColor);
            // Avatar URLs are passed on unchanged. setUserLabelData ignores null or empty ones and
            // keeps the current image.
            String leftName = statusInfo.leftName == null ? "" : statusInfo.leftName;
            String rightName = statusInfo.rightName == null ? "" : statusInfo.rightName;
            setUserLabelData(statusInfo.leftUrl, leftName,
                    statusInfo.rightUrl, rightName);

            startVsAnimation();
            isPlayed = true;
        }else if (statusInfo.type != 5){
            isPlayed = false;
        }
    }

    @Override
    public void onStateChanged(int oldState, int newState) {
        super.onStateChanged(oldState, newState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        onClosePk();
    }

    @Override
    public void onClosePk() {
        super.onClosePk();
        // A null token removes every pending post, so the delayed versus animation and light sweep
        // cannot fire after closing.
        if (null != mHandler) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (null != mLeftLightView) {
            mLeftLightView.setVisibility(View.GONE);
        }
        if (null != mRightLightView) {
            mRightLightView.setVisibility(View.GONE);
        }
        if (null != mLeftNickLayout) {
            mLeftNickLayout.clearAnimation();
            mLeftNickLayout.setVisibility(View.GONE);
        }
        if (null != mRightNickLayout) {
            mRightNickLayout.clearAnimation();
            mRightNickLayout.setVisibility(View.GONE);
        }
        if (null != mPkVSLayout) {
            mPkVSLayout.clearAnimation();
            mPkVSLayout.setVisibility(View.GONE);
        }
    }

    private void startVsAnimation() {
        mLeftNickLayout.setVisibility(View.VISIBLE);
        mRightNickLayout.setVisibility(View.VISIBLE);
        startUserLabelIntoAnimation();
        mPkVSLayout.setVisibility(View.VISIBLE);
        // The listener is set before the delayed start, so the labels slide out as soon as the
        // versus animation reports its start.
        mPkVSLayout.setPKVSAnimatorListener(new PKVersusLayout.PKVSAnimatorListener() {
            @Override
            public void vsAnimatorStart() {
                startUserLabelOutAnimation();
            }

            @Override
            public void vsAnimatorEnd() {

            }
        });
        // Timeline: labels slide in at 0 ms, the light sweep starts at 1100 ms and the versus
        // animation starts at 800 ms.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPkVSLayout.startAnimation();
            }
        }, 800);
    }

    private void startUserLabelIntoAnimation() {
        // Returns before doing anything if the right label or its context is missing, so no
        // animator or delayed light sweep is started.
        if (mRightNickLayout == null) {
            return;
        }
        Context context = mRightNickLayout.getContext();
        if (context == null) {
            return;
        }
        // width is the screen width in pixels. userLabelWidth is the negated label dimension, so
        // translationX userLabelWidth moves a label one label width to the left.
        float width = ScreenUtil.getInstance().getWidthPixels();
        float userLabelWidth = -BasicConfig.getInstance().getAppContext().getResources().getDimension(R.dimen.meipai_pk_user_tag);

        // With a 1080 px screen and a 300 px label, the left label moves through -300, 240, 0, 13,
        // 0: it overshoots toward the centre, returns home, bounces 13 px right and settles.
        ObjectAnimator transItemSendBinLeft = ObjectAnimator.ofFloat(mLeftNickLayout, "translationX", new float[]{userLabelWidth
                , (width / 2) + userLabelWidth, 0, USER_LABEL_INTO_WAVE, 0});
        transItemSendBinLeft.setInterpolator(new AccelerateInterpolator(USER_LABEL_INTO_RATIO));
        transItemSendBinLeft.setDuration(USER_LABEL_INTO_ANIM_TIME);
        transItemSendBinLeft.start();

        float curTranslationRX = width;
        // Mirror of the left path for the same numbers: 1080, -240, 0, -13, 0. It enters from
        // beyond the right edge and bounces 13 px left.
        ObjectAnimator transItemSendBinRight = ObjectAnimator.ofFloat(mRightNickLayout, "translationX", new float[]{curTranslationRX
                , -(width / 2) - userLabelWidth, 0, -USER_LABEL_INTO_WAVE, 0});
        transItemSendBinRight.setInterpolator(new AccelerateInterpolator(USER_LABEL_INTO_RATIO));
        transItemSendBinRight.setDuration(USER_LABEL_INTO_ANIM_TIME);
        transItemSendBinRight.start();

        // The lights start 100 ms after the 1000 ms slide-in ends.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startLightAnim();
            }
        }, USER_LABEL_INTO_ANIM_TIME + 100);
    }

    private void startLightAnim() {
        mLeftLightView.setVisibility(View.VISIBLE);
        mRightLightView.setVisibility(View.VISIBLE);

        // Negated dimension, so the left light moves left by twice its width and the right light
        // moves right by twice its width. Both stay visible afterwards until onClosePk hides them.
        float userLabelLightWidth = -BasicConfig.getInstance().getAppContext().getResources().getDimension(R.dimen.meipai_pk_user_light_width);

        ObjectAnimator transItemSendBinLeft = ObjectAnimator.ofFloat(mLeftLightView, "translationX", new float[]{0
                , userLabelLightWidth * 2});
        transItemSendBinLeft.setInterpolator(new AccelerateInterpolator(USER_LABEL_INTO_RATIO));
        transItemSendBinLeft.setDuration(USER_LABEL_OUT_LIGHT_ANIM_TIME);
        transItemSendBinLeft.start();

        ObjectAnimator transItemSendBinRight = ObjectAnimator.ofFloat(mRightLightView, "translationX", new float[]{0
                , -userLabelLightWidth * 2});
        transItemSendBinRight.setInterpolator(new AccelerateInterpolator(USER_LABEL_INTO_RATIO));
        transItemSendBinRight.setDuration(USER_LABEL_OUT_LIGHT_ANIM_TIME);
        transItemSendBinRight.start();
    }

    private void startUserLabelOutAnimation() {
        if (mRightNickLayout == null) {
            return;
        }
        if (mLeftNickLayout == null) {
            return;
        }
        // The left label starts from its current offset, so a slide-in that is still running does
        // not jump. The right label always starts from 0.
        float curTranslationLX = mLeftNickLayout.getTranslationX();
        float userLabelWidth = -BasicConfig.getInstance().getAppContext().getResources().getDimension(R.dimen.meipai_pk_user_tag);

        // In 300 ms the left label moves back to one label width left of home, and the right label
        // moves one label width right of home.
        ObjectAnimator transItemSendBinLeft = ObjectAnimator.ofFloat(mLeftNickLayout, "translationX", new float[]{curTranslationLX
                , userLabelWidth});
        transItemSendBinLeft.setInterpolator(new AccelerateInterpolator(USER_LABEL_INTO_RATIO));
        transItemSendBinLeft.setDuration(USER_LABEL_OUT_ANIM_TIME);
        transItemSendBinLeft.start();

        ObjectAnimator transItemSendBinRight = ObjectAnimator.ofFloat(mRightNickLayout, "translationX", new float[]{0
                , -userLabelWidth});
        transItemSendBinRight.setInterpolator(new AccelerateInterpolator(USER_LABEL_INTO_RATIO));
        transItemSendBinRight.setDuration(USER_LABEL_OUT_ANIM_TIME);
        transItemSendBinRight.start();
    }

    /**
     * 为true时左侧切换为蓝色背景、右侧切换为红色背景
     */
    private void needChangeRedBlueBg(boolean needChangeRedBlueBg) {
        // false gives the default colours: red background on the left, blue on the right.
        if (needChangeRedBlueBg) {
            mLeftNickLayout.setBackgroundResource(R.drawable.meipai_pk_blue_nick_bg2);
            mRightNickLayout.setBackgroundResource(R.drawable.meipai_pk_red_nick_bg2);
        } else {
            mLeftNickLayout.setBackgroundResource(R.drawable.meipai_pk_red_nick_bg);
            mRightNickLayout.setBackgroundResource(R.drawable.meipai_pk_blue_nick_bg);
        }
    }

    /**
     * Fills in both sides' avatars and nicknames. A non-empty URL is loaded by Glide as a
     * circle-cropped image with the round default as placeholder. Nicknames are set whenever their
     * views exist, even when they are empty.
     */
    public void setUserLabelData(String leftPhotoUrl, String leftNickname, String rightphotoUrl, String rightNickname) {
        if (!TextUtils.isEmpty(leftPhotoUrl) && (null != mLeftRedAvatar)) {
            Glide.with(mLeftRedAvatar.getContext())
                    .load(leftPhotoUrl)
                    .apply(RequestOptions.circleCropTransform().placeholder(AvatarRoundUtil.getRoundAvatar(mLeftRedAvatar.getContext(), R.drawable.meipai_default_avatar_small)))
                    .into(mLeftRedAvatar);
        }
        if (!TextUtils.isEmpty(rightphotoUrl) && (null != mRightBlueAvatar)) {
            Glide.with(mRightBlueAvatar.getContext())
                    .load(rightphotoUrl)
                    .apply(RequestOptions.circleCropTransform().placeholder(AvatarRoundUtil.getRoundAvatar(mRightBlueAvatar.getContext(), R.drawable.meipai_default_avatar_small)))
                    .into(mRightBlueAvatar);
        }
        if (null != mLeftRedText) {
            mLeftRedText.setText(leftNickname);
        }
        if (null != mRightBlueText) {
            mRightBlueText.setText(rightNickname);
        }
    }

}
