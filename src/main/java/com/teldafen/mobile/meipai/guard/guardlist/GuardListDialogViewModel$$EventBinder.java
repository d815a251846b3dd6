/*
 * Routes bus events to GuardListDialogViewModel. bindEvent subscribes one shared consumer to two
 * event types. projectEventConsume then forwards each event by type to joinChannel or
 * onQueryGuardInfoList.
 */
package com.teldafen.mobile.meipai.guard.guardlist;

import com.teldafen.mobile.meipai.guard.protocol.event.MPGuardInfoListEvent;
import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.RxBus;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onJoinChannelSuccess_EventArgs;

public class GuardListDialogViewModel$$EventBinder extends EventProxy<com.teldafen.mobile.meipai.guard.guardlist.GuardListDialogViewModel> {
    public GuardListDialogViewModel$$EventBinder() {
    }

    public void projectEventConsume(Object event) {
        // Events are forwarded only while the invoke flag is set.
        if (this.invoke.get()) {
            if (event instanceof IChannelLinkClient_onJoinChannelSuccess_EventArgs)
                ((com.teldafen.mobile.meipai.guard.guardlist.GuardListDialogViewModel)target).joinChannel(((IChannelLinkClient_onJoinChannelSuccess_EventArgs) event));
            if (event instanceof MPGuardInfoListEvent)
                ((com.teldafen.mobile.meipai.guard.guardlist.GuardListDialogViewModel)target).onQueryGuardInfoList(((MPGuardInfoListEvent) event));
        }
    }

    @Override
    public void bindEvent(GuardListDialogViewModel target) {
        // compareAndSet turns repeated bindEvent calls into no-ops, so the subscriptions are never
        // doubled while bound.
        if (this.invoke.compareAndSet(false, true)) {
            this.target = target;
            // Each subscription is kept in the disposable list so it can be released together with
            // the others.
            this.mSniperDisposableList.add(RxBus.getDefault().register(IChannelLinkClient_onJoinChannelSuccess_EventArgs.class, true).subscribe(this.mProjectConsumer));
            this.mSniperDisposableList.add(RxBus.getDefault().register(MPGuardInfoListEvent.class, true).subscribe(this.mProjectConsumer));

        }
    }
}
