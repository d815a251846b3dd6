/*
 * Shows the anchor's elapsed live time in a single text view, reformatting each value the anchor
 * live core's duration stream emits. The subscription starts once the view exists and is tied to
 * the fragment lifecycle, so it is dropped when the component reaches DESTROY and no late value
 * touches a dead view.
 */
package com.teldafen.mobile.meipai.function.anchor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.trello.rxlifecycle2.android.FragmentEvent
import com.teldafen.mobile.meipai.R
import com.yy.mobile.mvplifecycle2.RxMvpPresenter
import com.yy.mobile.pluginstartlive.startlivecore.IAnchorLiveCore
import com.yy.mobile.ui.basicchanneltemplate.component.Component
import com.yy.mobile.util.RxUtils
import com.yymobile.core.CoreFactory

class MeiPaiAnchorDurationComponent
    : Component<RxMvpPresenter<MeiPaiAnchorDurationComponent>, MeiPaiAnchorDurationComponent>(){
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.meipai_live_anchor_duration_view, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val tv = view.findViewById<View>(R.id.tv_duration) as TextView

        // Stream errors go to the shared error consumer under this component's tag instead of
        // crashing the subscriber.
        CoreFactory.getCore(IAnchorLiveCore::class.java).duration
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .subscribe({c->
                // Show mm:ss under an hour, hh:mm:ss from then on
                if(c < 3600){
                    // Below an hour c%3600 equals c, so 125 gives 125/60=2 and 125%60=5, shown as
                    // "02:05".
                    tv.text=String.format("%02d:%02d", (c%3600)/60, c%60)
                }else{
                    // For 3725, 3725/3600=1, (3725%3600)/60=125/60=2 and 3725%60=5, shown as
                    // "01:02:05".
                    tv.text=String.format("%02d:%02d:%02d",  c/3600, (c%3600)/60, c%60)
                }

            }, RxUtils.errorConsumer(TAG))
    }

    companion object{
        private const val TAG = "MeiPaiAnchorDurationComponent"
    }

}
