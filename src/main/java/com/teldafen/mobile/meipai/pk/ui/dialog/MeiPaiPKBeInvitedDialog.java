/*
 * Bottom popup that shows an incoming PK invitation and lets the user refuse, accept or toggle a
 * ten-minute option. On view creation it first copies the inviter's data from the core's current
 * PK status into a MeiPaiPKBeInvitedInfo snapshot, then wires the views from that snapshot. A
 * countdown shows the seconds left on the refuse button and closes the dialog when it runs out.
 * Refuse or accept sends an answer to the core and closes. Toggling the ten-minute option sends a
 * switch request whose disposable is disposed with the view.
 */
package com.teldafen.mobile.meipai.pk.ui.dialog;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.teldafen.mobile.meipai.R;
import com.teldafen.mobile.meipai.pk.core.MeiPaiPkProtocols;
import com.teldafen.mobile.meipai.pk.ui.dialog.Adapter.Model.MeiPaiPKBeInvitedInfo;
import com.yy.mobile.image.CircleCompatImageView;
import com.yy.mobile.memoryrecycle.drawablerecycle.DrawableUtil;
import com.yy.mobile.ui.utils.ViewUtils;
import com.yy.mobile.util.DimenConverter;
import com.yy.mobile.util.log.MLog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

public class MeiPaiPKBeInvitedDialog extends MeiPaiBottomComponentDialog {
    private static final String TAG = "MeiPaiPKBeInvitedDialog";
    public CircleCompatImageView avatarImageView;
    public ImageView sexImageView;
    public TextView nameTextView;
    public ImageView fightImageView1;
    public ImageView fightImageView2;
    public ImageView fightImageView3;
    public ImageView fightImageView4;
    public ImageView fightImageView5;
    public Button refuseButton;
    public Button acceptButton;
    public Button tenminuteButton;
    public MeiPaiPKBeInvitedInfo beInvitedDialogInfo;

    /**
     * Current ten-minute toggle state; seeded from the snapshot's isAccept and flipped on each
     * click.
     */
    private boolean isAcceptInvite;

    /**
     * Created in initViews and cancelled in onDismiss, so it cannot call hide after the dialog is
     * gone.
     */
    private CountDownTimer refuseCountDownTimer;
    /**
     * Separate from the base class's mCompositeDisposable; it holds only the switch-request
     * subscriptions and is disposed in onDestroyView.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();



    @Override
    public int getLayoutId() {
        return R.layout.meipai_dialog_pk_be_invited;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Not cancelable, so back presses and the outside touches enabled by the base class do not
        // close it; only the buttons, the countdown or a status-driven hide do.
        setCancelable(false);
        Window dialogWindow = dialog.getWindow();
        // Full width and a fixed 270 dp height, replacing the base class's wrap-content size.
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, DimenConverter.dip2px(getContext(),270));
        return dialog;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);
        // initData must come first, because initViews reads beInvitedDialogInfo throughout.
        initData();
        initViews(view);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        refuseCountDownTimer.cancel();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposes any switch requests still in flight so their callbacks do not run after the
        // views are gone.
        compositeDisposable.dispose();
    }

    private void initData(){
        // Each field is read from the core's status at this moment, so later status changes do not
        // update the snapshot; isAccept always starts false.
        MeiPaiPKBeInvitedInfo info = new MeiPaiPKBeInvitedInfo();
        info.uid = core.getPkStatusInfo().ivUid;
        info.imageURL = core.getPkStatusInfo().ivHeadurl;
        info.sex = core.getPkStatusInfo().ivGender;
        info.name = core.getPkStatusInfo().ivName;
        info.fight = core.getPkStatusInfo().ivFanStar;
        info.leftSecond = core.getPkStatusInfo().ivLeftsec;
        info.isAccept = false;
        beInvitedDialogInfo = info;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void initViews(View view){
        avatarImageView = view.findViewById(R.id.meipai_pk_invate_be_invited_portrait_imageView);
        sexImageView = view.findViewById(R.id.meipai_pk_invate_be_invited_sex_imageView);
        nameTextView = view.findViewById(R.id.meipai_pk_invate_be_invited_name_textView);
        fightImageView1 = view.findViewById(R.id.meipai_pk_invate_be_invited_fight1_imageView);
        fightImageView2 = view.findViewById(R.id.meipai_pk_invate_be_invited_fight2_imageView);
        fightImageView3 = view.findViewById(R.id.meipai_pk_invate_be_invited_fight3_imageView);
        fightImageView4 = view.findViewById(R.id.meipai_pk_invate_be_invited_fight4_imageView);
        fightImageView5 = view.findViewById(R.id.meipai_pk_invate_be_invited_fight5_imageView);

        refuseButton = view.findViewById(R.id.meipai_pk_invate_be_invited_refuse_button);
        ViewUtils.clicks(refuseButton,300L).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) {
                // Sends answer code 2 for refuse, then closes without waiting for a response.
                reqPkAnswerInvite(beInvitedDialogInfo.uid, 2);
                hide();
            }
        });

        // Runs for leftSecond seconds and ticks once per second. For example, leftSecond 10 gives
        // a 10000 ms timer, and a tick at 7400 ms left shows 拒绝(7) because the division truncates.
        refuseCountDownTimer = new CountDownTimer(beInvitedDialogInfo.leftSecond * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                String value = String.valueOf((int)(millisUntilFinished / 1000));
                refuseButton.setText("拒绝(" + value + ")");
            }

            @Override
            public void onFinish() {
                // Timing out only closes the dialog; no answer is sent from here.
                hide();
            }
        };
        refuseCountDownTimer.start();

        acceptButton = view.findViewById(R.id.meipai_pk_invate_be_invited_accept_button);
        ViewUtils.clicks(acceptButton,300L).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // Sends answer code 1 for accept, then closes.
                reqPkAnswerInvite(beInvitedDialogInfo.uid, 1);
                hide();
            }
        });

        isAcceptInvite = beInvitedDialogInfo.isAccept;

        tenminuteButton = view.findViewById(R.id.meipai_pk_invate_be_invited_tenminute_button);
        // Status type 6 hides the ten-minute label and button, and INVISIBLE keeps their space in
        // the layout. Otherwise the button's background follows the snapshot's isAccept.
        if (core.getPkStatusInfo().type == 6) {
            view.findViewById(R.id.meipai_pk_invate_be_invited_tenminute_textView).setVisibility(View.INVISIBLE);
            tenminuteButton.setVisibility(View.INVISIBLE);
        } else {
            view.findViewById(R.id.meipai_pk_invate_be_invited_tenminute_textView).setVisibility(View.VISIBLE);
            tenminuteButton.setVisibility(View.VISIBLE);
            if(beInvitedDialogInfo.isAccept){
                tenminuteButton.setBackground(DrawableUtil.getDrawable(R.drawable.meipai_pk_invite_tenminutes_select));
            }else{
                tenminuteButton.setBackground(DrawableUtil.getDrawable(R.drawable.meipai_pk_invite_tenminutes_noselect));
            }
        }

        ViewUtils.clicks(tenminuteButton,300L).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // Each click flips the state, swaps the background, and sends reqPKFriPKSwitch
                // with the same first two arguments and extendInfo temporal set to 1 when selected
                // or 0 when not.
                isAcceptInvite = !isAcceptInvite;
                if (isAcceptInvite) {
                    tenminuteButton.setBackground(DrawableUtil.getDrawable(R.drawable.meipai_pk_invite_tenminutes_select));
                    Map<String, String> extendInfo = new HashMap<String, String>();
                    extendInfo.put("temporal", "1");
                    // The response is observed on the main thread and only logged; errors are
                    // logged as well, and the toggle is not rolled back on failure.
                    Disposable disPkFriPkSwitch = core.reqPKFriPKSwitch(2, 0, extendInfo).
                            observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<MeiPaiPkProtocols.PMeipaiPKFriPKSwitchRsp>() {
                                @Override
                                public void accept(MeiPaiPkProtocols.PMeipaiPKFriPKSwitchRsp rsp) throws Exception {
                                    MLog.info(TAG, "[PK] PMeipaiPKFriPKSwitchRsp accept" + rsp);
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    MLog.error(TAG, "[PK] PMeipaiPKFriPKSwitchRsp throwable = " + throwable);
                                }
                            });
                    // Collected so that onDestroyView can dispose it.
                    compositeDisposable.add(disPkFriPkSwitch);
                } else {
                    tenminuteButton.setBackground(DrawableUtil.getDrawable(R.drawable.meipai_pk_invite_tenminutes_noselect));
                    Map<String, String> extendInfo = new HashMap<String, String>();
                    extendInfo.put("temporal", "0");
                    Disposable disPkFriPkSwitch = core.reqPKFriPKSwitch(2, 0, extendInfo).
                            observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<MeiPaiPkProtocols.PMeipaiPKFriPKSwitchRsp>() {
                                @Override
                                public void accept(MeiPaiPkProtocols.PMeipaiPKFriPKSwitchRsp rsp) throws Exception {
                                    MLog.info(TAG, "[PK] PMeipaiPKFriPKSwitchRsp accept" + rsp);
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    MLog.error(TAG, "[PK] PMeipaiPKFriPKSwitchRsp throwable = " + throwable);
                                }
                            });
                    compositeDisposable.add(disPkFriPkSwitch);
                }
            }
        });

        // The default small avatar is shown as a placeholder while the image loads.
        Glide.with(getContext()).load(beInvitedDialogInfo.imageURL)
                .apply(RequestOptions.placeholderOf(R.drawable.meipai_default_avatar_small)).into(avatarImageView);
        // sex 1 and sex 0 each pick an icon; any other value leaves the layout's default image.
        if (beInvitedDialogInfo.sex == 1) {
            sexImageView.setImageDrawable(DrawableUtil.getDrawable(R.drawable.meipai_pk_invite_male_icon));
        } else if (beInvitedDialogInfo.sex == 0) {
            sexImageView.setImageDrawable(DrawableUtil.getDrawable(R.drawable.meipai_pk_invite_female_icon));
        }
        nameTextView.setText(beInvitedDialogInfo.name + "邀请您进行PK");

        // Fills the first fight icons up to the value. For example, fight 3 sets icons 1 to 3 to
        // the full drawable and leaves 4 and 5 as laid out; a value outside 1 to 5 changes none.
        switch (beInvitedDialogInfo.fight) {
            case 1:
                fightImageView1.setImageDrawable(DrawableUtil.getDrawable(R.drawable.meipai_pk_invite_fight_full));
                break;
            case 2:
                fightImageView1.setImageDrawable(DrawableUtil.getDrawable(R.drawable.meipai_pk_invite_fight_full));
                fightImageView2.setImageDrawable(DrawableUtil.getDrawable(R.drawable.meipai_pk_invite_fight_full));
                break;
            case 3:
                fightImageView1.setImageDrawable(DrawableUtil.getDrawable(R.drawable.meipai_pk_invite_fight_full));
                fightImageView2.setImageDrawable(DrawableUtil.getDrawable(R.drawable.meipai_pk_invite_fight_full));
                fightImageView3.setImageDrawable(DrawableUtil.getDrawable(R.drawable.meipai_pk_invite_fight_full));
                break;
            case 4:
                fightImageView1.setImageDrawable(DrawableUtil.getDrawable(R.drawable.meipai_pk_invite_fight_full));
                fightImageView2.setImageDrawable(DrawableUtil.getDrawable(R.drawable.meipai_pk_invite_fight_full));
                fightImageView3.setImageDrawable(DrawableUtil.getDrawable(R.drawable.meipai_pk_invite_fight_full));
                fightImageView4.setImageDrawable(DrawableUtil.getDrawable(R.drawable.meipai_pk_invite_fight_full));
                break;
            case 5:
                fightImageView1.setImageDrawable(DrawableUtil.getDrawable(R.drawable.meipai_pk_invite_fight_full));
                fightImageView2.setImageDrawable(DrawableUtil.getDrawable(R.drawable.meipai_pk_invite_fight_full));
                fightImageView3.setImageDrawable(DrawableUtil.getDrawable(R.drawable.meipai_pk_invite_fight_full));
                fightImageView4.setImageDrawable(DrawableUtil.getDrawable(R.drawable.meipai_pk_invite_fight_full));
                fightImageView5.setImageDrawable(DrawableUtil.getDrawable(R.drawable.meipai_pk_invite_fight_full));
                break;
        }


    }

    private void reqPkAnswerInvite(long uid, int acptResult){
        // isAgainInvited == 1 sends the answer through the repeat-invite request, and any other
        // value uses the normal one. Both get the inviter uid and the answer code (1 accept, 2
        // refuse).
        if(core.getPkStatusInfo().isAgainInvited == 1) {
            core.reqPkAnswerInviteAgain(uid, acptResult);
        } else{
            core.reqPkAnswerInvite(uid, acptResult);
        }
    }
}
