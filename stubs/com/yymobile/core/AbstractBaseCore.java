/*
 * Stand-in for the host's AbstractBaseCore: base of the cores, with event hooks and ent request helpers that go through
 * the ent core. A request sent by sendEntRequest(Class, req) that the ent core reports failed fails its Flowable.
 */
package com.yymobile.core;

import com.yy.mobile.RxBus;
import com.yy.mobile.plugin.main.events.IEntClient_onError_EventArgs;
import com.yy.mobile.yyprotocol.core.Uint16;
import com.yymobile.core.ent.EntError;
import com.yymobile.core.ent.IEntCore;
import com.yymobile.core.ent.protos.IEntProtocol;

import java.util.Map;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.disposables.CompositeDisposable;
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
     * take/filter what answers them). Fails with EntError when the ent core reports that req failed.
     */
    public <T> Flowable<T> sendEntRequest(final Class<? extends T> rspClass, final IEntProtocol req) {
        final IEntCore core = ICoreManagerBase.getEntCore();
        return Flowable.create(new FlowableOnSubscribe<T>() {
            @Override
            public void subscribe(final FlowableEmitter<T> emitter) {
                CompositeDisposable d = new CompositeDisposable();
                emitter.setDisposable(d);
                // Listen first, then send, so no answer can slip past.
                d.add(core.<T>registerBroadcast(rspClass).subscribe(new Consumer<T>() {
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
                d.add(RxBus.getDefault().register(IEntClient_onError_EventArgs.class).subscribe(new Consumer<IEntClient_onError_EventArgs>() {
                    @Override
                    public void accept(IEntClient_onError_EventArgs e) {
                        if (e.getProtocol() == req) {
                            emitter.onError(new EntError("request failed"));
                        }
                    }
                }));
                core.send(req);
            }
        }, BackpressureStrategy.BUFFER);
    }
}
