/*
 * Event with no payload; receiving it makes MeiPaiPkBasePresenter close the PK.
 */
package com.teldafen.mobile.meipai.pk.event;

public class EventClosePk {

    public EventClosePk(){

    }

}
