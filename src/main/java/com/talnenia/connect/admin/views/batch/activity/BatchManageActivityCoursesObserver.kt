/*
 * Fills the activity's course cache from the organization's course response, then shows the
 * current batch's courses in the batch container. A course counts for the batch when its _id is in
 * currentBatch.courseOffered. The result goes into the order of activity.courseList. Up to two
 * names go into tvBatchOne and tvBatchTwo, and tvMore reports the rest. tvMore also opens a
 * CourseBottomFragment that lists every matched course. The observer shares activity.courseList
 * and activity.currentBatch with the activity. With no current batch, or one with an empty id
 * list, the views are not touched.
 */
package com.talnenia.connect.admin.views.batch.activity

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.alvalix.talnenia.R
import com.talnenia.connect.admin.model.enquiry.CourseOfferedItem
import com.talnenia.connect.admin.model.enquiry.RespFetchOrgCourses
import com.talnenia.connect.admin.views.batch.fragment.CourseBottomFragment

class BatchManageActivityCoursesObserver(private val activity: BatchManageActivity) : Observer<RespFetchOrgCourses> {
    override fun onChanged(courses: RespFetchOrgCourses?) {
        courses?.let {
            // Only a non-empty response replaces the cache; an empty one leaves
            // activity.courseList as it was, so the matching below runs against the earlier
            // courses.
            if (it.courseOffered!!.isNotEmpty()) {
                activity.courseList.clear()
                it.courseOffered.forEach { course ->
                    course?.let { c -> activity.courseList.add(c) }
                }
            }

            // Rebuilt on every change, so the views reflect only this emission's matches.
            val courseOfferedList = ArrayList<CourseOfferedItem>()
            activity.currentBatch?.let { batche ->
                batche.courseOffered!!.let { list ->
                    if (list.isNotEmpty()) {
                        activity.courseList.forEach { course ->
                            if (activity.currentBatch?.courseOffered!!.contains(course._id))
                                courseOfferedList.add(course)
                        }
                        when {
                            // No match hides the whole container.
                            courseOfferedList.isEmpty() -> {
                                activity.findViewById<LinearLayout>(R.id.llBatchContainer).visibility = View.GONE
                            }
                            courseOfferedList.size == 1 -> {
                                activity.findViewById<LinearLayout>(R.id.llBatchContainer).visibility = View.VISIBLE
                                activity.findViewById<TextView>(R.id.tvBatchOne).text = courseOfferedList[0].name
                                activity.findViewById<LinearLayout>(R.id.llBatchOne).visibility = View.VISIBLE
                            }
                            courseOfferedList.size == 2 -> {
                                activity.findViewById<LinearLayout>(R.id.llBatchContainer).visibility = View.VISIBLE
                                activity.findViewById<TextView>(R.id.tvBatchOne).text = courseOfferedList[0].name
                                activity.findViewById<LinearLayout>(R.id.llBatchOne).visibility = View.VISIBLE
                                activity.findViewById<TextView>(R.id.tvBatchTwo).text = courseOfferedList[1].name
                                activity.findViewById<LinearLayout>(R.id.llBatchTwo).visibility = View.VISIBLE
                            }
                            // More than two matches show the first two names plus the count of the
                            // rest: for example, 5 matches give "3 More".
                            courseOfferedList.size > 2 -> {
                                activity.findViewById<LinearLayout>(R.id.llBatchContainer).visibility = View.VISIBLE
                                activity.findViewById<TextView>(R.id.tvBatchOne).text = courseOfferedList[0].name
                                activity.findViewById<LinearLayout>(R.id.llBatchOne).visibility = View.VISIBLE
                                activity.findViewById<TextView>(R.id.tvBatchTwo).text = courseOfferedList[1].name
                                activity.findViewById<LinearLayout>(R.id.llBatchTwo).visibility = View.VISIBLE

                                activity.findViewById<TextView>(R.id.tvMore).text = "${courseOfferedList.size - 2} More"
                                activity.findViewById<TextView>(R.id.tvMore).visibility = View.VISIBLE
                                // The listener captures this emission's list, so the sheet shows
                                // all matched courses, including the two already on screen.
                                activity.findViewById<TextView>(R.id.tvMore).setOnClickListener(object: View.OnClickListener{
                                    override fun onClick(view: View) {
                                        // The batch name is read from currentBatch when clicked,
                                        // not when the listener was set.
                                        val bottomFragment = CourseBottomFragment(activity.currentBatch?.name, courseOfferedList, activity)
                                        bottomFragment.show(activity.supportFragmentManager, "Course List")
                                    }

                                })
                            }
                        }

                    }
                }
            }
        }
    }
}
