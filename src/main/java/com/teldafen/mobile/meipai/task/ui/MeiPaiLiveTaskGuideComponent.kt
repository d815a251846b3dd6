/*
 * Shows the guide bubble and removes it by itself six seconds after its view is created.
 */
package com.teldafen.mobile.meipai.task.ui

import android.os.Bundle
import android.view.View
import com.trello.rxlifecycle2.android.FragmentEvent
import com.yy.mobile.util.RxUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class MeiPaiLiveTaskGuideComponent : MeiPaiLiveTaskBubbleComponent() {
    companion object {
        private const val TAG = "MeiPaiLiveTaskGuideComponent"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The timer fires on the main thread for the fragment transaction; bindUntilEvent(DESTROY)
        // ends the stream if the fragment is destroyed first, so removal is skipped, and errors go
        // to the consumer tagged TAG.
        Observable.timer(6000, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .subscribe({
                fragmentManager?.beginTransaction()?.remove(this)?.commitAllowingStateLoss()
            }, RxUtils.errorConsumer(TAG))
    }
}
