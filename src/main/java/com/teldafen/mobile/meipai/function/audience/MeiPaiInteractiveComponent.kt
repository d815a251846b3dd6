/*
 * Runs the audience toolbar's share button. onViewCreated subscribes to the button's clicks; each
 * click records a share statistic and asks the presenter bound through DelegateBind for share
 * info. Once given that info, showShareDialog opens the sheet through the YY2MPShareAction API
 * from ApiBridge. Activity results are forwarded to the same API.
 */
package com.teldafen.mobile.meipai.function.audience

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.teldafen.mobile.meipai.R
import com.teldafen.mobile.meipai.api.YY2MPShareAction
import com.teldafen.mobile.meipai.api.YYShareCallback
import com.teldafen.mobile.meipai.api.YYShareInfo
import com.teldafen.mobile.meipai.channel.statistic.MPAudienceLiveStatistic
import com.yy.android.sniper.annotation.mvp.DelegateBind
import com.yy.mobile.mvp.MvpView
import com.yy.mobile.replugin.ApiBridge
import com.yy.mobile.ui.basicchanneltemplate.component.Component
import com.yy.mobile.ui.utils.clicks
import com.yy.mobile.util.RxUtils

import io.reactivex.disposables.Disposable

/**
 * The audience's toolbar: the share button opens the MP share sheet for the live.
 */
@DelegateBind(presenter = MeiPaiInteractivePresenter::class)
class MeiPaiInteractiveComponent : Component<MeiPaiInteractivePresenter, MeiPaiInteractiveComponent>(), MvpView {
    /**
     * The click subscription; it is replaced on each new view and disposed in onDestroy.
     */
    private var disposable: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.meipai_fragment_audience_interactive, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Drops the subscription from an earlier view before subscribing to the new button.
        disposable?.dispose()
        disposable = view.findViewById<ImageView>(R.id.meipai_toolbar_share_btn).clicks()
            .subscribe(
                {
                    MPAudienceLiveStatistic.clickShare()
                    // The statistic is recorded before the share-info request, once per click.
                    mPresenter.getShareInfo()
                },
                RxUtils.errorConsumer("MeiPaiInteractiveComponent"))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the click subscription from the last view along with the component.
        disposable?.dispose()
    }

    /**
     * Does nothing when the component is detached from its activity or no share API is registered.
     */
    fun showShareDialog(yyShareInfo: YYShareInfo, yyShareCallBack: YYShareCallback?) {
        activity?.let {
            ApiBridge.getApi(YY2MPShareAction::class.java)?.showShareDialog(it, yyShareInfo, yyShareCallBack, true)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is forwarded whatever its request code; nothing is forwarded when no share
        // API is registered.
        ApiBridge.getApi(YY2MPShareAction::class.java)?.onActivityResult(requestCode, resultCode, data)
    }
}
