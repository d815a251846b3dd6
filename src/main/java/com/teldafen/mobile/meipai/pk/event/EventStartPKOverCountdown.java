/*
 * Payload-free marker event type; it holds no state.
 */
package com.teldafen.mobile.meipai.pk.event;

public class EventStartPKOverCountdown {
}
