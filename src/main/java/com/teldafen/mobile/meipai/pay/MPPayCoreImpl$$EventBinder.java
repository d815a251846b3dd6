/*
 * Forwards IEntClient_onReceive_EventArgs events from RxBus to one MPPayCoreImpl. bindEvent stores
 * the target and subscribes. projectEventConsume checks the bound flag and the event type before
 * calling onReceviceEvent.
 */
package com.teldafen.mobile.meipai.pay;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.RxBus;
import com.yy.mobile.plugin.main.events.IEntClient_onReceive_EventArgs;

/**
 * 把 RxBus 上的事件分发给 MPPayCoreImpl 的 @BusEvent 方法
 */
public class MPPayCoreImpl$$EventBinder extends EventProxy<MPPayCoreImpl> {

    @SuppressWarnings({"unused", "unchecked"})
    public void projectEventConsume(Object pEvent) {
        // Events that arrive while the binder is not bound are dropped.
        if (!invoke.get()) {
            return;
        }
        if (pEvent instanceof IEntClient_onReceive_EventArgs) {
            ((MPPayCoreImpl) target).onReceviceEvent((IEntClient_onReceive_EventArgs) pEvent);
        }

    }

    @Override
    public void bindEvent(MPPayCoreImpl
                                  target) {
        // compareAndSet lets only the first bindEvent call store the target and subscribe, so
        // repeated binds never register twice.
        if (invoke.compareAndSet(false, true)) {
            this.target = target;
            // The subscription is kept in mSniperDisposableList.
            mSniperDisposableList.add(RxBus.getDefault().register(IEntClient_onReceive_EventArgs.class, true).subscribe(mProjectConsumer));

        }
    }
}
