/*
 * Drives the PK entry button in the toolbar: the icon, a loading view and a floating tips label
 * that is kept horizontally centred on the icon. The constructor finds or inflates the tips label
 * and wires the icon's click to open one of two invite dialogs, depending on the PK status read
 * from core. onInit positions the label and applies the current status, and onUpdate re-applies
 * it. updateIconState compares each new status type with lastType to spot the switch from matching
 * to connected, and a main-thread handler hides the resulting success tip after two seconds.
 * onClosePk cancels that pending hide and resets lastType.
 */
package com.teldafen.mobile.meipai.pk.ui.viewdelegate;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldafen.mobile.meipai.R;
import com.teldafen.mobile.meipai.pk.ui.dialog.DialogManager;
import com.teldafen.mobile.meipai.pk.ui.dialog.MeiPaiPKInviteDialogFragment;
import com.teldafen.mobile.meipai.pk.ui.dialog.MeiPaiPKInviteRandom;
import com.teldafen.mobile.meipai.pk.ui.model.PkStatusInfo;
import com.teldafen.mobile.meipai.pk.ui.view.ConnectLoadingView;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.ui.utils.ViewUtils;
import com.yy.mobile.util.SafeDispatchHandler;
import com.yy.mobile.util.ScreenUtil;
import com.yy.mobile.util.log.MLog;

import io.reactivex.functions.Consumer;

/**
 * PK入口，即连接按钮区域
 *
 */

public class PkIconViewUpdateDelegate extends BaseViewUpdateDelegate{
    private static final String TAG = "PkIconViewUpdateDelegate";

    private TextView mTipsView;

    private ImageView mPkInconView;

    private ConnectLoadingView mLoadingView;

    private View pkIconRootView;

    /**
     * Type seen on the previous updateIconState call; it is reset to 0 in onClosePk so that a
     * match-to-connected switch is never detected across separate sessions.
     */
    private int lastType;

    /**
     * The only work posted here is the two-second hide of the success tip, so clearing every
     * callback before reposting or on close leaves at most one pending hide.
     */
    private Handler mHandler = new SafeDispatchHandler(Looper.getMainLooper());

    public PkIconViewUpdateDelegate(View rootView, FragmentActivity activity){
        super(rootView,activity,0);
        mTipsView = (TextView) mActivity.findViewById(R.id.meipai_pkicon_tips_textView);
        if (mTipsView == null){
            // tips view is not in the activity layout: inflate it and add it as content view
            LayoutInflater layoutInflater = LayoutInflater.from(BasicConfig.getInstance().getAppContext());
            // Inflated with a null parent; the MATCH_PARENT params are given at addContentView,
            // which layers the view over the activity's content.
            View rootPkView = layoutInflater.inflate(R.layout.meipai_pkicon_tips,null,false);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
            mActivity.addContentView(rootPkView,layoutParams);
            mTipsView = (TextView) rootPkView.findViewById(R.id.meipai_pkicon_tips_textView);
        }
        pkIconRootView = rootView.findViewById(R.id.meipai_toolbar_pk_btn_root);
        mPkInconView = (ImageView) rootView.findViewById(R.id.meipai_toolbar_pk_btn);
        mLoadingView = (ConnectLoadingView) rootView.findViewById(R.id.meipai_pk_anim_view);

        // Icon clicks arrive through ViewUtils.clicks with a 300 ms argument.
        ViewUtils.clicks(mPkInconView,300L).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                MLog.info(TAG, "[PK][点击pk入口]", new Object[0]);
                PkStatusInfo pkInfo = core.getPkStatusInfo();
                // The random-match dialog opens only when state is nonzero and type is 1: state 2
                // with type 1 opens MeiPaiPKInviteRandom, while state 0 with type 1, or state 2
                // with type 4, opens the invite dialog.
                if (pkInfo.state == 0 || pkInfo.type !=1) { // 没有在匹配中
                    // Every open popup is dismissed first, so only the new dialog is on screen.
                    DialogManager.getInstence().dismissAllPopupComponents(mActivity);
                    DialogManager.getInstence().showPopupComponent(new MeiPaiPKInviteDialogFragment(), mActivity);
                }else {
                    DialogManager.getInstence().dismissAllPopupComponents(mActivity);
                    DialogManager.getInstence().showPopupComponent(new MeiPaiPKInviteRandom(), mActivity);
                }
            }
        });

        // Hidden when the icon is switched off; updateIconState shows it again once the PK state
        // is nonzero.
        if (!core.isPkIconOpen()){
            pkIconRootView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onInit() {
        super.onInit();
        // Posted so that it runs after layout, when the icon's position and the label's width are
        // known; before layout getWidth returns 0 and the label would be misplaced.
        mPkInconView.post(new Runnable() {
            @Override
            public void run() {
                Rect viewRect = locateView(mPkInconView);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTipsView.getLayoutParams();
                // Puts the label's centre over the icon's centre: screen 1080 px wide, icon centre
                // x 1000, label 120 px wide gives 1080 - 1000 - 60 = 20 px. The cast requires the
                // label's parent to be a RelativeLayout.
                int rightMargin = ScreenUtil.getInstance().getWidthPixels() - viewRect.centerX() - mTipsView.getWidth() / 2;
                layoutParams.rightMargin = rightMargin;
                mTipsView.setLayoutParams(layoutParams);
                MLog.info(TAG,"[PK]post rightMargin:"+(((RelativeLayout.LayoutParams)mTipsView.getLayoutParams()).rightMargin),new Object[0]);
            }
        });

        // Re-centres the label whenever the icon is laid out again, for example after it moves or
        // resizes.
        mPkInconView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTipsView.getLayoutParams();
                // Same centring, using the icon's position on the screen.
                int rightMargin = ScreenUtil.getInstance().getWidthPixels()  - locateView(v).centerX() - mTipsView.getWidth() / 2;
                layoutParams.rightMargin = rightMargin;
                mTipsView.setLayoutParams(layoutParams);
                MLog.info(TAG,"[PK]onLayoutChange rightMargin:"+(((RelativeLayout.LayoutParams)mTipsView.getLayoutParams()).rightMargin),new Object[0]);
            }
        });

        updateIconState(core.getPkStatusInfo());

    }

    @Override
    public void onUpdate() {
        super.onUpdate();
        updateIconState(core.getPkStatusInfo());
    }

    @Override
    public void onStateChanged(int lastState, int curState) {
        super.onStateChanged(lastState, curState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClosePk() {
        super.onClosePk();
        // Puts the icon back into its idle, clickable state and cancels any pending hide of the
        // success tip.
        mTipsView.setVisibility(View.INVISIBLE);
        mPkInconView.setEnabled(true);
        mPkInconView.setClickable(true);
        mHandler.removeCallbacksAndMessages(null);
        if (!core.isPkIconOpen()){
            pkIconRootView.setVisibility(View.GONE);
        }else {
            pkIconRootView.setVisibility(View.VISIBLE);
        }
        lastType = 0;
    }

    @Override
    protected void showTips(String text) {
        super.showTips(text);
    }

    /**
     * Applies a status: disables the icon while connected, in PK or settling; shows the matching
     * text for type 1; and decides whether the whole entry is visible.
     */
    private void updateIconState(PkStatusInfo pkStatusInfo){
        int type = pkStatusInfo.type;
        // 4, 5, 6: connected / in PK / settlement
        if(type == 4 || type == 5 || type == 6){
            // Disabled so that clicks during these states open no dialog; the else branch and
            // onClosePk turn it back on.
            mPkInconView.setEnabled(false);
            mPkInconView.setClickable(false);
            // matching (1) just turned into connected (4)
            if (lastType == 1 && type == 4){
                mLoadingView.showMark();
                // Clears any earlier hide so that the new tip stays for the full 2000 ms.
                mHandler.removeCallbacksAndMessages(null);
                mTipsView.setVisibility(View.VISIBLE);
                // The icon gives way to the tip and is shown again by the delayed runnable.
                mPkInconView.setVisibility(View.INVISIBLE);
                mTipsView.setText("匹配成功");
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mTipsView !=null)
                            mTipsView.setVisibility(View.INVISIBLE);
                        if (mPkInconView != null)
                            mPkInconView.setVisibility(View.VISIBLE);
                    }
                }, 2000L);

            }
        } else{
            if(type == 1){
                mTipsView.setText("匹配中...");
                mTipsView.setVisibility(View.VISIBLE);
            } else{
                mTipsView.setVisibility(View.INVISIBLE);
            }
            mPkInconView.setEnabled(true);
            mPkInconView.setClickable(true);
        }

        // The entry is hidden only when the icon is off and state is 0; with the icon off but a
        // nonzero state, it stays visible.
        if (!core.isPkIconOpen() && pkStatusInfo.state == 0){
            pkIconRootView.setVisibility(View.GONE);
        }else {
            pkIconRootView.setVisibility(View.VISIBLE);
        }

        lastType = pkStatusInfo.type;
    }

    /**
     * Returns the view's rectangle in screen coordinates, or an empty (0,0,0,0) rect when v is
     * null or getLocationOnScreen throws; in that case centerX is 0 and the tips label is pushed
     * to the left edge.
     */
    private Rect locateView(View v) {
        Rect loc = new Rect();
        int[] location = new int[2];
        if (v == null) {
            return loc;
        }
        try {
            v.getLocationOnScreen(location);
        } catch (NullPointerException npe) {
            // Swallow the exception
            return loc;
        }

        loc.left = location[0];
        loc.top = location[1];
        loc.right = loc.left + v.getWidth();
        loc.bottom = loc.top + v.getHeight();
        return loc;
    }

}
