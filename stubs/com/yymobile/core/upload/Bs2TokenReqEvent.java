/* Stand-in for the host's upload token reply: result code and token. */
package com.yymobile.core.upload;

public class Bs2TokenReqEvent {
    public int ret;
    public String token;

    public Bs2TokenReqEvent(int ret, String token) {
        this.ret = ret;
        this.token = token;
    }
}
