/* Stand-in for the host's bus event args: the ent protocol error event. */
package com.yy.mobile.plugin.main.events;

import com.yymobile.core.ent.protos.IEntProtocol;

public class IEntClient_onError_EventArgs {
    private final IEntProtocol protocol;

    public IEntClient_onError_EventArgs(IEntProtocol protocol) {
        this.protocol = protocol;
    }

    public IEntProtocol getProtocol() {
        return protocol;
    }
}
