/*
 * Shows the courses offered in a batch as tags that can be removed. Each row shows a course name.
 * Tapping its delete icon removes that course from the list, redraws the list and passes the
 * removed course to the removal callback of the host screen that flag selects.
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
import com.talnenia.connect.admin.model.batch.RespBatchesInOrganisationV2
import com.talnenia.connect.admin.views.batch.activity.BatchCreateActivity
import com.talnenia.connect.admin.views.leads.activity.LeadUpdateActivity

/**
 * courses holds the list object the caller passed in, so removals made here change the caller's
 * list too.
 */
class CourseTagAdapterV2(
    private val courses: ArrayList<RespBatchesInOrganisationV2.Batche.CourseOfferedV2>,
    private val context: Context,
    private val flag: Int
) :
    RecyclerView.Adapter<CourseTagAdapterV2.TagViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagViewHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.item_course_tag, parent, false)
        return TagViewHolder(view)
    }

    override fun onBindViewHolder(holder: TagViewHolder, position: Int) {
        holder.bindData(courses[position])

    }

    override fun getItemCount(): Int {
        return courses.size
    }

    inner class TagViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindData(course: RespBatchesInOrganisationV2.Batche.CourseOfferedV2) {
            val tvCourseTitle = itemView.findViewById<TextView>(R.id.tv_course_title)
            tvCourseTitle.text = course.name
            val ivCountCourse: ImageView = itemView.findViewById(R.id.iv_delete)
            // remove drops the first element equal to course. If no element matches, nothing is
            // removed, but the list is still redrawn and the host is still notified.
            ivCountCourse.setOnClickListener(View.OnClickListener {
                (courses.remove(course))
                // The whole list is rebound because every row after the removed one moves up a
                // position.
                notifyDataSetChanged()
                // flag tells which screen hosts the adapter: 1 = batch creation, 2 = lead update
                if (flag == 1) {
                    // With any flag other than 1 or 2, the course is removed here but no host
                    // screen is told.
                    BatchCreateActivity.removeCourseInterface.onRemoveV2(course)
                } else if (flag == 2) {
                    LeadUpdateActivity.removeCourseInterface.onRemoveV2(course)
                }

            })
        }

    }
}
