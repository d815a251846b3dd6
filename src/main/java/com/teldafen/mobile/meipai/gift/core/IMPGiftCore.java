package com.teldafen.mobile.meipai.gift.core;

import com.yymobile.core.IBaseCore;

import java.util.Map;

/**
 * Gift sending for the live room (barrage gifts, popularity gifts). Results come back on RxBus:
 * SendGiftResultEvent for paid gifts and refused package gifts, GiftPackageEvent for sent package
 * gifts, EventBarrageType for the barrage configuration.
 */
public interface IMPGiftCore extends IBaseCore {

    /**
     * Sends a paid gift; extendInfo travels with the gift and comes back in the result.
     */
    void sendGift(int giftId, long toUid, int num, int comboNum, Map<String, String> extendInfo);

    /**
     * Sends a gift from the user's package.
     */
    void sendPackageGift(int giftId, long toUid, int num, Map<String, String> extendInfo);

    /**
     * Asks for the barrage types and their remaining counts; answered by EventBarrageType.
     */
    void onQueryBarrageConfig();
}
