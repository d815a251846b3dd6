/*
 * Routes connectivity-change events from the default RxBus to a bound MeiPaiAnchorTipsComponent.
 * bindEvent registers the subscription once and records the target, and projectEventConsume
 * forwards matching events while the invoke flag is set.
 */
package com.teldafen.mobile.meipai.function.anchor

import com.yy.android.sniper.api.event.EventProxy
import com.yy.mobile.RxBus
import com.yy.mobile.plugin.main.events.IConnectivityClient_onConnectivityChange_EventArgs

@Suppress("UNCHECKED_CAST")
class MeiPaiAnchorTipsComponentEventBinder : EventProxy<MeiPaiAnchorTipsComponent>() {
   override fun projectEventConsume(event: Any?) {
       // Events that come in while unbound are dropped.
       if (!invoke.get()) return
              if (event is IConnectivityClient_onConnectivityChange_EventArgs) {
              (target as MeiPaiAnchorTipsComponent).onConnectivityChange(event)
              }
   }

   override fun bindEvent(target: MeiPaiAnchorTipsComponent) {
       // The compare-and-set lets only the first bind register, until an unbind clears the flag.
       if (invoke.compareAndSet(false, true)) {
           this.target = target
              mSniperDisposableList.add(RxBus.getDefault().register<IConnectivityClient_onConnectivityChange_EventArgs>(
                IConnectivityClient_onConnectivityChange_EventArgs::class.java,
            true,
            true)
                .subscribe(mProjectConsumer)
            )
       }
   }
}
