/* Stand-in for the host's JS API module type: the callback a JS method answers through. */
package com.yy.mobile.util.javascript.apiModule;

public interface IApiModule {

    /** Hands a result back to the page's JavaScript. */
    interface IJSCallback {
        void invokeCallback(String result);
    }
}
