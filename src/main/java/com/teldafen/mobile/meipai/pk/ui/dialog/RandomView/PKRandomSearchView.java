/*
 * Shows a searching animation: an icon orbits in a circle while a PKRandomUserPhotoView runs its
 * scale effect, and on a match the real user photo pops in. The timer started in init() fires
 * every 100 ms. On the UI thread, via UIHelper, each tick advances a shared angle by 15 degrees
 * and calls rotate(), which animates the icon toward the next point on the circle over the same
 * 100 ms. loadPhoto() fills the real photo with Glide. ExecuteMatchSuccessAnim() stops the orbit
 * and plays the pop, while stop() stops the orbit without the pop.
 */
package com.teldafen.mobile.meipai.pk.ui.dialog.RandomView;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.teldafen.mobile.meipai.R;
import com.teldafen.mobile.meipai.pk.utils.AvatarRoundUtil;
import com.teldafen.mobile.meipai.pk.utils.MeiPaiScreenUtil;
import com.teldafen.mobile.meipai.pk.utils.UIHelper;

import java.util.Timer;
import java.util.TimerTask;

public class PKRandomSearchView extends FrameLayout {

    private ImageView mPkSearchIcon;
    /**
     * Orbit position in degrees, 0..345 in steps of 15; read and written only on the UI thread.
     */
    private int angle = 0;
    private static int circle_angle = 360; //一圈的角度
    private Timer timer;
    private AnimatorSet sAnimatorSet;
    private PKRandomUserPhotoView mPKRandomUserPhotoView;
    private ImageView mRealUserPhoto;

    public PKRandomSearchView(Context context) {
        super(context);
        init();
    }

    public PKRandomSearchView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PKRandomSearchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        timer = new Timer();
        // Inflated into this FrameLayout; the three views looked up below must exist in that
        // layout, or the calls that follow would throw.
        View view = inflate(getContext(), R.layout.meipai_live_layout_pk_random_search_view, this);
        mPkSearchIcon = view.findViewById(R.id.image_pk_random_search_icon);
        mRealUserPhoto = view.findViewById(R.id.image_user_real_photo);
        mPKRandomUserPhotoView = view.findViewById(R.id.pk_photo_view);

        // Starts the photo view's scale effect with 1000 at once, so searching begins as soon as
        // the view is constructed.
        mPKRandomUserPhotoView.startScale(1000);

        // 24 ticks of 15 degrees make one full revolution every 2.4 s.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                UIHelper.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        angle += 15;
                        if (angle >= circle_angle) {//每次转一圈
                            angle = 0;
                        }
                        rotate(angle);
                    }
                });
            }
        }, 0, 100);
    }

    /**
     * Moves the icon toward the point at dr - 8 degrees on a circle of radius 40 px, or 30 px on
     * low-640 screens, around its layout position. translationX and translationY animate together
     * from their current values over 100 ms with a linear interpolator, so consecutive ticks chain
     * into a smooth orbit. Java's % keeps the sign, so angle 0 gives dd = -8, which cos and sin
     * handle directly. Example: angle 90 gives dd = 82, moveX about 5.6 and moveY about 39.6.
     */
    private void rotate(int dr) {
        int r = 40;
        if (MeiPaiScreenUtil.isLow640Screen())
            r = 30;
        float moveX, moveY;
        dr -= 8;

        int dd = dr % circle_angle;
        moveX = (float) (r * Math.cos(dd * Math.PI / 180));
        moveY = (float) (r * Math.sin(dd * Math.PI / 180));


        float tx = mPkSearchIcon.getTranslationX();
        float ty = mPkSearchIcon.getTranslationY();

        ObjectAnimator animX = ObjectAnimator.ofFloat(mPkSearchIcon, "translationX", tx, moveX);
        ObjectAnimator animY = ObjectAnimator.ofFloat(mPkSearchIcon, "translationY", ty, moveY);

        sAnimatorSet = new AnimatorSet();
        sAnimatorSet.playTogether(animX, animY);
        sAnimatorSet.setDuration(100);
        sAnimatorSet.setInterpolator(new LinearInterpolator());

        sAnimatorSet.start();
    }

    public void loadPhoto(String url) {
        if (mRealUserPhoto != null) {
            // Glide crops the image to a circle and shows the rounded default avatar while
            // loading; nothing happens when the photo view is absent.
            Glide.with(getContext()).load(url).apply(RequestOptions.circleCropTransform().placeholder(AvatarRoundUtil.
                    getRoundAvatar(mRealUserPhoto.getContext(), R.drawable.meipai_default_avatar_small))).into(mRealUserPhoto);
        }
    }

    //匹配成功
    public void ExecuteMatchSuccessAnim() {
        stopSearchAnim();
    }

    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
            // The icon is hidden only while the timer still exists, so a repeated call leaves it
            // untouched.
            mPkSearchIcon.setVisibility(GONE);
        }
        if (mPKRandomUserPhotoView != null) {
            mPKRandomUserPhotoView.stop();
        }
    }

    private void stopSearchAnim() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
            mPkSearchIcon.setVisibility(GONE);
        }
        if (mPKRandomUserPhotoView != null) {
            mPKRandomUserPhotoView.stop();
        }
        if (mRealUserPhoto != null) {
            // Scale is set to 0 before the photo becomes visible, so it never flashes at full size
            // before the pop.
            mRealUserPhoto.setScaleX(0);
            mRealUserPhoto.setScaleY(0);
            mRealUserPhoto.setVisibility(VISIBLE);
            //执行pop动画
            AnimatorSet animatorSet = new AnimatorSet();
            // Keyframes overshoot to 1.15, dip to 0.98 and settle through 1.05 to 1, giving a
            // bounce over 400 ms.
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(this.mRealUserPhoto, "scaleX", 0, 1f, 1.15f, 0.98f, 1.05f, 1);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(this.mRealUserPhoto, "scaleY", 0, 1f, 1.15f, 0.98f, 1.05f, 1);
            animatorSet.setDuration(400);
            animatorSet.setInterpolator(new DecelerateInterpolator());
            // Both axes play together, so the photo scales uniformly.
            animatorSet.play(scaleX).with(scaleY);
            animatorSet.start();
        }

    }

}
