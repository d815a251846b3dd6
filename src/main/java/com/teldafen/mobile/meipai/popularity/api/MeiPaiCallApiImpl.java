/*
 * Implements the call-info service by registering the request and response protocol classes when
 * constructed, then sending each query as a packed request and returning the response stream.
 */
package com.teldafen.mobile.meipai.popularity.api;

import com.yy.android.sniper.annotation.sneak.DartsRegister;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yymobile.core.AbstractBaseCore;

import io.reactivex.Flowable;

@DartsRegister(dependent = IMeiPaiCallApi.class)
public class MeiPaiCallApiImpl extends AbstractBaseCore implements IMeiPaiCallApi {
    private static final String TAG = "MeiPaiCallApiImpl";

    public MeiPaiCallApiImpl() {
        // Registration comes before any request so that a returned message can be matched to
        // MeiPaiCallInfoRsp.
        MeiPaiCallApiProtocols.registerProtocols();
        onEventBind();
    }

    @Override
    public Flowable getCallInfo(int giftId) {
        MeiPaiCallApiProtocols.MeiPaiCallInfoReq req = new MeiPaiCallApiProtocols.MeiPaiCallInfoReq();
        req.giftId = new Uint32(giftId);
        MLog.info(TAG, "[GIFT] getCallInfo" + req);
        return sendEntRequest(MeiPaiCallApiProtocols.MeiPaiCallInfoRsp.class, req);
    }
}
