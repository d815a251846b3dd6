/*
 * Binds a MeiPaiBottomComponentDialog to PkStatusEvent broadcasts on the default RxBus and
 * forwards each event to the dialog's onPkStatusEvent.
 */
package com.teldafen.mobile.meipai.pk.ui.dialog;

import com.teldafen.mobile.meipai.pk.event.PkStatusEvent;
import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.RxBus;

public class MeiPaiBottomComponentDialog$$EventBinder extends EventProxy<MeiPaiBottomComponentDialog> {
    @Override
    public void bindEvent(MeiPaiBottomComponentDialog target) {
        // compareAndSet lets only the first bindEvent register, so repeated calls add no duplicate
        // subscriptions.
        if(invoke.compareAndSet(false,true)) {
            this.target = target;
            mSniperDisposableList.add(RxBus.getDefault().register(PkStatusEvent.class,true).subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(Object eventObj) {
        // Events that arrive while unbound are dropped.
        if(invoke.get() == false){
            return;
        } 
         if(eventObj instanceof PkStatusEvent ){
            ((MeiPaiBottomComponentDialog) target).onPkStatusEvent((PkStatusEvent)eventObj);
            return;
        }
    }
}
