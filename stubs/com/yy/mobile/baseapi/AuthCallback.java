/* Stand-in for the host's sign-in result callback. */
package com.yy.mobile.baseapi;

public interface AuthCallback {

    void onSuccess(long yyUid, String ticket, boolean isNewUser);

    void onFail(String reason);
}
