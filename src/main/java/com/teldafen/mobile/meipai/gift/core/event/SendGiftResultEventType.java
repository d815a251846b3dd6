package com.teldafen.mobile.meipai.gift.core.event;

/**
 * Kind of gift whose send result a SendGiftResultEvent carries.
 */
public enum SendGiftResultEventType {
    PaidType
}
