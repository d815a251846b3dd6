/* Stand-in for the host's sniper presenter binder: contract of the generated <View>$$PresenterBinder classes that create a view's presenter. */
package com.yy.android.sniper.api.mvp;

public interface PresenterBinder<P, V> {
    P bindPresenter(V view);

    void unbindPresenter();
}
