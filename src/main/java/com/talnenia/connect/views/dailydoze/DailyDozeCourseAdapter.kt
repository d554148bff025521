/*
 * Binds each offered course to a row that shows its name and logo, and passes row taps to the
 * caller's listener by position. The list is used exactly as passed in, so item count and bound
 * data match only while the caller leaves that list alone.
 */
package com.talnenia.connect.views.dailydoze

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.squareup.picasso.Picasso
import com.talnenia.connect.data.model.courses.CourseOffered
import com.talnenia.connect.utils.ChapterSelectListner

class DailyDozeCourseAdapter(
    val context: Context,
    val courseOffered: List<CourseOffered>,
    val mListner: ChapterSelectListner
) :
    RecyclerView.Adapter<DailyDozeCourseAdapter.ViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        var view = LayoutInflater.from(context)
            .inflate(R.layout.dailydoze_course_adapter, parent, false)
        return DailyDozeCourseAdapter.ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return courseOffered.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.name.setText(courseOffered.get(position).name)
        var imgUrl: String? = courseOffered.get(position).logo
        // A null or blank logo takes the else branch. Any other string is handed to Picasso as it
        // stands.
        if (imgUrl != null && !imgUrl.isNullOrBlank()) {
            Picasso.get().load(courseOffered.get(position).logo)
                .into(holder.imgCourse)
        } else {
            // Rows are recycled, so a pending load from an earlier bind is cancelled and the old
            // image is cleared. Otherwise a course with no logo could show another course's image.
            Picasso.get().cancelRequest(holder.imgCourse)
            holder.imgCourse.setImageDrawable(null)
        }
        // The listener is replaced on every bind and captures the position at bind time.
        holder.rv_courses.setOnClickListener {
            mListner.click(position)
        }

    }

    /**
     * Looks up the three row views once per inflated row, so every later bind reuses them.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name: TextView = itemView.findViewById(R.id.course_name)
        val imgCourse: ImageView = itemView.findViewById(R.id.imgCourse)
        val rv_courses: RelativeLayout = itemView.findViewById(R.id.rl_courses)
    }

}
