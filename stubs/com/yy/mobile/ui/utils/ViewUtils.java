/* Stand-in for the host's view helper: a view's clicks as an Rx stream, the first click of each interval only. */
package com.yy.mobile.ui.utils;

import android.view.View;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Cancellable;

public final class ViewUtils {

    private ViewUtils() {
    }

    /** Clicks on the view (emitting the view); cancelling the subscription removes the listener. */
    public static Observable<Object> clicks(final View view) {
        return Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(final ObservableEmitter<Object> emitter) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!emitter.isDisposed()) {
                            emitter.onNext(v);
                        }
                    }
                });
                emitter.setCancellable(new Cancellable() {
                    @Override
                    public void cancel() {
                        view.setOnClickListener(null);
                    }
                });
            }
        });
    }

    /** Like clicks(view), but only the first click within each windowMillis passes. */
    public static Observable<Object> clicks(View view, long windowMillis) {
        return clicks(view).throttleFirst(windowMillis, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread());
    }
}
