/*
 * Shows the PK progress bar with the left and right counts while the core reports result 0 and
 * type 5 or 6. It hides and releases the bar for any other type with result 0, and when the PK
 * closes. isShowPkBar separates the first qualifying update, which sets the colouring, resets the
 * position and shows the bar, from later ones that only refresh the counts. On every qualifying
 * update, leftTime and whether the type is 5 are passed to the bar's title countdown.
 */
package com.teldafen.mobile.meipai.pk.ui.viewdelegate;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;

import com.teldafen.mobile.meipai.R;
import com.teldafen.mobile.meipai.pk.ui.model.PkStatusInfo;
import com.teldafen.mobile.meipai.pk.ui.view.LivePKSeekBar;
import com.yy.mobile.util.ScreenUtil;

/**
 * <p> 分frame动画切换类
 * 每个子Anim 都需要继承 @BaseViewUpdateDelegate
*/
public class PKBarViewUpdateDelegate extends BaseViewUpdateDelegate{

    private static final String TAG = "PKBarViewUpdateDelegate";

    private LivePKSeekBar mPkSeekBar;

    private boolean isShowPkBar;

    public PKBarViewUpdateDelegate(View mView, FragmentActivity activity, int videoMarginTop) {
        super(mView, activity, videoMarginTop);

        mPkSeekBar = (LivePKSeekBar) rootView.findViewById(R.id.live_pk_seek_bar_layout);
    }

    @Override
    public void onInit() {
        super.onInit();
        setPKTitleTopMargin(videoMarginTop - ScreenUtil.getInstance().dip2px(76) + 4);
    }

    @Override
    public void onUpdate() {
        super.onUpdate();

        PkStatusInfo info = core.getPkStatusInfo();

        // A nonzero result returns early, so the bar is neither updated nor hidden, and it keeps
        // whatever state the previous update left.
        if (info.result != 0) // 不成功不处理
            return;

        if ((info.type == 5 || info.type == 6)) {
            if(!isShowPkBar) {
                isShowPkBar = true;
                showPKSeekbar(info.leftNum, info.rightnum, info.needChangeColor);
            } else {
                updatePKProgess(info.leftNum, info.rightnum);
            }
            // This is called on every type 5 or 6 update, not only when the bar first appears.
            mPkSeekBar.startVsTitleCountDown(info.leftTime, mActivity, info.type == 5);
        } else {
            mPkSeekBar.release();
            mPkSeekBar.setVisibility(View.GONE);
            // Clearing the flag means the next type 5 or 6 update goes through the full show path
            // again, including colour and position reset.
            isShowPkBar = false;
        }

    }

    @Override
    public void onStateChanged(int oldState, int newState) {
        super.onStateChanged(oldState, newState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroy reuses the close path, so the bar is released and hidden on teardown.
        onClosePk();
    }

    @Override
    public void onClosePk() {
        super.onClosePk();

        //关闭PK 进度条
        mPkSeekBar.release();
        mPkSeekBar.setVisibility(View.GONE);
        isShowPkBar = false;
    }

    /**
     * 设置PK进度条与播放器的相对间距
     */
    private void setPKTitleTopMargin(int topMargin) {
        // A non-positive margin leaves the layout's existing top margin in place.
        if(topMargin <=0) return;

        // This cast assumes the bar sits inside a FrameLayout.
        FrameLayout.LayoutParams seekbarLayoutParams = (FrameLayout.LayoutParams)mPkSeekBar.getLayoutParams();
        if (null != seekbarLayoutParams) {
            seekbarLayoutParams.topMargin = topMargin;

            mPkSeekBar.setLayoutParams(seekbarLayoutParams);
        }
    }

    private void showPKSeekbar(final long leftCounts, final long rightCounts, boolean needChange) {
        // The colour flag is applied only here, so a change in needChangeColor while the bar is
        // already showing has no effect until it is shown again.
        needChangeRedBlueBg(needChange);

        if (mPkSeekBar != null) {
            // The position is reset before the bar becomes visible, so each fresh showing starts
            // from the reset state before the counts are applied.
            mPkSeekBar.resetPosition();
            mPkSeekBar.setVisibility(View.VISIBLE);
            mPkSeekBar.updatePrograss(leftCounts, rightCounts);
        }
    }

    /**
     * 更改PK进度条 颜色
     * @param needChangeRedBlueBg 是否切换红蓝颜色
     */
    private void needChangeRedBlueBg(boolean needChangeRedBlueBg) {
        mPkSeekBar.setSeekbarRedBlueProgressDrawable(needChangeRedBlueBg);
    }

    private void updatePKProgess(final long leftCounts, final long rightCounts) {
        if (mPkSeekBar != null) {
            mPkSeekBar.updatePrograss(leftCounts, rightCounts);
        }
    }
}
