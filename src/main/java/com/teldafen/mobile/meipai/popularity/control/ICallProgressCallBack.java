/*
 * Receives CallTimer's elapsed fraction on each tick and a final end notice.
 */
package com.teldafen.mobile.meipai.popularity.control;

public interface ICallProgressCallBack {

    public void progress(float progress);

    public void end();

}
