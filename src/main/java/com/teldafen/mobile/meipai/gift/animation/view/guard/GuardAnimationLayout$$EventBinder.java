/*
 * Forwards MPEggInfo events from the RxBus to the layout's onGuardAnimationDialog. bindEvent
 * subscribes, and projectEventConsume delivers an event only while the invoke flag is set.
 */
package com.teldafen.mobile.meipai.gift.animation.view.guard;

import com.yy.android.sniper.api.event.EventProxy;

public class GuardAnimationLayout$$EventBinder extends EventProxy<GuardAnimationLayout> {
  public GuardAnimationLayout$$EventBinder() {
  }
  public void projectEventConsume(Object event) {
    if (invoke.get() && event instanceof com.teldafen.mobile.meipai.guard.protocol.data.MPEggInfo) {
      ((GuardAnimationLayout) target).onGuardAnimationDialog((com.teldafen.mobile.meipai.guard.protocol.data.MPEggInfo)event);
    }
  }
  @Override
  public void bindEvent(GuardAnimationLayout target) {
    // compareAndSet makes a repeated bindEvent, such as one on each reattach, add no second
    // subscription while the flag stays set.
    if (invoke.compareAndSet(false, true)) {
      this.target = target;
      mSniperDisposableList.add(com.yy.mobile.RxBus.getDefault().register(com.teldafen.mobile.meipai.guard.protocol.data.MPEggInfo.class, true).subscribe(mProjectConsumer));
    }
  }
}
