/*
 * Lists a folder's entries, treating any entry with a parentFolderId as a sub-folder and every
 * other entry as a file. A sub-folder row shows its file count, opens AdminContentListActivity for
 * itself on tap, and reports its options tap to the DualEventListeners with code 1. A file row
 * shows type, size, download flag and views, and both the row and its icon send the file's id and
 * url to the static adminContentListInterface.
 */
package com.talnenia.connect.admin.views.content.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.talnenia.connect.admin.utility.DualEventListeners
import com.talnenia.connect.admin.views.content.activity.AdminContentListActivity
import com.talnenia.connect.model.content.FilesItem

/**
 * The files and sub-folders of a content folder (AdminContentListActivity). A sub-folder (it has a parent folder)
 * opens its own list; its options go to [listener] (click(position, 1)). A file's options go to
 * AdminContentListActivity.adminContentListInterface.
 */
class ContentUploadedAdapter(
    private val fileList: List<FilesItem>,
    private val context: Context,
    private val listener: DualEventListeners
) : RecyclerView.Adapter<ContentUploadedAdapter.ContentHolder>() {

    class ContentHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivContentType: ImageView = itemView.findViewById(R.id.ivContentType)
        val tvContentTitle: TextView = itemView.findViewById(R.id.tvContentTitle)
        val tvContentInfo: TextView = itemView.findViewById(R.id.tvContentInfo)
        val ivContentOptions: ImageView = itemView.findViewById(R.id.ivContentOptions)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContentHolder =
        ContentHolder(LayoutInflater.from(context).inflate(R.layout.item_content_uploaded, parent, false))

    override fun getItemCount(): Int = fileList.size

    /**
     * A blank parentFolderId, such as "" or "  ", counts as none, so that entry is a file.
     */
    private fun isSubFolder(item: FilesItem) = !item.parentFolderId.isNullOrBlank()

    override fun onBindViewHolder(holder: ContentHolder, position: Int) {
        val item = fileList[position]
        holder.tvContentTitle.text = item.name
        if (isSubFolder(item)) {
            holder.ivContentType.setImageResource(R.drawable.ic_folder)
            // Counts the nested files list, with null read as 0. The wording matches the folder
            // rows, e.g. "1 file" and "4 files".
            val count = item.files?.size ?: 0
            holder.tvContentInfo.text = if (count == 1) "1 file" else "$count files"
            holder.itemView.setOnClickListener {
                val intent = Intent(context, AdminContentListActivity::class.java)
                intent.putExtra("folder_name", item.name)
                intent.putExtra("folder_id", item._id)
                intent.putExtra("subfolder", false)
                context.startActivity(intent)
            }
            holder.ivContentOptions.setOnClickListener {
                // The position is read at tap time and passed on unchecked, so it may be
                // NO_POSITION (-1) while the row is being removed.
                listener.click(holder.adapterPosition, 1)
            }
        } else {
            holder.ivContentType.setImageResource(R.drawable.ic_file)
            // Null or blank parts are dropped before joining. Type "pdf", size "2 MB",
            // downloadable true and 4 visits give "PDF · 2 MB · downloadable · 4 views"; with no
            // visits and downloadable false, the line is "PDF · 2 MB".
            val info = listOfNotNull(
                item.contentType?.takeIf { it.isNotBlank() }?.uppercase(),
                item.size?.takeIf { it.isNotBlank() },
                if (item.downloadable == true) "downloadable" else null,
                item.visits?.let { "$it views" }
            )
            holder.tvContentInfo.text = info.joinToString(" · ")
            val options = View.OnClickListener {
                // A missing id or url is sent as an empty string.
                AdminContentListActivity.adminContentListInterface.onOptions(item._id ?: "", item.url ?: "")
            }
            holder.itemView.setOnClickListener(options)
            holder.ivContentOptions.setOnClickListener(options)
        }
    }
}
