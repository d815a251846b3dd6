/*
 * Shows a user's personal card as a full-width dialog anchored to the bottom of the screen, with
 * avatar, name, sex icon, fans and location, signature, level blocks, medals and a follow button.
 * The user comes from the presenter's uid. onViewCreated starts requestUserData and then
 * assignViews paints what the presenter has cached. When dataArrive receives an
 * MPPersonalCardUserInfo, it repaints every section, including the subscribe button. Clicks on the
 * button, avatar, name and corner icon go to the presenter or to MeipaiMorePageComponent, with
 * login checks first. createPersonalCard builds an instance and packs its arguments under the
 * companion keys.
 */
package com.teldafen.mobile.meipai.personalcard

import android.app.Dialog
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.content.res.ResourcesCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ImageSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.gyf.immersionbar.ImmersionBar
import com.teldafen.mobile.meipai.R
import com.teldafen.mobile.meipai.userinfo.entity.MPMedal
import com.teldafen.mobile.meipai.userinfo.entity.MPPersonalCardUserInfo
import com.teldafen.mobile.spdt.Spdt
import com.teldafen.mobile.spdt.annotation.MEIPAI
import com.yy.android.sniper.annotation.mvp.DelegateBind
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.image.CircleCompatImageView
import com.yy.mobile.mvp.MvpDialogFragment
import com.yy.mobile.sdkwrapper.flowmanagement.api.audience.streamcompat.VideoStreamCompat
import com.yy.mobile.ui.likelamp.ui.HorizontalSpaceItemDecoration
import com.yy.mobile.ui.utils.clicks
import com.yy.mobile.util.ResolutionUtils
import com.yy.mobile.util.RxUtils
import com.yy.mobile.util.log.MLog
import com.yymobile.core.ICoreManagerBase

import io.reactivex.disposables.Disposable


@DelegateBind(presenter = MeipaiPersonalCardPresenter::class)
class MeipaiPersonalCardComponent : MvpDialogFragment<MeipaiPersonalCardPresenter, IPersonalCardView>(), IPersonalCardView {

    private lateinit var rootView: View
    /**
     * Holds the current click subscription of the subscribe button. initSubscribeBtn replaces it
     * and onDestroy disposes it.
     */
    private var disposable: Disposable? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The style has to be set here, before onCreateDialog builds the dialog, because
        // DialogFragment applies the theme when it creates the dialog.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // rootView is kept so later methods can take a Context from it, for adapters, spans and dp
        // conversion.
        rootView = inflater.inflate(R.layout.meipai_layout_personal_card_meipai, container, false)

        return rootView
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCanceledOnTouchOutside(true)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        val window = dialog.window
        // Slides in, has a transparent background and is full screen. It sits at the bottom, spans
        // the full width, and its height wraps its content, so hiding sections shrinks the card.
        window?.apply {
            setWindowAnimations(R.style.mp_slide_enter_animation)
            setBackgroundDrawableResource(R.color.transparent)
            setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN)
            setGravity(Gravity.BOTTOM)
            setLayout(android.view.WindowManager.LayoutParams.MATCH_PARENT, android.view.WindowManager.LayoutParams.WRAP_CONTENT)
        }
        return dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The fetch starts before the views are filled. assignViews shows cached values at once,
        // and dataArrive later overwrites them with the full record.
        mPresenter!!.requestUserData(mPresenter!!.uid)
        assignViews()
        if (Spdt.currentFlavor() is MEIPAI) {
            ImmersionBar.with(this).init()
        }

    }

    private fun assignViews() {
        initMoreBtnClick()
        // When the cache returns null, only the corner button is set up and the rest waits for
        // dataArrive. The cached path uses the default sex of 1 and an empty frame.
        mPresenter!!.getBasicInfoFromCache()?.apply {
            initSubscribeBtn(mPresenter!!.isSubscribe())
            initCircleImage(avatar)
            updateAnchorName(nickname)
        }

    }

    private fun initMoreBtnClick() {
        // On the logged-in user's own card the corner button is made INVISIBLE, so it still keeps
        // its layout space.
        if (mPresenter!!.uid == LoginUtil.getUid()) {
            view!!.findViewById<ImageView>(R.id.personal_card_left_top_corner).visibility = View.INVISIBLE
        }

        view!!.findViewById<ImageView>(R.id.personal_card_left_top_corner).setOnClickListener {
            // A logged-out user gets the login dialog instead of the more page.
            if (LoginUtil.isLogined().not()) {
                LoginUtil.showLoginDialog(context)
                return@setOnClickListener
            }


            val moreFragment = MeipaiMorePageComponent.createMorePageDialog(mPresenter!!.uid, mPresenter!!.isAnchor,
                    mPresenter!!.fromWhoType, mPresenter!!.fromWhereArea, mPresenter!!.messageSend)

            val parentFM = fragmentManager
            // Showing after onSaveInstanceState would commit a fragment transaction on a saved
            // state, which throws, so the more page is skipped in that case.
            if (parentFM != null && !parentFM.isStateSaved) {
                moreFragment.show(parentFM, tag)
            }
        }
    }


    private fun initSubscribeBtn(isSubscribe: Boolean) {
        // On the logged-in user's own card the follow text is removed with GONE. The click
        // subscription below is still created.
        if (LoginUtil.getUid() == mPresenter!!.uid) {
            view!!.findViewById<TextView>(R.id.personal_card_subscribe_btn).visibility = View.GONE
        }
        updateSubscribeBtn(isSubscribe)
        // initSubscribeBtn runs from assignViews and again from dataArrive. Disposing the old
        // subscription first keeps a single click handler, so one tap does not call
        // subscribeOperation twice.
        disposable?.dispose()
        // Clicks on the surrounding FrameLayout trigger the subscription, and any stream error is
        // routed to RxUtils.errorConsumer(TAG).
        disposable = view!!.findViewById<FrameLayout>(R.id.personal_card_subscribe_btn_layout)!!.clicks()
                .subscribe ({
                    MLog.info(TAG, "initSubscribeBtn")
                    if (LoginUtil.isLogined()) {
                        mPresenter!!.subscribeOperation()
                    } else {
                        LoginUtil.showLoginDialog(context)
                    }
                }, RxUtils.errorConsumer(TAG))
    }

    /**
     * Switches the text, the left compound drawable and the text color between the two states.
     * Passing 0 for every drawable id removes the follow icon in the subscribed state.
     */
    override fun updateSubscribeBtn(isSubscribed: Boolean) {
        if (isSubscribed) {
            view!!.findViewById<TextView>(R.id.personal_card_subscribe_btn).text = "已关注"
            view!!.findViewById<TextView>(R.id.personal_card_subscribe_btn).setCompoundDrawablesWithIntrinsicBounds(0,0,0,0)
            view!!.findViewById<TextView>(R.id.personal_card_subscribe_btn).setTextColor(Color.parseColor("#9198A4"))
        } else {
            view!!.findViewById<TextView>(R.id.personal_card_subscribe_btn).text = "关注"
            view!!.findViewById<TextView>(R.id.personal_card_subscribe_btn).setCompoundDrawablesWithIntrinsicBounds(R.drawable.meipai_icon_follow_prefix,0,0,0)
            view!!.findViewById<TextView>(R.id.personal_card_subscribe_btn).setTextColor(Color.parseColor("#FE3FA2"))
        }
    }

    private fun initCircleImage(avatar: String?, avatarFrame: String? = "") {
        Glide.with(view!!.findViewById<CircleCompatImageView>(R.id.personal_card_circle_image))
                .load(avatar)
                .apply(RequestOptions().placeholder(R.drawable.meipai_default_avatar_small).error(R.drawable.meipai_default_avatar_small))
                .into(view!!.findViewById<CircleCompatImageView>(R.id.personal_card_circle_image))
        Glide.with(view!!.findViewById<ImageView>(R.id.personal_card_circle_image_frame))
                .load(avatarFrame)
                .into(view!!.findViewById<ImageView>(R.id.personal_card_circle_image_frame))
        // Opens the personal page through the presenter only while attached to an activity, but
        // dismisses the card either way. The name click below does the same.
        view!!.findViewById<CircleCompatImageView>(R.id.personal_card_circle_image).setOnClickListener {
            activity?.apply {
                presenter.toPersonalPage(this)
            }
            dismiss()
        }
    }

    private fun updateAnchorName(nickname: String?, sex: Int = 1) {
        view!!.findViewById<TextView>(R.id.personal_card_username).text = nickname
        // A sex of exactly 1 selects the male icon, and every other value selects the female icon.
        val sexIcon = ResourcesCompat.getDrawable(resources, if (sex == 1) R.drawable.meipai_icon_personal_card_sex_man else R.drawable.meipai_icon_personal_card_sex_female, null)
        view!!.findViewById<TextView>(R.id.personal_card_username).setOnClickListener {
            activity?.apply {
                presenter.toPersonalPage(this)
            }
            dismiss()
        }

        view!!.findViewById<ImageView>(R.id.personal_card_sex).setImageDrawable(sexIcon)
    }

    override fun initFansAndLocation(fansNum: Int, location: String) {
        if (location.isEmpty()) {
            view!!.findViewById<TextView>(R.id.personal_card_fans_and_location).text = "粉丝: $fansNum"
        } else {
            // With 12 fans, prefix is 7 characters long, and four spaces then the city follow it.
            // The span covers index 8 up to 9, the second of those spaces, so the location icon
            // replaces it and leaves one space on each side.
            val prefix = "粉丝: $fansNum"
            val locationStr ="$prefix    $location"
            val span = SpannableString(locationStr)
            val imagespan = ImageSpan(rootView.context, R.drawable.meipai_icon_personal_card_location)
            span.setSpan(imagespan, prefix.length + 1, prefix.length + 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            view!!.findViewById<TextView>(R.id.personal_card_fans_and_location).text = span
        }
    }

    override fun dataArrive(data: MPPersonalCardUserInfo) {
        updateLevelRecycler()
        initFansAndLocation(data.fans, data.city)
        //update desc
        if (data.signature.isEmpty()) {
            // Once the signature view is gone, the window layout is set again to MATCH_PARENT by
            // WRAP_CONTENT so the dialog height follows the smaller content.
            view!!.findViewById<TextView>(R.id.personal_card_desc).visibility = View.GONE
            dialog.window?.setLayout(android.view.WindowManager.LayoutParams.MATCH_PARENT, android.view.WindowManager.LayoutParams.WRAP_CONTENT)
        } else {
            view!!.findViewById<TextView>(R.id.personal_card_desc).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.personal_card_desc).text = data.signature
        }

        // Only a subscribeStatus of 1 counts as subscribed, and any other value shows the follow
        // state.
        initSubscribeBtn(data.subscribeStatus == 1)
        updateMedals(data.medalList)
        updateAnchorName(data.nickname, data.sex)
        initCircleImage(data.avatar, data.avatarFrame)
    }

    private fun updateLevelRecycler() {
        //设置横向滚动
        view!!.findViewById<RecyclerView>(R.id.personal_card_recycler_view).let {
            // Each call installs a new horizontal layout manager and an adapter built from the
            // presenter's createLevelBlockData.
            it.layoutManager = LinearLayoutManager(rootView.context, LinearLayoutManager.HORIZONTAL, false)
            it.adapter = MeipaiPersonalCardLevelAdapter(rootView.context, mPresenter!!.createLevelBlockData())
            it.addItemDecoration(object : RecyclerView.ItemDecoration() {

                override fun getItemOffsets(outRect: Rect?, view: View?, parent: RecyclerView?, state: RecyclerView.State?) {
                    // Each level item gets 8.5dp on its left and 8.5dp on its right, converted to
                    // pixels for the device.
                    outRect?.left = ResolutionUtils.convertDpToPixel(8.5f, rootView.context).toInt()
                    outRect?.right = ResolutionUtils.convertDpToPixel(8.5f, rootView.context).toInt()
                }
            })
        }
    }

    private fun updateMedals(medals: List<MPMedal>) {
        // Only the first medal whose id is in levelMedalIds is shown as the level icon. If none
        // match, the level image is left as it was.
        medals.firstOrNull {
            mPresenter!!.levelMedalIds.contains(it.id)
        }?.let {
                Glide.with(view!!.findViewById<ImageView>(R.id.personal_card_medal_level))
                        .load(it.icon)
                        .into(view!!.findViewById<ImageView>(R.id.personal_card_medal_level))
        }

        // Every medal whose id is in bottomMedalIds goes to the bottom list, in the order of the
        // input.
        medals.filter {
            mPresenter!!.bottomMedalIds.contains(it.id)
        }.run {
            if (this.isEmpty()) {
                view!!.findViewById<RecyclerView>(R.id.personal_card_activity_medal_list).visibility = View.GONE
                dialog.window?.setLayout(android.view.WindowManager.LayoutParams.MATCH_PARENT, android.view.WindowManager.LayoutParams.WRAP_CONTENT)
                // run is inline, so this return leaves updateMedals itself after the list is
                // hidden and the window is re-wrapped.
                return
            }
            view!!.findViewById<RecyclerView>(R.id.personal_card_activity_medal_list).visibility = View.VISIBLE
            view!!.findViewById<RecyclerView>(R.id.personal_card_activity_medal_list).layoutManager =
                    LinearLayoutManager(rootView.context, LinearLayoutManager.HORIZONTAL, false).apply {
                        // Auto-measure lets the horizontal list size itself from its items while
                        // its height wraps its content.
                        isAutoMeasureEnabled = true
                    }
            view!!.findViewById<RecyclerView>(R.id.personal_card_activity_medal_list).adapter =
                    MeipaiPersonalCardMedalAdapter(rootView.context, this)
            // Items are spaced 8dp apart, converted to pixels, through
            // HorizontalSpaceItemDecoration.
            view!!.findViewById<RecyclerView>(R.id.personal_card_activity_medal_list)!!.addItemDecoration(
                    HorizontalSpaceItemDecoration(ResolutionUtils.convertDpToPixel(8f, rootView.context).toInt()
            ))

            // Tells the newly attached medal adapter to lay out its data.
            view!!.findViewById<RecyclerView>(R.id.personal_card_activity_medal_list).adapter!!.notifyDataSetChanged()
        }
    }



    override fun onDestroy() {
        super.onDestroy()
        // Ends the subscribe click subscription with the fragment, so no click handler outlives
        // it.
        disposable?.dispose()
    }

    companion object {
        const val TAG = "MeipaiPersonalCardComponent"
        /**
         * These are the argument keys under which createPersonalCard stores the builder's values.
         */
        const val PERSONAL_CARD_UID = "PERSONAL_CARD_UID"
        const val PERSONAL_CARD_IS_ANCHOR  = "PERSONAL_CARD_IS_ANCHOR"
        const val PERSONAL_CARD_FROM_WHO_TYPE = "PERSONAL_CARD_FROM_WHO_TYPE"
        const val PERSONAL_CARD_FROM_WHERE_AREA = "PERSONAL_CARD_FROM_WHERE_AREA"
        const val PERSONAL_CARD_MESSAGE_SEND = "PERSONAL_CARD_MESSAGE_SEND"

        fun createPersonalCard(builder: MeipaiPersonalCardBuilder
        ): DialogFragment {
            var arguments = Bundle()
            arguments.putLong(PERSONAL_CARD_UID, builder.uid)

            // The user counts as an anchor when the uid equals either the channel owner uid or the
            // uid of the second video stream.
            arguments.putBoolean(PERSONAL_CARD_IS_ANCHOR,
                    builder.uid == ICoreManagerBase.getChannelLinkCore().channelOwUid ||
                            builder.uid == VideoStreamCompat.getInstance().getSecondVideoStreamUid())
            arguments.putSerializable(PERSONAL_CARD_FROM_WHO_TYPE, builder.fromType)
            arguments.putSerializable(PERSONAL_CARD_FROM_WHERE_AREA, builder.fromWhereArea)
            // An empty message is not stored, so the key is then absent from the arguments.
            if (builder.messageSend.isNotEmpty()) {
                arguments.putString(PERSONAL_CARD_MESSAGE_SEND, builder.messageSend)
            }
            val dialog = MeipaiPersonalCardComponent()
            dialog.arguments = arguments
            return dialog
        }
    }


}
