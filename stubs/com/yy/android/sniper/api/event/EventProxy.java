/* Stand-in for the host's sniper event proxy: base of the generated X$$EventBinder classes; holds the RxBus subscriptions and feeds every event to projectEventConsume. */
package com.yy.android.sniper.api.event;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public abstract class EventProxy<T> implements EventBinder<T> {

    /** True while bound; subclasses set it with compareAndSet(false, true) in bindEvent. */
    protected final AtomicBoolean invoke = new AtomicBoolean(false);

    /** The object whose handlers are called. */
    protected T target;

    /** Subscriptions made in bindEvent; disposed by unBindEvent. */
    protected final List<Disposable> mSniperDisposableList = new ArrayList<>();

    /** Consumer given to each RxBus subscription. */
    protected final Consumer<Object> mProjectConsumer = new Consumer<Object>() {
        @Override
        public void accept(Object event) {
            projectEventConsume(event);
        }
    };

    @Override
    public abstract void bindEvent(T target);

    /** Dispatches one bus event to the target's handler; overridden by each binder. */
    public void projectEventConsume(Object event) {
    }

    @Override
    public void unBindEvent() {
        if (invoke.compareAndSet(true, false)) {
            List<Disposable> disposables;
            synchronized (mSniperDisposableList) {
                disposables = new ArrayList<>(mSniperDisposableList);
                mSniperDisposableList.clear();
            }
            for (Disposable d : disposables) {
                if (d != null && !d.isDisposed()) {
                    d.dispose();
                }
            }
            target = null;
        }
    }
}
