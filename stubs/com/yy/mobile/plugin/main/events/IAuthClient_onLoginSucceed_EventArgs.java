/* Stand-in for the host's bus event args: the login-succeeded event. */
package com.yy.mobile.plugin.main.events;

public class IAuthClient_onLoginSucceed_EventArgs {
}
