/*
 * Routes two bus event types to a PkAgainViewUpdateDelegate. bindEvent stores the target and
 * subscribes the shared consumer to both types on RxBus. projectEventConsume then checks the bound
 * flag and calls the handler that matches the event's class.
 */
package com.teldafen.mobile.meipai.pk.ui.viewdelegate;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.RxBus;

public class PkAgainViewUpdateDelegate$$EventBinder extends EventProxy<PkAgainViewUpdateDelegate> {
  @Override
  public void bindEvent(PkAgainViewUpdateDelegate target) {
    // compareAndSet lets only the first bindEvent subscribe, so a repeated call adds no duplicate
    // subscriptions or second target.
    if (invoke.compareAndSet(false, true)) {
      this.target = target;
      mSniperDisposableList.add(RxBus.getDefault().register(com.teldafen.mobile.meipai.pk.event.EventPubOverCanclePkAgain.class, true).subscribe(mProjectConsumer));
      mSniperDisposableList.add(RxBus.getDefault().register(com.teldafen.mobile.meipai.pk.event.EventPkInveteAgainRsp.class, true).subscribe(mProjectConsumer));
    }
  }

  @Override
  public void projectEventConsume(Object event) {
    // Events that arrive while the flag is false are dropped rather than delivered to the target.
    if (invoke.get()) {
      if (event instanceof com.teldafen.mobile.meipai.pk.event.EventPubOverCanclePkAgain) {
          ((PkAgainViewUpdateDelegate) target).onEventPubOverCanclePkAgain((com.teldafen.mobile.meipai.pk.event.EventPubOverCanclePkAgain) event);
      }
      if (event instanceof com.teldafen.mobile.meipai.pk.event.EventPkInveteAgainRsp) {
          ((PkAgainViewUpdateDelegate) target).onEventPkInveteAgainRsp((com.teldafen.mobile.meipai.pk.event.EventPkInveteAgainRsp) event);
      }
    }
  }
}
