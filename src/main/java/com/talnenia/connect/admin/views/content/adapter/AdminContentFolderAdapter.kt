/*
 * Binds each folder to a row with its name, file count and batch names. A tap on the row or on its
 * options icon hands that folder to the FolderListener, which decides what follows.
 */
package com.talnenia.connect.admin.views.content.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.talnenia.connect.model.content.RespBatchWiseContent

/** The folders of the content library of a batch (AdminContentActivity). */
class AdminContentFolderAdapter(
    private val folders: List<RespBatchWiseContent>,
    private val listener: FolderListener
) : RecyclerView.Adapter<AdminContentFolderAdapter.FolderHolder>() {

    /**
     * onOpen answers a row tap, and onOptions answers a tap on the options icon.
     */
    interface FolderListener {
        fun onOpen(folder: RespBatchWiseContent)
        fun onOptions(folder: RespBatchWiseContent)
    }

    /**
     * The views are found once per holder and reused on each bind.
     */
    class FolderHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvFolderName: TextView = itemView.findViewById(R.id.tvFolderName)
        val tvFolderFiles: TextView = itemView.findViewById(R.id.tvFolderFiles)
        val tvFolderBatches: TextView = itemView.findViewById(R.id.tvFolderBatches)
        val ivFolderOptions: ImageView = itemView.findViewById(R.id.ivFolderOptions)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FolderHolder =
        FolderHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_admin_content_folder, parent, false))

    override fun getItemCount(): Int = folders.size

    override fun onBindViewHolder(holder: FolderHolder, position: Int) {
        val folder = folders[position]
        holder.tvFolderName.text = folder.name
        val files = folder.files ?: 0
        // A null count reads as 0. A count of 1 gives "1 file", while 0 and 3 give "0 files" and
        // "3 files".
        holder.tvFolderFiles.text = if (files == 1) "1 file" else "$files files"
        // Null batches and null names are skipped; with none, the line is empty.
        holder.tvFolderBatches.text = folder.batches?.mapNotNull { it?.name }?.joinToString(", ") ?: ""
        // Both listeners capture the folder itself, and each bind replaces them for a recycled
        // row.
        holder.itemView.setOnClickListener { listener.onOpen(folder) }
        holder.ivFolderOptions.setOnClickListener { listener.onOptions(folder) }
    }
}
