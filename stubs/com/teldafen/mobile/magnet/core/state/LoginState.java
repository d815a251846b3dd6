/* Stand-in for the host's sign-in SDK logged-in state, with the third-party account it came from. */
package com.teldafen.mobile.magnet.core.state;

public class LoginState implements State {

    /** The third-party account behind the login. */
    public static class ThirdPartyInfo {
        public String openId;
        public String accessToken;

        public ThirdPartyInfo(String openId, String accessToken) {
            this.openId = openId;
            this.accessToken = accessToken;
        }
    }

    public ThirdPartyInfo thirdPartyInfo;

    public LoginState(ThirdPartyInfo thirdPartyInfo) {
        this.thirdPartyInfo = thirdPartyInfo;
    }
}
