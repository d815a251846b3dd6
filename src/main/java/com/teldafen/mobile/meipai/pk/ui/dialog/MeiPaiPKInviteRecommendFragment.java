/*
 * Lists anchors that can be invited to a PK, loaded when the view is created and again whenever
 * the loading text is tapped. initData sends one request through the PK core, turns each returned
 * row of string fields into an adapter item and hands the whole list to the adapter. Meanwhile the
 * loading text reports the loading, empty, failed or network-error state. isLoading keeps a single
 * request in flight, and its subscription is held in a CompositeDisposable that is cleared when
 * the view is destroyed.
 */
package com.teldafen.mobile.meipai.pk.ui.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.teldafen.mobile.meipai.R;
import com.teldafen.mobile.meipai.pk.core.IMeiPaiPkCore;
import com.teldafen.mobile.meipai.pk.core.MeiPaiPkProtocols;
import com.teldafen.mobile.meipai.pk.ui.dialog.Adapter.MeiPaiPKInviteOrientRecyclerAdapter;
import com.teldafen.mobile.meipai.pk.ui.dialog.Adapter.Model.MeiPaiPKInviteOrientRecyclerAdapterInfo;
import com.yy.mobile.ui.utils.ViewUtils;
import com.yy.mobile.ui.widget.toast.Toast;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.log.MLog;
import com.yymobile.core.CoreFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Map;

public class MeiPaiPKInviteRecommendFragment extends Fragment {

    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private SmartRefreshLayout searchRefresh;
    private TextView loadingTextView;
    /**
     * True from the moment initData sends a request until a callback or onDestroyView clears it.
     */
    private boolean isLoading = false;


    /**
     * Holds the request subscription; clearing it in onDestroyView keeps a late response from
     * touching views that no longer exist, while the container stays usable for the next view.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    private static final String TAG = "MeiPaiPKInviteRecommendFragment";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.meipai_fragment_pk_invite_oriented,container,false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        searchRefresh = view.findViewById(R.id.meipai_pk_invate_oriented_smartRefreshLayout);
        // Pull to refresh is disabled, and the list stays hidden until a non-empty response
        // arrives.
        searchRefresh.setEnableRefresh(false);
        searchRefresh.setVisibility(View.GONE);
        recyclerView = view.findViewById(R.id.meipai_pk_invate_oriented_recyclerView);
        loadingTextView = view.findViewById(R.id.meipai_pk_invate_recommend_loading_textView);
        // The loading text doubles as a retry button, since every empty, failure and error message
        // is written into it.
        ViewUtils.clicks(loadingTextView,300L).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                initData();
            }
        });
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // The adapter must exist before initData runs, because the success callback writes into
        // it. That callback is posted to the main thread through observeOn, so it runs after
        // setAdapter below.
        recyclerAdapter = new MeiPaiPKInviteOrientRecyclerAdapter(recyclerView,getActivity());
        initData();
        recyclerView.setAdapter(recyclerAdapter);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        compositeDisposable.clear();
        // Resetting the flag lets the next view load again, even though its cleared request will
        // never call back.
        isLoading = false;
    }

    private void initData(){
        // isLoading stops overlapping requests. Both callbacks clear it, and so does onDestroyView,
        // so a failed or abandoned load can be retried.
        if(isLoading){
            Toast.makeText(getContext(), "正在加载中，请稍后", 0).show();
            return;
        }
        isLoading = true;
        loadingTextView.setText("加载中...");
        loadingTextView.setVisibility(View.VISIBLE);
        // A new list is built for each request, so a reload replaces the adapter contents instead
        // of appending to them.
        ArrayList<MeiPaiPKInviteOrientRecyclerAdapterInfo> infoList = new ArrayList<>();
        Disposable disposable = CoreFactory.getCore(IMeiPaiPkCore.class)
                .reqPkFriendReq(2, 1, 50).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MeiPaiPkProtocols.PMeipaiPKFriendRsp>() {
                    @Override
                    public void accept(MeiPaiPkProtocols.PMeipaiPKFriendRsp pMeipaiPKFriendRsp) throws Exception {
                        MLog.info(TAG, "[PK] PMeipaiPKFriendRsp accept" + pMeipaiPKFriendRsp);
                        searchRefresh.finishRefresh();
                        isLoading = false;
                        // A result of 0 means success; any other value only shows the failure text
                        // and leaves the list as it was.
                        if(pMeipaiPKFriendRsp.result.intValue() == 0) {
                            if(pMeipaiPKFriendRsp.dataset.size() == 0) {
                                loadingTextView.setText("当前暂无可PK主播");
                            }else {
                                searchRefresh.setVisibility(View.VISIBLE);
                                loadingTextView.setVisibility(View.GONE);
                                for (Map<String, String> tmp : pMeipaiPKFriendRsp.dataset) {
                                    MeiPaiPKInviteOrientRecyclerAdapterInfo info = new MeiPaiPKInviteOrientRecyclerAdapterInfo();
                                    // Each row is a map of strings; uid, gender and status go
                                    // through the StringUtils safe parse helpers rather than being
                                    // parsed directly.
                                    info.uid = StringUtils.safeParseLong(tmp.get("uid"));
                                    info.imageURL = tmp.get("head_url");
                                    info.name = tmp.get("name");
                                    info.sex = StringUtils.safeParseInt(tmp.get("gender"));
                                    // The numeric status is turned into the adapter's UserState
                                    // through UserState.init.
                                    info.userState = MeiPaiPKInviteOrientRecyclerAdapter.UserState.init(StringUtils.safeParseInt(tmp.get("status")));
                                    infoList.add(info);
                                }
                                recyclerAdapter.setData(infoList);
                                recyclerAdapter.notifyDataSetChanged();
                            }
                        }else {
                            loadingTextView.setText("加载失败");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors from the request arrive here, and clearing isLoading lets a tap
                        // on the error text retry.
                        MLog.error(TAG, "[PK] PMeipaiPKFriendRsp throwable = " + throwable);
                        searchRefresh.finishRefresh();
                        isLoading = false;
                        loadingTextView.setText("网络异常,请重试");
                    }
                });
        compositeDisposable.add(disposable);
    }



    /**
     * Public and only assigned in onViewCreated, so it stays null until the view has been created.
     */
    public MeiPaiPKInviteOrientRecyclerAdapter recyclerAdapter;
}
