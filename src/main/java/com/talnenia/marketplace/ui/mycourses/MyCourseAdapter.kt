/*
 * Shows a user's purchased items in a RecyclerView, rendering and routing each one by its type,
 * and narrows the list by title through a Filter. courseList stays the full source, while
 * filteredCourseList is what binding and counting read. getFilter builds a narrowed list off the
 * UI thread. publishResults then swaps that list in, tells MyCourseListener whether it came out
 * empty, and redraws. Each row's click opens a details or sections screen, chosen by the same type
 * values that decide how the row is displayed.
 */
package com.talnenia.marketplace.ui.mycourses

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sasank.roundedhorizontalprogress.RoundedHorizontalProgressBar
import com.squareup.picasso.Picasso
import com.talnenia.connect.model.marketplace.Item
import com.talnenia.connect.utils.TextUtils
import com.talnenia.marketplace.R
import com.talnenia.marketplace.ui.accesscourse.SectionsActivity
import com.talnenia.marketplace.ui.privatestore.view.PrivateStoreDetailsActivity
import com.talnenia.marketplace.ui.privatestore.view.WebinarDetailsActivity
import java.util.Locale
import kotlin.math.roundToInt

class MyCourseAdapter(
    val context: Context,
    val courseList: List<Item>,
    val courseListner: MyCourseListener
) : RecyclerView.Adapter<MyCourseAdapter.ViewHolder>(), Filterable {

    /**
     * Starts as courseList, so every course is shown until a filter result is published; adapter
     * positions index into this list, not into courseList.
     */
    var filteredCourseList: List<Item>? = courseList

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.adapter_my_courses, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val course = filteredCourseList!![position]
        // Clips the image to its view's outline so the cover follows the row's shape.
        holder.courseImage.clipToOutline = true
        holder.courseName.text = course.title
        holder.orgName.visibility = View.GONE
        // "webinar" and "admission_fee" rows hide the progress bar and show a fixed status; any
        // other type, including null, is treated as a progress-tracked course.
        when (course.type) {
            "webinar" -> {
                holder.progressBar.visibility = View.GONE
                holder.resumeStatus.text = "View Details"
                holder.progressText.text = "Purchased"
                TextUtils.leftDrawable(holder.progressText, com.alvalix.talnenia.R.drawable.ic_check_circle_24_px, 24)
            }
            "admission_fee" -> {
                holder.progressBar.visibility = View.GONE
                holder.resumeStatus.text = "View Details"
                holder.progressText.text = "Enrolled"
            }
            else -> {
                holder.progressBar.visibility = View.VISIBLE
                // Progress is rounded to a whole percent, and null counts as 0. For example, 42.6
                // gives "43 % Completed" with "Tap to resume", while 0.4 rounds to 0 and shows
                // "Tap to start".
                holder.progressText.text = "${course.progress?.roundToInt() ?: 0} % Completed"
                holder.resumeStatus.text = if (course.progress?.roundToInt() ?: 0 == 0)
                    "Tap to start"
                else
                    "Tap to resume"
                holder.progressBar.progress = course.progress?.roundToInt() ?: 0
            }
        }

        // Falls back to a fixed image when the item has no gallery or no cover.
        val coverImage = course.image_gallery?.cover_image ?: kotlin.run {
            "https://5.imimg.com/data5/BI/UR/MY-60381031/cambridge-checkpoint-mathematics-course-book-7-mathematic-book-500x500.png"
        }

        Picasso.get().load(coverImage).into(holder.courseImage)

        // The listener captures this row's course, and a recycled holder gets a new listener for
        // its new course on every bind.
        holder.itemView.setOnClickListener {
            when (course.type) {
                "webinar" -> {
                    val intent = Intent(context, WebinarDetailsActivity::class.java)
                    // Every branch passes the item id under the "course id" key. Admission fees
                    // and regular courses also get the purchased flag, while webinars get
                    // "isPrivate" instead.
                    intent.putExtra("course id", course.get_id())
                    intent.putExtra("isPrivate", true)
                    context.startActivity(intent)
                }
                "admission_fee" -> {
                    val intent = Intent(context, PrivateStoreDetailsActivity::class.java)
                    intent.putExtra("course id", course.get_id())
                    intent.putExtra(com.talnenia.connect.utils.Constants.IS_COURSE_PURCHASED, true)
                    context.startActivity(intent)
                }
                else -> {
                    val intent = Intent(context, SectionsActivity::class.java)
                    intent.putExtra("course id", course.get_id())
                    // The sections screen receives the first of the course's organisation names.
                    intent.putExtra(com.talnenia.marketplace.utils.Constants.KEY_ORG_NAME, course.orgName!![0])
                    intent.putExtra(com.talnenia.connect.utils.Constants.IS_COURSE_PURCHASED, true)
                    context.startActivity(intent)
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return filteredCourseList!!.size
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val courseImage = view.findViewById<ImageView>(R.id.ivMyCourseImage)
        val courseName = view.findViewById<TextView>(R.id.tvMyCourseCourseName)
        val orgName = view.findViewById<TextView>(R.id.tvMyCourseOrgName)
        val tagName = view.findViewById<TextView>(R.id.tvTag)
        val progressText = view.findViewById<TextView>(R.id.tvMyCourseProgressValue)
        val progressBar = view.findViewById<RoundedHorizontalProgressBar>(R.id.progressMyCourse)
        val resumeStatus = view.findViewById<TextView>(R.id.tvMyCourseCourseResumeText)
    }

    fun applyTagFilter(list: String) {
    }

    fun clearTagFilter() {
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            /**
             * Runs on the Filter's worker thread. Matching is a case-insensitive substring test on
             * the title, and items without a title never match. For example, "  Math " is trimmed
             * and lowercased to "math", which keeps "Basic Mathematics".
             */
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                val newCourseList = mutableListOf<Item>()
                val query = constraint.toString().toLowerCase().trim()
                // A blank query copies all of courseList, which restores the unfiltered view.
                if (query.isEmpty()) {
                    newCourseList.addAll(courseList)
                } else {
                    for (course in courseList) {
                        if (course.title?.lowercase(Locale.ROOT)?.contains(query) == true) {
                            newCourseList.add(course)
                        }
                    }
                }

                val filterResults = FilterResults()
                filterResults.values = newCourseList
                return filterResults
            }

            /**
             * Runs on the UI thread; the listener hears whether the result is empty before the
             * rows are redrawn.
             */
            override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
                filteredCourseList = results!!.values as List<Item>
                if (filteredCourseList!!.isEmpty()) {
                    courseListner.onEmptySearchResult()
                } else {
                    courseListner.onNonEmptyResult()
                }
                notifyDataSetChanged()
            }

        }
    }

    /**
     * Lets the host react when a search leaves no rows or brings rows back.
     */
    interface MyCourseListener {
        fun onNonEmptyResult()
        fun onEmptySearchResult()
    }
}
