/*
 * Called by CallGiveController when the combo button is clicked, to send.
 */
package com.teldafen.mobile.meipai.popularity.control;

public interface ICallSendCallBack {

    public void doSend();
}
