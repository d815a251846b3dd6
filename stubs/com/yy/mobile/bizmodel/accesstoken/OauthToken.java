/* Stand-in for the host's union sign-in token: the open id and the access token. */
package com.yy.mobile.bizmodel.accesstoken;

public class OauthToken {

    private final String openId;
    private final String accessToken;

    public OauthToken(String openId, String accessToken) {
        this.openId = openId;
        this.accessToken = accessToken;
    }

    public String getOpenId() {
        return openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    /** For Kotlin destructuring: the open id. */
    public String component1() {
        return openId;
    }

    /** For Kotlin destructuring: the access token. */
    public String component2() {
        return accessToken;
    }

    @Override
    public String toString() {
        return "OauthToken{openId=" + openId + ", accessToken length=" + (accessToken == null ? 0 : accessToken.length()) + "}";
    }
}
