/*
 * Hosts the anchor's interactive toolbar: more-menu, gift, sticker, beauty and share buttons, plus
 * the PK icon delegate. Clicks open dialogs or popups directly, except share, which is an Rx click
 * stream that asks the presenter for share info. showShareDialog and onActivityResult hand work to
 * the share API found through ApiBridge. The PK delegate manager is global, so its set-up in
 * onCreateView and tear-down in onDestroyView must stay paired.
 */
package com.teldafen.mobile.meipai.function.anchor

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.gyf.immersionbar.ImmersionBar
import com.teldafen.mobile.meipai.R
import com.teldafen.mobile.meipai.api.YY2MPShareAction
import com.teldafen.mobile.meipai.api.YYShareCallback
import com.teldafen.mobile.meipai.api.YYShareInfo
import com.teldafen.mobile.meipai.channel.statistic.MPAudienceLiveStatistic
import com.teldafen.mobile.meipai.facesticker.MeipaiFaceStickerComponent
import com.teldafen.mobile.meipai.gift.ui.GiftReceiveInLiveDailog
import com.teldafen.mobile.meipai.pk.ui.viewdelegate.PkIconViewUpdateDelegate
import com.teldafen.mobile.meipai.pk.ui.viewdelegate.PkInconViewUpdateDelegateMgr
import com.teldafen.mobile.meipai.preview.MobileLiveFilterSelectComponent
import com.teldafen.mobile.spdt.Spdt
import com.teldafen.mobile.spdt.annotation.MEIPAI
import com.yy.android.sniper.annotation.mvp.DelegateBind
import com.yy.mobile.mvp.MvpView
import com.yy.mobile.pluginstartlive.startlivecore.IAnchorLiveCore
import com.yy.mobile.replugin.ApiBridge
import com.yy.mobile.ui.basicchanneltemplate.component.Component
import com.yy.mobile.ui.utils.clicks
import com.yy.mobile.util.RxUtils
import com.yymobile.core.ICoreManagerBase

import io.reactivex.disposables.Disposable

@DelegateBind(presenter = MeipaiAnchorInteractivePresenter::class)
class MeiPaiAnchorInteractiveComponent : Component<MeipaiAnchorInteractivePresenter, MeiPaiAnchorInteractiveComponent>(), MvpView {
    /**
     * Holds the share-button click subscription so it can be replaced on re-assignment and
     * released in onDestroy.
     */
    private var disposable : Disposable? = null
    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without a parent, so the root's layout params from the XML are not applied by
        // inflation.
        val contentView = inflater.inflate(R.layout.meipai_fragment_anchor_interactive_expand, null)
        // Clearing first leaves exactly one PK delegate, bound to this new view, before its init
        // callback runs.
        PkInconViewUpdateDelegateMgr.clear()
        PkInconViewUpdateDelegateMgr.add(PkIconViewUpdateDelegate(contentView, activity))
        PkInconViewUpdateDelegateMgr.callOnInitView()
        return contentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        assignViews()
    }

    private fun assignViews() {
        view!!.findViewById<ImageView>(R.id.meipai_more_button).setOnClickListener { _ ->
            MeipaiAnchorMorePopupWindow(context!!, childFragmentManager).showUpon(view!!.findViewById(R.id.meipai_more_button))
            // The status bar is set up again only for the MEIPAI flavor after the popup is shown.
            if (Spdt.currentFlavor() is MEIPAI) {
                this@MeiPaiAnchorInteractiveComponent.activity?.let {
                    ImmersionBar.with(it).init()
                }
            }
        }
        view!!.findViewById<ImageView>(R.id.meipai_gift_button).setOnClickListener {
            // When there is no current anchor info, a null actid is passed to the gift dialog.
            val anchorInfo = ICoreManagerBase.getCore(IAnchorLiveCore::class.java).currentAnchorInfo
            val mGiftReceiveInLiveDailog = GiftReceiveInLiveDailog.newInstance(anchorInfo?.actid )
            if (!mGiftReceiveInLiveDailog.isAdded) {
                mGiftReceiveInLiveDailog.show(activity)
            }
        }
        view!!.findViewById<ImageView>(R.id.meipai_sticker_button).setOnClickListener {
            MeipaiFaceStickerComponent.instance().show(activity?.supportFragmentManager, MeipaiFaceStickerComponent::class.java.name)
        }
        view!!.findViewById<ImageView>(R.id.meipai_beauty_button).setOnClickListener { MobileLiveFilterSelectComponent.newInstance().show(activity?.supportFragmentManager, MobileLiveFilterSelectComponent::class.java.name) }
        // Any earlier share subscription is disposed first, so calling assignViews again cannot
        // stack a second share handler.
        disposable?.dispose()
        disposable =  view!!.findViewById<ImageView>(R.id.meipai_toolbar_share_btn).clicks()
            .subscribe(
                {
                    MPAudienceLiveStatistic.clickShare()
                    // The share button only triggers a presenter request here; the dialog itself
                    // is shown through showShareDialog.
                    this.mPresenter.getShareInfo()
                },
                RxUtils.errorConsumer("MeiPaiAnchorInteractiveComponent"))
    }

    override fun onDestroy() {
        super.onDestroy()
        disposable?.dispose()
    }

    /**
     * Does nothing when the fragment is detached or the share API cannot be obtained.
     */
    fun showShareDialog(yyShareInfo: YYShareInfo, yyShareCallBack : YYShareCallback?) {
        activity?.let {
            val shareAction = ApiBridge.getApi(YY2MPShareAction:: class.java)
            shareAction?.showShareDialog(it,yyShareInfo,yyShareCallBack,true)
        }
    }

    /**
     * Results are forwarded to the share API so share flows started from this fragment can receive
     * their outcome.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val shareAction = ApiBridge.getApi(YY2MPShareAction:: class.java)
        shareAction?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Tells the PK delegate that its view is gone before the global manager is emptied.
        PkInconViewUpdateDelegateMgr.callOnDestroyView()
        PkInconViewUpdateDelegateMgr.clear()
    }
}
