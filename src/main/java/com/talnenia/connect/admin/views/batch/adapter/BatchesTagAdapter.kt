/*
 * Shows course names as removable tags. Tapping a tag's delete icon shows a toast, removes that
 * name from courses, redraws the whole list and then reports the row position to mListener.
 * courses is the caller's list object, so the removal is visible there too.
 */
package com.talnenia.connect.admin.views.batch.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.talnenia.connect.admin.utility.EventListeners

class BatchesTagAdapter(
    val courses: ArrayList<String>,
    val context: Context,
    val mListener: EventListeners
) : RecyclerView.Adapter<BatchesTagAdapter.TagViewHolder>() {

    inner class TagViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindData(name: String, pos: Int) {
            itemView.findViewById<TextView>(R.id.tv_course_title).text = name
            // pos is the position captured at bind time; notifyDataSetChanged rebinds the rows, so
            // later taps get current positions.
            itemView.findViewById<ImageView>(R.id.iv_delete).setOnClickListener {
                Toast.makeText(context, "Removing " + name, Toast.LENGTH_SHORT).show()
                // remove(name) drops the first equal string, so with duplicate names the first
                // copy goes, whichever tag was tapped.
                courses.remove(name)
                notifyDataSetChanged()
                // The listener runs after the list has already shrunk, so pos no longer indexes
                // the removed name.
                mListener.click(pos)
            }
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.item_course_tag, parent, false)
        return TagViewHolder(view)
    }

    override fun onBindViewHolder(holder: TagViewHolder, position: Int) {
        val data = courses[position]
        holder.bindData(data, position)
    }


    override fun getItemCount() = courses.size
}
