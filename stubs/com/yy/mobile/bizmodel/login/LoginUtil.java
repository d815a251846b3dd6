/* Stand-in for the host's login state: nobody is logged in until the host sets a user. */
package com.yy.mobile.bizmodel.login;

import android.content.Context;

import com.yy.mobile.bizmodel.accesstoken.OauthToken;
import com.yy.mobile.util.log.MLog;

import io.reactivex.Single;

/**
 * Sign-in itself is not rebuilt. The host (or a test) sets who is logged in with
 * {@link #setLoginUser(long, String)} and, if it has one, the union token with
 * {@link #setUnionToken(OauthToken)}; {@link #logout()} clears both.
 */
public class LoginUtil {

    private static volatile long sUid;
    private static volatile String sAccountName;
    private static volatile OauthToken sUnionToken;

    public static void setLoginUser(long uid, String accountName) {
        sUid = uid;
        sAccountName = accountName;
    }

    public static void setUnionToken(OauthToken token) {
        sUnionToken = token;
    }

    public static void logout() {
        sUid = 0;
        sAccountName = null;
        sUnionToken = null;
    }

    /** The logged-in user's id, 0 when nobody is logged in. */
    public static long getUid() {
        return sUid;
    }

    public static boolean isLogined() {
        return sUid > 0;
    }

    public static String getAccountName() {
        return sAccountName;
    }

    /** The open id of the union token, null when there is none. */
    public static String getUnionOpenId() {
        OauthToken token = sUnionToken;
        return token == null ? null : token.getOpenId();
    }

    /** The union token; fails when nobody is logged in or the host set none. */
    public static Single<OauthToken> getUnionToken() {
        OauthToken token = sUnionToken;
        if (!isLogined() || token == null) {
            return Single.error(new IllegalStateException("no union token: not logged in"));
        }
        return Single.just(token);
    }

    /** The login page is the host's; here the request is only logged. */
    public static void showLoginDialog(Context context) {
        MLog.info("LoginUtil", "showLoginDialog requested");
    }
}
