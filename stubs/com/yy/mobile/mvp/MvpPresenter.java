/* Stand-in for the host's MVP presenter: holds its view and the view's arguments, and follows the view's create/destroy. */
package com.yy.mobile.mvp;

import android.os.Bundle;
import android.support.annotation.Nullable;

public class MvpPresenter<V> {

    private V mView;
    private Bundle mArguments;

    public MvpPresenter() {
    }

    public void attachView(V view) {
        mView = view;
    }

    public void detachView() {
        mView = null;
    }

    /** The attached view, or null before attach and after detach. */
    public V getView() {
        return mView;
    }

    public boolean isViewAttached() {
        return mView != null;
    }

    /** The arguments of the view (a Fragment's getArguments()), handed over before onCreate. */
    public Bundle getArguments() {
        return mArguments;
    }

    public void setArguments(Bundle arguments) {
        mArguments = arguments;
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
    }

    public void onDestroy() {
    }
}
