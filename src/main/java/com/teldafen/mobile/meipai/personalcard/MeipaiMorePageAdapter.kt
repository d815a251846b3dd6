/*
 * Shows one text row per MoreItemClick in dataList, and a tap on a row runs that item's onClick.
 * MeipaiMorePageComponent replaces dataList and calls notifyDataSetChanged to refresh the rows.
 */
package com.teldafen.mobile.meipai.personalcard

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.teldafen.mobile.meipai.R

/**
 * Rows of the "more" sheet of a personal card; a tap runs the row's action.
 */
class MeipaiMorePageAdapter(val context: Context, var dataList: List<MoreItemClick>) : RecyclerView.Adapter<MeipaiMorePageAdapter.MoreItemViewHolder>() {

    /**
     * Pairs a row label with the action it runs, and the adapter keeps no other state per row.
     */
    class MoreItemClick(val text: String, val onClick: () -> Unit)

    class MoreItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val text = itemView.findViewById<TextView>(R.id.more_page_item_text)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MoreItemViewHolder {
        return MoreItemViewHolder(LayoutInflater.from(context).inflate(R.layout.meipai_item_more_page, parent, false))
    }

    override fun getItemCount(): Int = dataList.size

    override fun onBindViewHolder(holder: MoreItemViewHolder, position: Int) {
        val item = dataList[position]
        holder.text.text = item.text
        // The listener is set on every bind, so a recycled row runs the action of the item it now
        // shows rather than its previous one.
        holder.itemView.setOnClickListener { item.onClick() }
    }
}
