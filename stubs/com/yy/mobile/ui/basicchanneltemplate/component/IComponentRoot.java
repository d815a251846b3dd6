/* Stand-in for the host's live-room template root: the activity-level holder into which the template places its components. */
package com.yy.mobile.ui.basicchanneltemplate.component;

import android.support.v4.app.FragmentActivity;

public interface IComponentRoot {
    FragmentActivity getActivity();
}
