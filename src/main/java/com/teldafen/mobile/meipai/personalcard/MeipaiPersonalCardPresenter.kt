package com.teldafen.mobile.meipai.personalcard

import android.os.Bundle
import android.support.v4.app.FragmentActivity

import com.teldafen.mobile.meipai.subscribe.MeipaiSubscribeCore
import com.teldafen.mobile.meipai.userinfo.MeiPaiUserInfoCore
import com.teldafen.mobile.meipai.userinfo.entity.MPBasicUserInfo
import com.teldafen.mobile.meipai.userinfo.entity.MPPersonalCardUserInfo
import com.yy.mobile.mvp.MvpPresenter
import com.yy.mobile.ui.utils.SingleToastUtil
import com.yy.mobile.util.log.MLog

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * Loads the card data of the uid in the arguments and follows or unfollows that user.
 */
class MeipaiPersonalCardPresenter : MvpPresenter<IPersonalCardView>() {

    companion object {
        const val TAG = "MeipaiPersonalCardPresenter"
    }

    var uid = 0L
        private set
    var isAnchor = false
        private set
    var fromWhoType = MeipaiPersonalCardBuilder.FromWhoType.AUDIENCE
        private set
    var fromWhereArea = MeipaiPersonalCardBuilder.FromWhereArea.OTHER
        private set
    var messageSend = ""
        private set

    private var cardInfo: MPPersonalCardUserInfo? = null
    private var subscribed = false

    private val disposables = CompositeDisposable()

    /**
     * Ids of the level medals: the medals that the card's levels name.
     */
    val levelMedalIds: Set<Int>
        get() = cardInfo?.levelList?.map { it.medalId }?.toSet() ?: emptySet()

    /**
     * Every other medal of the card is an activity medal, shown in the bottom list.
     */
    val bottomMedalIds: Set<Int>
        get() = cardInfo?.medalList?.map { it.id }?.toSet()?.minus(levelMedalIds) ?: emptySet()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        uid = arguments?.getLong(MeipaiPersonalCardComponent.PERSONAL_CARD_UID) ?: 0L
        isAnchor = arguments?.getBoolean(MeipaiPersonalCardComponent.PERSONAL_CARD_IS_ANCHOR) ?: false
        fromWhoType = arguments?.getSerializable(MeipaiPersonalCardComponent.PERSONAL_CARD_FROM_WHO_TYPE)
                as? MeipaiPersonalCardBuilder.FromWhoType ?: MeipaiPersonalCardBuilder.FromWhoType.AUDIENCE
        fromWhereArea = arguments?.getSerializable(MeipaiPersonalCardComponent.PERSONAL_CARD_FROM_WHERE_AREA)
                as? MeipaiPersonalCardBuilder.FromWhereArea ?: MeipaiPersonalCardBuilder.FromWhereArea.OTHER
        messageSend = arguments?.getString(MeipaiPersonalCardComponent.PERSONAL_CARD_MESSAGE_SEND) ?: ""
        subscribed = getBasicInfoFromCache()?.subscribeStatus == 1
    }

    fun requestUserData(uid: Long) {
        disposables.add(MeiPaiUserInfoCore.requestMPPersonalCardUserInfo(uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    cardInfo = it
                    subscribed = it.subscribeStatus == 1
                    view?.dataArrive(it)
                }, {
                    MLog.error(TAG, "requestUserData: uid = $uid, error = $it")
                }))
    }

    fun getBasicInfoFromCache(): MPBasicUserInfo? = MeiPaiUserInfoCore.getMPBasicUserInfoFromCache(uid)

    fun isSubscribe(): Boolean = subscribed

    /**
     * Follows the user when not followed yet, otherwise unfollows. The button and the fan count
     * change once the server agrees.
     */
    fun subscribeOperation() {
        val follow = !subscribed
        val request = if (follow) MeipaiSubscribeCore.subscribe(uid) else MeipaiSubscribeCore.unSubscribe(uid)
        disposables.add(request
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    subscribed = follow
                    // The shown card (the cached object too) counts the viewer in or out.
                    cardInfo?.takeIf { (it.subscribeStatus == 1) != follow }?.apply {
                        subscribeStatus = if (follow) 1 else 0
                        fans += if (follow) 1 else -1
                    }
                    view?.updateSubscribeBtn(follow)
                    cardInfo?.let { info -> view?.initFansAndLocation(info.fans, info.city) }
                }, {
                    MLog.error(TAG, "subscribeOperation: follow = $follow, error = $it")
                    // A refused follow carries the core's message for the server's code after "msg = ".
                    if (follow) SingleToastUtil.showToast(it.message?.substringAfter("msg = ", "关注失败"))
                }))
    }

    /**
     * The user's own page belongs to the MP app, and no action for it is registered in this
     * plug-in, so the request is only logged.
     */
    fun toPersonalPage(activity: FragmentActivity) {
        MLog.info(TAG, "toPersonalPage: uid = $uid, activity = $activity")
    }

    /**
     * One block per level of the card: "Lv.N" over the level's name, on its background image.
     */
    fun createLevelBlockData(): List<MeipaiPersonalCardLevelAdapter.LevelBlockData> =
            cardInfo?.levelList?.map { MeipaiPersonalCardLevelAdapter.LevelBlockData(it.background, "Lv.${it.level}", it.name) } ?: emptyList()

    override fun onDestroy() {
        super.onDestroy()
        disposables.dispose()
    }
}
