/*
 * Shows a user's purchased marketplace items as RecyclerView rows, with cover image, title,
 * rounded progress and a tap action that opens the item in another feature module. Rows are always
 * read from filteredCourseList, which begins as the full courseList. getFilter narrows it by title
 * on a worker thread and swaps it in on the UI thread. Webinars and courses share one row layout,
 * but webinars replace the progress texts and open a different screen.
 */
package com.talnenia.connect.views.homepage.marketplace

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.request.RequestOptions
import com.alvalix.talnenia.R
import com.sasank.roundedhorizontalprogress.RoundedHorizontalProgressBar
import com.talnenia.connect.model.marketplace.Item
import com.talnenia.connect.utils.Constants
import com.talnenia.connect.utils.TextUtils
import com.talnenia.connect.utils.featuremodule.ModuleNavigationHelper
import kotlin.math.roundToInt

class DashboardPurchasedCoursesAdapter(
    val context: Context,
    val courseList: List<Item>
):
    RecyclerView.Adapter<DashboardPurchasedCoursesAdapter.ViewHolder>(), Filterable {

    /**
     * Backs getItemCount and onBindViewHolder; replaced whole by publishResults, while courseList
     * is never changed.
     */
    var filteredCourseList: List<Item>? = courseList

    /**
     * Looks up the row's views once when the row is inflated, so rebinding a recycled row skips
     * findViewById.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val courseImage: ImageView = view.findViewById(R.id.ivMyCourseImage)
        val courseName: TextView = view.findViewById(R.id.tvMyCourseCourseName)
        val orgName: TextView = view.findViewById(R.id.tvMyCourseOrgName)
        val tagName: TextView = view.findViewById(R.id.tvTag)
        val progressText: TextView = view.findViewById(R.id.tvMyCourseProgressValue)
        val progressBar: RoundedHorizontalProgressBar = view.findViewById(R.id.progressMyCourse)
        val resumeStatus: TextView = view.findViewById(R.id.tvMyCourseCourseResumeText)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DashboardPurchasedCoursesAdapter.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_purchased_courses, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: DashboardPurchasedCoursesAdapter.ViewHolder, position: Int) {
        // Position indexes the filtered list, so after a search it may not match the same index in
        // courseList.
        val course = filteredCourseList!![position]
        holder.courseImage.clipToOutline = true
        holder.courseName.text = course.title
        holder.orgName.visibility = View.GONE
        holder.tagName.visibility = View.GONE
        // Missing progress counts as 0; for example 42.6 rounds to 43 and shows "43 % Completed".
        holder.progressText.text = "${(course.progress ?: 0.0).roundToInt()} % Completed"
        // Uses the same rounding, so 0.4 shows "Tap to start" while 0.5 rounds to 1 and shows "Tap
        // to resume".
        holder.resumeStatus.text = if ((course.progress ?: 0.0).roundToInt() == 0) "Tap to start" else "Tap to resume"
        // Falls back to a fixed remote image when the item has no gallery or no cover image.
        val imageUrl = course.image_gallery?.cover_image
            ?: "https://5.imimg.com/data5/BI/UR/MY-60381031/cambridge-checkpoint-mathematics-course-book-7-mathematic-book-500x500.png"
        // RGB_565 decoding uses two bytes per pixel instead of four and drops transparency, which
        // halves bitmap memory.
        Glide.with(context)
            .setDefaultRequestOptions(
                RequestOptions()
                    .format(DecodeFormat.PREFER_RGB_565)
            )
            .load(imageUrl)
            .into(holder.courseImage)

        holder.progressBar.setProgress((course.progress ?: 0.0).roundToInt())
        // For webinars, overwrites the progress and resume texts set above and hides the bar.
        if (course.type == "webinar"){
            holder.progressBar.visibility = View.GONE
            holder.resumeStatus.text = "View Details"
            holder.progressText.text = "Purchased"
            TextUtils.leftDrawable(holder.progressText,R.drawable.ic_check_circle_24_px,24)

        }
        // Both branches pass the item id under the "course id" key; only courses also set the
        // purchased flag.
        holder.itemView.setOnClickListener {
            if (course.type == "webinar"){
                val bundle = Bundle()
                bundle.putString("course id",course._id)

                ModuleNavigationHelper.installAndLaunchModule(context,"marketPlace", "com.talnenia.marketplace.ui.privatestore.view.WebinarDetailsActivity", bundle)

            }else{

                val bundle = Bundle()
                bundle.putString("course id",course._id)
                bundle.putBoolean(Constants.IS_COURSE_PURCHASED,true)
                ModuleNavigationHelper.installAndLaunchModule(context,"marketPlace", "com.talnenia.marketplace.ui.accesscourse.SectionsActivity", bundle)
            }

            }

    }

    override fun getItemCount(): Int = filteredCourseList!!.size
    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                val filteredList = mutableListOf<Item>()
                // Lowercased and trimmed, so matching ignores case and outer spaces.
                val filterText = constraint.toString().toLowerCase().trim()

                if (filterText.isEmpty()) {
                    // An empty query shows every course
                    filteredList.addAll(courseList)

                } else {
                    courseList.forEach { item ->
                        val title = item.title
                        // Substring match, so "Math" becomes "math" and matches "Applied
                        // Mathematics"; items without a title never match a non-empty query.
                        if (!title.isNullOrEmpty() && title.lowercase().contains(filterText)) {
                            filteredList.add(item)
                        }
                    }
                }
                // Filter runs this on a background thread, so it reads courseList without touching
                // the adapter's views.
                return FilterResults().apply {
                    values = filteredList
                }

            }

            override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
                // publishResults runs on the UI thread; notifyDataSetChanged then rebinds every
                // visible row from the new list.
                filteredCourseList = results?.values as List<Item>
                notifyDataSetChanged()
            }
        }

    }

    fun applyTagFilter(list: String){

    }
    fun clearTagFilter() {
    }
    interface MyCourseListener {
        fun onEmptySearchResult()
        fun onNonEmptyResult()
    }
}
