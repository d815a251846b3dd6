/* Stand-in for the host's MVP fragment: a support Fragment (with RxLifecycle) whose presenter comes from its $$PresenterBinder and lives from onCreate to onDestroy. */
package com.yy.mobile.mvp;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.trello.rxlifecycle2.components.support.RxFragment;

public class MvpFragment<P extends MvpPresenter<V>, V> extends RxFragment {

    /** The presenter; set in onCreate (kept after onDestroy so that late callbacks find it). */
    protected P mPresenter;

    private final MvpPresenterBinding<P, V> mPresenterBinding = new MvpPresenterBinding<>(this);

    public P getPresenter() {
        if (mPresenter == null) {
            mPresenter = mPresenterBinding.obtain();
        }
        return mPresenter;
    }

    /** The fragment's view; throws when there is none (before onCreateView or after onDestroyView). */
    @NonNull
    public final View requireView() {
        View view = getView();
        if (view == null) {
            throw new IllegalStateException("Fragment " + this + " did not return a View from onCreateView() or this was called before onCreateView().");
        }
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        mPresenter = mPresenterBinding.create(getArguments(), savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenterBinding.destroy();
    }
}
