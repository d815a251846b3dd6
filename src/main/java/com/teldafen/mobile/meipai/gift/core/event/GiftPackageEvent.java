package com.teldafen.mobile.meipai.gift.core.event;

import java.util.HashMap;
import java.util.Map;

/**
 * A package gift was sent: its gift type (8 is a barrage), id and the extend info sent with it.
 */
public class GiftPackageEvent {

    private final int currentGiftType;
    private final int currentGiftId;
    private final Map<String, String> detailInfo;

    public GiftPackageEvent(int currentGiftType, int currentGiftId, Map<String, String> detailInfo) {
        this.currentGiftType = currentGiftType;
        this.currentGiftId = currentGiftId;
        this.detailInfo = detailInfo != null ? detailInfo : new HashMap<String, String>();
    }

    public int getCurrentGiftType() {
        return currentGiftType;
    }

    public int getCurrentGiftId() {
        return currentGiftId;
    }

    public Map<String, String> getDetailInfo() {
        return detailInfo;
    }
}
