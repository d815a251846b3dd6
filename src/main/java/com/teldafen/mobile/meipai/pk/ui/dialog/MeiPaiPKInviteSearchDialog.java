/*
 * Looks up anchors by a typed key and lists them for inviting. search sends the key, maps each
 * returned row's uid, head_url, name, gender and status into adapter rows, and reports loading,
 * empty, failure or network error in mStateTextView. Invites and their countdown are handled by
 * MeiPaiPKInviteOrientRecyclerAdapter; this dialog reads the adapter's isActionStateStart flag to
 * block new searches and the back button while an invite is pending, and feeds PK status events
 * back into the adapter's rows. onDestroyView stops the adapter's countdown and its pending invite
 * answers.
 */
package com.teldafen.mobile.meipai.pk.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.teldafen.mobile.meipai.R;
import com.teldafen.mobile.meipai.pk.core.MeiPaiPkProtocols;
import com.teldafen.mobile.meipai.pk.ui.dialog.Adapter.MeiPaiPKInviteOrientRecyclerAdapter;
import com.teldafen.mobile.meipai.pk.ui.dialog.Adapter.Model.MeiPaiPKInviteOrientRecyclerAdapterInfo;
import com.teldafen.mobile.meipai.pk.ui.model.PkStatusInfo;
import com.yy.mobile.ui.utils.ViewUtils;
import com.yy.mobile.util.DimenConverter;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.log.MLog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Map;

/**
 * Search for an anchor to invite by a key (name or id). Rows and invites work as in the
 * targeted invite lists; back returns to MeiPaiPKInviteOriented unless an invite is pending.
 */
public class MeiPaiPKInviteSearchDialog extends MeiPaiBottomComponentDialog {

    private static final String TAG = "MeiPaiPKInviteSearchDialog";

    private EditText mSearchEditText;
    private TextView mStateTextView;
    private RecyclerView mRecyclerView;
    private MeiPaiPKInviteOrientRecyclerAdapter recyclerAdapter;
    /**
     * True while a search request is out, so further taps are ignored; both the answer and the
     * error clear it.
     */
    private boolean isLoading;

    @Override
    public int getLayoutId() {
        return R.layout.meipai_dialog_pk_invite_search;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog d = super.onCreateDialog(savedInstanceState);
        Window window = d.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, DimenConverter.dip2px(getContext(), 360));
        return d;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSearchEditText = (EditText) view.findViewById(R.id.meipai_pk_invate_search_editText);
        mStateTextView = (TextView) view.findViewById(R.id.meipai_pk_invate_search_state_textView);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.meipai_pk_invate_search_recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // A new adapter for each view, so the invite flag starts false every time this sheet is
        // built.
        recyclerAdapter = new MeiPaiPKInviteOrientRecyclerAdapter(mRecyclerView, getActivity());
        mRecyclerView.setAdapter(recyclerAdapter);

        ViewUtils.clicks(view.findViewById(R.id.meipai_pk_invate_search_button), 300L)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Leading and trailing spaces are trimmed, so a key made only of spaces is
                        // refused as empty in search.
                        search(mSearchEditText.getText().toString().trim());
                    }
                });
        ViewUtils.clicks(view.findViewById(R.id.meipai_pk_invate_search_back_button), 300L)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // The adapter that tracks the pending invite goes away with this sheet, so
                        // back is refused until the invite has ended.
                        if (recyclerAdapter.isActionStateStart) {
                            showTips("正在发起PK中，请稍候");
                            return;
                        }
                        DialogManager.getInstence().dismissAllPopupComponents(getActivity());
                        DialogManager.getInstence().showPopupComponent(new MeiPaiPKInviteOriented(), getActivity());
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapter is created in onViewCreated, so it is null when the view never got that far.
        if (recyclerAdapter != null) {
            recyclerAdapter.onDestory();
        }
    }

    private void search(String key) {
        if (FP.empty(key)) {
            showTips("请输入搜索内容");
            return;
        }
        // While an invite is pending a new search is dropped without a tip, since setData would
        // replace the list that holds the waiting row.
        if (isLoading || recyclerAdapter.isActionStateStart) {
            return;
        }
        isLoading = true;
        mStateTextView.setText("加载中...");
        mStateTextView.setVisibility(View.VISIBLE);
        Disposable disposable = core.reqPkSearchFriend(key)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MeiPaiPkProtocols.PMeipaiPKSearchFriendRsp>() {
                    @Override
                    public void accept(MeiPaiPkProtocols.PMeipaiPKSearchFriendRsp rsp) throws Exception {
                        MLog.info(TAG, "[PK] PMeipaiPKSearchFriendRsp accept" + rsp);
                        isLoading = false;
                        ArrayList<MeiPaiPKInviteOrientRecyclerAdapterInfo> list = new ArrayList<>();
                        // Only result 0 fills the list; any other or missing result shows 加载失败,
                        // and the list is still emptied because setData runs with the empty list.
                        if (rsp.result != null && rsp.result.intValue() == 0) {
                            for (Map<String, String> tmp : rsp.dataset) {
                                MeiPaiPKInviteOrientRecyclerAdapterInfo info = new MeiPaiPKInviteOrientRecyclerAdapterInfo();
                                info.uid = StringUtils.safeParseLong(tmp.get("uid"));
                                info.imageURL = tmp.get("head_url");
                                info.name = tmp.get("name");
                                // gender becomes the sex code the adapter draws (1 male, 0
                                // female), and status goes through UserState.init; for example,
                                // INVITING_FORBID gives a disabled 不可邀请 row.
                                info.sex = StringUtils.safeParseInt(tmp.get("gender"));
                                info.userState = MeiPaiPKInviteOrientRecyclerAdapter.UserState.init(StringUtils.safeParseInt(tmp.get("status")));
                                list.add(info);
                            }
                            // The state text stays visible for an empty result and is hidden only
                            // when rows arrive.
                            if (list.isEmpty()) {
                                mStateTextView.setText("未搜索到可PK主播");
                            } else {
                                mStateTextView.setVisibility(View.GONE);
                            }
                        } else {
                            mStateTextView.setText("加载失败");
                        }
                        recyclerAdapter.setData(list);
                        recyclerAdapter.notifyDataSetChanged();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        MLog.error(TAG, "[PK] PMeipaiPKSearchFriendRsp throwable = " + throwable);
                        isLoading = false;
                        // On error the previous rows stay on screen; only the state text changes.
                        mStateTextView.setText("网络异常,请重试");
                    }
                });
        mCompositeDisposable.add(disposable);
    }

    /**
     * An invite refused or left unanswered (type 2, result 2 or 3) frees its row again.
     */
    @Override
    protected void onPkStatusEvent(PkStatusInfo pkStatusInfo) {
        super.onPkStatusEvent(pkStatusInfo);
        // Events that come before onViewCreated has built the adapter are ignored.
        if (recyclerAdapter == null) {
            return;
        }
        if (pkStatusInfo.type == 2 && (pkStatusInfo.result == 2 || pkStatusInfo.result == 3)) {
            showTips(pkStatusInfo.errDesc);
            // The flag is cleared before any row is searched, so the pending invite ends even when
            // no row matches ivOpponentUid.
            recyclerAdapter.isActionStateStart = false;
            for (MeiPaiPKInviteOrientRecyclerAdapterInfo tmp : recyclerAdapter.getData()) {
                // Only the first row with the opponent's uid is reset; onInVitedStateChange then
                // zeroes its countdown, stops the ticks if nothing else waits, and redraws.
                if (tmp.uid == pkStatusInfo.ivOpponentUid) {
                    tmp.userState = MeiPaiPKInviteOrientRecyclerAdapter.UserState.PK_START;
                    break;
                }
            }
            recyclerAdapter.onInVitedStateChange();
        }
    }
}
