/*
 * Lists the students in a meeting's attendance, one row each with the user name and an initials
 * badge. The badge's background drawable and letter colour are picked together from two parallel
 * four-entry lists, cycling by row position. The per-row button is hidden in every row.
 */
package com.talnenia.connect.admin.views.golive.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alvalix.talnenia.R
import com.google.android.material.button.MaterialButton
import com.talnenia.connect.admin.model.zoom.RespStudentsAttendanceList
import com.talnenia.connect.utils.TextUtils

class ZoomMeetingStudentsListAdapter(val context: Context, val list: List<RespStudentsAttendanceList>)  :

    RecyclerView.Adapter<ZoomMeetingStudentsListAdapter.VieHolder>() {
    /**
     * Each drawable is paired by index with the letter colour at the same place in letterColors,
     * so both lists must stay in the same order. Both must also keep four entries to match the % 4
     * in onBindViewHolder.
     */
    private val bgColors = listOf(
        R.drawable.admin_red_circle_bg,
        R.drawable.admin_blue_circle_bg,
        R.drawable.admin_green_circle_bg,
        R.drawable.admin_yellow_circle_bg
    )

    private val letterColors = listOf(
        "#991938", // red
        "#1C3385", // blue
        "#084307", // green
        "#875100"  // yellow
    )

    class VieHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val tvStudentTitle: TextView = itemView.findViewById(R.id.tvStudentTitle)
        val tvStudentLetter: TextView = itemView.findViewById(R.id.tvStudentLetter)
        val btnViewStudent: MaterialButton = itemView.findViewById(R.id.btnViewStudent)


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VieHolder {

        val view = LayoutInflater.from(context)
            .inflate(R.layout.item_student, parent, false)
        return VieHolder(
            view
        )
    }

    override fun onBindViewHolder(holder: VieHolder, position: Int) {

        holder.tvStudentTitle.text = list[position].userName

        // Rows cycle through the four colour pairs. For example, position 5 gives index 1, which
        // is the blue background with the blue letters, and position 8 wraps back to red.
        val colorIndex = position % 4
        holder.tvStudentLetter.setTextColor(Color.parseColor(letterColors[colorIndex]))
        holder.tvStudentLetter.background = context.resources.getDrawable(bgColors[colorIndex])
        // A null userName is turned into an empty string first, so getInitials always gets a
        // non-null argument.
        holder.tvStudentLetter.text = TextUtils.getInitials(list[position].userName ?: "")

        // INVISIBLE hides the button but keeps its space, so the row layout stays the same as when
        // the button is shown.
        holder.btnViewStudent.visibility = View.INVISIBLE
    }

    override fun getItemCount(): Int {

        return list.size
    }
}
