/*
 * Lets a MeiPaiPkHostPresenter receive EventPKFightingOver bus events. Only the first bindEvent
 * registers the RxBus subscription. Events arriving while the invoke flag is false are dropped.
 */
package com.teldafen.mobile.meipai.pk.presenter;

import com.yy.mobile.RxBus;

public class MeiPaiPkHostPresenter$$EventBinder extends com.yy.android.sniper.api.event.EventProxy<MeiPaiPkHostPresenter> {



    @Override
    public  void projectEventConsume(Object event) {
        if (!invoke.get()) {
            return;
        }
        if (event instanceof com.teldafen.mobile.meipai.pk.event.EventPKFightingOver) {
            target.onPKFightingOver((com.teldafen.mobile.meipai.pk.event.EventPKFightingOver) event);
        }
    }

    @Override
    public void bindEvent(MeiPaiPkHostPresenter invoke) {
        if(this.invoke.compareAndSet(false,true)){
            this.target = invoke;
            mSniperDisposableList.add(RxBus.getDefault().register(com.teldafen.mobile.meipai.pk.event.EventPKFightingOver.class, true).subscribe(mProjectConsumer));
        }
    }
}
