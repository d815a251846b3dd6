/* Stand-in for the host's camera view model: whether the anchor's picture is mirrored (not at start). */
package com.yy.mobile.pluginstartlive;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

public class CameraViewModule extends ViewModel {

    private final MutableLiveData<Boolean> mirrorOpen = new MutableLiveData<>();

    public CameraViewModule() {
        mirrorOpen.setValue(false);
    }

    public MutableLiveData<Boolean> getMirrorOpen() {
        return mirrorOpen;
    }
}
