/* Stand-in for the host's sign-in SDK: sign-in is not rebuilt, so every login fails and there is no state or token unless the host sets currentState. */
package com.teldafen.mobile.magnet.southpole;

import com.teldafen.mobile.magnet.core.login.AuthCallback;
import com.teldafen.mobile.magnet.core.state.State;

public class Magnet {
    /** The current sign-in state; null when nobody is signed in. */
    public static volatile State currentState;

    public static void authorizedLogin(AuthCallback callback) {
        callback.onFail("sign-in is not available");
    }

    public static void login(String account, String accessToken, AuthCallback callback) {
        callback.onFail("sign-in is not available");
    }

    public static String getWebToken() {
        return null;
    }
}
