/* Stand-in for the host's presenter lookup: finds <View>$$PresenterBinder by name for a view (or the @DelegateBind presenter), and runs the presenter's create/destroy with the view's lifecycle. */
package com.yy.mobile.mvp;

import android.os.Bundle;

import com.yy.android.sniper.annotation.mvp.DelegateBind;
import com.yy.android.sniper.api.mvp.PresenterBinder;

public final class MvpPresenterBinding<P extends MvpPresenter<V>, V> {

    public static final String BINDER_SUFFIX = "$$PresenterBinder";

    private final Object mView;
    private PresenterBinder<P, V> mBinder;
    private P mPresenter;
    private boolean mCreated;

    public MvpPresenterBinding(Object view) {
        mView = view;
    }

    /**
     * The view's presenter, created on first use. Walking from the view's class up, the first
     * class with a `<Class>$$PresenterBinder` lets that binder create it; a class annotated
     * with @DelegateBind but without a binder gets its presenter through the no-arg constructor.
     * Null when neither exists.
     */
    @SuppressWarnings("unchecked")
    public P obtain() {
        if (mPresenter != null) {
            return mPresenter;
        }
        for (Class<?> c = mView.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            Class<?> binderClass = findClass(c.getName() + BINDER_SUFFIX, c.getClassLoader());
            if (binderClass != null) {
                try {
                    mBinder = (PresenterBinder<P, V>) binderClass.newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("cannot create " + binderClass.getName(), e);
                }
                mPresenter = mBinder.bindPresenter((V) mView);
                return mPresenter;
            }
            DelegateBind bind = c.getAnnotation(DelegateBind.class);
            if (bind != null) {
                try {
                    mPresenter = (P) bind.presenter().newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("cannot create " + bind.presenter().getName(), e);
                }
                return mPresenter;
            }
        }
        return null;
    }

    /** Attaches the view, hands over the arguments and calls the presenter's onCreate. */
    @SuppressWarnings("unchecked")
    public P create(Bundle arguments, Bundle savedInstanceState) {
        P presenter = obtain();
        if (presenter != null && !mCreated) {
            mCreated = true;
            presenter.attachView((V) mView);
            presenter.setArguments(arguments);
            presenter.onCreate(savedInstanceState);
        }
        return presenter;
    }

    /**
     * Calls the presenter's onDestroy, detaches the view and unbinds the binder. The next
     * obtain/create makes a new presenter (a Fragment may be added again after its destroy).
     */
    public void destroy() {
        P presenter = mPresenter;
        if (presenter != null && mCreated) {
            presenter.onDestroy();
            presenter.detachView();
        }
        if (mBinder != null) {
            mBinder.unbindPresenter();
        }
        mCreated = false;
        mBinder = null;
        mPresenter = null;
    }

    private static Class<?> findClass(String name, ClassLoader loader) {
        try {
            return Class.forName(name, true, loader);
        } catch (ClassNotFoundException | LinkageError e) {
            return null;
        }
    }
}
