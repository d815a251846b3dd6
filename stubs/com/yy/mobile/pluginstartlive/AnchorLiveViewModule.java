/* Stand-in for the host's anchor live-room view model: the state the anchor's components share per activity. */
package com.yy.mobile.pluginstartlive;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.yy.mobile.pluginstartlive.template.Scene;

public class AnchorLiveViewModule extends ViewModel {

    private final MutableLiveData<SceneBehave> curBehave = new MutableLiveData<>();
    private final MutableLiveData<View> backgroundView = new MutableLiveData<>();
    private final MutableLiveData<Scene> scene = new MutableLiveData<>();
    private final MutableLiveData<String> punishNotify = new MutableLiveData<>();

    /** The activity's module (one per activity). */
    public static AnchorLiveViewModule get(FragmentActivity activity) {
        return activity == null ? null : ViewModelProviders.of(activity).get(AnchorLiveViewModule.class);
    }

    public MutableLiveData<SceneBehave> getCurBehave() {
        return curBehave;
    }

    public MutableLiveData<View> getBackgroundView() {
        return backgroundView;
    }

    public MutableLiveData<Scene> getScene() {
        return scene;
    }

    /** Punishment notices from the server, which the host sets. */
    public MutableLiveData<String> getPunishNotify() {
        return punishNotify;
    }

    /** Ends the live: the scene becomes LiveEnd. */
    public void onLiveEnd() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            scene.setValue(Scene.LiveEnd);
        } else {
            scene.postValue(Scene.LiveEnd);
        }
    }
}
