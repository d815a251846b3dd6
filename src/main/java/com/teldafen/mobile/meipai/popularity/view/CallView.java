/*
 * A composite icon for the call gift. It inflates a layout that holds the progress ring, a count
 * label and an icon, and it passes progress and max through to the CallProgressView. setNum shows
 * or hides the count, setIConUrl loads the gift thumbnail by id with a fallback drawable, and
 * startAnimation plays a pulsing scale-and-fade on the ring. Getters expose two inner areas, and
 * setProgressVisibility toggles the progress wrapper.
 */
package com.teldafen.mobile.meipai.popularity.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.teldafen.mobile.meipai.R;
import com.teldafen.mobile.meipai.gift.animation.utils.GlideUtil;
import com.teldafen.mobile.meipai.gift.animation.view.StrokeTextView;
import com.teldafen.mobile.meipai.gift.core.config.Middleware2MPGiftMgr;
import com.yy.mobile.util.log.MLog;

public class CallView extends FrameLayout {


	private CallProgressView mCallProgressView;
	private StrokeTextView mTvNum;
	private ImageView mIvIcon;
	private RelativeLayout mRlCombArea;//摇电话，和头顶连击区域
	private FrameLayout mRlProgressIconWrap;//摇电话区域


	public CallView(Context context) {
		this(context, null);
	}

	public CallView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CallView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater mInflater = LayoutInflater.from(context);
		// Attaching to this view makes the inflated views its children, so findViewById finds them
		// straight away.
		mInflater.inflate(R.layout.meipai_live_layout_popularity_gift_icon_view, this, true);
		mCallProgressView = (CallProgressView) findViewById(R.id.mpyy_view_popularity_progress);
		mTvNum = (StrokeTextView) findViewById(R.id.tv_num_tip);
		mIvIcon = (ImageView) findViewById(R.id.iv_popularity_icon);
		mRlCombArea= (RelativeLayout) findViewById(R.id.popularity_gift_selector_combos_are);
		mRlProgressIconWrap= (FrameLayout) findViewById(R.id.rl_progress);
	}

	/**
	 * 设置进度
	 * 根据获取进度来绘制圆形进度条
	 *
	 * @param progress 当前进度
	 */
	public void setProgress(int progress) {
		mCallProgressView.setProgress(progress);
	}

	/**
	 * 获取进度最大值
	 */
	public int getMaxProgress() {
		return mCallProgressView.getMaxProgress();
	}

	/**
	 * Sentinel value: any number above it, including 0, shows the label, and -1 or lower hides it.
	 */
	public static final int POPULARITY_NUM_INVALIDATE = -1;

	public void setNum(int num) {
		if (num > POPULARITY_NUM_INVALIDATE) {
			mTvNum.setVisibility(View.VISIBLE);
			mTvNum.setText(num + "");
		}else{
			mTvNum.setVisibility(View.GONE);
		}
	}

	public void setIConUrl(int giftId) {
		// Looks up the thumbnail URL from the gift id. Glide shows the default call drawable while
		// loading and again on error, and skips the disk cache.
		String url = Middleware2MPGiftMgr.Companion.getInstances().findGiftThumbResUrlByType(giftId);
		MLog.debug("strong", "setIConUrl " + url);
		GlideUtil.loadImage(this, url, mIvIcon, RequestOptions.errorOf(R.drawable.live_ic_popularity_view_center_call)
				.placeholder(R.drawable.live_ic_popularity_view_center_call)
				.diskCacheStrategy(DiskCacheStrategy.NONE));

	}

	private static final long ANIMATION_DURATION_PERIOD = 1500;

	/**
	 * 重复2次
	 */
	private static final int REPEAT_COUNT = 2;

	public void startAnimation(Animator.AnimatorListener animatorListener) {
		AnimatorSet animatorSet = new AnimatorSet();
		// Runs linearly from 0 to 45 (360 / 8). Alpha rises over 0 to 15 and falls over 15 to 45.
		// For example, a value of 7.5 gives alpha 0.5, and a value of 30 gives (30 - 15) / 30 =
		// 0.5, so alpha is 1 - 0.5 = 0.5.
		ValueAnimator alphaValueAnim = ValueAnimator.ofFloat(new float[]{0, 360f / 8});
		alphaValueAnim.setInterpolator(new LinearInterpolator());

		alphaValueAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float value = (float) animation.getAnimatedValue();
				if (value <= 15) {
					//在0~整数一倍角度时，逐渐将进度条透明度置为1.
					float scale = value / 15;
					float alpha = 1 * scale;
					mCallProgressView.setAlpha(alpha);
				} else {
					//在整个角度至结束进度条透明度，从1.0f开始递减
					float scale = (value - 15) / 30;
					float alpha = 1f - (1 * scale);
					mCallProgressView.setAlpha(alpha);
				}
			}
		});
		// A repeat count of 2 means three plays, each 1500 ms long, so about 4.5 s in total.
		alphaValueAnim.setRepeatCount(REPEAT_COUNT);

		//View的缩放动画
		ObjectAnimator scaleX = ObjectAnimator.ofFloat(mCallProgressView, "scaleX", new float[]{0.34f, 1.0f, 0.85f, 1.0f});
		scaleX.setRepeatCount(REPEAT_COUNT);
		ObjectAnimator scaleY = ObjectAnimator.ofFloat(mCallProgressView, "scaleY", new float[]{0.34f, 1.0f, 0.85f, 1.0f});
		scaleY.setRepeatCount(REPEAT_COUNT);

		animatorSet.play(scaleX).with(scaleY).with(alphaValueAnim);
		// The set's duration applies to each child animator, so all three stay in step.
		animatorSet.setDuration(ANIMATION_DURATION_PERIOD);
		animatorSet.start();


		animatorSet.addListener(animatorListener);

		// The alpha animation ends at 45, which gives alpha 0, so this listener restores full
		// opacity instead of leaving the ring invisible.
		animatorSet.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				mCallProgressView.setAlpha(1f);
			}
		});
	}

	public RelativeLayout getRlCombArea() {
		return mRlCombArea;
	}

	public FrameLayout getRlProgressIconWrap() {
		return mRlProgressIconWrap;
	}

    /**
     * GONE rather than INVISIBLE, so the hidden wrapper also gives up its layout space.
     */
    public void setProgressVisibility(boolean visibility) {
        if (visibility) {
            mRlProgressIconWrap.setVisibility(View.VISIBLE);
        } else {
            mRlProgressIconWrap.setVisibility(View.GONE);
        }
    }
}
