/*
 * Routes three bus event types to a PkDialogUpdateDelegate. bindEvent records the target and
 * subscribes the shared consumer for EventAnswerInvite, EventGoRandomPKFail and EventQuiteResp.
 * projectEventConsume calls the matching handler only while the binder is marked bound.
 */
package com.teldafen.mobile.meipai.pk.ui.viewdelegate;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.RxBus;

public class PkDialogUpdateDelegate$$EventBinder extends EventProxy<PkDialogUpdateDelegate> {
  @Override
  public void bindEvent(PkDialogUpdateDelegate target) {
    // compareAndSet lets only the first bind register the three subscriptions, so a second call
    // adds no duplicates.
    if (invoke.compareAndSet(false, true)) {
      this.target = target;
      mSniperDisposableList.add(RxBus.getDefault().register(com.teldafen.mobile.meipai.pk.event.EventAnswerInvite.class, true).subscribe(mProjectConsumer));
      mSniperDisposableList.add(RxBus.getDefault().register(com.teldafen.mobile.meipai.pk.event.EventGoRandomPKFail.class, true).subscribe(mProjectConsumer));
      mSniperDisposableList.add(RxBus.getDefault().register(com.teldafen.mobile.meipai.pk.event.EventQuiteResp.class, true).subscribe(mProjectConsumer));
    }
  }

  @Override
  public void projectEventConsume(Object event) {
    // An event that arrives while the flag is false reaches no handler.
    if (invoke.get()) {
      if (event instanceof com.teldafen.mobile.meipai.pk.event.EventAnswerInvite) {
          ((PkDialogUpdateDelegate) target).onEventAnswerInvite((com.teldafen.mobile.meipai.pk.event.EventAnswerInvite) event);
      }
      if (event instanceof com.teldafen.mobile.meipai.pk.event.EventGoRandomPKFail) {
          ((PkDialogUpdateDelegate) target).onEventGoRandomPKFail((com.teldafen.mobile.meipai.pk.event.EventGoRandomPKFail) event);
      }
      // Each type is checked separately; an event of any other class falls through without a call.
      if (event instanceof com.teldafen.mobile.meipai.pk.event.EventQuiteResp) {
          ((PkDialogUpdateDelegate) target).onEventQuiteResp((com.teldafen.mobile.meipai.pk.event.EventQuiteResp) event);
      }
    }
  }
}
