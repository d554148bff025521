/*
 * Binds each video class to a row with its name, optional description, section and lecture counts,
 * and batch names. The row and its options icon pass that class to the VideoClassListener as
 * onOpen and onOptions.
 */
package com.talnenia.connect.admin.views.content.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.talnenia.connect.admin.model.content.RespFetchVideoBatch

/** The video classes of a batch (AdminVideoContentActivity). */
class AdminVideoClassAdapter(
    private val classes: List<RespFetchVideoBatch>,
    private val listener: VideoClassListener
) : RecyclerView.Adapter<AdminVideoClassAdapter.ClassHolder>() {

    interface VideoClassListener {
        fun onOpen(classItem: RespFetchVideoBatch)
        fun onOptions(classItem: RespFetchVideoBatch)
    }

    /**
     * Views are looked up once per holder, so each bind only sets their contents.
     */
    class ClassHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvClassName: TextView = itemView.findViewById(R.id.tvClassName)
        val tvClassAbout: TextView = itemView.findViewById(R.id.tvClassAbout)
        val tvClassCounts: TextView = itemView.findViewById(R.id.tvClassCounts)
        val tvClassBatches: TextView = itemView.findViewById(R.id.tvClassBatches)
        val ivClassOptions: ImageView = itemView.findViewById(R.id.ivClassOptions)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ClassHolder =
        ClassHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_admin_video_class, parent, false))

    override fun getItemCount(): Int = classes.size

    override fun onBindViewHolder(holder: ClassHolder, position: Int) {
        val classItem = classes[position]
        holder.tvClassName.text = classItem.name
        holder.tvClassAbout.text = classItem.about
        // Visibility is set both ways so a recycled row never keeps the previous class's
        // description state.
        holder.tvClassAbout.visibility = if (classItem.about.isNullOrBlank()) View.GONE else View.VISIBLE
        // Null counts show as 0, e.g. 2 sections and no lecture count give "2 sections · 0
        // lectures".
        holder.tvClassCounts.text = "${classItem.sections ?: 0} sections · ${classItem.lectures ?: 0} lectures"
        // Null entries and null names are dropped. The rest join with commas, and the line is
        // empty when there are none.
        holder.tvClassBatches.text = classItem.batches?.mapNotNull { it?.name }?.joinToString(", ") ?: ""
        // The listeners capture classItem itself rather than the position.
        holder.itemView.setOnClickListener { listener.onOpen(classItem) }
        holder.ivClassOptions.setOnClickListener { listener.onOptions(classItem) }
    }
}
