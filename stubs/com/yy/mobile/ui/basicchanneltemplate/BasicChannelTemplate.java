/* Stand-in for the host's live-room template: the root that places live-room components (Fragments) into the activity's containers, tells each its root, and offers them the back press. */
package com.yy.mobile.ui.basicchanneltemplate;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.ui.basicchanneltemplate.component.IComponent;
import com.yy.mobile.ui.basicchanneltemplate.component.IComponentRoot;

import java.util.List;

public class BasicChannelTemplate implements IComponentRoot {

    private final FragmentActivity mActivity;

    public BasicChannelTemplate(FragmentActivity activity) {
        mActivity = activity;
    }

    @Override
    public FragmentActivity getActivity() {
        return mActivity;
    }

    /** Adds the component into the container view (by id) under the tag, and runs the transaction now. */
    public void addComponent(int containerId, Fragment component, String tag) {
        if (component instanceof IComponent) {
            ((IComponent) component).setTemplate(this);
        }
        FragmentManager fm = mActivity.getSupportFragmentManager();
        fm.beginTransaction().add(containerId, component, tag).commitNowAllowingStateLoss();
    }

    /** Removes the component added under the tag, if any. */
    public void removeComponent(String tag) {
        FragmentManager fm = mActivity.getSupportFragmentManager();
        Fragment component = fm.findFragmentByTag(tag);
        if (component != null) {
            fm.beginTransaction().remove(component).commitNowAllowingStateLoss();
        }
    }

    public Fragment findComponent(String tag) {
        return mActivity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Offers the back press to the added components, last added first; true when one consumed it. */
    public boolean onBackPressed() {
        List<Fragment> fragments = mActivity.getSupportFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof Component && fragment.isAdded()
                    && ((Component<?, ?>) fragment).onBackPressed()) {
                return true;
            }
        }
        return false;
    }
}
