/*
 * Lists a batch's students with an attendance checkbox per row and reports each user toggle to
 * AttendanceMarkActivity.attendanceMarkInterface. A row's tick comes from checkedStates, keyed by
 * position, and falls back to isSelectedAll when the row has no entry. selectAll and deselectAll
 * set the flag, drop every per-row entry and redraw. Because bindData detaches the listener before
 * setting the box, these redraws fire no onChecked callbacks, so the caller must record a bulk
 * change on its own.
 */
package com.talnenia.connect.admin.views.attendance.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.talnenia.connect.admin.model.attendance.ReqStoreBatchAttendance
import com.talnenia.connect.admin.model.batch.RespStudentsInBatch
import com.talnenia.connect.admin.views.attendance.activity.AttendanceMarkActivity
import com.talnenia.connect.utils.TextUtils
import kotlinx.android.synthetic.main.item_student_attendance.view.*

class AttendanceStoreAdapter(
    private val studentsList: List<RespStudentsInBatch.User>,
    private val context: Context,
    val batchId: String,
) :
    RecyclerView.Adapter<AttendanceStoreAdapter.StudentVH>() {

    // The default tick for rows with no entry in checkedStates.
    internal var isSelectedAll: Boolean = false;
    // Holds only rows the user toggled since the last selectAll or deselectAll.
    private val checkedStates = HashMap<Int, Boolean>()

    inner class StudentVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val bgColors = listOf(
            com.alvalix.talnenia.R.drawable.admin_red_circle_bg,
            com.alvalix.talnenia.R.drawable.admin_blue_circle_bg,
            com.alvalix.talnenia.R.drawable.admin_green_circle_bg,
            com.alvalix.talnenia.R.drawable.admin_yellow_circle_bg,
        )
        private val letterColors = listOf(
            "#991938",
            "#1C3385",
            "#084307",
            "#875100"
        )

        fun bindData(user: RespStudentsInBatch.User, position: Int) {
            itemView.tvStudentTitle.text = user.users?.name
            itemView.tvStudentLetter.setTextColor(Color.parseColor(letterColors[position % 4]))
            itemView.tvStudentLetter.background =
                itemView.resources.getDrawable(bgColors[position % 4])
            itemView.tvStudentLetter.text = TextUtils.getInitials(user.users?.name ?: "")
            // Recycled holders still carry the listener of their previous row, and setting
            // isChecked would fire it and report a change for the wrong student.
            itemView.cbMarkAttendance.setOnCheckedChangeListener(null)
            // An explicit entry wins over the flag; for example, after selectAll, a row the user
            // unticked stores false and stays unticked when it scrolls back into view.
            itemView.cbMarkAttendance.isChecked = checkedStates[position] ?: isSelectedAll

            // The listener captures this bind's position and user, stores the new state, and sends
            // the student's name, the state and the id.
            itemView.cbMarkAttendance.setOnCheckedChangeListener { buttonView, isChecked ->
                checkedStates[position] = isChecked
                AttendanceMarkActivity.attendanceMarkInterface.onChecked(
                    ReqStoreBatchAttendance.UserDetail(
                        user.users?.name,
                        isChecked,
                        user.users?._id
                    ), isChecked
                )
            }
        }

    }

    @SuppressLint("NotifyDataSetChanged")
    public fun selectAll() {
        // Clearing the map makes every row fall back to the flag on rebind.
        isSelectedAll = true
        checkedStates.clear()
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    public fun deselectAll() {
        // Mirrors selectAll; the earlier per-row choices are discarded as well.
        isSelectedAll = false
        checkedStates.clear()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StudentVH {
        val view =
            LayoutInflater.from(context).inflate(R.layout.item_student_attendance, parent, false)
        return StudentVH(view)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: StudentVH, position: Int) {
        // The position keys both the color choice and the checked-state lookup.
        holder.bindData(studentsList[position], position)
    }

    override fun getItemCount(): Int {
        return studentsList.size
    }
}
