/* Stand-in for the host's audience video-loading overlay: a loading layer (image + rate-change text) added over the given root view, shown and hidden on demand. */
package com.yy.mobile.ui.meidabasicvideoview.compat.loading;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.reactivex.disposables.Disposable;

public class AudienceVideoLoadingController {

    protected View mRootView;
    protected View mLoadingRootView;
    protected ImageView mIvYYLoading;
    protected TextView mTvCodeRateChanging;
    protected Disposable mNoLiveLoadingDisposable;
    protected boolean mIsYYLoadingStart;

    /** Posted (e.g. with postDelayed) to hide the loading layer later. */
    protected Runnable hideLoading = new Runnable() {
        @Override
        public void run() {
            hideLoading();
        }
    };

    public AudienceVideoLoadingController(View root) {
        mRootView = root;
        RelativeLayout loadingRoot = new RelativeLayout(root.getContext());
        loadingRoot.setVisibility(View.GONE);
        mLoadingRootView = loadingRoot;

        mIvYYLoading = new ImageView(root.getContext());
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        loadingRoot.addView(mIvYYLoading, imageParams);

        mTvCodeRateChanging = new TextView(root.getContext());
        mTvCodeRateChanging.setTextColor(Color.WHITE);
        mTvCodeRateChanging.setVisibility(View.GONE);
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        textParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        loadingRoot.addView(mTvCodeRateChanging, textParams);

        if (root instanceof ViewGroup) {
            ((ViewGroup) root).addView(loadingRoot, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        initLoadingImageView();
    }

    protected void initLoadingImageView() {
        mIvYYLoading.setLayoutParams(mIvYYLoading.getLayoutParams());
    }

    public void showLoading() {
        mIsYYLoadingStart = true;
        mLoadingRootView.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        mIsYYLoadingStart = false;
        mLoadingRootView.setVisibility(View.GONE);
    }
}
