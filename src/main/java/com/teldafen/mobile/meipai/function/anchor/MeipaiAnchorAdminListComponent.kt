/*
 * A full-screen dialog fragment lists the current channel's admins. Once its view exists, it wires
 * the back button to dismiss and asks the presenter for user info. The presenter calls
 * updateRecyclerView with the result, and each call installs a new adapter over a mutable copy of
 * the list. The DelegateBind annotation names the presenter class, and the matching binder creates
 * that presenter.
 */
package com.teldafen.mobile.meipai.function.anchor

import android.app.Dialog
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.teldafen.mobile.meipai.R
import com.teldafen.mobile.meipai.userinfo.entity.MPSimpleUserInfo
import com.teldafen.mobile.spdt.Spdt
import com.teldafen.mobile.spdt.annotation.MEIPAI
import com.yy.android.sniper.annotation.mvp.DelegateBind
import com.yy.mobile.mvp.MvpDialogFragment
import com.yy.mobile.mvp.MvpView

@DelegateBind(presenter = MeipaiAnchorAdminListPresenter::class)
class MeipaiAnchorAdminListComponent: MvpDialogFragment<MeipaiAnchorAdminListPresenter, MeipaiAnchorAdminListComponent>(), MvpView {

    private var root: View? = null

    companion object {
        const val TAG = "MeipaiAnchorAdminListComponent"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must run before the dialog is created, so it is called here with a full-screen
        // theme that has no action bar.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Holo_Light_NoActionBar_Fullscreen)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog?.let {
            // The window may be null. When it exists, it gets a slide animation and is stretched
            // to match the parent in both directions.
            it.window?.run {
                setWindowAnimations(R.style.mp_slide_enter_animation)
                setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the DialogFragment adds the returned view itself.
        root = inflater.inflate(R.layout.meipai_layout_anchor_admin_list, container, false)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireView only succeeds once onCreateView has returned a view, so the setup waits for
        // this callback.
        assignView()
    }

    private fun assignView() {
        requireView().run {
            this.findViewById<ImageView>(R.id.meipai_admin_list_back).setOnClickListener {
                dismiss()
            }
        }
        mPresenter.requestListOfUserInfo()
    }

    fun updateRecyclerView(list: List<MPSimpleUserInfo>) {
        // If the fragment is no longer attached, context is null and the result is dropped.
        context?.let { context ->
            requireView().run {
                findViewById<RecyclerView>(R.id.meipai_admin_list_recycler_view).run {
                    layoutManager = LinearLayoutManager(context)
                    // fragmentManager must be non-null here, or the !! throws.
                    adapter = MeipaiAnchorAdminAdapter(context, fragmentManager!!, list.toMutableList())
                    // Nested scrolling is turned off so the list does not hand its scroll on to
                    // parent views.
                    isNestedScrollingEnabled = false
                }
            }
        }
    }

    override fun setUpImmersionBar() {
        // Only the MEIPAI flavor styles the bars; other flavors leave them untouched.
        if (Spdt.currentFlavor() is MEIPAI) {
            // On notch screens, fitsSystemWindows also keeps content below the status bar area.
            if (ImmersionBar.hasNotchScreen(this)) {
                ImmersionBar.with(this)
                        .fitsSystemWindows(true)
                        .statusBarColor(R.color.meipai_live_color_535456)
                        .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
                        .init()
            } else {
                ImmersionBar.with(this)
                        .statusBarColor(R.color.meipai_live_color_535456)
                        .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
                        .init()
            }
        }
    }


}
