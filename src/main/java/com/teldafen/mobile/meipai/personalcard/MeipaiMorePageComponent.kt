/*
 * A bottom sheet of personal-card actions, built from the presenter's dataSet.
 * createMorePageDialog stores the target user and the card's context in the arguments. onCreate,
 * onCreateDialog and onViewCreated then set the theme, shape the window as a bottom strip and fill
 * the list. notifyItemsChange reloads the rows from dataSet, and each show method pairs one
 * confirmation text with one presenter call through confirm.
 */
package com.teldafen.mobile.meipai.personalcard

import android.app.Dialog
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager

import com.teldafen.mobile.meipai.R
import com.teldafen.mobile.meipai.dialog.MeipaiOkCancelDialog
import com.yy.android.sniper.annotation.mvp.DelegateBind
import com.yy.mobile.mvp.MvpDialogFragment
import com.yy.mobile.mvp.MvpView
import com.yy.mobile.ui.utils.dialog.OkCancelDialogListener

/**
 * The "more" sheet of a personal card: the actions that the presenter offers to the viewer, each
 * harmful one confirmed first.
 */
@DelegateBind(presenter = MeipaiMorePagePresenter::class)
class MeipaiMorePageComponent : MvpDialogFragment<MeipaiMorePagePresenter, MeipaiMorePageComponent>(), MvpView {

    companion object {
        const val TAG = "MeipaiMorePageComponent"

        fun createMorePageDialog(uid: Long, isAnchor: Boolean,
                                 fromWhoType: MeipaiPersonalCardBuilder.FromWhoType,
                                 fromWhereArea: MeipaiPersonalCardBuilder.FromWhereArea,
                                 messageSend: String): DialogFragment {
            // The keys are MeipaiPersonalCardComponent's constants, so this sheet's arguments use
            // the same keys as the personal card.
            val arguments = Bundle()
            arguments.putLong(MeipaiPersonalCardComponent.PERSONAL_CARD_UID, uid)
            arguments.putBoolean(MeipaiPersonalCardComponent.PERSONAL_CARD_IS_ANCHOR, isAnchor)
            arguments.putSerializable(MeipaiPersonalCardComponent.PERSONAL_CARD_FROM_WHO_TYPE, fromWhoType)
            arguments.putSerializable(MeipaiPersonalCardComponent.PERSONAL_CARD_FROM_WHERE_AREA, fromWhereArea)
            arguments.putString(MeipaiPersonalCardComponent.PERSONAL_CARD_MESSAGE_SEND, messageSend)
            val dialog = MeipaiMorePageComponent()
            dialog.arguments = arguments
            return dialog
        }
    }

    private var adapter: MeipaiMorePageAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This sets a full-screen theme with no title, and onCreateDialog then narrows the window
        // to a bottom strip.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCanceledOnTouchOutside(true)
        // Window features can only be requested before content is set, so this is done while the
        // dialog is created.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // The window is full width, as tall as its content, anchored at the bottom and
        // transparent, so only the rows show.
        dialog.window?.apply {
            setWindowAnimations(R.style.mp_slide_enter_animation)
            setBackgroundDrawableResource(R.color.transparent)
            setGravity(Gravity.BOTTOM)
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.meipai_layout_more_page, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = view.findViewById<RecyclerView>(R.id.more_page_recycler_view)
        list.layoutManager = LinearLayoutManager(view.context)
        // The adapter starts from the presenter's dataSet at this moment, and later changes need
        // notifyItemsChange.
        adapter = MeipaiMorePageAdapter(view.context, presenter.dataSet)
        list.adapter = adapter
    }

    fun notifyItemsChange() {
        // Before onViewCreated the adapter is null, so this does nothing. dataSet is read again
        // because the presenter may hand out a new list.
        adapter?.let {
            it.dataList = presenter.dataSet
            it.notifyDataSetChanged()
        }
    }

    /**
     * Each show method passes one fixed text and one presenter call to confirm.
     */
    fun showCancelAdmin() {
        confirm("确定要取消管理员吗？") { presenter.removeAdmin() }
    }

    fun showBlackListDialog() {
        confirm("确定要将TA加入黑名单吗？") { presenter.intoBlackList() }
    }

    fun showBanTalkDialog() {
        confirm("确定要禁言TA吗？") { presenter.banTalk() }
    }

    fun showRestoreTalkDialog() {
        confirm("确定要解除TA的禁言吗？") { presenter.restoreTalk() }
    }

    /**
     * Asks first; on OK the action runs, and the sheet closes either way.
     */
    private fun confirm(message: String, action: () -> Unit) {
        // Without a fragment manager nothing is shown and the sheet stays open.
        val fm = fragmentManager ?: return
        MeipaiOkCancelDialog.create("", message, object : OkCancelDialogListener {
            override fun onOk() {
                action()
            }

            override fun onCancel() {
            }
        }).show(fm, TAG)
        // dismiss runs right after show, not after the answer, and the confirmation lives in the
        // same fragment manager, so closing the sheet leaves it open.
        dismiss()
    }
}
