/* Stand-in for the host's audience live-room view model: holds the view shown behind the video. */
package com.duowan.mobile.basemedia.watchlive;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProviders;
import android.support.v4.app.FragmentActivity;
import android.view.View;

public class AudienceLiveViewModule extends ViewModel {
    private final MutableLiveData<View> backgroundView = new MutableLiveData<>();

    /** The activity's instance, or null without an activity. */
    public static AudienceLiveViewModule get(FragmentActivity activity) {
        return activity == null ? null : ViewModelProviders.of(activity).get(AudienceLiveViewModule.class);
    }

    public MutableLiveData<View> getBackgroundView() {
        return backgroundView;
    }
}
