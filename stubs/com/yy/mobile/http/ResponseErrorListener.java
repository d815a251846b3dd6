/* Stand-in for the host's HTTP failure callback. */
package com.yy.mobile.http;

public interface ResponseErrorListener {
    void onErrorResponse(RequestError error);
}
