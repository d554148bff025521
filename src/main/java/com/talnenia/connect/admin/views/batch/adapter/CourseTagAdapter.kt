/*
 * Shows the chosen courses as removable tags. Tapping a tag's delete icon removes that course from
 * courses, redraws the list and passes the course to BatchCreateActivity.removeCourseInterface so
 * the creating screen can react. courses is the caller's list object, so removals are visible
 * there as well.
 */
package com.talnenia.connect.admin.views.batch.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.talnenia.connect.admin.model.enquiry.CourseOfferedItem
import com.talnenia.connect.admin.views.batch.activity.BatchCreateActivity

class CourseTagAdapter(
    val courses: ArrayList<CourseOfferedItem>,
    private val context: Context
) : RecyclerView.Adapter<CourseTagAdapter.TagViewHolder>() {

    inner class TagViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindData(course: CourseOfferedItem) {
            itemView.findViewById<TextView>(R.id.tv_course_title).text = course.name
            itemView.findViewById<ImageView>(R.id.iv_delete).setOnClickListener {
                // remove(course) matches by the item's equals and drops only the first match.
                courses.remove(course)
                notifyDataSetChanged()
                // Read from the static field at tap time, after the local list has already shrunk.
                BatchCreateActivity.removeCourseInterface.onRemove(course)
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
        holder.bindData(data)
    }


    override fun getItemCount(): Int = courses.size
}
