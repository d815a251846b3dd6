/*
 * Routes bus events to MeiPaiExtensibleVacancyPresenter: bindEvent registers for join-channel,
 * PK-template and hour-list switch events, and projectEventConsume dispatches each one by type to
 * the matching presenter handler. Dispatch happens only while the inherited invoke flag is set,
 * which bindEvent sets.
 */
package com.teldafen.mobile.meipai.vacancy.presenter

import com.teldafen.mobile.meipai.entrance.hourlist.event.HourlistSwitchEvent
import com.teldafen.mobile.meipai.pk.event.ChangeToMeiPaiPkTemplateArgs
import com.yy.android.sniper.api.event.EventProxy
import com.yy.mobile.RxBus
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onJoinChannelSuccess_EventArgs

/**
 * 事件绑定器
 *
 */
class `MeiPaiExtensibleVacancyPresenter$$EventBinder` : EventProxy<MeiPaiExtensibleVacancyPresenter>() {

    /**
     * The checks are independent ifs, so an event matching no handled type is ignored.
     */
    override fun projectEventConsume(event: Any?) {
        if (invoke.get()) {
            if (event is IChannelLinkClient_onJoinChannelSuccess_EventArgs) {
                target.onJoinChannelSuccess(event)
            }
            if (event is ChangeToMeiPaiPkTemplateArgs) {
                target.onPkEventChange(event)
            }
            if (event is HourlistSwitchEvent) {
                target.onHourEntraceEventChange(event)
            }
        }
    }

    override fun bindEvent(target: MeiPaiExtensibleVacancyPresenter) {
        // compareAndSet makes a second bind before unbinding a no-op, keeping the first target and
        // avoiding duplicate registrations.
        if (invoke.compareAndSet(false, true)) {
            this.target = target
            // All three subscriptions share one consumer and are kept in the inherited disposable
            // list.
            mSniperDisposableList.add(RxBus.getDefault()
                    .register<IChannelLinkClient_onJoinChannelSuccess_EventArgs>(IChannelLinkClient_onJoinChannelSuccess_EventArgs::class.java, true)
                    .subscribe(mProjectConsumer)
            )
            mSniperDisposableList.add(RxBus.getDefault()
                    .register<ChangeToMeiPaiPkTemplateArgs>(ChangeToMeiPaiPkTemplateArgs::class.java, true)
                    .subscribe(mProjectConsumer)
            )
            mSniperDisposableList.add(RxBus.getDefault()
                    .register<HourlistSwitchEvent>(HourlistSwitchEvent::class.java, true)
                    .subscribe(mProjectConsumer)
            )
        }
    }
}
