/*
 * Connects an MPWebViewController to RxBus events. bindEvent does its work on the first call only:
 * it stores the controller as target, subscribes the shared mProjectConsumer to twenty-one event
 * classes, and collects each Disposable in mSniperDisposableList. projectEventConsume then sends
 * an incoming event object to the controller method named after its type, but only while the
 * invoke flag is set. Both methods list the same twenty-one types in the same order. A new event
 * therefore needs a registration line in bindEvent and a matching branch in projectEventConsume,
 * or it will either never arrive or arrive and be dropped.
 */
package com.teldafen.mobile.meipai.webact;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.event.video.MediaVideoViewSiteChangeEvent;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onChannelTuoRenChanged_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onJoinChannelSuccess_EventArgs;
import com.yy.mobile.plugin.main.events.IChatEmotionClient_onChatEmotionComponentDismiss_EventArgs;
import com.yy.mobile.plugin.main.events.IChatEmotionClient_onChatEmotionComponentShow_EventArgs;
import com.yy.mobile.plugin.main.events.IChatEmotionClient_onChatInputSwitch_EventArgs;
import com.yy.mobile.plugin.main.events.IPluginCenterClient_pluginCenterViewShow_EventArgs;
import com.yy.mobile.plugin.main.events.IWebViewClient_addNewWebLayoutPX_EventArgs;
import com.yy.mobile.plugin.main.events.IWebViewClient_addNewWebLayout_EventArgs;
import com.yy.mobile.plugin.main.events.IWebViewClient_addTeamCompetNotice_EventArgs;
import com.yy.mobile.plugin.main.events.IWebViewClient_closeWebByactId_EventArgs;
import com.yy.mobile.plugin.main.events.IWebViewClient_exeJs_EventArgs;
import com.yy.mobile.plugin.main.events.IWebViewClient_notifyDataToWeb_EventArgs;
import com.yy.mobile.plugin.main.events.IWebViewClient_resWebToServer_EventArgs;
import com.yy.mobile.plugin.main.events.IWebViewClient_setActWebSite_EventArgs;
import com.yy.mobile.plugin.main.events.IWebViewClient_setWebViewHeight_EventArgs;
import com.yy.mobile.plugin.main.events.IWebViewClient_setWebViewWidth_EventArgs;
import com.yy.mobile.plugin.main.events.IWebViewClient_showOrHideWebByActId_EventArgs;
import com.yy.mobile.plugin.main.events.IWebViewClient_startAct_EventArgs;
import com.yy.mobile.plugin.main.events.IWebViewClient_startWebByActId_EventArgs;
import com.yy.mobile.plugin.main.events.IWebViewClient_updateCompetRevenueAct_EventArgs;

/**
 * target, invoke, mSniperDisposableList and mProjectConsumer are inherited from EventProxy. This
 * subclass supplies only the dispatch logic and the registration list for MPWebViewController.
 */
public class MPWebViewController$$EventBinder extends EventProxy<MPWebViewController>
{
    /**
     * Receives one event object and calls each controller handler whose parameter type it matches.
     * The checks are separate if statements rather than an else-if chain, so an object that is an
     * instance of several listed classes reaches every matching handler, in the order written. An
     * object that matches none is ignored without error.
     */
    public void projectEventConsume(Object eventArgs)
    {
        // Events are handled only while invoke is true. bindEvent sets it to true in the same
        // atomic step that claims the binding, so nothing is dispatched before that point.
        if (invoke.get())
        {
            // Each branch casts target to MPWebViewController and the event to its own class. The
            // event cast cannot fail because instanceof has just checked that exact class.
            if (eventArgs instanceof IWebViewClient_addNewWebLayout_EventArgs)
            {
                ((MPWebViewController)target).addNewWebLayout((IWebViewClient_addNewWebLayout_EventArgs)eventArgs);
            }
            if (eventArgs instanceof IWebViewClient_showOrHideWebByActId_EventArgs)
            {
                ((MPWebViewController)target).showOrHideWebByActId((IWebViewClient_showOrHideWebByActId_EventArgs)eventArgs);
            }
            if (eventArgs instanceof IWebViewClient_setWebViewHeight_EventArgs)
            {
                ((MPWebViewController)target).setWebViewHeight((IWebViewClient_setWebViewHeight_EventArgs)eventArgs);
            }
            if (eventArgs instanceof IWebViewClient_setWebViewWidth_EventArgs)
            {
                ((MPWebViewController)target).setWebViewWidth((IWebViewClient_setWebViewWidth_EventArgs)eventArgs);
            }
            if (eventArgs instanceof IWebViewClient_addTeamCompetNotice_EventArgs)
            {
                ((MPWebViewController)target).addTeamCompetNotice((IWebViewClient_addTeamCompetNotice_EventArgs)eventArgs);
            }
            if (eventArgs instanceof IWebViewClient_startWebByActId_EventArgs)
            {
                ((MPWebViewController)target).startWebByActId((IWebViewClient_startWebByActId_EventArgs)eventArgs);
            }
            if (eventArgs instanceof IWebViewClient_notifyDataToWeb_EventArgs)
            {
                ((MPWebViewController)target).notifyDataToWeb((IWebViewClient_notifyDataToWeb_EventArgs)eventArgs);
            }
            if (eventArgs instanceof IWebViewClient_startAct_EventArgs)
            {
                ((MPWebViewController)target).startAct((IWebViewClient_startAct_EventArgs)eventArgs);
            }
            if (eventArgs instanceof IWebViewClient_setActWebSite_EventArgs)
            {
                ((MPWebViewController)target).setActWebSite((IWebViewClient_setActWebSite_EventArgs)eventArgs);
            }
            if (eventArgs instanceof IWebViewClient_closeWebByactId_EventArgs)
            {
                ((MPWebViewController)target).closeWebByactId((IWebViewClient_closeWebByactId_EventArgs)eventArgs);
            }
            if (eventArgs instanceof IWebViewClient_updateCompetRevenueAct_EventArgs)
            {
                ((MPWebViewController)target).updateCompetRevenueAct((IWebViewClient_updateCompetRevenueAct_EventArgs)eventArgs);
            }
            if (eventArgs instanceof IWebViewClient_resWebToServer_EventArgs)
            {
                ((MPWebViewController)target).resWebToServer((IWebViewClient_resWebToServer_EventArgs)eventArgs);
            }
            if (eventArgs instanceof IWebViewClient_exeJs_EventArgs)
            {
                ((MPWebViewController)target).exeJs((IWebViewClient_exeJs_EventArgs)eventArgs);
            }
            // From here on, the events come from the channel link, media video, chat emotion and
            // plugin center sources rather than the web view client, yet all of them go to the
            // same target.
            if (eventArgs instanceof IChannelLinkClient_onJoinChannelSuccess_EventArgs)
            {
                ((MPWebViewController)target).onJoinChannelSuccess((IChannelLinkClient_onJoinChannelSuccess_EventArgs)eventArgs);
            }
            if (eventArgs instanceof IChannelLinkClient_onChannelTuoRenChanged_EventArgs)
            {
                ((MPWebViewController)target).onChannelTuoRenChanged((IChannelLinkClient_onChannelTuoRenChanged_EventArgs)eventArgs);
            }
            // This is the only dispatched type whose name has no EventArgs suffix, and it is
            // routed the same way as the rest.
            if (eventArgs instanceof MediaVideoViewSiteChangeEvent)
            {
                ((MPWebViewController)target).onMediaVideoViewSiteChange((MediaVideoViewSiteChangeEvent)eventArgs);
            }
            if (eventArgs instanceof IChatEmotionClient_onChatInputSwitch_EventArgs)
            {
                ((MPWebViewController)target).onChatInputSwitch((IChatEmotionClient_onChatInputSwitch_EventArgs)eventArgs);
            }
            if (eventArgs instanceof IChatEmotionClient_onChatEmotionComponentShow_EventArgs)
            {
                ((MPWebViewController)target).onChatEmotionComponentShow((IChatEmotionClient_onChatEmotionComponentShow_EventArgs)eventArgs);
            }
            if (eventArgs instanceof IChatEmotionClient_onChatEmotionComponentDismiss_EventArgs)
            {
                ((MPWebViewController)target).onChatEmotionComponentDismiss((IChatEmotionClient_onChatEmotionComponentDismiss_EventArgs)eventArgs);
            }
            // This is checked separately from the addNewWebLayout branch at the top, and each of
            // the two has its own handler.
            if (eventArgs instanceof IWebViewClient_addNewWebLayoutPX_EventArgs)
            {
                ((MPWebViewController)target).addNewWebLayoutPX((IWebViewClient_addNewWebLayoutPX_EventArgs)eventArgs);
            }
            if (eventArgs instanceof IPluginCenterClient_pluginCenterViewShow_EventArgs)
            {
                ((MPWebViewController)target).pluginCenterViewShow((IPluginCenterClient_pluginCenterViewShow_EventArgs)eventArgs);
            }
        }
    }

    /**
     * Registers the controller for every type that projectEventConsume dispatches. Calling it
     * again on the same binder does nothing, so the first target stays bound and no subscription
     * is duplicated.
     */
    @Override
    public void bindEvent(MPWebViewController target)
    {
        // compareAndSet changes false to true atomically. If two threads call bindEvent together,
        // only one of them registers, and any call made while invoke is already true skips the
        // whole block.
        if (invoke.compareAndSet(false, true))
        {
            // invoke is already true at this point, so target is assigned before any subscription
            // is created. Otherwise, an event delivered while the subscriptions are being set up
            // could find no target to call.
            this.target = target;
            // Each line registers one event class on the default RxBus and subscribes the shared
            // mProjectConsumer to it. The returned Disposable is added to mSniperDisposableList,
            // which holds it together with the binder's other subscriptions.
            mSniperDisposableList.add(com.yy.mobile.RxBus.getDefault().register(IWebViewClient_addNewWebLayout_EventArgs.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(com.yy.mobile.RxBus.getDefault().register(IWebViewClient_showOrHideWebByActId_EventArgs.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(com.yy.mobile.RxBus.getDefault().register(IWebViewClient_setWebViewHeight_EventArgs.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(com.yy.mobile.RxBus.getDefault().register(IWebViewClient_setWebViewWidth_EventArgs.class, true).subscribe(mProjectConsumer));
            // From here most registrations pass a third boolean. The two-argument form is used
            // only for the layout, height and width events above and for the media video site,
            // chat input switch and addNewWebLayoutPX events below. What the flags do is decided
            // inside RxBus, so keep each type's arguments unchanged when reordering or adding
            // lines.
            mSniperDisposableList.add(com.yy.mobile.RxBus.getDefault().register(IWebViewClient_addTeamCompetNotice_EventArgs.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(com.yy.mobile.RxBus.getDefault().register(IWebViewClient_startWebByActId_EventArgs.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(com.yy.mobile.RxBus.getDefault().register(IWebViewClient_notifyDataToWeb_EventArgs.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(com.yy.mobile.RxBus.getDefault().register(IWebViewClient_startAct_EventArgs.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(com.yy.mobile.RxBus.getDefault().register(IWebViewClient_setActWebSite_EventArgs.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(com.yy.mobile.RxBus.getDefault().register(IWebViewClient_closeWebByactId_EventArgs.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(com.yy.mobile.RxBus.getDefault().register(IWebViewClient_updateCompetRevenueAct_EventArgs.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(com.yy.mobile.RxBus.getDefault().register(IWebViewClient_resWebToServer_EventArgs.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(com.yy.mobile.RxBus.getDefault().register(IWebViewClient_exeJs_EventArgs.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(com.yy.mobile.RxBus.getDefault().register(IChannelLinkClient_onJoinChannelSuccess_EventArgs.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(com.yy.mobile.RxBus.getDefault().register(IChannelLinkClient_onChannelTuoRenChanged_EventArgs.class, true, true).subscribe(mProjectConsumer));
            // This type and the next return to the two-argument register form; the chat emotion
            // show and dismiss events after them use three arguments again.
            mSniperDisposableList.add(com.yy.mobile.RxBus.getDefault().register(MediaVideoViewSiteChangeEvent.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(com.yy.mobile.RxBus.getDefault().register(IChatEmotionClient_onChatInputSwitch_EventArgs.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(com.yy.mobile.RxBus.getDefault().register(IChatEmotionClient_onChatEmotionComponentShow_EventArgs.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(com.yy.mobile.RxBus.getDefault().register(IChatEmotionClient_onChatEmotionComponentDismiss_EventArgs.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(com.yy.mobile.RxBus.getDefault().register(IWebViewClient_addNewWebLayoutPX_EventArgs.class, true).subscribe(mProjectConsumer));
            // This is the twenty-first and last registration, and it matches the final branch of
            // projectEventConsume.
            mSniperDisposableList.add(com.yy.mobile.RxBus.getDefault().register(IPluginCenterClient_pluginCenterViewShow_EventArgs.class, true, true).subscribe(mProjectConsumer));
        }
    }
}
