/* Stand-in for the host's AbstractBaseCore: base of the cores, with event hooks and ent request helpers that go through the ent core. */
package com.yymobile.core;

import com.yy.mobile.yyprotocol.core.Uint16;
import com.yymobile.core.ent.IEntCore;
import com.yymobile.core.ent.protos.IEntProtocol;

import java.util.Map;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.functions.Consumer;

public abstract class AbstractBaseCore implements IBaseCore {

    public AbstractBaseCore() {
    }

    /** Hook for subclasses that bind their bus events; the base binds nothing. */
    public void onEventBind() {
    }

    /** Hook for subclasses that unbind their bus events; the base unbinds nothing. */
    public void onEventUnBind() {
    }

    public void sendEntRequest(IEntProtocol req) {
        ICoreManagerBase.getEntCore().send(req);
    }

    public void sendEntRequest(IEntProtocol req, Map<Uint16, String> headerExtend) {
        ICoreManagerBase.getEntCore().send(req, headerExtend);
    }

    /**
     * Sends req when subscribed and emits every later received message of rspClass (callers
     * take/filter what answers them).
     */
    public <T> Flowable<T> sendEntRequest(final Class<? extends T> rspClass, final IEntProtocol req) {
        final IEntCore core = ICoreManagerBase.getEntCore();
        return Flowable.create(new FlowableOnSubscribe<T>() {
            @Override
            public void subscribe(final FlowableEmitter<T> emitter) {
                // Listen first, then send, so no answer can slip past.
                emitter.setDisposable(core.<T>registerBroadcast(rspClass).subscribe(new Consumer<T>() {
                    @Override
                    public void accept(T t) {
                        emitter.onNext(t);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        emitter.onError(e);
                    }
                }));
                core.send(req);
            }
        }, BackpressureStrategy.BUFFER);
    }
}
