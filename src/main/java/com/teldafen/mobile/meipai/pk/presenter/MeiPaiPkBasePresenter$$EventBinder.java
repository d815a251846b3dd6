/*
 * Connects a MeiPaiPkBasePresenter to RxBus. bindEvent subscribes the shared consumer to five
 * event types, and projectEventConsume routes each received event to the matching presenter
 * method. The invoke flag couples the two: binding happens once, and events that arrive while it
 * is false are dropped.
 */
package com.teldafen.mobile.meipai.pk.presenter;

import com.teldafen.mobile.meipai.pk.event.EventClosePk;
import com.teldafen.mobile.meipai.pk.event.EventCountDownFinished;
import com.teldafen.mobile.meipai.pk.event.PkStatusEvent;
import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.RxBus;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_leaveCurrentChannel_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onJoinChannelSuccess_EventArgs;

public class MeiPaiPkBasePresenter$$EventBinder extends EventProxy<MeiPaiPkBasePresenter> {
  public MeiPaiPkBasePresenter$$EventBinder() {
  }
  @Override
  public void bindEvent(MeiPaiPkBasePresenter target) {
    // compareAndSet turns repeat bindEvent calls into no-ops while already bound, so the five
    // subscriptions are never duplicated for the same binder.
    if (invoke.compareAndSet(false, true)) {
      this.target = target;
      // Each subscription is kept in mSniperDisposableList and feeds the same mProjectConsumer;
      // only the event class differs.
      mSniperDisposableList.add(
        RxBus.getDefault().register(IChannelLinkClient_leaveCurrentChannel_EventArgs.class, true)
        .subscribe(
        mProjectConsumer));
      mSniperDisposableList.add(
        RxBus.getDefault().register(IChannelLinkClient_onJoinChannelSuccess_EventArgs.class, true)
        .subscribe(
        mProjectConsumer));
      mSniperDisposableList.add(
        RxBus.getDefault().register(EventCountDownFinished.class, true)
        .subscribe(
        mProjectConsumer));
      mSniperDisposableList.add(
        RxBus.getDefault().register(EventClosePk.class, true)
        .subscribe(
        mProjectConsumer));
      mSniperDisposableList.add(
        RxBus.getDefault().register(PkStatusEvent.class, true)
        .subscribe(
        mProjectConsumer));
    }
  }

  public void projectEventConsume(Object event) {
    // Events delivered while not bound are ignored.
    if (!invoke.get()) return;
    // These checks are separate ifs rather than else-if, so an object matching several types would
    // reach each matching handler.
    if (event instanceof IChannelLinkClient_leaveCurrentChannel_EventArgs) {
      ((MeiPaiPkBasePresenter) target).leaveCurrentChannel((IChannelLinkClient_leaveCurrentChannel_EventArgs)event);
    }
    if (event instanceof IChannelLinkClient_onJoinChannelSuccess_EventArgs) {
      ((MeiPaiPkBasePresenter) target).onJoinChannelProgress((IChannelLinkClient_onJoinChannelSuccess_EventArgs)event);
    }
    if (event instanceof EventCountDownFinished) {
      ((MeiPaiPkBasePresenter) target).onEventCountDownFinished((EventCountDownFinished)event);
    }
    // EventClosePk is routed to onEventPubOverPunish, which closes the PK.
    if (event instanceof EventClosePk) {
      ((MeiPaiPkBasePresenter) target).onEventPubOverPunish((EventClosePk)event);
    }
    if (event instanceof PkStatusEvent) {
      ((MeiPaiPkBasePresenter) target).onPkStatusEvent((PkStatusEvent)event);
    }
  }
}
