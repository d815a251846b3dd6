package com.teldafen.mobile.meipai.pk.event;

/**
 * event of {@link com.teldafen.mobile.meipai.pk.core.IMeiPaiPkCore}
 */
public class PkStatusEvent {
}
