/*
 * Spawns a burst of heart bubble ImageViews at the bottom of the layout and floats each one up a
 * random cubic Bezier path to the top while it fades out. onMeasure caches the size and computes
 * the horizontal offset and left margin that every heart shares. startHeartAnimation adds one
 * heart at once and posts nine more through the view's handler over 1.4 s. Each heart runs a 200
 * ms scale/alpha entrance together with a 2000 ms Bezier rise under a randomly picked
 * interpolator, and is removed from the layout when its animation ends. Pending posts are dropped
 * on detach.
 */
package com.teldafen.mobile.meipai.gift.animation.view.guard;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.teldafen.mobile.meipai.R;
import com.teldafen.mobile.meipai.gift.animation.utils.DeviceUtils;

import java.util.Random;

/**
 * 爱心气泡
 */
@SuppressLint("MissingBraces")
public class GuardLoveHeartView extends RelativeLayout {
    /**
     * Length in ms of the entrance scale/alpha set, which plays alongside the 2000 ms Bezier rise.
     */
    private final int ENTER_DURATION = 200;
    private final int BUBBLE_DURATION = 2000;

    private Interpolator linearInterpolator = new LinearInterpolator();
    private Interpolator accelerateInterpolator = new AccelerateInterpolator();
    private Interpolator decelerateInterpolator = new DecelerateInterpolator();
    private Interpolator accelerateDecelerateInterpolator = new AccelerateDecelerateInterpolator();
    /**
     * Filled in init with the four interpolators above; getAnimator indexes it with
     * random.nextInt(4), so it must hold at least four entries.
     */
    private Interpolator[] interpolatorArray;

    private final float controlPointScale = 0.15f; // 控制点以x轴中点为中轴线 左右移动宽度*controlPointScale个像素
    private final float deviationScale = 0.05f;  // 控制点与起点向左偏移 mWidth * deviationScale
    /**
     * Pixel form of deviationScale, set in onMeasure; it shifts the start point, end point and
     * control points the same distance left.
     */
    private int deviation;
    private int mWidth;
    private int mHeight;
    /**
     * One LayoutParams instance shared by every heart ImageView, so all hearts start from the same
     * bottom-left spot that onMeasure computes.
     */
    private RelativeLayout.LayoutParams layoutParams;
    /**
     * Loaded once in init and set on every heart view.
     */
    private Drawable drawableBubble;
    private Random random = new Random();  //随机类
    /**
     * Heart size in px (24.7 dp high, 29 dp wide); it also offsets the start y and widens the
     * random end x range.
     */
    private int heartHeight;
    private int heartWidth;

    public GuardLoveHeartView(Context context) {
        super(context);
        init();
    }


    public GuardLoveHeartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GuardLoveHeartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /*
     * 初始化组件
     */
    private void init() {
        drawableBubble = getResources().getDrawable(R.drawable.live_guard_love_bubble);
        heartHeight = DeviceUtils.dip2px(24.7f);
        heartWidth = DeviceUtils.dip2px(29);
        layoutParams = new LayoutParams(heartWidth, heartHeight);
        // Pinned to the parent bottom, so only the horizontal margin has to be worked out.
        layoutParams.addRule(ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

        interpolatorArray = new Interpolator[]{
            linearInterpolator,
            accelerateInterpolator,
            decelerateInterpolator,
            accelerateDecelerateInterpolator
        };
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();
        // Example: width 400 and heartWidth 58 give deviation 20 and leftMargin (400 - 58) / 2 -
        // 20 = 151.
        deviation = (int) (mWidth * deviationScale);
        //由于气泡是底部相对布局方式，这里只需要处理控件的左右间距
        layoutParams.leftMargin = (mWidth - heartWidth) / 2 - deviation;
    }

    /**
     * Starts a burst of ten hearts; it does nothing until the view is attached, because getHandler
     * is null before that.
     */
    public void startHeartAnimation() {
        //未挂载到窗口，直接跳出
        if (getHandler() == null)
            return;

        // Drops the hearts of any earlier burst so views do not pile up when bursts are started
        // back to back.
        removeAllViews();
        addHeart();
        // Cancels posts left by an earlier call, then schedules nine more hearts at 100 to 1400
        // ms, which makes ten with the one added above.
        getHandler().removeCallbacks(addHeartRunnable);
        getHandler().postDelayed(addHeartRunnable, 100);
        getHandler().postDelayed(addHeartRunnable, 200);
        getHandler().postDelayed(addHeartRunnable, 400);
        getHandler().postDelayed(addHeartRunnable, 550);
        getHandler().postDelayed(addHeartRunnable, 750);
        getHandler().postDelayed(addHeartRunnable, 850);
        getHandler().postDelayed(addHeartRunnable, 1000);
        getHandler().postDelayed(addHeartRunnable, 1200);
        getHandler().postDelayed(addHeartRunnable, 1400);
    }

    /**
     * One shared instance, so a single removeCallbacks call cancels every pending post.
     */
    private Runnable addHeartRunnable = new Runnable() {
        @Override
        public void run() {
            addHeart();
        }
    };

    /**
     * Each heart gets its own ImageView and animator; the end listener removes it, so the child
     * count only reflects hearts still moving.
     */
    private void addHeart() {
        // ImageView初始化
        ImageView imageView = new ImageView(getContext());
        imageView.setImageDrawable(drawableBubble);
        imageView.setLayoutParams(layoutParams);
        addView(imageView);

        // The listener is added before start so the view is removed on end or cancel.
        Animator set = getAnimator(imageView);
        set.addListener(new AnimEndListener(imageView));
        set.start();
    }

    /**
     * The interpolator set on the AnimatorSet is applied to its child animations, so the random
     * choice replaces the entrance's linear one and shapes the speed along the curve.
     */
    private Animator getAnimator(View target) {
        AnimatorSet enter = getEnterAnimator(target);
        ValueAnimator bezierValueAnimator = getBezierValueAnimator(target);

        AnimatorSet set = new AnimatorSet();
        // Both parts start together, so the entrance covers only the first 200 ms of the rise.
        set.playSequentially(enter);
        set.playTogether(enter, bezierValueAnimator);
        set.setInterpolator(interpolatorArray[random.nextInt(4)]); //全局的差值器  0到3的随机数函数均匀分布
        set.setTarget(target);
        return set;
    }

    /**
     * 入场动画：透明度（random -> 1）、缩放（0.2f -> random）
     */
    private AnimatorSet getEnterAnimator(View target) {
        // 透明度动画
        ObjectAnimator alpha = ObjectAnimator.ofFloat(target, View.ALPHA, (2 + random.nextInt(8)) / 10f, 1f);


        // Alpha starts at (2 + nextInt(8)) / 10, which is 0.2 to 0.9; the final scale is 0.7 to
        // 1.0, e.g. nextInt giving 3 yields 1.0.
        float scaleRand = (7 + random.nextInt(4)) / 10f;  // 随机缩放

        // 缩放动画
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(target, View.SCALE_X, 0.2f, scaleRand);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(target, View.SCALE_Y, 0.2f, scaleRand);
        AnimatorSet enter = new AnimatorSet();
        // Setting the duration on the set applies it to all three child animators.
        enter.setDuration(ENTER_DURATION);
        enter.setInterpolator(new LinearInterpolator());
        enter.playTogether(alpha, scaleX, scaleY);
        enter.setTarget(target);
        return enter;
    }

    /**
     * Bezier（属性动画）
     * 贝塞尔曲线：随机两个控制点，终点位于顶部(y = 0)
     */
    private ValueAnimator getBezierValueAnimator(View target) {
        // The first control point gets scale 2, so its y is halved; with height 600 it falls in 0
        // to 249, nearer the top, while the second falls in 0 to 499.
        HeartBezierEvaluator evaluator = new HeartBezierEvaluator(getPointF(2), getPointF(1)); //三阶贝塞尔曲线的计算
        // Starts at the heart's resting spot at the bottom and ends at y 0; end x is width / 2 -
        // deviation - heartWidth plus up to twice the heart height, e.g. 200 - 20 - 58 = 122 plus
        // 0 to 99.
        ValueAnimator animator = ValueAnimator.ofObject(evaluator, new PointF(layoutParams.leftMargin, mHeight - heartHeight),
                new PointF(getWidth() / 2 - deviation - heartWidth + random.nextInt(heartHeight * 2), 0)); //从底部中点附近开始
        // The listener writes x and y straight to the view, so the layout params only decide where
        // it first appears.
        animator.addUpdateListener(new BezierListener(target));
        animator.setTarget(target);
        animator.setDuration(BUBBLE_DURATION);
        return animator;
    }

    /**
     * 随机生成贝塞尔曲线的控制点
     */
    private PointF getPointF(int scale) {
        PointF pointF = new PointF();
        // Before the first measure both sizes are zero and the point stays at (0, 0); the check
        // also keeps the nextInt bounds below from going non-positive.
        if (mWidth == 0 || mHeight == 0)
            return pointF;

        // Example: width 400 gives 200 - 60 - 20 = 120 plus nextInt(120), so x lies in 120 to 239
        // around the shifted centre.
        pointF.x = mWidth / 2 - mWidth * controlPointScale - deviation + random.nextInt((int) (mWidth * controlPointScale * 2));
        pointF.y = random.nextInt(mHeight - 100) / scale;
        return pointF;
    }

    /**
     * Moves its heart to each new point on the curve and fades it out as the rise goes on.
     */
    private class BezierListener implements ValueAnimator.AnimatorUpdateListener {

        private View target;

        BezierListener(View target) {
            this.target = target;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            //贝塞尔曲线上的当前点
            PointF pointF = (PointF) animation.getAnimatedValue();
            // Absolute position inside the parent, matching the coordinates the evaluator returns.
            target.setX(pointF.x);
            target.setY(pointF.y);

            //随动画进度淡出
            target.setAlpha(1 - animation.getAnimatedFraction());
        }
    }

    /**
     * AnimatorListenerAdapter end callbacks also fire after a cancel, so a cancelled heart is
     * still removed.
     */
    private class AnimEndListener extends AnimatorListenerAdapter {
        private View target;

        AnimEndListener(View target) {
            this.target = target;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            removeView(target);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // The handler may already be gone at this point; when it is there, clearing the posts
        // stops hearts being added to a detached view.
        if (getHandler() != null)
            getHandler().removeCallbacks(addHeartRunnable);
    }

}
