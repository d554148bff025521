/*
 * Lists content folders, one row per RespAllContent entry, each showing the folder name and its
 * files count. A tap on a row opens MyContentFilesActivity for that folder. The context passed in
 * is used both to inflate the rows and to start the activity.
 */
package com.talnenia.connect.views.dashboard

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.talnenia.connect.model.dashboard.RespAllContent
import com.talnenia.connect.views.MyContentFilesActivity

@SuppressLint("UseRequireInsteadOfGet", "SetTextI18n")
class DashboardFolderAdapter(val context: Context, val list: List<RespAllContent>) :
    RecyclerView.Adapter<DashboardFolderAdapter.ViewHolder>() {
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvFolder = itemView.findViewById<TextView>(R.id.tvFolder)
        val rlFolder = itemView.findViewById<RelativeLayout>(R.id.rlFolder)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(context)
        // Inflate the layout
        val view = inflater.inflate(R.layout.folder_adapter_layout, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The name "Physics" with a files value of 12 shows as "Physics (12)". A null field is
        // printed as the text "null".
        holder.tvFolder.text = "${list[position].name} (${list[position].files})"
        // The listener keeps the position it was bound with, and reads the folder id from the list
        // only when the row is tapped.
        holder.rlFolder.setOnClickListener {
            val intent= Intent(context,MyContentFilesActivity::class.java)
            intent.putExtra("folderid",list[position].folderId);
            context.startActivity(intent)
        }
    }
}
