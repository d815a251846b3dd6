/*
 * A list row holder whose updateItem does nothing, so the row shows only its inflated layout.
 */
package com.teldafen.mobile.meipai.guard.guardlist

import android.support.v7.widget.RecyclerView
import android.view.View

class GuardBottomViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), IGuardInfoViewHolder {


    override fun updateItem(data: IGuardInfoItem, position: Int) {

    }
}
