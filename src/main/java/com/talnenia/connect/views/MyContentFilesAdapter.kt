/*
 * Binds content rows for MyContentFilesActivity, treating a row as a subfolder when parentFolderId
 * is not blank and as a file otherwise. Folder rows show a child count and open a new
 * MyContentFilesActivity in subfolder mode. File rows show a view label only for PDFs and a
 * download button depending on type and the downloadable flag. Taps on file rows go back through
 * ContentInterface with the row position, and the activity acts on them.
 */
package com.talnenia.connect.views

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.talnenia.connect.model.content.FilesItem
import com.talnenia.connect.utils.FileDownloader

class MyContentFilesAdapter(
    val context: Context,
    val list: List<FilesItem>,
    val mContentInterface: MyContentFilesActivity.ContentInterface
) : RecyclerView.Adapter<MyContentFilesAdapter.VieHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VieHolder {
        var view = LayoutInflater.from(context).inflate(R.layout.mycontent_adapter, parent, false)
        return VieHolder(view)
    }

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: VieHolder, position: Int) {
        // Set on every bind because row views are recycled.
        holder.compDesc.visibility = View.GONE
        holder.contentName.text = list[position].name

        // A non-blank parentFolderId marks a subfolder row, whose files list must be non-null for
        // the count.
        if (!list[position].parentFolderId.isNullOrBlank()) {
            if (!list[position].parentFolderId!!.isBlank()) {
                // A folder named Docs with 4 files shows Docs, then (4) on a second line.
                holder.contentName.text =
                    list[position].name + "\n(" + list[position].files!!.size + ")"
                holder.contentDownload.visibility = View.GONE
                holder.viewLabel.visibility = View.VISIBLE
            }
        } else {
            // File rows need a url, and a null url throws here.
            var mimeType =
                FileDownloader.getMimeType(context, Uri.parse(list[position].url!!))
            if (mimeType == "pdf") {
                holder.viewLabel.visibility = View.VISIBLE
                // A PDF shows the download button only when downloadable is true, and a null flag
                // throws.
                if (list[position].downloadable!!) {
                    holder.contentDownload.visibility = View.VISIBLE
                } else {
                    holder.contentDownload.visibility = View.GONE
                }
            } else {
                // Non-PDF files can only be downloaded, never viewed from here.
                holder.contentDownload.visibility = View.VISIBLE
                holder.viewLabel.visibility = View.GONE
            }
        }


        // Set on every row, but the button is hidden on folder rows, so only file rows reach
        // download.
        holder.contentDownload.setOnClickListener {
            mContentInterface.download(position)
        }

        // Repeats the folder test at tap time rather than reusing the state from binding.
        holder.viewLabel.setOnClickListener {
            if (!list[position].parentFolderId.isNullOrBlank()) {
                if (!list[position].parentFolderId!!.isBlank()) {
                    var intent =
                        Intent(context, MyContentFilesActivity::class.java)

                    intent.putExtra(
                        "folderid",
                        list[position]._id
                    )
                    // The new activity then fetches through the subfolder endpoint.
                    intent.putExtra("subfolder", true)
                    context.startActivity(intent)
                }
            } else {

                mContentInterface.open(position)
            }
        }
    }

    /**
     * Looks up the row views once per holder, so each bind only sets text and visibility.
     */
    class VieHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val contentImage: ImageView = itemView.findViewById(R.id.imgContent)
        val contentName: TextView = itemView.findViewById(R.id.componentName)
        val contentDownload: ImageView = itemView.findViewById(R.id.tvDetails)
        val viewLabel: TextView = itemView.findViewById(R.id.viewLabel)
        val cdMainLay: CardView = itemView.findViewById(R.id.cdMainLay)
        val compDesc: TextView = itemView.findViewById(R.id.compDesc)
    }
}
