/*
 * Service contract that queries a gift's call info and returns an untyped Flowable.
 */
package com.teldafen.mobile.meipai.popularity.api;

import com.yymobile.core.IBaseCore;

import io.reactivex.Flowable;

public interface IMeiPaiCallApi extends IBaseCore {
    Flowable getCallInfo(int giftId);
}
