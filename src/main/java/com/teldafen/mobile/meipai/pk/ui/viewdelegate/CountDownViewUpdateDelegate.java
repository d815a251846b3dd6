/*
 * Shows the PK start countdown while the core reports type 4 and hides it once the type changes or
 * the PK closes. isPlayed makes sure repeated onUpdate calls start the timer only once each time
 * type 4 begins. When the countdown view reports that its animation has ended, an
 * EventCountDownFinished is posted on RxBus.
 */
package com.teldafen.mobile.meipai.pk.ui.viewdelegate;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.teldafen.mobile.meipai.R;
import com.teldafen.mobile.meipai.pk.event.EventCountDownFinished;
import com.teldafen.mobile.meipai.pk.ui.model.PkStatusInfo;
import com.teldafen.mobile.meipai.pk.ui.view.CountDownTimerView;
import com.yy.mobile.RxBus;

public class CountDownViewUpdateDelegate extends BaseViewUpdateDelegate{

    private final static String TAG = "CountDownViewUpdateDelegate";

    private CountDownTimerView mCountDownTimer;

    /**
     * This is true from the moment playback starts until an update arrives with a type other than
     * 4. Clearing it lets a later return to type 4 play the countdown again.
     */
    private boolean isPlayed;

    public CountDownViewUpdateDelegate(View mView, FragmentActivity activity, int videoMarginTop) {
        super(mView, activity, videoMarginTop);

        mCountDownTimer = (CountDownTimerView) rootView.findViewById(R.id.live_pk_start_count_down_view);
    }

    @Override
    public void onInit() {
        super.onInit();
    }

    @Override
    public void onUpdate() {
        super.onUpdate();

        PkStatusInfo info = core.getPkStatusInfo();

        if(!isPlayed && info.type == 4) { //播放开始PK动画
            isPlayed = true;
            playAnimanation(info.leftTime * 1000);
        } else if(info.type != 4 && isPlayed) {//PK阶段则结束开始PK动画
            endAnimanation();
            isPlayed = false;
        }
    }

    @Override
    public void onStateChanged(int oldState, int newState) {
        super.onStateChanged(oldState, newState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Teardown goes through onClosePk as well, so the timer is stopped and hidden on destroy.
        onClosePk();
    }

    @Override
    public void onClosePk() {
        super.onClosePk();
        endAnimanation();
    }

    private void playAnimanation(int leftTime) {
        mCountDownTimer.setVisibility(View.VISIBLE);
        mCountDownTimer.start(leftTime, 1000L);
        // The listener is attached after start. Only onAnimEnd does anything; onFinish is empty.
        mCountDownTimer.setCountDownTimerListener(new CountDownTimerView.CountDownTimerListener() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onAnimEnd() {
                RxBus.getDefault().post(new EventCountDownFinished());
            }
        });
    }

    private void endAnimanation() {
        mCountDownTimer.stop();
        mCountDownTimer.clearAnimation();
        mCountDownTimer.setVisibility(View.GONE);
    }
}
