/*
 * Loads the friend list for PK invites and shows it in a RecyclerView inside a hidden
 * SmartRefreshLayout. onViewCreated binds the views, makes the loading text a retry button,
 * creates the adapter and then calls initData. initData requests the list through IMeiPaiPkCore
 * and turns each string map in the response into an adapter row. It uses isLoading to refuse
 * overlapping requests and adds each subscription to compositeDisposable. onDestroyView clears
 * both of those, so requests in flight stop when the view goes away. The public recyclerAdapter is
 * read by the containing MeiPaiPKInviteOriented dialog.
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

public class MeiPaiPKInviteFriendFragment extends Fragment {
    private  RecyclerView.LayoutManager layoutManager;
    private RecyclerView recyclerView;
    private SmartRefreshLayout searchRefresh;
    private TextView loadingTextView;
    /**
     * Guards against overlapping requests. It is set before the request and cleared in both the
     * success and the error callback, and in onDestroyView, since a disposed request calls neither.
     */
    private boolean isLoading = false;

    //这样写，对于Disposable的.dispose()方法来说，将更加方便
    private CompositeDisposable compositeDisposable = new CompositeDisposable();


    private static final String TAG = "MeiPaiPKInviteFriendFragment";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.meipai_fragment_pk_invite_oriented, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //UI
        searchRefresh = (SmartRefreshLayout) view.findViewById(R.id.meipai_pk_invate_oriented_smartRefreshLayout);
        // Pull-to-refresh is off, and the list container stays hidden until a successful response
        // with at least one row arrives. Both callbacks still call finishRefresh.
        searchRefresh.setEnableRefresh(false);
        searchRefresh.setVisibility(View.GONE);

        recyclerView = (RecyclerView) view.findViewById(R.id.meipai_pk_invate_oriented_recyclerView);
        loadingTextView = (TextView) view.findViewById(R.id.meipai_pk_invate_recommend_loading_textView);

        // The loading text also works as a retry button. Tapping it runs initData again, which
        // only shows a toast while a request is still pending.
        ViewUtils.clicks(loadingTextView, 300)
                .subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                initData();

            }
        });

        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        // The adapter is created before initData, so the callback always has one to fill. The
        // callback is delivered through the main-thread scheduler, so it runs after this method
        // has finished and after setAdapter.
        recyclerAdapter = new MeiPaiPKInviteOrientRecyclerAdapter(recyclerView,getActivity());

        initData();

        //设置适配器
        recyclerView.setAdapter(recyclerAdapter);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear() rather than dispose() leaves the container usable, so a request started for a
        // recreated view can still be added to it.
        compositeDisposable.clear();
        isLoading = false;
    }

    /**
     * This is public because MeiPaiPKInviteOriented reads its isActionStateStart flag and calls
     * onDestory on it. It is null until onViewCreated runs.
     */
    public MeiPaiPKInviteOrientRecyclerAdapter recyclerAdapter;

    private void initData(){
        // A repeated call while a request is pending only shows a toast and leaves the loading
        // text as it is.
        if (isLoading) {
            Toast.makeText(getContext(),"正在加载中，请稍后",0).show();
            return;
        }
        isLoading = true;
        loadingTextView.setText("加载中...");
        loadingTextView.setVisibility(View.VISIBLE);

        // A new list is built for each request, so rows from an earlier load are not carried into
        // it.
        final ArrayList<MeiPaiPKInviteOrientRecyclerAdapterInfo> arrayList = new ArrayList<>();

        // The response is moved to the main thread before either callback touches the views.
        Disposable disposable= CoreFactory.getCore(IMeiPaiPkCore.class).reqPkFriendReq(1,1,50)
        .observeOn(AndroidSchedulers.mainThread ())
        .subscribe(new Consumer<MeiPaiPkProtocols.PMeipaiPKFriendRsp>() {
            @Override
            public void accept(MeiPaiPkProtocols.PMeipaiPKFriendRsp pMeipaiPKFriendRsp) throws Exception {
                MLog.info(TAG,"[PK] PMeipaiPKFriendRsp accept" + pMeipaiPKFriendRsp,new Object[0]);
                searchRefresh.finishRefresh();
                isLoading = false;
                // A result of 0 is handled as success. Any other code shows the failure text and
                // keeps the list hidden.
                if (pMeipaiPKFriendRsp.result.intValue() == 0){
                    // An empty dataset keeps the list hidden. It shows the no-anchor message in
                    // the loading text, which is still tappable for a retry.
                    if (pMeipaiPKFriendRsp.dataset.size() == 0){
                        loadingTextView.setText("当前暂无可PK主播");
                    }else {
                        //更新好友列表
                        searchRefresh.setVisibility(View.VISIBLE);
                        loadingTextView.setVisibility(View.GONE);
                        // Each row is a map of strings. uid, gender and status go through the
                        // StringUtils safe parsers, and the parsed status is mapped by
                        // UserState.init. For example, uid "123" and gender "1" give info.uid 123
                        // and info.sex 1.
                        for (Map<String,String> tmp : pMeipaiPKFriendRsp.dataset ){
                            MeiPaiPKInviteOrientRecyclerAdapterInfo info = new MeiPaiPKInviteOrientRecyclerAdapterInfo();
                            info.uid = StringUtils.safeParseLong(tmp.get("uid"));
                            info.imageURL = tmp.get("head_url");
                            info.name = tmp.get("name");
                            info.sex = StringUtils.safeParseInt(tmp.get("gender"));
                            info.userState = MeiPaiPKInviteOrientRecyclerAdapter.UserState.init(StringUtils.safeParseInt(tmp.get("status")));
                            arrayList.add(info);
                        }
                        recyclerAdapter.setData(arrayList);
                        recyclerAdapter.notifyDataSetChanged();
                    }

                }else {
                    loadingTextView.setText("加载失败");
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // On an error, the loading text stays visible with the network-error message, so
                // tapping it retries.
                MLog.error(TAG,"[PK] PMeipaiPKFriendRsp throwable = " + throwable,new Object[0]);
                searchRefresh.finishRefresh();
                isLoading = false;
                loadingTextView.setText("网络异常,请重试");
            }
        });
        compositeDisposable.add(disposable);
    }

}
