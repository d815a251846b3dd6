/*
 * Stand-in for the host's anchor live core of a live room: the current live (null in the audience's
 * room) and its duration, counted in seconds from the channel join that starts the anchor's live.
 */
package com.yy.mobile.pluginstartlive.startlivecore;

import com.yy.mobile.RxBus;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onJoinChannelSuccess_EventArgs;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class AnchorLiveCoreImpl implements IAnchorLiveCore {
    private final AnchorInfo currentLive;

    public AnchorLiveCoreImpl(AnchorInfo currentLive) {
        this.currentLive = currentLive;
    }

    /** From each channel join on: 1, 2, 3... one a second, on the main thread. */
    @Override
    public Observable<Long> getDuration() {
        return RxBus.getDefault().register(IChannelLinkClient_onJoinChannelSuccess_EventArgs.class).toObservable()
                .switchMap(joined -> Observable.interval(1, TimeUnit.SECONDS).map(tick -> tick + 1))
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public AnchorInfo getCurrentAnchorInfo() {
        return currentLive;
    }
}
