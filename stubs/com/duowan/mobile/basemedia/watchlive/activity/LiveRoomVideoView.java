/* Stand-in for the host's audience video view: a video container (no video is drawn here) with the plug-in's loading label built over it, which it hands the play status and first-frame events the host's player posts on the bus. */
package com.duowan.mobile.basemedia.watchlive.activity;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.teldafen.mobile.meipai.video.MeipaiVideoLoadingController;
import com.yy.mobile.RxBus;
import com.yy.mobile.sdkwrapper.flowmanagement.event.audience.FirstFrameRenderNotifyEvent;
import com.yy.mobile.sdkwrapper.flowmanagement.event.audience.VideoPlayStatusChangeEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

public class LiveRoomVideoView {
    private final CompositeDisposable disposables = new CompositeDisposable();

    public LiveRoomVideoView(Activity activity, ViewGroup root) {
        FrameLayout container = new FrameLayout(activity);
        root.addView(container, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        MeipaiVideoLoadingController loading = new MeipaiVideoLoadingController(container);
        disposables.add(RxBus.getDefault().register(VideoPlayStatusChangeEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(e -> loading.onPlayStatusChanged(e.getPlayInfo(), e.getStatus())));
        // The loading label moves a first frame seen off the main thread onto it by itself.
        disposables.add(RxBus.getDefault().register(FirstFrameRenderNotifyEvent.class)
                .subscribe(loading::onFirstFrameSee));
    }

    void release() {
        disposables.dispose();
    }
}
