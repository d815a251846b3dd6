/*
 * Stand-in for the host's ent protocol core. send() packs the request (IEntProtocol.toString into
 * a ByteString, framed as Uint32 max, Uint32 min, body) and hands it to ProtocolServerStub, which
 * records it. What the stub delivers back is dispatched as the host does: posted on RxBus as
 * IEntClient_onReceive_EventArgs and emitted to registerBroadcast / sendAs* subscribers of its
 * class. A request the stub fails is posted as IEntClient_onError_EventArgs and fails the
 * sendAs* calls waiting on it with EntError.
 */
package com.yymobile.core.ent;

import com.yy.mobile.RxBus;
import com.yy.mobile.plugin.main.events.IEntClient_onError_EventArgs;
import com.yy.mobile.plugin.main.events.IEntClient_onReceive_EventArgs;
import com.yy.mobile.yyprotocol.core.Uint16;
import com.yymobile.core.ent.protos.IEntProtocol;

import java.util.Collections;
import java.util.Map;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.processors.FlowableProcessor;
import io.reactivex.processors.PublishProcessor;

public class EntCoreImpl implements IEntCore, ProtocolServerStub.Client {

    /** A failed request and why. */
    private static final class Failure {
        final IEntProtocol req;
        final Throwable error;

        Failure(IEntProtocol req, Throwable error) {
            this.req = req;
            this.error = error;
        }
    }

    private final FlowableProcessor<IEntProtocol> received = PublishProcessor.<IEntProtocol>create().toSerialized();
    private final FlowableProcessor<Failure> failures = PublishProcessor.<Failure>create().toSerialized();

    public EntCoreImpl() {
        ProtocolServerStub.setClient(this);
    }

    @Override
    public void send(IEntProtocol req) {
        send(req, Collections.<Uint16, String>emptyMap());
    }

    @Override
    public void send(IEntProtocol req, Map<Uint16, String> headerExtend) {
        ProtocolServerStub.setClient(this);
        ProtocolServerStub.onSend(req, headerExtend);
    }

    private static void registerClass(Class<?> cls) {
        if (ProtosMapper.findClass(cls) == null) {
            ProtosMapper.add(cls);
        }
    }

    @Override
    public <T> Flowable<T> registerBroadcast(final Class<? extends T> cls) {
        registerClass(cls);
        return received.onBackpressureBuffer()
                .filter(new Predicate<IEntProtocol>() {
                    @Override
                    public boolean test(IEntProtocol p) {
                        return cls.isInstance(p);
                    }
                })
                .map(new Function<IEntProtocol, T>() {
                    @Override
                    public T apply(IEntProtocol p) {
                        return cls.cast(p);
                    }
                });
    }

    @Override
    public <T> Flowable<T> answers(final Class<? extends T> rspClass, final IEntProtocol req) {
        registerClass(rspClass);
        return Flowable.create(new FlowableOnSubscribe<T>() {
            @Override
            public void subscribe(final FlowableEmitter<T> emitter) {
                CompositeDisposable d = new CompositeDisposable();
                emitter.setDisposable(d);
                // Listen first, then send, so no answer can slip past.
                d.add(EntCoreImpl.this.<T>registerBroadcast(rspClass).subscribe(new Consumer<T>() {
                    @Override
                    public void accept(T t) {
                        emitter.onNext(t);
                    }
                }));
                d.add(failures.subscribe(new Consumer<Failure>() {
                    @Override
                    public void accept(Failure f) {
                        if (f.req == req) {
                            emitter.onError(f.error);
                        }
                    }
                }));
                send(req);
            }
        }, BackpressureStrategy.BUFFER);
    }

    @Override
    public <T> Flowable<T> sendAsFlowable(Class<? extends T> rspClass, IEntProtocol req) {
        return this.<T>answers(rspClass, req).take(1);
    }

    @Override
    public <T> Single<T> sendAsSingle(Class<? extends T> rspClass, IEntProtocol req) {
        return this.<T>answers(rspClass, req).firstOrError();
    }

    // ---- ProtocolServerStub.Client: what the server side hands back ----

    @Override
    public void onReceive(IEntProtocol message) {
        RxBus.getDefault().post(new IEntClient_onReceive_EventArgs(message));
        received.onNext(message);
    }

    @Override
    public void onError(IEntProtocol req, String reason) {
        EntError error = new EntError(reason);
        RxBus.getDefault().post(new IEntClient_onError_EventArgs(req));
        failures.onNext(new Failure(req, error));
    }
}
