/* Stand-in for the host's popup component: a support DialogFragment shown over the live room; binds its bus events (EventCompat) from onCreate to onDestroy. */
package com.yy.mobile.ui.basicchanneltemplate.component;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.trello.rxlifecycle2.components.support.RxDialogFragment;
import com.yy.android.sniper.api.event.EventCompat;

public class PopupComponent extends RxDialogFragment implements IComponent, EventCompat {

    private IComponentRoot mRoot;

    @Override
    public void setTemplate(IComponentRoot root) {
        mRoot = root;
    }

    @Override
    public IComponentRoot getRoot() {
        return mRoot;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onEventBind();
    }

    @Override
    public void onDestroy() {
        onEventUnBind();
        super.onDestroy();
    }

    @Override
    public void onEventBind() {
    }

    @Override
    public void onEventUnBind() {
    }

    /** Closes the popup. */
    public void hide() {
        if (getFragmentManager() != null) {
            dismissAllowingStateLoss();
        }
    }
}
