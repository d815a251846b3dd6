/*
 * Shows a guard ranking in a RecyclerView. The first three guards share one header row, and each
 * later guard gets its own row. Each item reports a layout resource id as its view type.
 * onCreateViewHolder inflates that id and passes it to GuardViewHolderFactory. setDatas replaces
 * the contents, addDatas appends a page, and addData appends a single item such as a footer.
 */
package com.teldafen.mobile.meipai.guard.guardlist

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import com.teldafen.mobile.meipai.guard.protocol.data.MPUserGuardInfo

class GuardListAdapter(context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val mDatas: MutableList<IGuardInfoItem> = ArrayList()
    private val mLayoutInflater = LayoutInflater.from(context)

    override fun getItemViewType(position: Int): Int {
        return mDatas[position].getItemViewType()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The view type is itself the layout resource id, so it can be inflated directly.
        val itemView = mLayoutInflater.inflate(viewType, parent, false)
        return GuardViewHolderFactory.createGuardViewHolder(itemView, viewType)
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders that do not implement IGuardInfoViewHolder are left unbound.
        if (holder is IGuardInfoViewHolder) {
            val item = mDatas[position]
            holder.updateItem(item, position)
        }
    }

    /**
     * Expects a non-empty list, since datas[0] is read unconditionally; with a single entry the
     * header holds top1 and two nulls.
     */
    fun setDatas(datas: List<MPUserGuardInfo>) {
        mDatas.clear()

        val top1 = datas[0]
        var top2: MPUserGuardInfo? = null
        var top3: MPUserGuardInfo? = null
        if (datas.size > 1) {
           top2 = datas[1]
        }
        if (datas.size > 2) {
            top3 = datas[2]
        }
        mDatas.add(Top3GuardInfo(top1, top2, top3))

        (3 until datas.size).mapTo(mDatas) { GuardInfo(datas[it]) }
        notifyDataSetChanged()
    }

    fun addDatas(datas: List<MPUserGuardInfo>) {
        // position counts the entries the header takes. For example, with 5 entries on an empty
        // adapter, entries 0 to 2 fill the header, position becomes 3 and only entries 3 and 4 are
        // looped over.
        var position = 1
        if (mDatas.size == 0) {
            val top1 = datas[0]
            var top2: MPUserGuardInfo? = null
            var top3: MPUserGuardInfo? = null
            if (datas.size > 1) {
                top2 = datas[1]
                position = 2
            }
            if (datas.size > 2) {
                top3 = datas[2]
                position = 3
            }
            mDatas.add(Top3GuardInfo(top1, top2, top3))
        } else {
            position = 0
        }
        val tempDatas = datas.subList(position, datas.size)
        for (data in tempDatas) {
            // Assumes the first item is always the header built above or by setDatas.
            val top3Item = mDatas[0] as Top3GuardInfo
            val uid = data.uid?: ""
            // An entry is skipped if its uid is in the header or an equal GuardInfo is already
            // listed, so overlapping pages do not add rows twice.
            if (!top3Item.isContianerUser(uid) && !mDatas.contains(GuardInfo(data))) {
                mDatas.add(GuardInfo(data))
            }
        }
        notifyDataSetChanged()
    }

    fun addData(data: IGuardInfoItem) {
        mDatas.add(data)
        notifyDataSetChanged()
    }
}
