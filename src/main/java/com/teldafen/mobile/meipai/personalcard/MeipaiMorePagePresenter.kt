/*
 * Builds the "more" action menu of a personal card as a list of labeled click items and runs the
 * actions those items trigger. onCreate reads the target uid, origin and flags from the arguments
 * and reads admin and chat-ban state from channel core. It builds the list at once, then rebuilds
 * it when an asynchronous blacklist status query returns, and asks the view to refresh. The inner
 * builder picks items from fromType and that state; each item's lambda either calls back into the
 * view for dialogs and dismissal or calls the channel, blacklist and report modules. The
 * subscription started in onCreate is held in disposables and cleared in onDestroy.
 */
package com.teldafen.mobile.meipai.personalcard

import android.os.Bundle
import com.teldafen.mobile.meipai.blacklist.MeipaiBlackListCore
import com.teldafen.mobile.meipai.blacklist.ui.MeipaiIntoBlackListTips
import com.teldafen.mobile.meipai.blacklist.ui.MeipaiOutBlackListTips
import com.teldafen.mobile.meipai.chat.model.MPPublicChatViewModel
import com.teldafen.mobile.meipai.report.MeipaiReportModule
import com.teldafen.mobile.meipai.userinfo.MeiPaiUserInfoCore
import com.yy.mobile.mvp.MvpPresenter
import com.yy.mobile.ui.activity.GlobalActivityManager
import com.yy.mobile.ui.utils.SingleToastUtil
import com.yy.mobile.util.log.MLog
import com.yymobile.core.ICoreManagerBase
import com.yymobile.core.role.RoleMobuleUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class MeipaiMorePagePresenter : MvpPresenter<MeipaiMorePageComponent>() {

    companion object {
        const val TAG = "MeipaiMorePagePresenter"
    }

    /**
     * Stays 0 when the arguments lack the uid key; callers can read it but only this presenter can
     * set it.
     */
    var uid = 0L
        private set
    /**
     * This lateinit field and fromWhereArea are assigned in onCreate before createDataSet runs;
     * reading either earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var fromType: MeipaiPersonalCardBuilder.FromWhoType
    private lateinit var fromWhereArea: MeipaiPersonalCardBuilder.FromWhereArea
    private var isAdmin = false
    private var isInBlackList = false
    private var isForbidChat = false
    private var isAnchor = false
    /**
     * Each createDataSet call assigns a new list instead of changing the old one, so anything
     * holding the previous reference keeps the old items.
     */
    lateinit var dataSet: List<MeipaiMorePageAdapter.MoreItemClick>
    /**
     * Created on the first report click and reused on later clicks.
     */
    private var mReportModule : MeipaiReportModule? = null

    /**
     * Holds only the blacklist status query from onCreate; the blacklist actions dispose of their
     * own subscriptions.
     */
    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        uid = arguments?.getLong(MeipaiPersonalCardComponent.PERSONAL_CARD_UID) ?: 0
        // The query runs on the io scheduler and delivers on the main thread. The build at the end
        // of onCreate assumes the target is not blacklisted, so success rebuilds the list: a
        // blacklisted uid first shows the add item, then the remove item.
        disposables.add(
                MeipaiBlackListCore.queryBlackStatus(uid)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            isInBlackList = it
                            createDataSet()
                            view?.notifyItemsChange()
                            MLog.info(TAG, "onCreate: queryBlackStatus")
                        }, {
                            // On error the list keeps the item built under the not-blacklisted
                            // default.
                            MLog.error(TAG, "onCreate: queryBlackStatus error = $it")
                        })
        )
        //安全检查
        fromType = arguments?.getSerializable(MeipaiPersonalCardComponent.PERSONAL_CARD_FROM_WHO_TYPE) as? MeipaiPersonalCardBuilder.FromWhoType
                ?: MeipaiPersonalCardBuilder.FromWhoType.ANCHOR
        // The as? cast yields null for a missing value or one of another type, so both fields then
        // fall back to ANCHOR.
        fromWhereArea = arguments?.getSerializable(MeipaiPersonalCardComponent.PERSONAL_CARD_FROM_WHERE_AREA) as? MeipaiPersonalCardBuilder.FromWhereArea
                ?: MeipaiPersonalCardBuilder.FromWhereArea.ANCHOR
        // Falls back to an empty string; the value is used only by the CHAT_USER report branch.
        messageSend = arguments?.getString(MeipaiPersonalCardComponent.PERSONAL_CARD_MESSAGE_SEND)?:""
        isAnchor = arguments?.getBoolean(MeipaiPersonalCardComponent.PERSONAL_CARD_IS_ANCHOR)?:false
        // A role value of 200 or higher sets isAdmin, which picks the admin item and can hide the
        // chat item for administrators.
        isAdmin = RoleMobuleUtil.getUserRole(uid) >= 200
        // A snapshot taken at creation; banTalk and restoreTalk do not update it or the list.
        isForbidChat = ICoreManagerBase.getChannelLinkCore().forbiddenTextUserIdList.contains(uid)
        // A synchronous build, so the view has items before the blacklist query returns.
        createDataSet()
    }

    override fun onDestroy() {
        // Disposes a pending status query so its callback cannot rebuild the list or touch the
        // view after destroy.
        disposables.clear()
        super.onDestroy()
    }

    private fun createDataSet() {
        // Example: opened by ANCHOR for a target that is not admin, not blacklisted and not banned
        // gives promote, blacklist, ban, report and cancel, five items in that order.
        dataSet = when (fromType) {
            MeipaiPersonalCardBuilder.FromWhoType.ANCHOR ->
                MoreItemDataSetBuilder().adminOperation()
                        .blackListOperation()
                        .chatOperation()
                        .normalOperation()
                        .build()
            MeipaiPersonalCardBuilder.FromWhoType.ADMINISTRATOR ->
                MoreItemDataSetBuilder().blackListOperation()
                        .chatOperation(true)
                        .normalOperation()
                        .build()
            else ->
                MoreItemDataSetBuilder().blackListOperation()
                        .normalOperation()
                        .build()
        }
    }

    /**
     * Not added to disposables; the subscription disposes itself in either callback through the
     * captured variable.
     */
    fun intoBlackList() {
        var disposable: Disposable? = null
        disposable = MeipaiBlackListCore.intoBlackList(uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    val context = GlobalActivityManager.INSTANCE.currentActivity
                    // The tip is shown on the global current activity, not on the view's activity.
                    MeipaiIntoBlackListTips(context).show(context.window.decorView)
                    disposable?.dispose()
                }, {
                    SingleToastUtil.showToast("拉黑失败")
                    MLog.error(TAG, "intoBlackList: error = $it")
                    disposable?.dispose()
                })
    }

    fun banTalk() {
        val channelInfo = ICoreManagerBase.getChannelLinkCore().currentChannelInfo
        // Passes true with the current channel's top and sub ids to forbid the uid's comments;
        // isForbidChat and the list stay unchanged.
        ICoreManagerBase.getChannelLinkCore().forbidUserComment(channelInfo.topSid, channelInfo.subSid, true, uid, null)
    }

    fun restoreTalk() {
        val channelInfo = ICoreManagerBase.getChannelLinkCore().currentChannelInfo
        // The same call as banTalk with false, which lifts the comment ban.
        ICoreManagerBase.getChannelLinkCore().forbidUserComment(channelInfo.topSid, channelInfo.subSid, false, uid, null)
    }

    fun removeAdmin() {
        MLog.info(TAG, "removeAdmin: uid - $uid")
        // Passes 200 and 25 in the two role slots that promoteAdmin fills with the current role
        // and 200.
        ICoreManagerBase.getChannelLinkCore().setUserChannelRoler(ICoreManagerBase.getChannelLinkCore().currentChannelInfo.topSid, ICoreManagerBase.getChannelLinkCore().currentChannelInfo.subSid, uid, 200, 25)
    }

    /**
     * Each method appends items to one list and returns this, so the order of chained calls is the
     * display order. As an inner class it reads the presenter's flags directly.
     */
    inner class MoreItemDataSetBuilder {

        private val dataSet = mutableListOf<MeipaiMorePageAdapter.MoreItemClick>()

        fun adminOperation(): MoreItemDataSetBuilder {
            if (isAdmin) dimissalAdmin() else promoteAdmin()
            return this
        }

        fun blackListOperation(): MoreItemDataSetBuilder {
            if (isInBlackList) removeFromBlackList() else addIntoBlackList()
            return this
        }

        fun chatOperation(fromAdmin: Boolean = false): MoreItemDataSetBuilder {
            // When an administrator opens the card of an anchor or another admin, no chat item is
            // added.
            if (fromAdmin && (isAnchor || isAdmin))
                return this
            if (isForbidChat) restoreTalk() else banTalk()
            return this
        }

        fun normalOperation(): MoreItemDataSetBuilder {
            // The report and cancel items are always added last, in that order.
            return report().cancel()
        }

        /**
         * Returns the builder's own mutable list without copying it.
         */
        fun build(): List<MeipaiMorePageAdapter.MoreItemClick> {
            return dataSet
        }

        /**
         * 普通用户才有升为管理员的功能
         */
        private fun promoteAdmin(): MoreItemDataSetBuilder {
            dataSet.add(MeipaiMorePageAdapter.MoreItemClick("设为管理员") {
                MLog.info(TAG, "promoteAdmin: uid - $uid")
                // Sends the target's current role as the from value and 200 as the new role, then
                // closes the menu.
                ICoreManagerBase.getChannelLinkCore().setUserChannelRoler(ICoreManagerBase.getChannelLinkCore().currentChannelInfo.topSid, ICoreManagerBase.getChannelLinkCore().currentChannelInfo.subSid, uid, RoleMobuleUtil.getUserRole(uid), 200)
                view?.dismiss()
            })
            return this
        }

        /**
         * 管理员才有升为降为普通用户的功能
         */
        private fun dimissalAdmin(): MoreItemDataSetBuilder {
            dataSet.add(MeipaiMorePageAdapter.MoreItemClick("取消管理员") { view?.showCancelAdmin() })
            return this
        }

        private fun addIntoBlackList(): MoreItemDataSetBuilder {
            dataSet.add(MeipaiMorePageAdapter.MoreItemClick("加入黑名单") { view?.showBlackListDialog() })
            return this
        }

        private fun removeFromBlackList(): MoreItemDataSetBuilder {
            dataSet.add(MeipaiMorePageAdapter.MoreItemClick("移除黑名单") {
                // Uses the same self-disposing pattern as intoBlackList. The menu is dismissed at
                // once, without waiting for the result.
                var disposable: Disposable? = null
                disposable = MeipaiBlackListCore.outOfBlackList(uid)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            val context = GlobalActivityManager.INSTANCE.currentActivity
                            MeipaiOutBlackListTips(context).show(context.window.decorView)
                            disposable?.dispose()
                        }, {
                            SingleToastUtil.showToast("移除失败")
                            MLog.error(TAG, "removeFromBlackList error = $it")
                            disposable?.dispose()
                        })
                view?.dismiss()
            })
            return this
        }

        private fun banTalk(): MoreItemDataSetBuilder {
            dataSet.add(MeipaiMorePageAdapter.MoreItemClick("禁言") { view?.showBanTalkDialog() })
            return this
        }

        private fun restoreTalk(): MoreItemDataSetBuilder {
            // The label shows the already-banned state; a click opens the restore dialog instead
            // of acting directly.
            dataSet.add(MeipaiMorePageAdapter.MoreItemClick("已禁言") { view?.showRestoreTalkDialog() })
            return this
        }

        private fun report(): MoreItemDataSetBuilder {
            dataSet.add(MeipaiMorePageAdapter.MoreItemClick("举报") {
                if (mReportModule == null)
                    // The module is built from the view's activity on the first report click.
                    mReportModule = MeipaiReportModule(view?.getActivity()!!)
                when(fromWhereArea) {
                    MeipaiPersonalCardBuilder.FromWhereArea.ANCHOR,
                    MeipaiPersonalCardBuilder.FromWhereArea.SECOND_ANCHOR -> {
                        // Anchor areas report with the cached nickname, or an empty name if the
                        // cache has no entry.
                        mReportModule?.let {module ->
                            module.reportAnchor(uid, MeiPaiUserInfoCore.getMPBasicUserInfoFromCache(uid)?.nickname?:"")
                        }
                    }

                    MeipaiPersonalCardBuilder.FromWhereArea.CHAT_USER -> {
                        //先获取到激活的activity
                        val activity = view?.getActivity()
                        if (activity != null) {
                            //从activity中获取到持有的 MPPublicChatViewModel
                            //从MPPublicChatViewModel中获取到对应用户的发言
                            val textListCache = MPPublicChatViewModel
                                    .get(activity)
                                    .requestPublicChatText(uid)
                                    .map {it.toString()}.toMutableList()
                            //去除重复
                            if (textListCache.firstOrNull{it.equals(messageSend)} == null)
                                // The sent message is appended only if no cached text equals it.
                                // Example: cache a, b with messageSend c gives a, b, c; with
                                // messageSend a the list stays a, b. An empty messageSend is added
                                // as an empty text.
                                textListCache.add(messageSend)
                            mReportModule?.reportChatAudience(uid, textListCache)
                        } else {
                            // With no activity the chat report carries a single empty text.
                            mReportModule?.reportChatAudience(uid, listOf(""))
                        }
                    }

                    else -> {
                        // Every other area uses the plain audience report with the uid only.
                        mReportModule?.reportNormalAudience(uid)
                    }
                }
                // Dismisses after the report call has been made, whichever branch ran.
                view?.dismiss()
            })
            return this
        }

        private fun cancel(): MoreItemDataSetBuilder {
            // The only item whose click does nothing but close the menu.
            dataSet.add(MeipaiMorePageAdapter.MoreItemClick("取消") { view?.dismiss() })
            return this
        }
    }

    //公屏消息发送
    private var messageSend = ""
}
