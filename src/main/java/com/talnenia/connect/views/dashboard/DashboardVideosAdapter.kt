/*
 * Lists video folders, one row per RespAllVideos entry, each labelled with its name and files
 * count. A tap on a row opens VideoDetailsActivity with the entry's id under the "cid" extra. The
 * context passed in both inflates the rows and starts the activity.
 */
package com.talnenia.connect.views.dashboard

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.talnenia.connect.model.dashboard.RespAllVideos
import com.talnenia.connect.views.content.VideoDetailsActivity

@SuppressLint("UseRequireInsteadOfGet", "SetTextI18n")
class DashboardVideosAdapter(val context: Context, val list: List<RespAllVideos>) :
    RecyclerView.Adapter<DashboardVideosAdapter.ViewHolder>() {
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvClass = itemView.findViewById<TextView>(R.id.tvClass)
        val rlClass = itemView.findViewById<RelativeLayout>(R.id.rlClass)
        val ivThumbnail = itemView.findViewById<ImageView>(R.id.ivVideoThumbNail)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(context)
        // Inflate the layout
        val view = inflater.inflate(R.layout.videofolder_adapter_layout, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The label follows the pattern "name (files)", so a name of "Maths" with a files value of
        // 3 shows as "Maths (3)".
        holder.tvClass.text = "${list[position].name} (${list[position].files})"
        holder.rlClass.setOnClickListener {
            val intent = Intent(context, VideoDetailsActivity::class.java)
            intent.putExtra("cid", list[position].id);
            context.startActivity(intent)
        }
    }
}
