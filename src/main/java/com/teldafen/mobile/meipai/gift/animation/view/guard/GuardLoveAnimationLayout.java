/*
 * Runs a timed two-person guard animation on a layout that fills the shorter screen side.
 * setGuardUserInfo fills in the names and avatars, and then startLovingAnimation moves two heart
 * panels along curved paths from opposite edges to their laid-out spots. When that entry ends, the
 * light, arrow and bubble appear, and 400 ms later the star, colour bar and heart bubble
 * animations start. TOTAL_DURATION after the start the whole layout fades out, goes GONE and
 * notifies the caller's listener. Detaching cancels the running animators.
 */
package com.teldafen.mobile.meipai.gift.animation.view.guard;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.teldafen.mobile.meipai.R;
import com.teldafen.mobile.meipai.gift.animation.utils.DeviceUtils;
import com.teldafen.mobile.meipai.gift.animation.utils.GlideUtil;
import com.teldafen.mobile.meipai.gift.animation.view.percent.PercentFrameLayout;

public class GuardLoveAnimationLayout extends RelativeLayout {
    /**
     * The entry animator runs from 0 to this fraction of each measured path length. At exactly
     * this value the hearts are snapped onto their stored positions.
     */
    private final float VALUE_ANIMATOR_END_VALUE = 0.533f;
    private final int VALUE_ANIMATOR_DURATION = 2000;
    /**
     * The fade-out begins 6000 ms after the start: 2000 ms of entry plus 4000 ms of display.
     */
    private final int TOTAL_DURATION = VALUE_ANIMATOR_DURATION + 4000;
    private View viewBackground;
    private View viewArrow;
    private View viewColorBar;
    private GuardLightView viewLight;
    private GuardStarView viewStar;
    private GuardLoveHeartView viewBubble;
    private PercentFrameLayout layoutLovingHeartMale;
    private PercentFrameLayout layoutLovingHeartFeMale;
    private TextView textViewMaleName;
    private TextView textViewFemaleName;
    private ImageView imageMaleAvatar;
    private ImageView imageFemaleAvatar;
    /**
     * These are the panels' resting layout positions, read on the first run and used as the end
     * point of each path.
     */
    private Point malePosition;
    private Point femalePosition;
    private Path malePath = new Path();
    private Path femalePath = new Path();
    private ValueAnimator enterAnimator;
    private ValueAnimator endAnimator;
    private ValueAnimator colorBarAnimator;
    private AnimatorSet arrowAnimatorSet;
    /**
     * This keeps the pending fade-out so a new run can cancel it with removeCallbacks.
     */
    private Runnable endRunnable;

    public GuardLoveAnimationLayout(Context context) {
        super(context);
        init();
    }

    public GuardLoveAnimationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GuardLoveAnimationLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.meipai_live_layout_animation_guard_love, this);
        viewBackground = findViewById(R.id.view_background);
        viewArrow = findViewById(R.id.view_arrow);
        viewColorBar = findViewById(R.id.view_color_bar);
        viewLight = findViewById(R.id.view_light);
        layoutLovingHeartMale = findViewById(R.id.layout_loving_heart_male);
        layoutLovingHeartFeMale = findViewById(R.id.layout_loving_heart_female);
        viewStar = findViewById(R.id.view_star);
        viewBubble = findViewById(R.id.view_bubble);
        textViewMaleName = findViewById(R.id.text_male_name);
        textViewFemaleName = findViewById(R.id.text_female_name);
        imageMaleAvatar = findViewById(R.id.image_male_avatar);
        imageFemaleAvatar = findViewById(R.id.image_female_avatar);

        // The width is the shorter screen side, so the layout is equally wide in both
        // orientations. For example, 1080 x 1920 gives 1080.
        int width = Math.min(DeviceUtils.getScreenWidth(), DeviceUtils.getScreenHeight());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
        // The layout starts invisible and only becomes opaque when resetView sets alpha to 1.
        setAlpha(0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The backgrounds are requested again on each attach and are applied whenever Glide
        // delivers them.
        setBackgroundByUrl(viewBackground,
                "http://static.example/live_guard_love_animation_bg.png?id=4615");
        setBackgroundByUrl(viewArrow,
                "http://static.example/live_guard_love_arrow.png?id=4616");
        setBackgroundByUrl(viewColorBar,
                "http://static.example/live_guard_love_color_bar.png?id=4618");
        setBackgroundByUrl(layoutLovingHeartFeMale,
                "http://static.example/live_guard_love_female_bg.png?id=4619");
        setBackgroundByUrl(layoutLovingHeartMale,
                "http://static.example/live_guard_love_male_bg.png?id=4621");
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setBackgroundVisible(newConfig);
    }

    private void setBackgroundVisible(Configuration newConfig) {
        // The background image is hidden in landscape. resetView applies the same rule at the
        // start of every run.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            viewBackground.setVisibility(GONE);
        } else {
            viewBackground.setVisibility(VISIBLE);
        }
    }

    private void setBackgroundByUrl(final View view, String url) {
        GlideUtil.loadImage(this, url, new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource,
                                        @Nullable Transition<? super Drawable> transition) {
                view.setBackground(resource);
            }
        });
    }

    public void setGuardUserInfo(GuardUserInfo guardAnimationMessageBean) {
        // && binds tighter than ||, so the destroyed check applies only on API 17 and later. It
        // casts the context, so this layout must be created with an Activity.
        if (getContext() == null
                || Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && ((Activity) getContext()).isDestroyed()) {
            return;
        }
        textViewMaleName.setText(guardAnimationMessageBean.getMaleName());
        textViewFemaleName.setText(guardAnimationMessageBean.getFemaleName());
        // An empty or null URL falls back to the bundled default avatar.
        if (TextUtils.isEmpty(guardAnimationMessageBean.getMaleAvatar())) {
            GlideUtil.loadCircleImage(getContext(), imageMaleAvatar,
                    R.drawable.live_icon_avatar_large);
        } else {
            GlideUtil.loadCircleImage(getContext(), imageMaleAvatar, guardAnimationMessageBean
                    .getMaleAvatar());
        }
        if (TextUtils.isEmpty(guardAnimationMessageBean.getFemaleAvatar())) {
            GlideUtil.loadCircleImage(getContext(), imageFemaleAvatar,
                    R.drawable.live_icon_avatar_large);
        } else {
            GlideUtil.loadCircleImage(getContext(), imageFemaleAvatar, guardAnimationMessageBean
                    .getFemaleAvatar());
        }
    }

    public void startLovingAnimation(final AnimatorListenerAdapter listener) {
        // A call made while the entry animator is running returns at once, and its listener is
        // never called.
        if (enterAnimator == null || !enterAnimator.isRunning()) {
            // The positions are read once, from getX and getY, before any setX. Later runs reuse
            // them as the targets even though the panels have since been moved.
            if (malePosition == null || femalePosition == null) {
                malePosition = new Point((int) layoutLovingHeartMale.getX(),
                        (int) layoutLovingHeartMale.getY());
                femalePosition = new Point((int) layoutLovingHeartFeMale.getX(),
                        (int) layoutLovingHeartFeMale.getY());
            }
            resetView();
        } else {
            return;
        }

        enterAnimator = ValueAnimator.ofFloat(0, VALUE_ANIMATOR_END_VALUE);
        enterAnimator.setDuration(VALUE_ANIMATOR_DURATION);
        enterAnimator.setInterpolator(new DecelerateInterpolator());

        malePath.reset();
        // The male path starts one panel width off the left edge. With a target of (200, 300) the
        // controls are (40, 600) and (120, 0) and it ends at (200, 300), so the curve dips low and
        // then rises.
        malePath.moveTo(-layoutLovingHeartMale.getWidth(), malePosition.y);
        malePath.cubicTo(malePosition.x / 5f, malePosition.y * 2,
                (malePosition.x / 5f) * 3, 0,
                malePosition.x, malePosition.y);

        femalePath.reset();
        // The female path mirrors this from the right edge. With a width of 720 and a target of
        // (500, 300) it starts at (720, 300), has controls (620, 600) and (420, 0), and ends at
        // (500, 300).
        femalePath.moveTo(getWidth(), femalePosition.y);
        femalePath.cubicTo(getWidth() - femalePosition.x / 5f, femalePosition.y * 2,
                getWidth() - (femalePosition.x / 5f) * 3, 0,
                femalePosition.x, femalePosition.y);

        // forceClosed is true, so each measured length includes the closing segment back to the
        // start. This is why the animation stops at a fraction of the length.
        final PathMeasure malePathMeasure = new PathMeasure(malePath, true);
        final PathMeasure femalePathMeasure = new PathMeasure(femalePath, true);

        enterAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            // These arrays live in this run's listener and keep the last accepted point from frame
            // to frame.
            float[] malePoint = new float[2];
            float[] femalePoint = new float[2];

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                float value = (float) animation.getAnimatedValue();
                if (value == VALUE_ANIMATOR_END_VALUE) {
                    malePoint[0] = malePosition.x;
                    malePoint[1] = malePosition.y;
                    femalePoint[0] = femalePosition.x;
                    femalePoint[1] = femalePosition.y;
                } else {
                    // only move each heart towards the center, never back
                    float[] point = new float[2];
                    malePathMeasure.getPosTan(malePathMeasure.getLength() * value, point, null);
                    // An x of 0 means no point has been accepted yet, so the first frame is always
                    // taken.
                    if (malePoint[0] == 0 || point[0] > malePoint[0]) {
                        malePoint[0] = point[0];
                        malePoint[1] = point[1];
                    }
                    femalePathMeasure.getPosTan(femalePathMeasure.getLength() * value,
                            point, null);
                    if (femalePoint[0] == 0 || point[0] < femalePoint[0]) {
                        femalePoint[0] = point[0];
                        femalePoint[1] = point[1];
                    }
                }
                layoutLovingHeartMale.setX(malePoint[0]);
                layoutLovingHeartMale.setY(malePoint[1]);
                layoutLovingHeartFeMale.setX(femalePoint[0]);
                layoutLovingHeartFeMale.setY(femalePoint[1]);
            }
        });
        enterAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Without a handler the view has been detached, so the follow-up effects are
                // skipped.
                if (getHandler() == null) {
                    return;
                }
                viewLight.setVisibility(VISIBLE);
                viewArrow.setVisibility(VISIBLE);
                startArrowAnimation();
                viewBubble.setVisibility(VISIBLE);
                // The second wave of effects starts 400 ms after the hearts arrive.
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        viewStar.setVisibility(VISIBLE);
                        viewStar.startAnimation();
                        startColorBarAnimation();
                        viewBubble.startHeartAnimation();
                    }
                }, 400);
            }
        });

        enterAnimator.start();
        // Without a handler the fade-out is never scheduled, so the listener is never called. A
        // new run replaces the fade an earlier run still has pending, and with it that run's
        // listener.
        if (getHandler() != null) {
            getHandler().removeCallbacks(endRunnable);
            endRunnable = new Runnable() {
                @Override
                public void run() {
                    startEndAnimation(listener);
                }
            };
            // This fires after 6000 ms whether or not the effect animations have finished.
            getHandler().postDelayed(endRunnable, TOTAL_DURATION);
        }
    }

    private void startEndAnimation(AnimatorListenerAdapter listener) {
        // The whole layout fades from alpha 1 to 0 over 200 ms.
        endAnimator = ValueAnimator.ofFloat(1, 0);
        endAnimator.setDuration(200);
        endAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (float) animation.getAnimatedValue();
                setAlpha(animatedValue);
            }
        });
        endAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                setVisibility(View.GONE);
            }
        });
        // The caller's listener is added after the GONE listener, so it is notified once the
        // layout is already hidden. In GuardAnimationLayout that is where the next queued entry
        // starts.
        endAnimator.addListener(listener);
        endAnimator.start();
    }

    private void startColorBarAnimation() {
        // The keyframes overshoot and settle: 0 → 1.1 → 0.95 → 1.05 → 1 over 800 ms, starting from
        // the zero scale set in resetView.
        colorBarAnimator = ValueAnimator.ofFloat(0, 1.1f, 0.95f, 1.05f, 1);
        colorBarAnimator.setDuration(800);
        colorBarAnimator.setInterpolator(new DecelerateInterpolator());
        colorBarAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float currentValue = (float) animation.getAnimatedValue();
                viewColorBar.setScaleX(currentValue);
                viewColorBar.setScaleY(currentValue);
            }
        });
        colorBarAnimator.start();
    }

    private void startArrowAnimation() {
        // The arrow's current x and y are the end values, so it slides in from off the left edge
        // and one height lower into its laid-out place over 500 ms.
        ObjectAnimator xAnimator = ObjectAnimator.ofFloat(viewArrow, "x",
                -viewArrow.getWidth(), viewArrow.getX());
        ObjectAnimator yAnimator = ObjectAnimator.ofFloat(viewArrow, "y",
                viewArrow.getY() + viewArrow.getHeight(), viewArrow.getY());
        arrowAnimatorSet = new AnimatorSet();
        arrowAnimatorSet.setInterpolator(new DecelerateInterpolator());
        arrowAnimatorSet.setDuration(500);
        arrowAnimatorSet.playTogether(xAnimator, yAnimator);
        arrowAnimatorSet.start();
    }

    private void resetView() {
        // This undoes the previous run's fade, which left the layout GONE at alpha 0, and hides
        // the effects until their turn comes.
        setVisibility(VISIBLE);
        viewLight.setVisibility(GONE);
        viewArrow.setVisibility(GONE);
        viewStar.setVisibility(GONE);
        viewColorBar.setScaleX(0);
        viewColorBar.setScaleY(0);
        setAlpha(1);
        setBackgroundVisible(getContext().getResources().getConfiguration());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // cancel also delivers onAnimationEnd. Cancelling endAnimator therefore still sets the
        // layout GONE and notifies the caller's listener.
        if (enterAnimator != null && enterAnimator.isRunning()) {
            enterAnimator.cancel();
        }
        if (endAnimator != null && endAnimator.isRunning()) {
            endAnimator.cancel();
        }
        if (colorBarAnimator != null && colorBarAnimator.isRunning()) {
            colorBarAnimator.cancel();
        }
        if (arrowAnimatorSet != null && arrowAnimatorSet.isRunning()) {
            arrowAnimatorSet.cancel();
        }
    }
}
