/*
 * Drives the send-public-chat entry by building guide text suggestions and handling taps on them.
 * requestConfig gets the current anchor uid, then fetches the chat guide config and that anchor's
 * gender together. It keeps only entries whose gender code matches and delivers their texts on the
 * main thread. onSendMessage requires login, then sends through a presenter that is created on
 * first use and reused after that.
 */
package com.teldafen.mobile.meipai.chat.model

import android.content.Context
import android.support.v4.app.Fragment
import com.teldafen.mobile.meipai.channel.statistic.MPAudienceLiveStatistic
import com.teldafen.mobile.meipai.chat.presenter.MeiPaiSendChatPresenter
import com.teldafen.mobile.meipai.config.MPLiveRoomConfigMgr
import com.teldafen.mobile.meipai.config.data.FEMALE
import com.teldafen.mobile.meipai.config.data.MALE
import com.teldafen.mobile.meipai.config.data.MPChatGuideConfig
import com.teldafen.mobile.meipai.userinfo.MeiPaiUserInfoCore
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.ui.publicchat.uiv2.SendPublicChatHiidoStatic
import com.yy.mobile.ui.publicchat.uiv2.SendPublicChatViewModule
import com.yy.mobile.ui.widget.toast.Toast
import com.yy.mobile.util.log.MLog
import com.yymobile.core.ICoreManagerBase
import com.yymobile.core.user.Gender
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction

/**
 * 用于承载发送公屏消息的点击行为控制
 */
class MPSendChatModel : SendPublicChatViewModule() {

    private var sendPresenter: MeiPaiSendChatPresenter? = null

    override fun requestConfig(anchorUid: Long): Single<List<String>> {

        // A failed gender lookup becomes Gender.Unknown, which matchGender rejects, so the list is
        // then empty rather than an error.
        return ICoreManagerBase.getChannelLinkCore().getCurrentAnchorUid()
            .flatMap { currentAnchorUid ->
                Single.zip(
                    MPLiveRoomConfigMgr.requestConfig(MPChatGuideConfig::class.java),
                    getUserGender(currentAnchorUid)
                        .onErrorReturnItem(Gender.Unknown),
                    BiFunction { guideConfig: List<MPChatGuideConfig>, gender: Gender ->
                        MLog.info(TAG, "guideConfig = $guideConfig")
                        MLog.info(TAG, "gender = $gender")
                        return@BiFunction guideConfig.filter { matchGender(gender, it.gender) }
                            .map { it.text }
                    })
            }
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Unknown and any other gender match nothing. For example, Male with configGender equal to
     * MALE gives true, and Female with MALE gives false.
     */
    internal fun matchGender(gender: Gender, configGender: Int): Boolean {
        return when (gender) {
            Gender.Female -> configGender == FEMALE
            Gender.Male -> configGender == MALE
            else -> false
        }
    }

    override fun onSendMessage(context: Context, message: String) {
        SendPublicChatHiidoStatic.onTipsClicked()
        if (isPassCheck(context)) {
            SendPublicChatHiidoStatic.onTipsSendSuc()
            // The presenter is cached in sendPresenter, so it keeps the context passed on the
            // first send.
            val presenter =
                sendPresenter ?: run { MeiPaiSendChatPresenter(context).apply { sendPresenter = this } }
            // Only SendFail and SendToSelf results show a toast, using the result's reason or a
            // default failure text.
            presenter.sendChatMessage(message) { result ->
                if (result is MeiPaiSendChatPresenter.Result.SendFail
                    || result is MeiPaiSendChatPresenter.Result.SendToSelf) {
                    Toast.makeText(
                        context,
                        result.errorReason ?: "发送失败",
                        0
                    ).show()
                }
            }
            // Runs right after the send request is issued, without waiting for its result
            // callback.
            startLoopMessage()
        }
    }

    /**
     * When the user is not logged in, this shows the login dialog and blocks the send.
     */
    override fun isPassCheck(context: Context): Boolean {
        if (!LoginUtil.isLogined()) {
            LoginUtil.showLoginDialog(context)
            return false
        }
        return true
    }

    internal fun getUserGender(uid: Long): Single<Gender> {
        // Sex code 1 maps to Male and every other code maps to Female, so this path never yields
        // Unknown.
        return MeiPaiUserInfoCore.requestMPPersonalCardUserInfo(uid)
            .map { if (it.sex == 1) Gender.Male else Gender.Female }
    }

    override fun onShowChatComponent(parentFragment: Fragment) {
        // Records the click statistic before the base class shows the chat component.
        MPAudienceLiveStatistic.clickPublicChat()
        super.onShowChatComponent(parentFragment)
    }
}
