/* Stand-in for the host's bus event args: the network connectivity change event. */
package com.yy.mobile.plugin.main.events;

public class IConnectivityClient_onConnectivityChange_EventArgs {
    private final com.yymobile.core.utils.IConnectivityCore.ConnectivityState previousState;
    private final com.yymobile.core.utils.IConnectivityCore.ConnectivityState currentState;

    public IConnectivityClient_onConnectivityChange_EventArgs(com.yymobile.core.utils.IConnectivityCore.ConnectivityState previousState, com.yymobile.core.utils.IConnectivityCore.ConnectivityState currentState) {
        this.previousState = previousState;
        this.currentState = currentState;
    }

    public com.yymobile.core.utils.IConnectivityCore.ConnectivityState getPreviousState() {
        return previousState;
    }

    public com.yymobile.core.utils.IConnectivityCore.ConnectivityState getCurrentState() {
        return currentState;
    }
}
