/*
 * Stand-in for the host's AbstractBaseCore: base of the cores, with event hooks and ent request helpers that go through
 * the ent core. sendEntRequest(Class, req) is the ent core's answers: it fails when the ent core reports that req failed.
 */
package com.yymobile.core;

import com.yy.mobile.yyprotocol.core.Uint16;
import com.yymobile.core.ent.protos.IEntProtocol;

import java.util.Map;

import io.reactivex.Flowable;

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
    public <T> Flowable<T> sendEntRequest(Class<? extends T> rspClass, IEntProtocol req) {
        return ICoreManagerBase.getEntCore().<T>answers(rspClass, req);
    }
}
