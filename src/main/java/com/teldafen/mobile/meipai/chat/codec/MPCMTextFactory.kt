/*
 * Builds chat message texts and holds registered image creators. create with a sender uid fetches
 * that user's chat info asynchronously, falls back to a cache-only request and then to cached or
 * empty info, and runs the caller's block with a Creator on the main thread. The overload taking
 * an MPChatUserInfo runs the block at once and returns the built text. Creator appends
 * placeholders and plain text into one string and records users and icons with positions taken
 * from one shared counter.
 */
package com.teldafen.mobile.meipai.chat.codec

import android.annotation.SuppressLint
import android.support.annotation.ColorInt

import com.teldafen.mobile.meipai.chat.codec.img.MPCMImageCreator
import com.teldafen.mobile.meipai.chat.codec.img.MPCMImageCreatorWrapper
import com.teldafen.mobile.meipai.chat.message.bean.MPCMIcon
import com.teldafen.mobile.meipai.chat.message.bean.MPCMText
import com.teldafen.mobile.meipai.chat.message.bean.MPCMUserInfo
import com.teldafen.mobile.meipai.chat.model.MeiPaiMedalChangeModule
import com.teldafen.mobile.meipai.userinfo.MeiPaiUserInfoCore
import com.teldafen.mobile.meipai.userinfo.entity.MPChatUserInfo
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.util.log.MLog
import com.yymobile.core.ICoreManagerBase
import com.yymobile.core.user.IUserCore

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

import java.util.concurrent.CopyOnWriteArrayList

object MPCMTextFactory {

    private const val TAG = "MPCMTextFactory"

    /**
     * A copy-on-write list, so registering while another thread iterates it cannot throw
     * ConcurrentModificationException.
     */
    private val imageCreators = CopyOnWriteArrayList<MPCMImageCreator>()

    @SuppressLint("CheckResult")
    @JvmOverloads
    fun create(senderUid: Long = LoginUtil.getUid(), creator: MPCMTextCreator.() -> Unit) {
        if (senderUid > 0) {
            val uid = LoginUtil.getUid()
            // Because of the short-circuit, the medal-change flag is only queried when the sender
            // is the logged-in user.
            val forceRefresh = uid == senderUid && MeiPaiMedalChangeModule.queryAndClear()
            MeiPaiUserInfoCore.requestChatUserInfo(senderUid, forceRefresh)
                    .onErrorResumeNext { error: Throwable ->
                        MLog.error(TAG, error)
                        // On a failed first request, the info is retried from cache only.
                        MeiPaiUserInfoCore.requestChatUserInfo(senderUid, MeiPaiUserInfoCore.CacheStrategy.CacheOnly)
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer { info ->
                        creator(Creator(info))
                    }, Consumer { error ->
                        MLog.error(TAG, error)
                        // If that also fails, the logged-in user's cached info is used for their own
                        // messages; otherwise empty info carrying senderUid.
                        creator(Creator(if (uid == senderUid) getCacheUserInfo() else MPChatUserInfo().also { it.uid = senderUid }))
                    })
        } else {
            // A uid of zero or less skips the lookup, and the block runs right away on the
            // caller's thread with empty user info.
            creator(Creator(MPChatUserInfo()))
        }
    }

    /**
     * Runs the block synchronously and calls build afterwards, so the block does not need to call
     * build.
     */
    fun create(sender: MPChatUserInfo, creator: MPCMTextCreator.() -> Unit): MPCMText {
        val builder = Creator(sender)
        creator(builder)
        return builder.build()
    }


    internal fun getCacheUserInfo(): MPChatUserInfo {
        val userCore: IUserCore = ICoreManagerBase.getCore(IUserCore::class.java)
        val cacheInfo = userCore.cacheLoginUserInfo
        // With no cached login info, the account name stands in, or "" if that is null.
        val nickname = if (cacheInfo == null) LoginUtil.getAccountName() ?: "" else cacheInfo.nickName
        return MPChatUserInfo(nickname = nickname).also {
            it.uid = LoginUtil.getUid()
        }
    }

    fun registerImageCreator(creator: MPCMImageCreator) {
        imageCreators.add(creator)
    }

    fun getImageCreator(): MPCMImageCreator {
        return MPCMImageCreatorWrapper(imageCreators)
    }

    internal class Creator(override val sender: MPChatUserInfo) : MPCMTextCreator {

        /**
         * Icons and users share this counter, so each one records its order of insertion. For
         * example, a user at level 3 with no medals gets index 0 for the level icon and index 1
         * for the nickname.
         */
        var placeHolderIndex = 0

        private val plainText = StringBuilder()

        val users = mutableListOf<MPCMUserInfo>()

        val icons = mutableListOf<MPCMIcon>()

        private var backgroundColor: Int? = null

        private var textColor: Int? = null


        override fun addIcon(image: String, clickAction: String?) {
            addIcon("#", image, clickAction)
        }

        override fun addIcon(text: String, background: String, clickAction: String?) {
            // A blank background adds nothing and does not consume an index. A blank text is shown
            // as "#".
            if (background.isNotBlank()) {
                val textHolder = if (text.isNotBlank()) text else "#"
                val icon = MPCMIcon(background, placeHolderIndex++, clickAction)
                icons.add(icon)
                plainText.append(MeiPaiChannelMessageCodec.placeHolder(textHolder)).append(" ")
            }
        }

        private fun addUserLevel(level: Int) {
            // Levels of zero or less get no icon. The guard means the first branch only ever sees
            // 1. For example, level 20 maps to user_level_3.
            if (level > 0) {
                val levelMapper = when (level) {
                    in Int.MIN_VALUE..1 -> 1
                    in 2..15 -> 2
                    in 16..25 -> 3
                    in 26..40 -> 4
                    else -> 5
                }
                addIcon("Lv${level}", "local://image/user_level?name=user_level_${levelMapper}")
            }
        }

        override fun addNickName(user: MPChatUserInfo, clickAction: String?) {
            addUserLevel(user.userLevel)
            // Medals whose icon is null are skipped. Each remaining medal becomes an icon with the
            // default "#" text.
            user.medalList.forEach {
                it.icon?.let { icon ->
                    addIcon(icon)
                }
            }
            // A null nickname becomes the fixed prefix followed by the uid.
            addNickName(user.uid, user.nickname ?: "用户${user.uid}", clickAction)
        }

        override fun addNickName(uid: Long, nickName: String, clickAction: String?) {
            // A uid of zero or less adds no user and no placeholder.
            if (uid > 0) {
                val user = MPCMUserInfo(uid, nickName, placeHolderIndex++, clickAction)
                users.add(user)
                plainText.append(MeiPaiChannelMessageCodec.placeHolder()).append(" ")
            }
        }

        override fun addPlainText(text: String) {
            plainText.append(text)
        }

        override fun backgroundColor(@ColorInt color: Int) {
            backgroundColor = color
        }

        override fun textColor(@ColorInt color: Int) {
            textColor = color
        }

        /**
         * Can be called more than once, and each call reflects everything appended so far.
         */
        override fun build(): MPCMText {
            return MPCMText(
                    textUsers = users,
                    text = plainText.toString(),
                    textIcons = icons,
                    textColor = parseColor(textColor),
                    backgroundColor = parseColor(backgroundColor))
        }

        override fun <T> build(onFinish: (MPCMText) -> T): T = onFinish(build())

        private fun parseColor(@ColorInt color: Int?): String? {
            return if (color != null) {
                "#" + Integer.toHexString(color)
            } else {
                null
            }
        }

    }
}
