/*
 * Implements the gift queries. Each one fills a request with the anchor uid and live id, logs it,
 * and passes it to sendEntRequest together with the response class it expects. The constructor
 * registers both protocol families with ProtosMapper before it binds events, so the request and
 * response classes are known before any query is sent.
 */
package com.teldafen.mobile.meipai.gift.core;

import com.yy.android.sniper.annotation.sneak.DartsRegister;
import com.yy.mobile.util.log.MLog;
import com.yymobile.core.AbstractBaseCore;

import io.reactivex.Flowable;

@DartsRegister(dependent = IMeiPaiAnchorGiftCore.class)
public class MeiPaiAnchorGiftCoreImpl extends AbstractBaseCore implements IMeiPaiAnchorGiftCore {
    private static final String TAG = "MeiPaiAnchorGiftCoreImpl";

    public MeiPaiAnchorGiftCoreImpl() {
        MeiPaiAnchorGiftProtocols.registerProtocols();
        MeiPaiAnchorGiftListProtocols.registerProtocols();
        onEventBind();
    }

    @Override
    public Flowable getGiftInfo(long anchorUid, String liveId) {
        MeiPaiAnchorGiftProtocols.PMeipaiAnchorGiftReq req = new MeiPaiAnchorGiftProtocols.PMeipaiAnchorGiftReq();
        req.anchorUid = anchorUid;
        req.liveId = liveId;

        // The log line uses the request's own toString, so it shows anchorUid, liveId and version.
        MLog.info(TAG, "[GIFT] getGiftInfo" + req);
        return sendEntRequest(MeiPaiAnchorGiftProtocols.PMeipaiAnchorGiftRsp.class, req);
    }

    @Override
    public Flowable getGiftListInfo(long anchorUid, String liveId) {
        MeiPaiAnchorGiftListProtocols.PMeipaiAnchorGiftListReq req = new MeiPaiAnchorGiftListProtocols.PMeipaiAnchorGiftListReq();
        req.anchorUid = anchorUid;
        req.liveId = liveId;

        MLog.info(TAG, "[GIFT] getGiftListInfo" + req);
        return sendEntRequest(MeiPaiAnchorGiftListProtocols.PMeipaiAnchorGiftListRsp.class, req);
    }
}
