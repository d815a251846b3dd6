/*
 * Swaps the call view between its progress display and a gift combo button, and relays combo
 * clicks to the send callback. The constructor builds a hidden combo view with a three-second
 * duration, registers itself as that view's callback and adds it to the call view's combo area.
 * When the combo animation stops, the progress display comes back.
 */
package com.teldafen.mobile.meipai.popularity.control;

import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.teldafen.mobile.meipai.gift.ui.GiftCombosView;
import com.teldafen.mobile.meipai.popularity.view.CallView;

public class CallGiveController implements GiftCombosView.OnCombosCallback {

    private static final int COMB_DURATION = 3;//礼物连击显示时长

    private final ICallSendCallBack mCallSendCallBack;

    private FragmentActivity mActivity;
    private GiftCombosView mGiftCombosView; //连击UI
    private CallView mCallView;

    public CallGiveController(FragmentActivity activity, CallView callView, ICallSendCallBack callSendCallBack) {
        mActivity = activity;
        mCallView = callView;
        mCallSendCallBack = callSendCallBack;
        mGiftCombosView = new GiftCombosView(activity, true);
        mGiftCombosView.setDuration(COMB_DURATION);
        mGiftCombosView.setVisibility(false);
        mGiftCombosView.setCallback(this);
        mCallView.getRlCombArea().addView(mGiftCombosView.getView());
    }


    /**
     * 动画停止执行后回调
     */
    @Override
    public void OnCombosStop() {
        Log.e("CallGiveController", "callView OnCombosStop");
        // Skipped once the activity is finishing; otherwise runOnUiThread keeps the view change on
        // the UI thread, whichever thread reports the stop.
        if (mActivity != null && !mActivity.isFinishing()) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    changeToCombo(false);
                }
            });
        }
    }

    @Override
    public void OnCombosClick() {
        //连击点击回调
        Log.e("CallGiveController", "callView OnCombosClick");
        if (mCallSendCallBack != null) {
            mCallSendCallBack.doSend();
        }
    }


    /**
     * 切换送礼按钮还是连击按钮
     *
     * @param isCombo
     */
    public void changeToCombo(boolean isCombo) {
        if (mGiftCombosView == null || mCallView == null) {
            return;
        }
        // Exactly one of the two is visible: true shows the combo button and hides the progress,
        // and false does the reverse.
        mCallView.setProgressVisibility(!isCombo);
        mGiftCombosView.setVisibility(isCombo);
    }

}
