/*
 * Binds each tag string to a TextView and keeps the single choice in selectedPosition, where -1
 * means none. A tap updates selectedPosition first, then reports to the listener, then rebinds
 * every row so the old tag loses its selected state and blue text and the new one gains it.
 */
package com.talnenia.connect.admin.views.store.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R

/**
 * The category tags of the store's filter sheet. One tag at a time is selected: a tap selects a tag
 * (TagFilterListener.onTagSelected), a tap on the selected tag clears it (onTagCleared).
 */
class AdminStoreFilterAdapter(
    val context: Context,
    val tagList: List<String>,
    val listener: TagFilterListener,
    private var selectedPosition: Int
) : RecyclerView.Adapter<AdminStoreFilterAdapter.TagVH>() {

    interface TagFilterListener {
        fun onTagSelected(tag: String, pos: Int)
        fun onTagCleared(tag: String, pos: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagVH {
        val view = LayoutInflater.from(context).inflate(R.layout.admin_store_filter_adapter, parent, false)
        return TagVH(view)
    }

    override fun getItemCount(): Int = tagList.size

    override fun onBindViewHolder(holder: TagVH, position: Int) {
        val tag = tagList[position]
        holder.tvFilterTag.text = tag
        holder.tvFilterTag.isSelected = position == selectedPosition
        holder.tvFilterTag.setTextColor(
            ContextCompat.getColor(context, if (position == selectedPosition) R.color.mainblue else R.color.text_color_chart)
        )
        holder.tvFilterTag.setOnClickListener {
            // Read at click time rather than captured from position, so the index stays right
            // after items shift; NO_POSITION means the row is being removed or not yet laid out.
            val pos = holder.adapterPosition
            if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
            // Example: with tag 2 selected, tapping tag 2 sets -1 and calls onTagCleared; tapping
            // tag 0 instead makes 0 selected and calls onTagSelected.
            if (pos == selectedPosition) {
                selectedPosition = -1
                listener.onTagCleared(tagList[pos], pos)
            } else {
                selectedPosition = pos
                listener.onTagSelected(tagList[pos], pos)
            }
            notifyDataSetChanged()
        }
    }

    class TagVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvFilterTag: TextView = itemView.findViewById(R.id.tvFilterTag)
    }
}
