/* Stand-in for the host's live-room component: an MVP support Fragment placed by the live-room template, knowing its template root. */
package com.yy.mobile.ui.basicchanneltemplate.component;

import android.support.v4.app.Fragment;

import com.yy.mobile.mvp.MvpFragment;
import com.yy.mobile.mvp.MvpPresenter;

public class Component<P extends MvpPresenter<V>, V> extends MvpFragment<P, V> implements IComponent {

    private IComponentRoot mRoot;

    @Override
    public void setTemplate(IComponentRoot root) {
        mRoot = root;
    }

    @Override
    public IComponentRoot getRoot() {
        return mRoot;
    }

    /** The Fragment holding this component's content (the component itself); its child fragment manager hosts inner pages. */
    public Fragment getContent() {
        return this;
    }

    /** Back press offered to the component by the template; true when consumed. */
    public boolean onBackPressed() {
        return false;
    }
}
