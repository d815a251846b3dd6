package com.teldafen.mobile.meipai.function.anchor

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.support.v4.app.FragmentManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

import com.teldafen.mobile.meipai.R
import com.yy.mobile.pluginstartlive.CameraViewModule
import com.yy.mobile.pluginstartlive.util.getViewModule

/**
 * The anchor toolbar's "more" popup, shown above its button. Its items open the anchor's admin
 * list and switch the camera mirror (which the tips component tells the anchor about).
 */
class MeipaiAnchorMorePopupWindow(context: Context, private val fragmentManager: FragmentManager)
    : PopupWindow(LayoutInflater.from(context).inflate(R.layout.meipai_popup_anchor_more, null),
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true) {

    init {
        isOutsideTouchable = true
        setBackgroundDrawable(ColorDrawable(0))
        contentView.findViewById<View>(R.id.meipai_more_admin_list).setOnClickListener {
            dismiss()
            if (!fragmentManager.isStateSaved) {
                MeipaiAnchorAdminListComponent().show(fragmentManager, MeipaiAnchorAdminListComponent.TAG)
            }
        }
        contentView.findViewById<View>(R.id.meipai_more_mirror).setOnClickListener {
            dismiss()
            getViewModule(context, CameraViewModule::class.java)?.mirrorOpen?.let { it.value = it.value != true }
        }
    }

    /**
     * Shows the popup right above [anchor], centred on it.
     */
    fun showUpon(anchor: View) {
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val location = IntArray(2)
        anchor.getLocationOnScreen(location)
        val x = location[0] + anchor.width / 2 - contentView.measuredWidth / 2
        val y = location[1] - contentView.measuredHeight
        showAtLocation(anchor, Gravity.NO_GRAVITY, x, y)
    }
}
