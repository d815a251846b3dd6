/*
 * Binds a MeiPaiPkGuestPresenter to the EventPKFightingOver bus event and forwards that event to
 * onPKFightingOver while bound. The invoke flag makes repeat binds no-ops and drops events that
 * arrive when unbound.
 */
package com.teldafen.mobile.meipai.pk.presenter;

import com.teldafen.mobile.meipai.pk.event.EventPKFightingOver;
import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.RxBus;

public class MeiPaiPkGuestPresenter$$EventBinder extends EventProxy<MeiPaiPkGuestPresenter> {
  public MeiPaiPkGuestPresenter$$EventBinder() {
  }
  @Override
  public void bindEvent(MeiPaiPkGuestPresenter target) {
    if (invoke.compareAndSet(false, true)) {
      this.target = target;
      mSniperDisposableList.add(
        RxBus.getDefault().register(EventPKFightingOver.class, true)
        .subscribe(
        mProjectConsumer));
    }
  }

  public void projectEventConsume(Object event) {
    if (!invoke.get()) return;
    if (event instanceof EventPKFightingOver) {
      ((MeiPaiPkGuestPresenter) target).onPKFightingOver((EventPKFightingOver)event);
    }
  }
}
