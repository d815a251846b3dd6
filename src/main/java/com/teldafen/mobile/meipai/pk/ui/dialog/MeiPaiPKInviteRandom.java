/*
 * Shows the bottom dialog for a random PK match. The left side shows the local user, and a timer
 * animation runs while waiting for an opponent. Once a match arrives, the opponent's photo and
 * name appear and a versus animation plays, after which all popups close. onCreateView binds the
 * views in initViews and then renders the status core already holds through onPkStatusEvent, which
 * is where the dialog switches between the waiting and success states. The cancel button closes
 * the popups and asks core to quit the PK, and onDestroyView stops the view timers.
 */
package com.teldafen.mobile.meipai.pk.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.teldafen.mobile.meipai.R;
import com.teldafen.mobile.meipai.pk.ui.dialog.RandomView.PKRandomConnectView;
import com.teldafen.mobile.meipai.pk.ui.dialog.RandomView.PKRandomSearchView;
import com.teldafen.mobile.meipai.pk.ui.model.PkStatusInfo;
import com.teldafen.mobile.meipai.pk.ui.view.PKVersusLayout;
import com.yy.mobile.image.CircleCompatImageView;
import com.yy.mobile.ui.utils.ViewUtils;
import com.yy.mobile.util.DimenConverter;
import com.yy.mobile.util.FP;
import com.yymobile.core.CoreFactory;
import com.yymobile.core.user.IUserCore;
import com.yymobile.core.user.UserInfo;

import io.reactivex.functions.Consumer;

/**
 * 随机匹配pk的dialog
 */
public class MeiPaiPKInviteRandom extends MeiPaiBottomComponentDialog{

    private static final String TAG = "MeiPaiPKInviteRandom";

    private CircleCompatImageView mLeftUserPhoto; //左边用户头像
    private TextView mLeftUserName; //左边用户的名字
    private TextView mRightUserName; //右边用户的名字
    private TextView mCancelMatch; //取消匹配
    private PKRandomConnectView mPKRandomConnectView; //等待匹配的view
    private PKRandomSearchView mPKRandomSearchView; //右边用户connect后的view
    private PKVersusLayout mPKVersusView; //匹配成功后vs的动画
    /**
     * Set once the success animation has started, so that a repeated type 4 status only refreshes
     * the opponent's name and does not start the versus sequence a second time.
     */
    private boolean isPlayMatchAnim; //是否已播放匹配成功动画

    @Override
    public int getLayoutId() {
        return R.layout.meipai_dialog_pk_invite_random;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The window spans the full screen width and is fixed at 260 dp high; on a screen with
        // density 3, for example, that is roughly 780 px.
        Window dialogWindow = dialog.getWindow();
        //重点，修改Dialog宽度
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, DimenConverter.dip2px(getContext(),260));
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =  super.onCreateView(inflater, container, savedInstanceState);
        // initViews must run first, because onPkStatusEvent writes straight into the fields it
        // assigns. Rendering core's current status here means a dialog opened after a match has
        // already been found shows the success state at once.
        initViews(view);
        onPkStatusEvent(core.getPkStatusInfo());
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The search and connect animations run on timers of their own; they end with the view.
        if(mPKRandomConnectView != null) {
            mPKRandomConnectView.stop();
        }
        if(mPKRandomSearchView != null) {
            mPKRandomSearchView.stop();
        }
    }

    @Override
    protected void onPkStatusEvent(PkStatusInfo info) {

        // The cached login user is the fallback for the left side whenever the status carries no
        // left photo or name; if both are missing, the existing image and text stay as they were.
        UserInfo userInfo = CoreFactory.getCore(IUserCore.class).getCacheLoginUserInfo();

        if(!FP.empty(info.leftUrl)) {
            Glide.with(getActivity()).load(info.leftUrl)
                    .apply(RequestOptions
                            .placeholderOf(R.drawable.meipai_default_avatar_small))
                    .into(mLeftUserPhoto);
        }else if(userInfo != null) {
            Glide.with(getActivity()).load(userInfo.iconUrl)
                    .apply(RequestOptions
                            .placeholderOf(R.drawable.meipai_default_avatar_small))
                    .into(mLeftUserPhoto);
        }

        if(!FP.empty(info.leftName)) {
            mLeftUserName.setText(info.leftName);
        }else if(userInfo != null) {
            mLeftUserName.setText(userInfo.nickName);
        }

        // Type 1 restarts the waiting timer on every event and type 4 shows the opponent; any
        // other type updates only the left side.
        if(info.type == 1) { //执行等待动画
            goMatchAnim();
        }else if(info.type == 4){ //显示右边用户资料并做显示匹配成功动画
            // A null right name clears the text rather than leaving a name from an earlier status
            // on screen.
            if(info.rightName != null) {
                mRightUserName.setText(info.rightName);
            }else {
                mRightUserName.setText("");
            }

            if(!isPlayMatchAnim) {
                matchSucceceAnim();
                isPlayMatchAnim = true;
            }
        }

    }

    /***
     * 执行匹配的计时动画
     */
    private void goMatchAnim() {
        // Stopping before starting means a second type 1 event restarts the timer instead of
        // running two timer tasks at once.
        if(mPKRandomConnectView != null) {
            if(mPKRandomConnectView != null) {
                mPKRandomConnectView.stop();
                mPKRandomConnectView.startTimeTask();
            }
        }
    }

    /***
     * 匹配成功动画
     */
    private void matchSucceceAnim() {
        // The cancel button becomes a disabled label reading match succeeded, so the user can no
        // longer quit once a match is found.
        if(mCancelMatch != null) {
            mCancelMatch.setText("匹配成功");
            mCancelMatch.setClickable(false);
            mCancelMatch.setEnabled(false);
        }
        if(mPKRandomConnectView != null) {
            mPKRandomConnectView.stop();
            mPKRandomConnectView.setVisibility(View.GONE);
        }
        if(mPKRandomSearchView != null) {
            mPKRandomSearchView.setVisibility(View.VISIBLE);
            // The photo comes from core's current status, not from the info passed to
            // onPkStatusEvent, so it reflects whatever core holds when the animation starts.
            mPKRandomSearchView.loadPhoto(core.getPkStatusInfo().rightUrl);
            mPKRandomSearchView.ExecuteMatchSuccessAnim();
        }

        if(mPKVersusView != null) {
            mPKVersusView.setVisibility(View.VISIBLE);
            mPKVersusView.startAnimation();
            mPKVersusView.setPKVSAnimatorListener(new PKVersusLayout.PKVSAnimatorListener() {
                @Override
                public void vsAnimatorStart() {}
                @Override
                public void vsAnimatorEnd() {
                    // Closing every popup when the versus animation ends is what removes this
                    // dialog after a successful match.
                    DialogManager.getInstence().dismissAllPopupComponents(getActivity());
                }
            });
        }
    }

    /***
     * 初始化控件
     * @param view
     */
    private void initViews(View view){
        mLeftUserPhoto = view.findViewById(R.id.image_pk_random_left_user_photo);
        mLeftUserName = view.findViewById(R.id.text_random_left_user_name);
        mRightUserName = view.findViewById(R.id.text_random_right_user_name);
        mCancelMatch = view.findViewById(R.id.button_cancel_random_pk);

        // Cancelling closes all popups first and then sends the quit request through core.
        ViewUtils.clicks(mCancelMatch,300L).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                DialogManager.getInstence().dismissAllPopupComponents(getActivity());
                core.reqPkQuit();
            }
        });

        mPKRandomConnectView = view.findViewById(R.id.pk_random_connect_view);
        mPKRandomSearchView = view.findViewById(R.id.image_pk_random_right_user_photo);
        mPKVersusView = view.findViewById(R.id.live_random_pk_versus_layout);
        // The custom style is applied once here, before any status can make the versus layout
        // visible.
        mPKVersusView.customStyle();
    }

}
