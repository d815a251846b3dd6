/*
 * Routes two bus event types to a PkCloseViewDelegate. bindEvent stores the target once and
 * subscribes the shared consumer on RxBus. projectEventConsume then calls onEventStopPkRsp or
 * onEventQueryStopPkCount according to the event's class.
 */
package com.teldafen.mobile.meipai.pk.ui.viewdelegate;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.RxBus;

public class PkCloseViewDelegate$$EventBinder extends EventProxy<PkCloseViewDelegate> {
  @Override
  public void bindEvent(PkCloseViewDelegate target) {
    // Only the first call subscribes, so rebinding never doubles the handlers.
    if (invoke.compareAndSet(false, true)) {
      this.target = target;
      mSniperDisposableList.add(RxBus.getDefault().register(com.teldafen.mobile.meipai.pk.event.EventStopPkRsp.class, true).subscribe(mProjectConsumer));
      mSniperDisposableList.add(RxBus.getDefault().register(com.teldafen.mobile.meipai.pk.event.EventQueryStopPkCount.class, true).subscribe(mProjectConsumer));
    }
  }

  @Override
  public void projectEventConsume(Object event) {
    // Without the bound flag, events are ignored instead of being sent to the target.
    if (invoke.get()) {
      if (event instanceof com.teldafen.mobile.meipai.pk.event.EventStopPkRsp) {
          ((PkCloseViewDelegate) target).onEventStopPkRsp((com.teldafen.mobile.meipai.pk.event.EventStopPkRsp) event);
      }
      if (event instanceof com.teldafen.mobile.meipai.pk.event.EventQueryStopPkCount) {
          ((PkCloseViewDelegate) target).onEventQueryStopPkCount((com.teldafen.mobile.meipai.pk.event.EventQueryStopPkCount) event);
      }
    }
  }
}
