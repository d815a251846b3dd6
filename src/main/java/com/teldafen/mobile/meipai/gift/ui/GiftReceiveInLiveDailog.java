/*
 * Shows the current live's received gift total and its sender ranking in a dialog. newInstance
 * stores the actid in the arguments. onViewCreated reads it back and, with the logged-in uid,
 * starts two independent queries on IMeiPaiAnchorGiftCore. Their JSON replies reach showTotal and
 * showRank on the main thread. Both methods fill views found in onCreateView, and onDestroyView
 * disposes of whatever is still pending.
 */
package com.teldafen.mobile.meipai.gift.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.teldafen.mobile.meipai.R;
import com.teldafen.mobile.meipai.gift.core.IMeiPaiAnchorGiftCore;
import com.teldafen.mobile.meipai.gift.core.MeiPaiAnchorGiftListProtocols;
import com.teldafen.mobile.meipai.gift.core.MeiPaiAnchorGiftProtocols;
import com.teldafen.mobile.meipai.gift.data.bean.LiveUserReceivedGiftBean;
import com.teldafen.mobile.meipai.gift.data.bean.UserReceivedGiftSumBean;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.util.log.MLog;
import com.yymobile.core.ICoreManagerBase;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

/**
 * 本场直播收到的礼物：主播收礼总数（IMeiPaiAnchorGiftCore.getGiftInfo）和送礼用户排行
 * （getGiftListInfo），按本场直播的 actid 查询。
 */
public class GiftReceiveInLiveDailog extends DialogFragment {

    private static final String TAG = "GiftReceiveInLiveDailog";
    /**
     * This is the argument key written by newInstance and read by onViewCreated.
     */
    private static final String KEY_ACTID = "actid";

    /**
     * Holds both query subscriptions. onDestroyView clears it, so a late reply does not reach a
     * destroyed view.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();
    private TextView mTotalView;
    private LinearLayout mRankList;

    /**
     * A null actid is accepted here, but onViewCreated then skips both queries.
     */
    public static GiftReceiveInLiveDailog newInstance(@Nullable String actid) {
        GiftReceiveInLiveDailog dialog = new GiftReceiveInLiveDailog();
        Bundle args = new Bundle();
        args.putString(KEY_ACTID, actid);
        dialog.setArguments(args);
        return dialog;
    }

    public void show(@Nullable FragmentActivity activity) {
        // A null or finishing activity is skipped instead of having the fragment added to it. The
        // fragment is tagged with TAG.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        show(activity.getSupportFragmentManager(), TAG);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.meipai_live_gift_receive_dialog, container, false);
        mTotalView = (TextView) view.findViewById(R.id.meipai_live_gift_receive_total);
        mRankList = (LinearLayout) view.findViewById(R.id.meipai_live_gift_receive_list);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String actid = getArguments() != null ? getArguments().getString(KEY_ACTID) : null;
        IMeiPaiAnchorGiftCore core = ICoreManagerBase.getCore(IMeiPaiAnchorGiftCore.class);
        // Without a core or an actid nothing is queried, and the total and ranking views keep
        // their layout contents.
        if (core == null || actid == null) {
            return;
        }
        // The logged-in uid is passed as the anchor uid, so the figures belong to the current
        // user's own live.
        long anchorUid = LoginUtil.getUid();
        // The two queries do not depend on each other, so either view can fill before the other.
        mDisposables.add(core.getGiftInfo(anchorUid, actid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object rsp) {
                        // Replies are typed Object, and a reply of any other type is dropped
                        // without a log entry.
                        if (rsp instanceof MeiPaiAnchorGiftProtocols.PMeipaiAnchorGiftRsp) {
                            showTotal(((MeiPaiAnchorGiftProtocols.PMeipaiAnchorGiftRsp) rsp).resultRsp);
                        }
                    }
                }, mError));
        mDisposables.add(core.getGiftListInfo(anchorUid, actid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object rsp) {
                        if (rsp instanceof MeiPaiAnchorGiftListProtocols.PMeipaiAnchorGiftListRsp) {
                            showRank(((MeiPaiAnchorGiftListProtocols.PMeipaiAnchorGiftListRsp) rsp).resultRsp);
                        }
                    }
                }, mError));
    }

    /**
     * Serves as the error handler for both queries. A failure is only logged, and the views stay
     * as they were.
     */
    private final Consumer<Throwable> mError = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) {
            MLog.info(TAG, "query failed: " + throwable);
        }
    };

    private void showTotal(String json) {
        // A parse error leaves bean null, so bad JSON ends the same way as a reply without data.
        UserReceivedGiftSumBean bean = null;
        try {
            bean = new Gson().fromJson(json, UserReceivedGiftSumBean.class);
        } catch (Exception e) {
            MLog.info(TAG, "bad gift sum: " + e);
        }
        if (bean == null || bean.getData() == null || mTotalView == null) {
            return;
        }
        Long count = bean.getData().getGiftCount();
        Long score = bean.getData().getScore();
        // Missing fields show as 0. For example, count 12 with a null score reads "12 / 0".
        mTotalView.setText((count == null ? 0 : count) + " / " + (score == null ? 0 : score));
    }

    /**
     * The ranking is a JSON array, either at the root or under "data".
     */
    private void showRank(String json) {
        List<LiveUserReceivedGiftBean> list = new ArrayList<>();
        try {
            // Anything thrown while parsing or converting is caught below. Elements converted
            // before the failure stay in list and are still shown.
            JsonElement root = new JsonParser().parse(json);
            JsonArray array = null;
            if (root.isJsonArray()) {
                array = root.getAsJsonArray();
            } else if (root.isJsonObject()) {
                JsonObject object = root.getAsJsonObject();
                // An object whose "data" is missing or is not an array leaves array null. The
                // empty list then just clears the rows.
                if (object.has("data") && object.get("data").isJsonArray()) {
                    array = object.getAsJsonArray("data");
                }
            }
            if (array != null) {
                Gson gson = new Gson();
                for (JsonElement element : array) {
                    list.add(gson.fromJson(element, LiveUserReceivedGiftBean.class));
                }
            }
        } catch (Exception e) {
            MLog.info(TAG, "bad gift rank: " + e);
        }
        // Before onCreateView has run there is no list view to fill.
        if (mRankList == null) {
            return;
        }
        // Old rows are removed first, so a repeated reply replaces the ranking instead of
        // appending to it.
        mRankList.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            LiveUserReceivedGiftBean item = list.get(i);
            TextView row = new TextView(mRankList.getContext());
            Long bean = item.getBean();
            // The rank is i + 1. A caption "A" with bean 30 at index 0 reads "1. A  30". A null
            // caption becomes empty and a null bean becomes 0.
            row.setText((i + 1) + ". " + (item.getCaption() == null ? "" : item.getCaption())
                    + "  " + (bean == null ? 0 : bean));
            mRankList.addView(row);
        }
    }

    @Override
    public void onDestroyView() {
        // Disposing of the queries before super tears down the view stops pending replies from
        // reaching mTotalView or mRankList.
        mDisposables.clear();
        super.onDestroyView();
    }
}
