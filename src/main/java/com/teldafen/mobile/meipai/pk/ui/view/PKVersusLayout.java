/*
 * Plays a two-stage "versus" intro over a fireworks view. startAnimation resets the two letter
 * images, then scales the versus container up with a bouncing overshoot and fades it in. While
 * that runs, the X-scale update listener starts the fireworks once. When the X-scale animator
 * ends, startTransitionAnimation slides the letters apart diagonally and fades them out, telling
 * an optional PKVSAnimatorListener when this second stage starts and ends. The animatorSet field
 * holds whichever stage is current, and customStyle swaps the images and resizes the children for
 * the screen class.
 */
package com.teldafen.mobile.meipai.pk.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.teldafen.mobile.meipai.R;
import com.teldafen.mobile.meipai.pk.utils.MeiPaiScreenUtil;

public class PKVersusLayout extends FrameLayout {

    /**
     * Durations are in milliseconds: 2000 for the bouncing scale, 500 for the container fade-in,
     * 360 for each transition-stage animator.
     */
    private final int ANIMATION_DURATION = 2000;
    private final int ALPHA_DURATION = 500;
    private final int TRANSLATION_DURATION = 360;
    private ImageView imageViewV;
    private ImageView imageViewS;
    private FrameLayout layoutVersus;
    private PKFireworksView fireworksView;
    /**
     * Set once the X scale has reached 1 or more; together with isFireworksStarted it makes the
     * fireworks start at most once per run. resetView clears both flags.
     */
    private boolean isFireworksShouldStart = false;
    private boolean isFireworksStarted = false;
    /**
     * startTransitionAnimation replaces this with the second-stage set, so the running check in
     * startAnimation also blocks restarts during the transition.
     */
    private AnimatorSet animatorSet;
    private PKVSAnimatorListener mPKVSAnimatorListener;
    private RelativeLayout mVSGroup;
    public PKVersusLayout(@NonNull Context context) {
        super(context);
        initView();
    }

    public PKVersusLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PKVersusLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Every constructor ends here. The casts only hold if the inflated layout's views have these
     * types; otherwise a ClassCastException is thrown at construction.
     */
    private void initView() {
        inflate(getContext(), R.layout.meipai_layout_versus_animation_view, this);
        fireworksView = (PKFireworksView) findViewById(R.id.view_fireworks);
        imageViewV = (ImageView) findViewById(R.id.image_versus_v);
        imageViewS = (ImageView) findViewById(R.id.image_versus_s);
        layoutVersus = (FrameLayout) findViewById(R.id.layout_versus);
        mVSGroup= (RelativeLayout) findViewById(R.id.layout_vs);
        //默认缩放设置为0
        layoutVersus.setScaleX(0);
        layoutVersus.setScaleY(0);
    }

    public void startAnimation() {
        // A call made while the current stage is still running is ignored rather than restarting
        // it.
        if (animatorSet != null && animatorSet.isRunning()) {
            return;
        }
        // Undoes the previous run's transition, which leaves both letters moved and fully
        // transparent, and clears the fireworks flags.
        resetView();

        // The six keyframes (0, 1.2, 0.85, 1.1, 0.95, 1.0) are evenly spaced over five fractions
        // of 2000 ms, about 400 ms each. The set's decelerate interpolator then bends the timing
        // of each child.
        ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(layoutVersus, "scaleX",
                0, 1.2f, 0.85f, 1.1f, 0.95f, 1.0f);
        objectAnimatorX.setDuration(ANIMATION_DURATION);
        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(layoutVersus, "scaleY",
                0, 1.2f, 0.85f, 1.1f, 0.95f, 1.0f);
        objectAnimatorY.setDuration(ANIMATION_DURATION);
        ObjectAnimator objectAnimatorAlpha = ObjectAnimator.ofFloat(layoutVersus, "alpha",
                0, 1.0f);
        // The container is fully opaque after 500 ms, well before the bounce settles.
        objectAnimatorAlpha.setDuration(ALPHA_DURATION);
        animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new DecelerateInterpolator());

        objectAnimatorX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (float) valueAnimator.getAnimatedValue();
                // Worked case: on the rise 0→1.2, any frame at 1 or more sets the flag. On the
                // first later frame below 1, in the 1.2→0.85 dip, the fireworks start.
                // isFireworksStarted stops a second start in the 1.1→0.95 dip, and a frame exactly
                // at 1 always takes the first branch.
                if (value >= 1f) {
                    isFireworksShouldStart = true;
                } else if (value <= 1f && isFireworksShouldStart && !isFireworksStarted) {
                    isFireworksStarted = true;
                    isFireworksShouldStart = false;
                    fireworksView.startAnimation();
                }
            }
        });

        // The listener sits on the X-scale animator, not the set. Android animators also call
        // onAnimationEnd after a cancel, so a cancelled first stage still moves on to the
        // transition.
        objectAnimatorX.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                //第一个动画播放后开始第二个动画
                startTransitionAnimation();
            }
        });

        animatorSet.playTogether(objectAnimatorX, objectAnimatorY, objectAnimatorAlpha);
        animatorSet.start();
    }

    /**
     * Swaps in other letter images, sets the fireworks stroke widths from 4 dp and 3 dp, and then
     * sizes the views by screen class. Each view gets the same dimension for width and height, so
     * all of them are square.
     */
    public void customStyle(){

        imageViewV.setImageResource(R.drawable.meipai_pk_random_v);
        imageViewS.setImageResource(R.drawable.meipai_pk_random_s);
        fireworksView.setPINK_STROKE_WIDTH(dip2px(getContext(),4));
        fireworksView.setPURPLE_STROKE_WIDTH(dip2px(getContext(),3));


        // Both branches give mVSGroup the same size. They differ in the fireworks and letter sizes
        // and in the margin dimensions used.
        if(MeiPaiScreenUtil.isLow640Screen()){
            ViewGroup.LayoutParams params=mVSGroup.getLayoutParams();
            params.width=(int)getResources().getDimension(R.dimen.meipai_pk_random_width);
            params.height=(int)getResources().getDimension(R.dimen.meipai_pk_random_width);
            mVSGroup.setLayoutParams(params);

            ViewGroup.LayoutParams params1=fireworksView.getLayoutParams();
            params1.width=(int)getResources().getDimension(R.dimen.meipai_pk_random_frie_width);
            params1.height=(int)getResources().getDimension(R.dimen.meipai_pk_random_frie_width);
            fireworksView.setLayoutParams(params1);

            ViewGroup.LayoutParams params2=imageViewV.getLayoutParams();
            params2.width=(int)getResources().getDimension(R.dimen.meipai_pk_random_vs_width);
            params2.height=(int)getResources().getDimension(R.dimen.meipai_pk_random_vs_width);
            imageViewV.setLayoutParams(params2);

            ViewGroup.LayoutParams params3=imageViewS.getLayoutParams();
            params3.width=(int)getResources().getDimension(R.dimen.meipai_pk_random_vs_width);
            params3.height=(int)getResources().getDimension(R.dimen.meipai_pk_random_vs_width);
            imageViewS.setLayoutParams(params3);


            // This cast needs layoutVersus to sit inside a RelativeLayout. setMargins replaces all
            // four margins, leaving only the top margin.
            RelativeLayout.LayoutParams paramsRondom= (RelativeLayout.LayoutParams) layoutVersus.getLayoutParams();
            paramsRondom.setMargins(0,(int)getResources().getDimension(R.dimen.meipai_random_top_vs),0,0);
            layoutVersus.setLayoutParams(paramsRondom);

            // The letters need a FrameLayout parent. V gets a left margin and S an equal right
            // margin, so the pair stays mirrored.
            FrameLayout.LayoutParams paramsV= (FrameLayout.LayoutParams) imageViewV.getLayoutParams();
            paramsV.setMargins((int)getResources().getDimension(R.dimen.meipai_random_left_vs),0,0,0);
            imageViewV.setLayoutParams(paramsV);

            FrameLayout.LayoutParams sV= (FrameLayout.LayoutParams) imageViewS.getLayoutParams();
            sV.setMargins(0,0,(int)getResources().getDimension(R.dimen.meipai_random_left_vs),0);
            imageViewS.setLayoutParams(sV);
        }else{
            ViewGroup.LayoutParams params=mVSGroup.getLayoutParams();
            params.width=(int)getResources().getDimension(R.dimen.meipai_pk_random_width);
            params.height=(int)getResources().getDimension(R.dimen.meipai_pk_random_width);
            mVSGroup.setLayoutParams(params);

            ViewGroup.LayoutParams params1=fireworksView.getLayoutParams();
            params1.width=(int)getResources().getDimension(R.dimen.meipai_pk_random_frie_width_big);
            params1.height=(int)getResources().getDimension(R.dimen.meipai_pk_random_frie_width_big);
            fireworksView.setLayoutParams(params1);

            ViewGroup.LayoutParams params2=imageViewV.getLayoutParams();
            params2.width=(int)getResources().getDimension(R.dimen.meipai_pk_random_vs_width_big);
            params2.height=(int)getResources().getDimension(R.dimen.meipai_pk_random_vs_width_big);
            imageViewV.setLayoutParams(params2);

            ViewGroup.LayoutParams params3=imageViewS.getLayoutParams();
            params3.width=(int)getResources().getDimension(R.dimen.meipai_pk_random_vs_width_big);
            params3.height=(int)getResources().getDimension(R.dimen.meipai_pk_random_vs_width_big);
            imageViewS.setLayoutParams(params3);


            // Same margin pattern as the small-screen branch, but with the _big top margin and the
            // _small side margin.
            RelativeLayout.LayoutParams paramsRondom= (RelativeLayout.LayoutParams) layoutVersus.getLayoutParams();
            paramsRondom.setMargins(0,(int)getResources().getDimension(R.dimen.meipai_random_top_vs_big),0,0);
            layoutVersus.setLayoutParams(paramsRondom);

            FrameLayout.LayoutParams paramsV= (FrameLayout.LayoutParams) imageViewV.getLayoutParams();
            paramsV.setMargins((int)getResources().getDimension(R.dimen.meipai_random_left_vs_small),0,0,0);
            imageViewV.setLayoutParams(paramsV);

            FrameLayout.LayoutParams sV= (FrameLayout.LayoutParams) imageViewS.getLayoutParams();
            sV.setMargins(0,0,(int)getResources().getDimension(R.dimen.meipai_random_left_vs_small),0);
            imageViewS.setLayoutParams(sV);
        }
    }

    /**
     * The container's scale and alpha are not reset here, because the first-stage animators always
     * start them from 0.
     */
    private void resetView() {
        isFireworksShouldStart = false;
        isFireworksStarted = false;
        imageViewV.setTranslationX(0);
        imageViewV.setTranslationY(0);
        imageViewS.setTranslationX(0);
        imageViewS.setTranslationY(0);
        imageViewV.setAlpha(1f);
        imageViewS.setAlpha(1f);
    }

    private void startTransitionAnimation() {
        // Targets are read from the current sizes, so the view must already be laid out. Example:
        // width 500, height 401, letter height 100 gives V (-100, 150) and S (100, -150). The
        // vertical offset uses integer division, so 301 / 2 gives 150.
        ObjectAnimator imageViewVTranslationX = ObjectAnimator.ofFloat(imageViewV, "translationX", 0, -getWidth() * 0.2f);
        ObjectAnimator imageViewVTranslationY = ObjectAnimator.ofFloat(imageViewV, "translationY", 0, (getHeight() - imageViewV.getHeight()) / 2);
        ObjectAnimator imageViewSTranslationX = ObjectAnimator.ofFloat(imageViewS, "translationX", 0, getWidth() * 0.2f);
        ObjectAnimator imageViewSTranslationY = ObjectAnimator.ofFloat(imageViewS, "translationY", 0, -(getHeight() - imageViewS.getHeight()) / 2);
        imageViewVTranslationX.setDuration(TRANSLATION_DURATION);
        imageViewVTranslationY.setDuration(TRANSLATION_DURATION);
        imageViewSTranslationX.setDuration(TRANSLATION_DURATION);
        imageViewSTranslationY.setDuration(TRANSLATION_DURATION);

        // The letters fade out over the same 360 ms as they move, ending fully transparent.
        ObjectAnimator imageViewVAlpha = ObjectAnimator.ofFloat(imageViewV, "alpha", 1.0f, 0.0f);
        ObjectAnimator imageViewSAlpha = ObjectAnimator.ofFloat(imageViewS, "alpha", 1.0f, 0.0f);
        imageViewVAlpha.setDuration(TRANSLATION_DURATION);
        imageViewSAlpha.setDuration(TRANSLATION_DURATION);
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(imageViewVTranslationX, imageViewVTranslationY,
                imageViewSTranslationX, imageViewSTranslationY, imageViewVAlpha, imageViewSAlpha);
        animatorSet.start();

        // vsAnimatorStart runs right after start() and before the end listener is attached. That
        // order is fine because the end callback comes on a later frame.
        if(mPKVSAnimatorListener!=null){
           mPKVSAnimatorListener.vsAnimatorStart();
        }

        // Android animators call onAnimationEnd after a cancel as well, so vsAnimatorEnd fires
        // whether this stage finishes or is cancelled.
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if(mPKVSAnimatorListener!=null){
                    mPKVSAnimatorListener.vsAnimatorEnd();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    /**
     * Passing null turns off both callbacks, because each call site checks for null.
     */
    public void setPKVSAnimatorListener(PKVSAnimatorListener pkvsAnimatorListener){
        mPKVSAnimatorListener=pkvsAnimatorListener;
    }

    /**
     * Multiplies by display density, and adding 0.5 before the int cast rounds positive values to
     * the nearest pixel. Example at density 2.75: 4 dp is 11.0 + 0.5, giving 11, and 3 dp is 8.25
     * + 0.5, giving 8. Negative inputs truncate toward zero instead.
     */
    public static int dip2px(Context context, float dipValue){
        DisplayMetrics dm = context.getApplicationContext().getResources().getDisplayMetrics();
        return (int)(dipValue * dm.density + 0.5f);
    }

    /**
     * Both callbacks cover only the second, letter-splitting stage and are delivered from the
     * animator callbacks.
     */
    public static interface PKVSAnimatorListener{
        void vsAnimatorStart();
        void vsAnimatorEnd();
    }
}
