package com.teldafen.mobile.meipai.gift.core.event;

/**
 * The user's popularity gift count changed (a popularity gift was sent); listeners query it again.
 */
public class PopularityGiftNumberChangeEvent {
}
