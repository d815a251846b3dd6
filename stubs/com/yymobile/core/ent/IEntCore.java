/* Stand-in for the host's ent protocol core: sends IEntProtocol requests and hands out received messages by class. */
package com.yymobile.core.ent;

import com.yy.mobile.yyprotocol.core.Uint16;
import com.yymobile.core.IBaseCore;
import com.yymobile.core.ent.protos.IEntProtocol;

import java.util.Map;

import io.reactivex.Flowable;
import io.reactivex.Single;

public interface IEntCore extends IBaseCore {
    void send(IEntProtocol req);

    void send(IEntProtocol req, Map<Uint16, String> headerExtend);

    /** Every message of this class received from now on (the class is registered for decoding). */
    <T> Flowable<T> registerBroadcast(Class<? extends T> cls);

    /** Sends req when subscribed; emits every message of rspClass received after it, and fails when req fails. */
    <T> Flowable<T> answers(Class<? extends T> rspClass, IEntProtocol req);

    /** Sends req when subscribed; emits the first message of rspClass received after it. */
    <T> Flowable<T> sendAsFlowable(Class<? extends T> rspClass, IEntProtocol req);

    /** Sends req when subscribed; succeeds with the first message of rspClass received after it. */
    <T> Single<T> sendAsSingle(Class<? extends T> rspClass, IEntProtocol req);
}
