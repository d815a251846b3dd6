/*
 * Base class for the PK view delegates. It holds the root view, the host activity, the video top
 * margin and the IMeiPaiPkCore from CoreFactory, and subclasses read PkStatusInfo from that core
 * on each update. onInit calls onEventBind and onDestroy calls onEventUnBind, which are both empty
 * here, so subclasses that override these lifecycle methods should call super to keep them paired.
 * It also provides a toast helper and a 4:3 video height taken from the screen width.
 */
package com.teldafen.mobile.meipai.pk.ui.viewdelegate;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.teldafen.mobile.meipai.pk.core.IMeiPaiPkCore;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.ui.widget.toast.Toast;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.ScreenUtil;
import com.yymobile.core.CoreFactory;

/**
 * <p> 分frame动画切换类
 * 每个子Anim 都需要继承 @BaseViewUpdateDelegate
*/
public class BaseViewUpdateDelegate implements IViewUpdateDelegate, EventCompat {

    protected FragmentActivity mActivity;

    protected int videoMarginTop;

    protected View rootView;

    /**
     * Fetched in a field initializer, so it is set before any constructor body runs and subclasses
     * can use it from construction onward.
     */
    protected IMeiPaiPkCore core = CoreFactory.getCore(IMeiPaiPkCore.class);

    public BaseViewUpdateDelegate(View mView, FragmentActivity activity, int videoMarginTop) {
        rootView = mView;
        mActivity = activity;
        this.videoMarginTop = videoMarginTop;
    }

    public void onEventBind() {

    }

    public void onEventUnBind() {

    }

    @Override
    public void onInit() {
        onEventBind();
    }

    @Override
    public void onUpdate() {

    }

    @Override
    public void onStateChanged(int oldState, int newState) {

    }

    @Override
    public void onDestroy() {
        onEventUnBind();
    }

    @Override
    public void onClosePk() {

    }

    protected void showTips(String str) {
        // A null or empty message shows no toast.
        if (!FP.empty(str)) {
            Toast.makeText(BasicConfig.getInstance().getAppContext(), str, 0).show();
        }
    }

    protected int getVideoHeight() {
        int width = ScreenUtil.getInstance().getWidthPixels();
        // Multiplying before dividing keeps integer precision. For example, a 1080 px wide screen
        // gives 1080 * 3 / 4 = 810.
        int height = width * 3 / 4;
        return height;
    }

    protected int getVideoMarginTop() {
        return videoMarginTop;
    }

}
