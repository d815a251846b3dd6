/*
 * Feeds streamer broadcast messages to UI subscribers through one BehaviorSubject held in an
 * activity-scoped ViewModel. get() builds the instance through a factory that sets the mock flag
 * whenever the service setting is not Product. start() pipes the core's broadcast stream into the
 * subject, and register() hands that subject out. mockBroadcast pushes a generated message, tagged
 * with the current channel's ids, into the same subject, so subscribers receive real and generated
 * messages the same way.
 */
package com.teldafen.mobile.meipai.banner.model

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider
import android.arch.lifecycle.ViewModelProviders
import android.support.v4.app.FragmentActivity

import com.yy.ent.mobile.mp.streamer.server.msg.nano.MeiPaiStreamerBroadcast.StreamerBroadcast
import com.yy.mobile.util.test.ImageProvider
import com.yy.mobile.util.test.NameProvider
import com.yy.mobile.util.test.rInt
import com.yymobile.core.BaseEnv
import com.yymobile.core.Env
import com.yymobile.core.ICoreManagerBase

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject

import java.util.concurrent.TimeUnit

class BannerBroadcastReceiver private constructor(private val mock: Boolean) : ViewModel() {

    companion object {
        private val factory = object:ViewModelProvider.Factory{
            override fun <T: ViewModel> create(modelClass: Class<T>): T{
                val mock = (Env.instance().svcSetting != BaseEnv.SvcSetting.Product)
                return BannerBroadcastReceiver(mock) as T
                }
        }
        /**
         * ViewModelProviders returns the same instance for the same activity until it is cleared,
         * so every caller on one activity shares one subject.
         */
        fun get(ctx: FragmentActivity) = ViewModelProviders.of(ctx,factory)
                .get(BannerBroadcastReceiver::class.java)

    }
    private var d : Disposable? = null
    /**
     * A BehaviorSubject replays its latest item to each new subscriber, so a view that subscribes
     * late still gets the last broadcast.
     */
    private val broadcastDataStream: BehaviorSubject<StreamerBroadcast> = BehaviorSubject.create()
    
    fun register(): Observable<StreamerBroadcast> = broadcastDataStream
    
    fun start()  {
        // Disposing the previous subscription first keeps a repeated start() from forwarding each
        // broadcast twice.
        d?.dispose()
        d = ICoreManagerBase.getEntCore().registerBroadcast(StreamerBroadcast::class.java)
                .subscribe { broadcastDataStream.onNext(it) }
    }

    internal fun mockBroadcast(type:Int? = null){
        broadcastDataStream.onNext(generateBroadcast(type))
    }

    private fun mockIntervalBroadcast():Observable<StreamerBroadcast>{
        val randomStartTime = rInt(3)
        val intervalTime = 2
        val totalPeriod :Long= 20
        // The filter draws rInt(20 / 2) = rInt(10) on each tick and lets the tick through only
        // when the draw is 0.
        return Observable.interval(randomStartTime.toLong(),intervalTime.toLong(),TimeUnit.SECONDS)
                .filter{rInt((totalPeriod/intervalTime).toInt())==0}
                .map { generateBroadcast() }

    }
    private fun generateBroadcast(type: Int? = null): StreamerBroadcast {
        val channelLinkCore = ICoreManagerBase.getChannelLinkCore()
        val channel= channelLinkCore.currentChannelInfo
        val image = ImageProvider()
        val namer = NameProvider()

        return StreamerBroadcast().apply {
            sid = channel.topSid
            ssid = channel.subSid
            uid = rInt()
            userName = namer.nickName
            anchorUid = rInt()
            anchorName = namer.nickName
            fullService = rInt(2)
            gainName = namer.giftName
            // A null type falls back to rInt(6).
            streamerType = type ?: rInt(6)
            gainName = "哈哈哈"
            gainNum = rInt()
            icon = image.smallImage
            url = image.bigImage
            align = rInt(2)
            rankNum = rInt(20)
            yyMobileUrl = "yymobile://Web/Features/5/Url/https%253A%252F%252Fwww.mock.example"
            fansClub = namer.groupName
            rankType = rInt(2)
        }

    }

        /**
         * Releases the core subscription when the owning activity's ViewModel store is cleared.
         */
        override fun onCleared() {
        d?.dispose()
    }
}
