/* Stand-in for the host's account SDK: sign-in is not rebuilt, so there is no web token. */
package com.yy.udbauth;

public class AuthSDK {
    public static String getWebToken() {
        return null;
    }
}
