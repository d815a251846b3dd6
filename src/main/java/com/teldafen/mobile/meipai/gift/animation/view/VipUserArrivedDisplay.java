/*
 * Shows one entering user at a time in a banner that is inflated once into the container given at
 * construction, so initView must run before addUser can show anything. addUser fills the badge,
 * nick and car text, then plays a slide-in, a stay and a slide-out as one AnimatorSet. When the
 * set ends normally, the banner is hidden and the callback fires. mAnimator holds the set that is
 * running now: starting a new banner or calling clear cancels the old set, and that set's end
 * listener then does nothing.
 */
package com.teldafen.mobile.meipai.gift.animation.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldafen.mobile.meipai.R;
import com.teldafen.mobile.meipai.gift.animation.callback.VipAnimBannerCallback;

/**
 * 贵宾进场横幅：等级徽章 + 昵称（+ 座驾动作和座驾名），从右侧滑入，停留后滑出。守护另有光卡飞过。
 * The banner lives in the container given at construction; the callback hears when each banner
 * has left, and clear() hides the current one without calling back.
 */
public class VipUserArrivedDisplay {

    /**
     * Times in milliseconds: 500 to slide in, a 2500 wait, then 500 to slide out, so a banner left
     * to finish calls back about 3500 ms after addUser.
     */
    private static final long SLIDE_DURATION = 500;
    private static final long STAY_DURATION = 2500;
    private static final long GUARD_LIGHT_DURATION = 1000;

    public static class VipUser {
        public final int level;
        public final String nick;
        public final String mountCarAction;
        public final String mountCarName;
        public final boolean isHasMountCar;
        public final int guardLevel;
        public final boolean isGuard;

        public VipUser(int level, String nick, String mountCarAction, String mountCarName,
                       boolean isHasMountCar, int guardLevel, boolean isGuard) {
            this.level = level;
            this.nick = nick;
            this.mountCarAction = mountCarAction;
            this.mountCarName = mountCarName;
            this.isHasMountCar = isHasMountCar;
            this.guardLevel = guardLevel;
            this.isGuard = isGuard;
        }
    }

    private final ViewGroup mContainer;
    private View mBanner;
    private LevelBadgeTextView mLevelView;
    private TextView mNickView;
    private TextView mCarView;
    private LiveUserInLightAnimView mLightView;
    private GuardComingLight mGuardLight;
    private VipAnimBannerCallback mCallback;
    private AnimatorSet mAnimator;

    public VipUserArrivedDisplay(ViewGroup container) {
        mContainer = container;
    }

    /**
     * Inflates the banner into the container once; later calls do nothing.
     */
    public void initView() {
        if (mBanner != null || mContainer == null) {
            return;
        }
        // Passing the container with attachToRoot false gives the banner the container's layout
        // params; it is then added by hand, only once.
        mBanner = LayoutInflater.from(mContainer.getContext()).inflate(R.layout.meipai_live_vip_user_arrived, mContainer, false);
        mLevelView = (LevelBadgeTextView) mBanner.findViewById(R.id.meipai_live_vip_level);
        mNickView = (TextView) mBanner.findViewById(R.id.meipai_live_vip_nick);
        mCarView = (TextView) mBanner.findViewById(R.id.meipai_live_vip_car);
        mLightView = (LiveUserInLightAnimView) mBanner.findViewById(R.id.meipai_live_vip_light);
        mGuardLight = (GuardComingLight) mBanner.findViewById(R.id.meipai_live_vip_guard_light);
        mBanner.setVisibility(View.GONE);
        mContainer.addView(mBanner);
    }

    public void setCallback(VipAnimBannerCallback callback) {
        mCallback = callback;
    }

    public void visibleChange(boolean isVisible) {
        if (mContainer != null) {
            mContainer.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Shows one banner; the callback runs once it has slid out.
     */
    public void addUser(VipUser vipUser) {
        // The callback still fires here, so the caller hears back even when no banner can be
        // shown.
        if (vipUser == null || mBanner == null) {
            notifyDismissed();
            return;
        }
        // The running set is cancelled first, so a replaced banner never calls back; only the
        // newest one does.
        cancelAnimator();
        mLevelView.setLevel(vipUser.level);
        mNickView.setText(vipUser.nick);
        if (vipUser.isHasMountCar && !TextUtils.isEmpty(vipUser.mountCarName)) {
            // A null action counts as empty, so action null with name "Car" shows "Car".
            mCarView.setText((vipUser.mountCarAction == null ? "" : vipUser.mountCarAction) + vipUser.mountCarName);
            mCarView.setVisibility(View.VISIBLE);
        } else {
            mCarView.setText(null);
            mCarView.setVisibility(View.GONE);
        }
        mBanner.setVisibility(View.VISIBLE);
        // An unmeasured container has width 0, so the screen width is used instead; the banner
        // enters from +width and leaves to -width.
        int width = mContainer.getWidth() > 0 ? mContainer.getWidth() : mBanner.getResources().getDisplayMetrics().widthPixels;
        ObjectAnimator slideIn = ObjectAnimator.ofFloat(mBanner, "translationX", width, 0f);
        slideIn.setDuration(SLIDE_DURATION);
        slideIn.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mLightView.startLightAnimation();
            }
        });
        ObjectAnimator slideOut = ObjectAnimator.ofFloat(mBanner, "translationX", 0f, -width);
        slideOut.setDuration(SLIDE_DURATION);
        // With playSequentially, this delay counts from the end of the slide-in, so it is the stay
        // on screen.
        slideOut.setStartDelay(STAY_DURATION);
        final AnimatorSet set = new AnimatorSet();
        set.playSequentially(slideIn, slideOut);
        set.addListener(new AnimatorListenerAdapter() {
            // On cancel, Android calls onAnimationCancel and then onAnimationEnd, so this flag is
            // what tells the end callback to skip.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The identity check also stops a set that has been replaced from hiding the newer
                // banner or calling back for it.
                if (cancelled || mAnimator != set) {
                    return;
                }
                mAnimator = null;
                hideBanner();
                notifyDismissed();
            }
        });
        mAnimator = set;
        set.start();
        // The guard light starts together with the slide-in and flies across the same width.
        if (vipUser.isGuard) {
            mGuardLight.startFlyLight(GUARD_LIGHT_DURATION, width);
        } else {
            mGuardLight.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the current banner at once; the callback is not called.
     */
    public void clear() {
        cancelAnimator();
        hideBanner();
    }

    private void cancelAnimator() {
        if (mAnimator != null) {
            AnimatorSet animator = mAnimator;
            // mAnimator is cleared before cancel so that the end listener of the cancelled set
            // finds it is no longer current.
            mAnimator = null;
            animator.cancel();
        }
    }

    private void hideBanner() {
        if (mBanner == null) {
            return;
        }
        mBanner.setVisibility(View.GONE);
        // The banner goes back to its resting offset, and the light views are reset so that the
        // next show starts clean.
        mBanner.setTranslationX(0);
        mLightView.resetLightParams();
        mGuardLight.resetAni();
        mGuardLight.setVisibility(View.GONE);
    }

    private void notifyDismissed() {
        if (mCallback != null) {
            mCallback.onBannerDismissed();
        }
    }
}
