/* Stand-in for the host's viewing (live) room as the plug-in sees it: its activity and switching its root scene. */
package com.duowan.mobile.basemedia.watchlive.activity;

import android.app.Activity;

import com.duowan.mobile.basemedia.watchlive.template.Scene;

public interface IViewingRoom<T> {
    Activity getActivity();

    /** Replaces the room's root components with those of the scene; tag names the caller. */
    void applySceneToRoot(Scene scene, String tag);
}
