/* Stand-in for the host's bus event args: the ent protocol received event. */
package com.yy.mobile.plugin.main.events;

public class IEntClient_onReceive_EventArgs {
    private final com.yymobile.core.ent.protos.IEntProtocol protocol;

    public IEntClient_onReceive_EventArgs(com.yymobile.core.ent.protos.IEntProtocol protocol) {
        this.protocol = protocol;
    }

    public com.yymobile.core.ent.protos.IEntProtocol getProtocol() {
        return protocol;
    }
}
