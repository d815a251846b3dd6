/* Stand-in for the host's MVP view: marker interface of views that own a presenter. */
package com.yy.mobile.mvp;

public interface MvpView {
}
