/*
 * Shows picked batches as tags with a remove button. A remove tap tells one of two screens, chosen
 * by type, through its static removeBatchInterface. It then drops the tag from this list only if
 * that same object still sits at its index, and notifies the removal.
 */
package com.talnenia.connect.admin.views.content.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.talnenia.connect.admin.model.attendance.BatchesItem
import com.talnenia.connect.admin.views.content.activity.AddContentFolderActivity
import com.talnenia.connect.admin.views.content.activity.AddVideoClassActivity

/**
 * The picked batches shown as tags, each with a remove button.
 * type 0: tags of AddContentFolderActivity, type 1: tags of AddVideoClassActivity (whose remove interface is told).
 */
class BatchTagAdapter(
    private val batches: ArrayList<BatchesItem>,
    private val context: Context,
    private val type: Int
) : RecyclerView.Adapter<BatchTagAdapter.TagHolder>() {

    class TagHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvBatchTag: TextView = itemView.findViewById(R.id.tvBatchTag)
        val ivRemoveTag: ImageView = itemView.findViewById(R.id.ivRemoveTag)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagHolder =
        TagHolder(LayoutInflater.from(context).inflate(R.layout.item_batch_tag, parent, false))

    override fun getItemCount(): Int = batches.size

    override fun onBindViewHolder(holder: TagHolder, position: Int) {
        val batch = batches[position]
        holder.tvBatchTag.text = batch.name
        holder.ivRemoveTag.setOnClickListener {
            // Read at tap time, since earlier removals shift rows. NO_POSITION means the row is
            // already leaving, so the tap is ignored.
            val index = holder.adapterPosition
            if (index == RecyclerView.NO_POSITION) return@setOnClickListener
            val removed = batches[index]
            // Type 0 goes to AddContentFolderActivity, and any other value goes to
            // AddVideoClassActivity. The identity check after it stops a list shared with the
            // screen from losing two tags: if the screen already removed index 1, batches[1] is
            // now the next tag and is kept.
            when (type) {
                0 -> AddContentFolderActivity.removeBatchInterface.onRemove(removed)
                else -> AddVideoClassActivity.removeBatchInterface.onRemove(removed)
            }
            // the activity drops it from its own list (which may be this list)
            if (index < batches.size && batches[index] === removed) batches.removeAt(index)
            // Notified whichever list removed the tag, so the row goes away.
            notifyItemRemoved(index)
        }
    }
}
