/* Stand-in for the host's HTTP success callback. */
package com.yy.mobile.http;

public interface ResponseListener<T> {
    void onResponse(T response);
}
