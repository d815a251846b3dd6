/* Stand-in for the host's viewing room, fillable by an example host: holds the activity and records the scenes applied. */
package com.duowan.mobile.basemedia.watchlive.activity;

import android.app.Activity;

import com.duowan.mobile.basemedia.watchlive.template.Scene;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SimpleViewingRoom<T> implements IViewingRoom<T> {
    private final Activity activity;
    private final List<Scene> appliedScenes = Collections.synchronizedList(new ArrayList<Scene>());

    public SimpleViewingRoom(Activity activity) {
        this.activity = activity;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public void applySceneToRoot(Scene scene, String tag) {
        appliedScenes.add(scene);
    }

    /** Scenes applied so far, oldest first. */
    public List<Scene> getAppliedScenes() {
        return new ArrayList<>(appliedScenes);
    }
}
