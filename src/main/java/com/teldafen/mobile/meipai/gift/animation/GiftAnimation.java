/*
 * Animates a BasicTransformations target between start and end values for scale, alpha, rotation
 * and translation, and can also move it along a Path built by initPath. Values come from the
 * setters or from a GiftAnimationParams decoded once in the constructor. Each call to start builds
 * a fresh FrameAnimator from the stored fields, so changes made after start only apply on the next
 * start. Every animator tick lands in onAnimationUpdate, which interpolates each enabled property
 * by the animated fraction and forwards the tick to an optional extra listener. With auto update
 * off, the animator is not started and the caller advances it by calling requestUpdate every
 * frame.
 */
package com.teldafen.mobile.meipai.gift.animation;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Path;
import android.graphics.PointF;
import android.text.TextUtils;
import android.view.animation.Interpolator;

import com.teldafen.mobile.meipai.gift.animation.evaluator.BezierCurvesEvaluator;
import com.teldafen.mobile.meipai.gift.animation.interpolator.QuadEaseInInterpolator;
import com.teldafen.mobile.meipai.gift.animation.interpolator.QuadEaseInOutInterpolator;
import com.teldafen.mobile.meipai.gift.animation.interpolator.QuadEaseOutInterpolator;
import com.teldafen.mobile.meipai.gift.animation.model.GiftAnimationParams;

import java.util.Random;

/**
 * 礼物特效动画
 * 支持1.transform（x,y,scale,alpha）
 * 2.贝塞尔曲线 目前采用了3阶-三次
 */
public class GiftAnimation implements ValueAnimator.AnimatorUpdateListener {
    /**
     * Source of the string-encoded values; it stays null with the no-arg constructor, so only the
     * setters configure that animation.
     */
    private GiftAnimationParams animationParams;

    private float scaleFrom;
    private float scaleTo;
    private float alphaFrom;
    private float alphaTo;
    private float rotationFrom;
    private float rotationTo;
    private float transFromX;
    private float transToX;
    private float transFromY;
    private float transToY;
    private long duration;
    private long start_offset;
    private int repeatCount;
    private int repeatMode;

    /**
     * Target scale captured at each start; it is multiplied into the interpolated scale when
     * mEnableInitScale is true.
     */
    private float mInitScaleX;
    private float mInitScaleY;
    private boolean mEnableInitScale = true;

    /**
     * Motion path; when non-null, start uses a path evaluator and onAnimationUpdate overwrites
     * translation with the path point.
     */
    private Path mPath;
    /**
     * When true, start runs the animator on its own clock; when false, the caller must pump
     * requestUpdate.
     */
    private boolean mAutoUpdate = true;

    private Interpolator mInterpolator;
    protected BasicTransformations mTarget;
    /**
     * Current animator, replaced on every start and cleared by cancel.
     */
    private FrameAnimator mAnimator;
    private ValueAnimator.AnimatorUpdateListener mAnimatorUpdateListener;

    public GiftAnimation() {

    }
    
    public GiftAnimation(GiftAnimationParams params){
    	this.animationParams = params;
    	createTransformations();
    }

    /**
     * 设置初始的缩放比例
     *
     * @param from 初始缩放比
     */
    public void setScaleFrom(float from) {
        scaleFrom = from;
    }

    public float getScaleFrom() {
        return scaleFrom;
    }

    /**
     * 设置结束时的缩放比例
     *
     * @param to 结束缩放比
     */
    public void setScaleTo(float to) {
        scaleTo = to;
    }

    public float getScaleTo() {
        return scaleTo;
    }

    /**
     * 设置初始透明度
     *
     * @param from 初始透明度
     */
    public void setAlphaFrom(float from) {
        alphaFrom = from;
    }

    public float getAlphaFrom() {
        return alphaFrom;
    }

    /**
     * 设置结束透明度
     *
     * @param to 结束透明度
     */
    public void setAlphaTo(float to) {
        alphaTo = to;
    }

    public float getAlphaTo() {
        return alphaTo;
    }

    /**
     * 设置开始时的角度变换
     *
     * @param from 初始角度
     */
    public void setRotationFrom(float from) {
        rotationFrom = from;
    }

    public float getRotationFrom() {
        return rotationFrom;
    }

    /**
     * 设置结束时的角度变换
     *
     * @param to 结束角度
     */
    public void setRotationTo(float to) {
        rotationTo = to;
    }

    public float getRotationTo() {
        return rotationTo;
    }

    public float getTransToX() {
        return transToX;
    }

    public void setTransToX(float transToX) {
        this.transToX = transToX;
    }

    public float getTransFromX() {
        return transFromX;
    }

    public void setTransFromX(float transFromX) {
        this.transFromX = transFromX;
    }

    public float getTransToY() {
        return transToY;
    }

    public void setTransToY(float transToY) {
        this.transToY = transToY;
    }

    public float getTransFromY() {
        return transFromY;
    }

    public void setTransFromY(float transFromY) {
        this.transFromY = transFromY;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * 获取动画持续时间
     */
    public long getDuration() {
        return duration;
    }

    /**
     * 设置动画开始延时时间
     *
     * @param startOffset 延时时间
     */
    public void setStart_offset(long startOffset) {
        this.start_offset = startOffset;
    }

    /**
     * 获取动画时间延时时间
     */
    public long getStart_offset() {
        return start_offset;
    }

    /**
     * 获取动画重复模式
     */
    public int getRepeatMode() {
        return repeatMode;
    }

    /**
     * 设置动画重复的模式 ValueAnimator.RESTART重头来，或者ValueAnimator.REVERSE 重复的在前后循环
     */
    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
    }

    public int getRepeatCount() {
        return repeatCount;
    }

    /**
     * 设置动画重复播放的次数
     *
     * @param repeatCount 重复次数
     */
    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public boolean isAutoUpdate(){
    	return mAutoUpdate;
    }
    
    /**
     * 初始化贝塞尔曲线
     * 目前采用了3阶贝塞尔路径，每段需要2个控制点
     *
     * @param positions 轨迹中对应的几个点表示线的转折点
     * @param controls  轨迹中拟合曲线所需要参考的点
     */
    public void initPath(PointF[] positions, PointF[] controls) {
        // Each call replaces any previous path. The first point starts the path and every later
        // point ends a segment. With null controls the segment is a straight line; otherwise it is
        // a cubic curve that uses the next two control points. So controls needs
        // 2*(positions.length-1) entries, e.g. 3 positions need 4 controls. An empty positions
        // array leaves an empty but non-null path, so hasPath still reports true.
        mPath = new Path();
        for (int i = 0, j = 0; i < positions.length; i++) {
            if (i == 0) {
                mPath.moveTo(positions[i].x, positions[i].y);
            } else {
            	if(controls == null){
            		mPath.lineTo(positions[i].x, positions[i].y);
            	} else {
                    mPath.cubicTo(controls[j].x, controls[j].y,
                                  controls[j + 1].x, controls[j + 1].y,
                                  positions[i].x, positions[i].y);
                    j += 2;            	
            	}
            }
        }
    }

    public boolean hasPath() {
        return mPath != null;
    }

    /**
     * Shifts every point of the path by the same amount; before initPath this does nothing.
     */
    public void offsetPath(float dx, float dy) {
        if (mPath != null) {
            mPath.offset(dx, dy);
        }
    }

    public void setAutoUpdate(boolean autoUpdate) {
        mAutoUpdate = autoUpdate;
    }

    public void start(BasicTransformations target) {
        start(target, null);
    }

    /**
     * format like "10,5"
     */
    private float decodeNumber(String number) {

        // A value "a,b" picks a random number between a and b. For "10,5" and factor 0.4 the
        // result is 10 + (5-10)*0.4 = 8. A string without a comma is parsed as it stands, and a
        // comma at the very start or end yields 0. Text that is not a number makes Float.valueOf
        // throw NumberFormatException.
        int index = number.indexOf(",");
        if (index > 0 && index < number.length() - 1) {
            float num1 = Float.valueOf(number.substring(0, index));
            float num2 = Float.valueOf(number.substring(index + 1));

            Random random = new Random();
            float factor = random.nextFloat();
            return num1 + (num2 - num1) * factor;
        } else if (index < 0) {
            return Float.valueOf(number);
        } else {
            return 0;
        }
    }
    
    /**
     * An empty string leaves its field at the default 0, and a property with 0 at both ends is
     * skipped in onAnimationUpdate. Integer codes map as follows: interpolator 1 is ease-in, 2 is
     * ease-out and any other positive value is ease-in-out. Repeat mode 1 is RESTART and any other
     * positive value is REVERSE. A non-zero repeat count is copied, negative values included.
     * Duration and delay are always copied.
     */
    private void createTransformations(){
		if(animationParams == null)
			return;
		String scale_from = animationParams.getScale_from();
		if(!TextUtils.isEmpty(scale_from)){
			scaleFrom = decodeNumber(scale_from);
		}	
		String scale_to = animationParams.getScale_to();
		if(!TextUtils.isEmpty(scale_to)){
			scaleTo = decodeNumber(scale_to);
		}	
		String alpha_from = animationParams.getAlpha_from();
		if(!TextUtils.isEmpty(alpha_from)){
			alphaFrom = decodeNumber(alpha_from);
		}
		String alpha_to = animationParams.getAlpha_to();
		if(!TextUtils.isEmpty(alpha_to)){
			alphaTo = decodeNumber(alpha_to);
		}
		String rotation_from = animationParams.getRotation_from();
		if(!TextUtils.isEmpty(rotation_from)){
			rotationFrom = decodeNumber(rotation_from);
		}
		String rotation_to = animationParams.getRotation_to();
		if(!TextUtils.isEmpty(rotation_to)){
			rotationTo = decodeNumber(rotation_to);
		}
		if(animationParams.getInterpolator() > 0)
			mInterpolator = getInterpolator(animationParams.getInterpolator());
		if(animationParams.getRepeat_count() != 0)
			repeatCount = animationParams.getRepeat_count();
		if(animationParams.getRepeat_mode() > 0)
			repeatMode = animationParams.getRepeat_mode() == 1 ? ValueAnimator.RESTART : ValueAnimator.REVERSE; 
		duration = animationParams.getDuration();
		start_offset = animationParams.getDelay();
	}
    
    private Interpolator getInterpolator(int interpolator_type){
    	if(interpolator_type == 1){
    		return new QuadEaseInInterpolator();
    	} else if(interpolator_type == 2){
    		return new QuadEaseOutInterpolator();
    	} else {
    		return new QuadEaseInOutInterpolator();
    	}
    }

    public void start(BasicTransformations target, Animator.AnimatorListener listener) {
        // A null target does nothing and leaves any running animator untouched.
        if (target == null) {
            return;
        }
        mTarget = target;
        // Cancelling the previous animator keeps two animators from writing to the same target.
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }

        // Read before the first update, so the base is the target's scale at start rather than one
        // this animation already changed.
        mInitScaleX = target.getScaleX();
        mInitScaleY = target.getScaleY();

        // Without a path, the animator only supplies a 0..1 fraction. With a path, the evaluator
        // built on mPath must produce a float[] whose first two entries onAnimationUpdate reads as
        // translation.
        if (mPath == null) {
            mAnimator = FrameAnimator.ofFloat(0f, 1f);
        } else {
            mAnimator = FrameAnimator.ofObject(new BezierCurvesEvaluator(mPath), new float[2], new float[2]);
        }

        if(mInterpolator != null)
        	mAnimator.setInterpolator(mInterpolator);

        mAnimator.setDuration(duration);
        mAnimator.addUpdateListener(this);
        mAnimator.setStartDelay(start_offset);
        // Zero keeps the animator's own defaults; non-zero counts and modes are passed through.
        if (repeatCount != 0)
            mAnimator.setRepeatCount(repeatCount);
        if (repeatMode != 0)
            mAnimator.setRepeatMode(repeatMode);
        if (listener != null)
            mAnimator.addListener(listener);
        // In manual mode the animator is configured but not started, and requestUpdate drives it
        // instead.
        if (mAutoUpdate)
            mAnimator.start();
    }

    /**
     * @param enable if enableInitSale is true, the scale for x,y will be affected by target's init
     *               scale
     */
    public void setEnableInitScale(boolean enable) {
        mEnableInitScale = enable;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animated fraction already includes the interpolator, so every property follows the
        // same easing curve.
        float fraction = animation.getAnimatedFraction();
        if (mTarget != null) {
            //scale
            if (scaleTo > 0 || scaleFrom > 0) {
                // Scale is applied only when an endpoint is positive. With scaleFrom 0.5 and
                // scaleTo 1.5, fraction 0.5 gives 1.0; if mEnableInitScale is true and the
                // target's initial scale was 2, this becomes 2.0.
                float scale = scaleFrom + (scaleTo - scaleFrom) * fraction;
                if (mEnableInitScale) {
                    mTarget.setScaleX(scale * mInitScaleX);
                    mTarget.setScaleY(scale * mInitScaleY);
                } else {
                    mTarget.setScaleX(scale);
                    mTarget.setScaleY(scale);
                }
            }

            //alpha
            if (alphaFrom > 0 || alphaTo > 0) {
                // Alpha is applied only when an endpoint is positive; with both at 0, the target's
                // own alpha is left alone.
                mTarget.setAlpha(alphaFrom + (alphaTo - alphaFrom) * fraction);
            }

            // Unlike the other properties, rotation is applied when either endpoint is non-zero,
            // so negative angles also take effect.
            if (rotationFrom != 0 || rotationTo != 0) {
                mTarget.setRotation(rotationFrom + (rotationTo - rotationFrom) * fraction);
            }
            //translate
            if (transFromX > 0 || transToX > 0) {
                // Each axis is applied only when one of its endpoints is positive.
                mTarget.setTranslationX(transFromX + (transToX - transFromX) * fraction);
            }
            if (transFromY > 0 || transToY > 0) {
                mTarget.setTranslationY(transFromY + (transToY - transFromY) * fraction);
            }
            //bezier path
            if (mPath != null) {
                // This runs after the linear translation, so a path point replaces any X/Y
                // translation computed above.
                float[] point = (float[]) animation.getAnimatedValue();
                mTarget.setTranslationX(point[0]);
                mTarget.setTranslationY(point[1]);
            }

            // The extra listener runs after the target is updated, and only while a target is
            // attached.
            if (mAnimatorUpdateListener != null) {
                mAnimatorUpdateListener.onAnimationUpdate(animation);
            }
        }
    }

    public void requestUpdate() {
        // Only manual mode forwards the call; with auto update on, the animator keeps its own
        // timing and this does nothing.
        if (!mAutoUpdate && mAnimator != null) {
            mAnimator.requestUpdate();
        }
    }

    public void setAnimatorUpdateListener(ValueAnimator.AnimatorUpdateListener listener) {
        mAnimatorUpdateListener = listener;
    }

    public void cancel() {
        // Clearing the target stops any later update callback from changing it, since
        // onAnimationUpdate checks for null.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = null;
        mTarget = null;
    }
}
