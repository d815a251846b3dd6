/* Stand-in for the host's bus event args: the login-failed event. */
package com.yy.mobile.plugin.main.events;

public class IAuthClient_onLoginFail_EventArgs {
    public IAuthClient_onLoginFail_EventArgs() {
    }
}
