/*
 * Drives the invite list. setData supplies the rows, and onBindViewHolder turns each row's
 * userState and countDown into the button text and whether it is enabled. A tap goes through
 * onClickInvite, which marks the row PK_WAITING, sets the public isActionStateStart flag and
 * subscribes to the invite request. A success answer hands the row to startWaiting, which posts
 * mCountDownRunnable on a main-looper Handler; a failure or error puts the row back and clears the
 * flag. The owning dialog shares the rows and the flag: it resets rows from PK status events, then
 * calls onInVitedStateChange, and calls onDestory when its view goes away.
 */
package com.teldafen.mobile.meipai.pk.ui.dialog.Adapter;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.teldafen.mobile.meipai.R;
import com.teldafen.mobile.meipai.pk.MeiPaiPkConstant;
import com.teldafen.mobile.meipai.pk.core.IMeiPaiPkCore;
import com.teldafen.mobile.meipai.pk.core.MeiPaiPkProtocols;
import com.teldafen.mobile.meipai.pk.ui.dialog.Adapter.Model.MeiPaiPKInviteOrientRecyclerAdapterInfo;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.ui.widget.toast.Toast;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.log.MLog;
import com.yymobile.core.CoreFactory;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;

/**
 * Rows of anchors that can be invited to a PK: avatar, sex icon, name and a state button.
 * Tapping the button of a free anchor sends the invite; only one invite runs at a time
 * (isActionStateStart), and its row counts down the seconds the invitee has to answer.
 */
public class MeiPaiPKInviteOrientRecyclerAdapter extends RecyclerView.Adapter<MeiPaiPKInviteOrientRecyclerAdapter.ViewHolder> {

    private static final String TAG = "MeiPaiPKInviteOrientRecyclerAdapter";

    /**
     * State of one row. The server's status maps through init; PK_WAITING is local, while an
     * invite of this anchor waits for an answer.
     */
    public enum UserState {
        // 可发起PK
        PK_START,
        // 邀请已发出,等待对方响应
        PK_WAITING,
        // 对方正在PK中
        PK_IN_PK,
        // 对方正在PK或PK次数已达上限,不允许邀请
        PK_FORBID;

        /**
         * Only the two server codes INVITING_INPK and INVITING_FORBID block an invite; any other
         * status value, unknown ones included, maps to PK_START, so that row can be invited.
         */
        public static UserState init(int status) {
            if (status == MeiPaiPkConstant.INVITING_INPK) {
                return PK_IN_PK;
            }
            if (status == MeiPaiPkConstant.INVITING_FORBID) {
                return PK_FORBID;
            }
            return PK_START;
        }
    }

    /**
     * True from the invite tap until the invite is answered, refused or timed out; the dialogs
     * refuse to close or navigate meanwhile.
     */
    public boolean isActionStateStart;

    private RecyclerView mRecyclerView;
    private FragmentActivity mActivity;
    /**
     * Starts as an empty list so getItemCount and the loops have a list before setData runs;
     * setData keeps the list it is given rather than copying it, so the owner's later edits to
     * that list show up here.
     */
    private ArrayList<MeiPaiPKInviteOrientRecyclerAdapterInfo> mData = new ArrayList<>();
    /**
     * Bound to the main looper, so the countdown runs on the UI thread and may change rows and
     * call notifyDataSetChanged directly.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds every invite subscription so onDestory can drop answers that arrive after the dialog
     * is gone.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    public MeiPaiPKInviteOrientRecyclerAdapter(RecyclerView recyclerView, FragmentActivity activity) {
        mRecyclerView = recyclerView;
        mActivity = activity;
    }

    /**
     * A null list becomes an empty one; nothing is redrawn here, so the caller must call
     * notifyDataSetChanged itself, as the search dialog does.
     */
    public void setData(ArrayList<MeiPaiPKInviteOrientRecyclerAdapterInfo> data) {
        mData = data == null ? new ArrayList<MeiPaiPKInviteOrientRecyclerAdapterInfo>() : data;
    }

    public ArrayList<MeiPaiPKInviteOrientRecyclerAdapterInfo> getData() {
        return mData;
    }

    /**
     * Called after a row was reset from outside (invite refused or unanswered): rows no longer
     * waiting drop their countdown, and the list is redrawn.
     */
    public void onInVitedStateChange() {
        // A row the owner set back to PK_START may still hold seconds from its countdown; zeroing
        // them keeps no stale number on a row that no longer waits.
        for (MeiPaiPKInviteOrientRecyclerAdapterInfo info : mData) {
            if (info.userState != UserState.PK_WAITING) {
                info.countDown = 0;
            }
        }
        // Without a waiting row the runnable would only find nothing to do on its next run; it is
        // removed here at once instead.
        if (!hasWaitingRow()) {
            mHandler.removeCallbacks(mCountDownRunnable);
        }
        notifyDataSetChanged();
    }

    /**
     * Stops the countdown and drops pending invite answers; called when the dialog goes away.
     */
    public void onDestory() {
        // A null token removes every pending callback and message of this handler, which stops the
        // countdown chain.
        mHandler.removeCallbacksAndMessages(null);
        // clear disposes the subscriptions but leaves the container usable, so invites can still
        // be added to it afterwards.
        mCompositeDisposable.clear();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.meipai_item_pk_invite_oriented, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final MeiPaiPKInviteOrientRecyclerAdapterInfo info = mData.get(position);
        Glide.with(holder.itemView.getContext()).load(info.imageURL)
                .apply(RequestOptions.circleCropTransform().placeholder(R.drawable.meipai_default_avatar_small))
                .into(holder.avatar);
        // Sex 1 shows the male icon and 0 the female icon; any other value hides the icon.
        if (info.sex == 1) {
            holder.sex.setVisibility(View.VISIBLE);
            holder.sex.setImageResource(R.drawable.meipai_pk_invite_male_icon);
        } else if (info.sex == 0) {
            holder.sex.setVisibility(View.VISIBLE);
            holder.sex.setImageResource(R.drawable.meipai_pk_invite_female_icon);
        } else {
            holder.sex.setVisibility(View.GONE);
        }
        holder.name.setText(info.name);

        // A row without a state is drawn as one that can be invited, matching the null check in
        // onClickInvite.
        UserState state = info.userState == null ? UserState.PK_START : info.userState;
        switch (state) {
            case PK_WAITING:
                // countDown holds COUNT_DOWN_IN_WAIT_RESPONSE from the tap until a success answer
                // sets the invitee's seconds, so the button reads 邀请中 while the request is out and
                // then, for example, 等待(12s) with 12 seconds left.
                if (info.countDown == MeiPaiPkConstant.COUNT_DOWN_IN_WAIT_RESPONSE) {
                    holder.stateButton.setText("邀请中");
                } else {
                    holder.stateButton.setText("等待(" + info.countDown + "s)");
                }
                holder.stateButton.setEnabled(false);
                break;
            case PK_IN_PK:
                holder.stateButton.setText("PK中");
                holder.stateButton.setEnabled(false);
                break;
            case PK_FORBID:
                holder.stateButton.setText("不可邀请");
                holder.stateButton.setEnabled(false);
                break;
            case PK_START:
            default:
                holder.stateButton.setText("发起PK");
                holder.stateButton.setEnabled(true);
                break;
        }
        // The listener is set again on each bind so a recycled holder acts on the row it now
        // shows; onClickInvite checks the state again, so taps on rows in another state do
        // nothing.
        holder.stateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickInvite(info);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    private void onClickInvite(final MeiPaiPKInviteOrientRecyclerAdapterInfo info) {
        // Only a row in PK_START or with no state can start an invite; other rows ignore the tap
        // without a tip.
        if (info.userState != null && info.userState != UserState.PK_START) {
            return;
        }
        // One invite at a time across all rows: a tap on a second free row only gets a tip.
        if (isActionStateStart) {
            showTips("正在发起PK中，请稍候");
            return;
        }
        MLog.info(TAG, "[PK]invite uid:" + info.uid);
        // The flag, the state and the countdown placeholder are set before the request goes out,
        // so a quick second tap is refused and the row shows 邀请中 at once.
        isActionStateStart = true;
        info.userState = UserState.PK_WAITING;
        info.countDown = MeiPaiPkConstant.COUNT_DOWN_IN_WAIT_RESPONSE;
        notifyDataSetChanged();
        IMeiPaiPkCore core = CoreFactory.getCore(IMeiPaiPkCore.class);
        Disposable disposable = core.reqInviteWithCallBack(info.uid)
                .subscribe(new Consumer<MeiPaiPkProtocols.PMeipaiPKNotify>() {
                    @Override
                    public void accept(MeiPaiPkProtocols.PMeipaiPKNotify notify) {
                        MLog.info(TAG, "[PK]invite answer:" + notify);
                        // A null result is read as 0 and then compared like any other code.
                        int result = notify.result == null ? 0 : notify.result.intValue();
                        if (result == MeiPaiPkConstant.SUCCSECE) {
                            // The invitee now has ltime seconds to answer.
                            int waitSeconds = notify.ltime == null ? 0 : notify.ltime.intValue();
                            // isActionStateStart stays true here; only the countdown reaching 0 or
                            // the owner's reset clears it.
                            startWaiting(info, waitSeconds);
                        } else {
                            showTips(notify.errDesc);
                            // INVITING_FORBID turns the row into 不可邀请; any other failure makes it
                            // invitable again.
                            info.userState = result == MeiPaiPkConstant.INVITING_FORBID ? UserState.PK_FORBID : UserState.PK_START;
                            info.countDown = 0;
                            isActionStateStart = false;
                            notifyDataSetChanged();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        MLog.error(TAG, "[PK]invite failed: " + throwable);
                        // Every error is shown as the time-out tip, whatever its cause, and the
                        // row and the flag are freed.
                        showTips(MeiPaiPkConstant.TimeOutTips);
                        info.userState = UserState.PK_START;
                        info.countDown = 0;
                        isActionStateStart = false;
                        notifyDataSetChanged();
                    }
                });
        mCompositeDisposable.add(disposable);
    }

    private void startWaiting(MeiPaiPKInviteOrientRecyclerAdapterInfo info, int seconds) {
        // In this case isActionStateStart also stays true, and the row keeps the placeholder,
        // until the owner resets it from a PK status event.
        if (seconds <= 0) {
            // No waiting time given: the row stays "邀请中" until the server ends the invite.
            notifyDataSetChanged();
            return;
        }
        info.countDown = seconds;
        notifyDataSetChanged();
        // Removing before posting keeps a single chain of ticks, so the rows never count down
        // twice a second.
        mHandler.removeCallbacks(mCountDownRunnable);
        mHandler.postDelayed(mCountDownRunnable, 1000L);
    }

    /**
     * Once a second every waiting row loses a second; a row reaching 0 is free again.
     */
    private Runnable mCountDownRunnable = new Runnable() {
        @Override
        public void run() {
            boolean waiting = false;
            for (MeiPaiPKInviteOrientRecyclerAdapterInfo info : mData) {
                // Rows in PK_WAITING with seconds left lose one each run. For example, a row at 3
                // shows 2, then 1, and on the third run it reaches 0, turns PK_START and clears
                // the flag. With no row left waiting, the chain stops.
                if (info.userState == UserState.PK_WAITING && info.countDown > 0) {
                    info.countDown--;
                    if (info.countDown == 0) {
                        info.userState = UserState.PK_START;
                        isActionStateStart = false;
                    } else {
                        waiting = true;
                    }
                }
            }
            notifyDataSetChanged();
            // Rescheduled only while some row still has seconds left.
            if (waiting) {
                mHandler.postDelayed(this, 1000L);
            }
        }
    };

    /**
     * Used by onInVitedStateChange to decide whether the countdown must keep running.
     */
    private boolean hasWaitingRow() {
        for (MeiPaiPKInviteOrientRecyclerAdapterInfo info : mData) {
            if (info.userState == UserState.PK_WAITING) {
                return true;
            }
        }
        return false;
    }

    /**
     * Tips that FP.empty rejects, such as an empty errDesc, show nothing; the toast is built on
     * the app context, so it needs no activity.
     */
    private void showTips(String tips) {
        if (!FP.empty(tips)) {
            Toast.makeText(BasicConfig.getInstance().getAppContext(), tips, 0).show();
        }
    }

    /**
     * Looks up the four row views once per holder, so binding only sets their content.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView avatar;
        ImageView sex;
        TextView name;
        TextView stateButton;

        ViewHolder(View itemView) {
            super(itemView);
            avatar = (ImageView) itemView.findViewById(R.id.meipai_pk_invite_item_avatar);
            sex = (ImageView) itemView.findViewById(R.id.meipai_pk_invite_item_sex);
            name = (TextView) itemView.findViewById(R.id.meipai_pk_invite_item_name);
            stateButton = (TextView) itemView.findViewById(R.id.meipai_pk_invite_item_state_button);
        }
    }
}
