/*
 * Controls the PK close button, which is visible only while the core's PkStatusInfo type is 5 or
 * 6. A click first asks the core how many early stops remain, and the answer arrives as a bus
 * event. If any remain, an OK/Cancel dialog opens whose OK sends the stop request; otherwise a tip
 * reports that the quota is used up. One isReq flag guards both requests and is cleared by either
 * response. Hiding the button or closing the PK dismisses the dialog.
 */
package com.teldafen.mobile.meipai.pk.ui.viewdelegate;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;

import com.teldafen.mobile.meipai.R;
import com.teldafen.mobile.meipai.dialog.MeipaiOkCancelDialog;
import com.teldafen.mobile.meipai.pk.event.EventQueryStopPkCount;
import com.teldafen.mobile.meipai.pk.event.EventStopPkRsp;
import com.teldafen.mobile.meipai.pk.ui.model.PkStatusInfo;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.mobile.ui.utils.dialog.OkCancelDialogListener;
import com.yy.mobile.util.ScreenUtil;
import com.yy.mobile.util.log.MLog;

/**
 * 描述：PK关闭按钮组件
 */
public class PkCloseViewDelegate extends BaseViewUpdateDelegate {
    private static final String TAG = "PkCloseViewDelegate";
    /**
     * Shared by the count query and the stop request; while it is set, clicks and OK presses send
     * nothing.
     */
    private boolean isReq;

    private MeipaiOkCancelDialog mMeipaiOkCancelDialog;

    private View closeView;

    public PkCloseViewDelegate(View rootView, FragmentActivity activity, int videoMarginTop) {
        super(rootView, activity, videoMarginTop);
        closeView = rootView.findViewById(R.id.close_pk);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MLog.info(TAG, "[PK][点击关闭按钮]isReq:" + isReq);
                // The flag stays set until onEventQueryStopPkCount clears it, so repeated taps
                // send one query.
                if (!isReq) {
                    core.reqQueryStopPkCount();
                    isReq = true;
                }
            }
        });
    }

    @Override
    public void onInit() {
        super.onInit();
        // Places the button 6dp below the top of the video area.
        setPkCloseTopMargin(getVideoMarginTop() + ScreenUtil.getInstance().dip2px(6));
    }

    @Override
    public void onUpdate() {
        super.onUpdate();
        PkStatusInfo info = core.getPkStatusInfo();

        if (info.type == 5 || info.type == 6) {
            closeView.setVisibility(View.VISIBLE);
        } else {
            closeView.setVisibility(View.GONE);
            // Leaving types 5 and 6 also closes an open confirm dialog, so a stop cannot be
            // confirmed after the PK ends.
            dismissDialog();
        }

    }

    @Override
    public void onStateChanged(int lastState, int curState) {
        super.onStateChanged(lastState, curState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        onClosePk();
    }

    @Override
    public void onClosePk() {
        super.onClosePk();
        dismissDialog();
        closeView.setVisibility(View.GONE);
    }

    private void setPkCloseTopMargin(int topMargin) {
        if (null != closeView) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) closeView.getLayoutParams();
            layoutParams.topMargin = topMargin;
            closeView.setLayoutParams(layoutParams);
        }
    }

    private void onFindPKstopPkRsp(boolean canClose, String info) {
        // Dismissing any earlier dialog first keeps only one confirm dialog referenced and on
        // screen.
        dismissDialog();
        if (canClose) {
            mMeipaiOkCancelDialog = MeipaiOkCancelDialog.Companion.create(
                    "确定结束当前PK吗？",
                    info,
                    "确定", "取消", new OkCancelDialogListener() {
                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onOk() {
                            // The response handler has already cleared the flag, so this check
                            // lets OK send a single stop request until its response arrives.
                            if (!isReq) {
                                isReq = true;
                                core.reqStopPk();
                            }
                        }
                    });
            // The dialog is added through the activity's FragmentManager under the "PK_CLOSE" tag.
            mMeipaiOkCancelDialog.show(mActivity.getSupportFragmentManager(), "PK_CLOSE");
        } else {
            showTips("您今日提前结束PK次数已用完");
        }
    }

    private void dismissDialog() {
        // Does nothing without both an activity and a dialog; a failure while dismissing is logged
        // instead of thrown.
        if (mActivity != null && mMeipaiOkCancelDialog != null) {
            try {
                mMeipaiOkCancelDialog.dismissAllowingStateLoss();
                mMeipaiOkCancelDialog = null;
            } catch (Exception e) {
                MLog.error(TAG, e);
            }
        }
    }

    /**
     * 结束PK回包
     */
    @BusEvent
    public void onEventStopPkRsp(EventStopPkRsp event) {
        // Cleared on any stop response so that the button can query again.
        isReq = false;
        // A non-zero result shows the server message; success needs no UI change here, because
        // later status updates hide the button.
        if (event.getResult() != 0) showTips(event.getMessage());
    }

    /**
     * 查询提前结束PK次数回包
     */
    @BusEvent
    public void onEventQueryStopPkCount(EventQueryStopPkCount event) {
        isReq = false;
        if (event.getResult() != 0) {
            showTips(event.getMessage());
        } else {
            core.getPkStatusInfo();
            // getTotalTimes fills the daily limit in the notice, while getLeftTimes chooses the
            // branch. For example, total 3 and left 0 show the used-up tip instead of the dialog.
            String noticeContent = "对战时间提前结束PK视为投降，并会关闭连麦（每日最多可提前结束" + event.getTotalTimes() + "次）";
            onFindPKstopPkRsp(event.getLeftTimes() > 0, noticeContent);
        }
    }

    private EventBinder mPkCloseViewDelegateSniperEventBinder;

    @Override
    public void onEventBind() {
        super.onEventBind();
        // Created once and reused for later binds.
        if (mPkCloseViewDelegateSniperEventBinder == null) {
            mPkCloseViewDelegateSniperEventBinder = new PkCloseViewDelegate$$EventBinder();
        }
        mPkCloseViewDelegateSniperEventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        super.onEventUnBind();
        if (mPkCloseViewDelegateSniperEventBinder != null) {
            mPkCloseViewDelegateSniperEventBinder.unBindEvent();
        }
    }
}
