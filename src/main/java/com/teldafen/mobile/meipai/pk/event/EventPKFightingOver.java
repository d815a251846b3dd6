package com.teldafen.mobile.meipai.pk.event;

/**
 * 切磋对战时间到emsg
 */
public class EventPKFightingOver {
}
