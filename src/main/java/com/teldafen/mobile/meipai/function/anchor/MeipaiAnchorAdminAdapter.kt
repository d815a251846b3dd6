/*
 * Shows a list of users, one row each with an avatar, a nickname and a cancel button. Tapping
 * cancel opens an ok/cancel confirmation dialog through the given FragmentManager. On confirm, the
 * row's uid and the current channel's top and sub sid go to the channel link core's
 * setUserChannelRoler. The entry is then removed from the adapter's own list and every row is
 * redrawn. The component builds this adapter over a fresh copy from toMutableList, so these
 * removals do not change the presenter's data.
 */
package com.teldafen.mobile.meipai.function.anchor

import android.content.Context
import android.support.v4.app.FragmentManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.teldafen.mobile.meipai.R
import com.teldafen.mobile.meipai.dialog.MeipaiOkCancelDialog
import com.teldafen.mobile.meipai.userinfo.entity.MPSimpleUserInfo
import com.yy.mobile.ui.utils.dialog.OkCancelDialogListener
import com.yymobile.core.ICoreManagerBase

class MeipaiAnchorAdminAdapter (val context: Context, val fm: FragmentManager, val list: MutableList<MPSimpleUserInfo>): RecyclerView.Adapter<MeipaiAnchorAdminAdapter.AdminViewHolder>() {

    /**
     * Looks up the row's three views by id once, so binding reuses them instead of searching
     * again.
     */
    class AdminViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val image = itemView.findViewById<ImageView>(R.id.admin_item_circle_view)
        val name = itemView.findViewById<TextView>(R.id.admin_item_text_view)
        val cancelBtn = itemView.findViewById<TextView>(R.id.admin_item_cancel_btn)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdminViewHolder {
        val inflater = LayoutInflater.from(context)
        // The row is inflated against the parent for its layout params but not attached, because
        // RecyclerView attaches it itself.
        val view = inflater.inflate(R.layout.meipai_item_anchor_admin_list, parent, false)
        return AdminViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: AdminViewHolder, position: Int) {
        // Glide.with(view) ties the avatar load to that view's lifecycle, and the image is filled
        // in asynchronously.
        Glide.with(holder.image).load(list[position].avatar).into(holder.image)
        holder.name.setText(list[position].nickname)
        // Each bind replaces the listener, so a recycled holder's button acts on the position it
        // was last bound to.
        holder.cancelBtn.setOnClickListener{
            MeipaiOkCancelDialog.create("", "确定要取消管理员吗？", object: OkCancelDialogListener {
                override fun onOk() {
                    ICoreManagerBase.getChannelLinkCore().run {
                        // Each sid is passed as a full 64-bit value.
                        this.setUserChannelRoler(currentChannelInfo.topSid, currentChannelInfo.subSid, list[position].uid, 200, 25)
                    }
                    // The row is dropped locally right after the role call, without waiting for
                    // any result from it.
                    list.removeAt(position)
                    // Rebinding every row gives the remaining rows listeners with their shifted
                    // positions.
                    notifyDataSetChanged()
                }

                // Cancel leaves both the role and the list unchanged.
                override fun onCancel() {
                }
            }
            ).run {
                // The tag names the dialog fragment in the manager's transaction.
                show(fm, "MeipaiAnchorAdminOkCancelDialog")
            }
        }
    }


}
