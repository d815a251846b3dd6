/* Stand-in for the host's Rx presenter: an MvpPresenter whose create/destroy are an RxLifecycle stream, so work can be bound until DESTROY. */
package com.yy.mobile.mvplifecycle2;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;
import com.yy.mobile.mvp.MvpPresenter;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

public class RxMvpPresenter<V> extends MvpPresenter<V> {

    private final BehaviorSubject<MvpPresenterEvent> lifecycleSubject = BehaviorSubject.create();

    public Observable<MvpPresenterEvent> lifecycle() {
        return lifecycleSubject.hide();
    }

    public <T> LifecycleTransformer<T> bindUntilEvent(MvpPresenterEvent event) {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(MvpPresenterEvent.CREATE);
    }

    @Override
    public void onDestroy() {
        lifecycleSubject.onNext(MvpPresenterEvent.DESTROY);
        super.onDestroy();
    }
}
