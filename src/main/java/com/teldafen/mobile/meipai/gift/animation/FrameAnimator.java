package com.teldafen.mobile.meipai.gift.animation;

import android.animation.PropertyValuesHolder;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.view.animation.AnimationUtils;

import java.util.ArrayList;

/**
 * ValueAnimator that the caller can advance from its own render loop through requestUpdate. The
 * static factories match ValueAnimator's but return this type.
 */
public class FrameAnimator extends ValueAnimator {

    private long mStartTime = -1;
    private long mCurrentPlayTime;
    private boolean isAnimationEnd = false;
    private int mCurrentIteration;

    /**
     * Constructs and returns a FrameAnimator that animates between int values. A single
     * value implies that that value is the one being animated to. However, this is not typically
     * useful in a ValueAnimator object because there is no way for the object to determine the
     * starting value for the animation (unlike ObjectAnimator, which can derive that value
     * from the target object and property being animated). Therefore, there should typically
     * be two or more values.
     *
     * @param values A set of values that the animation will animate between over time.
     * @return A ValueAnimator object that is set up to animate between the given values.
     */
    public static FrameAnimator ofInt(int... values) {
        FrameAnimator anim = new FrameAnimator();
        anim.setIntValues(values);
        return anim;
    }

    /**
     * Constructs and returns a FrameAnimator that animates between float values. A single
     * value implies that that value is the one being animated to. However, this is not typically
     * useful in a ValueAnimator object because there is no way for the object to determine the
     * starting value for the animation (unlike ObjectAnimator, which can derive that value
     * from the target object and property being animated). Therefore, there should typically
     * be two or more values.
     *
     * @param values A set of values that the animation will animate between over time.
     * @return A ValueAnimator object that is set up to animate between the given values.
     */
    public static FrameAnimator ofFloat(float... values) {
        FrameAnimator anim = new FrameAnimator();
        anim.setFloatValues(values);
        return anim;
    }

    /**
     * Constructs and returns a FrameAnimator that animates between the values
     * specified in the PropertyValuesHolder objects.
     *
     * @param values A set of PropertyValuesHolder objects whose values will be animated
     *               between over time.
     * @return A ValueAnimator object that is set up to animate between the given values.
     */
    public static FrameAnimator ofPropertyValuesHolder(PropertyValuesHolder... values) {
        FrameAnimator anim = new FrameAnimator();
        anim.setValues(values);
        return anim;
    }

    /**
     * Constructs and returns a FrameAnimator that animates between Object values. A single
     * value implies that that value is the one being animated to. However, this is not typically
     * useful in a ValueAnimator object because there is no way for the object to determine the
     * starting value for the animation (unlike ObjectAnimator, which can derive that value
     * from the target object and property being animated). Therefore, there should typically
     * be two or more values.
     * <p/>
     * <p>Since ValueAnimator does not know how to animate between arbitrary Objects, this
     * factory method also takes a TypeEvaluator object that the ValueAnimator will use
     * to perform that interpolation.
     *
     * @param values A set of values that the animation will animate between over time.
     * @return A ValueAnimator object that is set up to animate between the given values.
     */
    public static FrameAnimator ofObject(TypeEvaluator evaluator, Object... values) {
        FrameAnimator anim = new FrameAnimator();
        anim.setObjectValues(values);
        anim.setEvaluator(evaluator);
        return anim;
    }

    /**
     * 请求更新
     * 由调用者自身决定什么时候刷新，将animator加入到自己的刷新系统中进行轮询
     */
    public void requestUpdate() {
        // The end flag is never cleared in this class, so once ended, further calls do nothing.
        if (isAnimationEnd) {
            return;
        }
        long currentTime = AnimationUtils.currentAnimationTimeMillis();

        // A negative start time marks the first call, and play time counts from that call. The
        // animator's start delay is not read on this path.
        if (mStartTime < 0) {
            mCurrentIteration = 0;
            mStartTime = currentTime;
        }
        mCurrentPlayTime = currentTime - mStartTime;
        // The frame is applied before the end check, so update listeners see this time's value
        // before end listeners run.
        setCurrentPlayTime(mCurrentPlayTime);
        if ((mCurrentPlayTime >= getDuration())) {
            // A repeat count of -1 (ValueAnimator.INFINITE) never ends. Otherwise repeatCount
            // extra passes run. With duration 1000 and repeat count 1, the first pass restarts at
            // about 1000 ms and the second pass ends the animator.
            if (mCurrentIteration >= getRepeatCount() && getRepeatCount() != INFINITE) {
                endAnimation();
            } else {
                // Time to repeat
                mStartTime = currentTime;
                mCurrentIteration++;
            }
        }
    }

    /**
     * Only end listeners are notified on this path; start listeners never are.
     */
    private void endAnimation() {
        // Notify the end listeners only once
        if (!isAnimationEnd) {
            if (getListeners() != null) {
                // The list is copied first, so a listener that removes itself inside
                // onAnimationEnd does not disturb the loop.
                @SuppressWarnings("unchecked")
                ArrayList<AnimatorListener> tmpListeners =
                        (ArrayList<AnimatorListener>) getListeners().clone();
                int numListeners = tmpListeners.size();
                for (int i = 0; i < numListeners; ++i) {
                    tmpListeners.get(i).onAnimationEnd(this);
                }
            }
        }

        isAnimationEnd = true;
    }
    
    public boolean isAnimatorEnd(){
    	return isAnimationEnd;
    }


}
