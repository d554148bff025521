/*
 * Shows a read-only list of offered courses, each row with a course name and a logo.
 * onBindViewHolder takes the item at that position and bindData fills its title and starts the
 * logo load; the list is never changed here.
 */
package com.talnenia.connect.admin.views.batch.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.alvalix.talnenia.R
import com.talnenia.connect.admin.model.enquiry.CourseOfferedItem

class CourseAdapter(
    private val courseList: ArrayList<CourseOfferedItem>,
    private val context: Context
) :
    RecyclerView.Adapter<CourseAdapter.CourseVH>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CourseVH {
        // Inflates with the adapter's context, not the parent's.
        val view = LayoutInflater.from(context)
            .inflate(R.layout.item_batch_course, parent, false)
        return CourseVH(view)
    }

    override fun onBindViewHolder(holder: CourseVH, position: Int) {
        val data = courseList[position]
        holder.bindData(data)
    }

    override fun getItemCount(): Int = courseList.size

    inner class CourseVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindData(course: CourseOfferedItem) {
            itemView.findViewById<TextView>(R.id.tvCourseTitle).text = course.name
            // Glide loads the logo asynchronously; calling into() on a reused view cancels the
            // request from its previous bind, so a stale logo does not land in a recycled row.
            Glide.with(itemView.context).load(course.logo)
                .into(itemView.findViewById<ImageView>(R.id.ivCourseLogo))
        }
    }

}
