/*
 * Declares the two anchor gift queries, one for gift info and one for the gift list.
 */
package com.teldafen.mobile.meipai.gift.core;

import com.yymobile.core.IBaseCore;

import io.reactivex.Flowable;

public interface IMeiPaiAnchorGiftCore extends IBaseCore {
    Flowable getGiftInfo(long anchorUid, String liveId);

    Flowable getGiftListInfo(long anchorUid, String liveId);

}
