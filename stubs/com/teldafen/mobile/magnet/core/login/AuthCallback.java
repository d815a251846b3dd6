/* Stand-in for the host's sign-in SDK callback. */
package com.teldafen.mobile.magnet.core.login;

public interface AuthCallback {
    void onSuccess(long yyUid, String ticket, boolean isNewUser);

    void onFail(String reason);
}
