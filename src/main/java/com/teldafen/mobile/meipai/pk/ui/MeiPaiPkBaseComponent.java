/*
 * Base component for PK views. It implements the view callbacks by forwarding them to the shared
 * delegate registries. onCreate builds the presenter, and onCreateView inflates the layout, has
 * the subclass register delegates, initialises them, and then notifies the presenter.
 * onDestroyView destroys and empties the main registry. Because the registries are singletons,
 * they hold only the delegates of the component that registered most recently.
 */
package com.teldafen.mobile.meipai.pk.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teldafen.mobile.meipai.R;
import com.teldafen.mobile.meipai.pk.presenter.MeiPaiPkBasePresenter;
import com.teldafen.mobile.meipai.pk.ui.viewdelegate.PkInconViewUpdateDelegateMgr;
import com.teldafen.mobile.meipai.pk.ui.viewdelegate.ViewUpdateDelegateMgr;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.ui.widget.toast.Toast;

public abstract class MeiPaiPkBaseComponent extends Component implements IPkComponentView {

    protected abstract MeiPaiPkBasePresenter createPresenter(@NonNull IPkComponentView viewManager);

    /**
     * Null until onCreate runs, so onCreateView and onDestroyView depend on onCreate having been
     * called first.
     */
    @NonNull
    protected MeiPaiPkBasePresenter presenter;
    @Nullable
    protected ViewGroup mPkRootView;

    protected abstract void addViewUpdateDelegate(@NonNull View rootView);//子类根据需要，自己定义ViewDelegate

    private void removeViewUpdateDelegate(){
        // Delegates get their destroy callback before the registry drops them; clearing first
        // would skip it.
        ViewUpdateDelegateMgr.INSTANCE.callOnDestroyView();
        ViewUpdateDelegateMgr.INSTANCE.clear();
    }

    @Override
    public void updatePkBar() {
        // Bar updates reach both registries, whereas state changes below reach only the main one.
        ViewUpdateDelegateMgr.INSTANCE.callOnUpdateView();
        PkInconViewUpdateDelegateMgr.INSTANCE.callOnUpdateView();
    }

    @Override
    public void updateOnStateChanged(int oldState, int newState) {
        ViewUpdateDelegateMgr.INSTANCE.callOnStateChanged(oldState, newState);
    }

    @Override
    public void closePk() {
        ViewUpdateDelegateMgr.INSTANCE.callOnclosePk();
        PkInconViewUpdateDelegateMgr.INSTANCE.callOnclosePk();
    }

    @Override
    public void showTips(String tips) {
        Toast.makeText(getContext(), tips, 0).show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Not attached here; the framework attaches the returned view.
        mPkRootView = (ViewGroup) inflater.inflate(R.layout.meipai_pk_player_layout, container, false);
        // Delegates must be registered before callOnInitView, or initialisation would reach none
        // of them.
        addViewUpdateDelegate(mPkRootView);
        ViewUpdateDelegateMgr.INSTANCE.callOnInitView();
        presenter.onCreateView();
        return mPkRootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        removeViewUpdateDelegate();
        presenter.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
