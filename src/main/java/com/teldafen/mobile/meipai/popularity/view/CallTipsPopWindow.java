/*
 * Shows a tips bubble above a CallView, and its text and button depend on an index constant from
 * CallTipsController. The constructor inflates and styles the content for that index, then
 * measures it once with unspecified specs. pop posts to the CallView so positioning runs after the
 * CallView's layout, then shows the window at a computed window position. A button click acts
 * according to the index: it opens the login dialog, turns off the first-get tips, or hides the
 * CallView and sets isUpTipsPopShowing.
 */
package com.teldafen.mobile.meipai.popularity.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldafen.mobile.meipai.R;
import com.teldafen.mobile.meipai.gift.animation.utils.DeviceUtils;
import com.teldafen.mobile.meipai.pk.utils.ContextUtils;
import com.teldafen.mobile.meipai.popularity.control.CallTipsController;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.ui.utils.DensityUtil;

public class CallTipsPopWindow extends PopupWindow implements View.OnClickListener {
	private FragmentActivity mFragmentActivity;
	private String mTips;
	private View mContentView;
	private int mIndex;
	private TextView mTvTips;
	private TextView mTvBtn;
	private CallView mCallView;
	private static final int UN_LOG_TIPS_WIDTH = 199;
	/**
	 * Set to true only by the use-up tip's button, and nothing in this class resets it.
	 */
	public boolean isUpTipsPopShowing=false;
	private int mShowX, mShowY;//弹窗显示的位置

	public CallTipsPopWindow(FragmentActivity fragmentActivity, CallView callView, int index, String tips) {
		super(fragmentActivity);
		mFragmentActivity = fragmentActivity;
		mIndex = index; mTips = tips;
		mCallView=callView;
		initPopWindow();
	}

	private void initPopWindow() {
		LayoutInflater inflater = (LayoutInflater) mFragmentActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mContentView = inflater.inflate(R.layout.meipai_live_layout_popularity_gift_tips, null);
		mTvTips = (TextView) mContentView.findViewById(R.id.tv_tips);
		mTvTips.setText(mTips);
		mTvBtn = (TextView) mContentView.findViewById(R.id.tv_btn);
		mTvBtn.setOnClickListener(this);
		Resources resources = mFragmentActivity.getResources();
		// Returning here skips measuring and setContentView, which leaves mWidth and mHeight at 0.
		if (resources == null) return;
		// Any index not listed here keeps the layout's default button text and look.
		switch (mIndex) {
			case CallTipsController.INDEX_UNLOGIN_TIPS:
				mTvBtn.setText(resources.getString(R.string.live_login_immediately));
				break;
			case CallTipsController.INDEX_HAVE_NO_POPULARITY_TIPS:
				mTvBtn.setVisibility(View.GONE);
				break;
			case CallTipsController.INDEX_FIRST_POPULARITY_GET_TIPS:
				//大小调整
				RelativeLayout.LayoutParams tvlayoutParams = (RelativeLayout.LayoutParams) mTvTips.getLayoutParams();
				// Widens the tips text to 199 dp, converted to pixels with the application
				// context.
				tvlayoutParams.width = DeviceUtils.dip2px(BasicConfig.getInstance().getAppContext(), UN_LOG_TIPS_WIDTH);
				//显示点，变换点击区域，下划线,
				mTvBtn.setText(resources.getString(R.string.live_popularity_gift_tips_never_show));
				// Removing the background, using a wrap height and adding an underline make the
				// button look like a text link.
				mTvBtn.setBackgroundDrawable(null);
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTvBtn.getLayoutParams();
				layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
				mTvBtn.getPaint().setFlags(mTvBtn.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
				break;
			case CallTipsController.INDEX_POPULARITY_USE_UP_TIPS:
				mTvBtn.setText(resources.getString(R.string.live_confirm));
				break;
		}

		mContentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// UNSPECIFIED specs let the content report its natural size before it is shown. pop and
		// update rely on this measured width and height.
		mContentView.measure(View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
				.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		mWidth = mContentView.getMeasuredWidth();
		mHeight = mContentView.getMeasuredHeight();
		setContentView(mContentView);
		// A transparent background, so only the inflated layout's own look is visible.
		setBackgroundDrawable(new ColorDrawable(0));

	}
	private static final int PROJECTTION_WIDTH = 16;//尖角宽
	private static final int PROJECTTION_MARGIN_RIGHT = 16;//尖角右边距离
	private int mWidth,mHeight;
	public void pop() {
		if (mCallView != null) {
			// Posting defers the work until the CallView's queue runs, by which time its location
			// and measured width are known.
			mCallView.post(new Runnable() {
				@Override
				public void run() {
					// Gives up quietly if the activity is gone or finishing, because showing a
					// window then is not possible.
					if (mFragmentActivity==null||mFragmentActivity.isFinishing() || mCallView == null || mContentView == null) {
						return;
					}
					int[] location = new int[2];
					if (mCallView != null) {
						mCallView.getLocationInWindow(location);
					}
					int mW = mContentView.getMeasuredWidth();
					// Integer arithmetic gives three eighths of the content width. For example, a
					// width of 200 gives 100 / 4 * 3 = 75.
					int t = (mW / 2) / 4 * 3;//tips框宽度的一半乘数
					// Centres the bubble over the CallView, then shifts it left by t. For example,
					// a CallView at x 500 that is 100 wide, with content 200 wide, gives 500 + 50
					// - 100 - 75 = 375.
					mShowX = location[0] + mCallView.getMeasuredWidth() / 2 - mContentView.getMeasuredWidth() / 2 - t;
					//调整tips框y值调整;
					mShowY = location[1] - mContentView.getMeasuredHeight() + DensityUtil.dip2px(BasicConfig.getInstance().getAppContext(), 15);
					if (ContextUtils.isContextValid(mFragmentActivity)) {
						if (mCallView != null) {
							// LEFT|TOP makes x and y offsets from the window's top-left corner,
							// which matches the frame that getLocationInWindow uses.
							showAtLocation(mCallView, Gravity.LEFT | Gravity.TOP, mShowX, mShowY);
						}
						update(mWidth, mHeight);
					}
				}
			});
		}

	}

	@Override
	public void onClick(View view) {
		int i = view.getId();
		if (i == R.id.tv_btn) {
			// The no-popularity tip hides its button, so it has no branch here.
			if (mIndex == CallTipsController.INDEX_UNLOGIN_TIPS) {
				login();
				dismiss();
			} else if (mIndex == CallTipsController.INDEX_FIRST_POPULARITY_GET_TIPS) {
				CallTipsController.Model.neverShowFirstGetTips();
				dismiss();
			} else if (mIndex ==CallTipsController.INDEX_POPULARITY_USE_UP_TIPS) {
				// Hides the CallView itself, not just the bubble.
				mCallView.setVisibility(View.GONE);
				isUpTipsPopShowing=true;
				dismiss();
			}
		}
	}

	private void login(){
		if (mFragmentActivity==null||mFragmentActivity.isFinishing()) {
			return;
		}
		LoginUtil.showLoginDialog(mFragmentActivity);
	}
}
