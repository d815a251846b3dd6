/* Stand-in for the host's presenter lifecycle events used with RxLifecycle. */
package com.yy.mobile.mvplifecycle2;

public enum MvpPresenterEvent {
    CREATE,
    DESTROY
}
