/*
 * Shows one row per attendance entry, with a coloured initials badge and a status button that
 * reads present or absent. The badge colours cycle through four paired palettes by row position.
 * Tapping the status button opens a popup menu, and the chosen state goes to the static
 * AttendanceMarkActivity.attendanceMarkInterface through onUpdate with the entry's _id, its userId
 * and the new flag. onCreateViewHolder inflates item_student_attendance, and onBindViewHolder
 * hands each entry and its position to bindData.
 */
package com.talnenia.connect.admin.views.attendance.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.talnenia.connect.admin.model.attendance.RespFetchBatchAttendance
import com.talnenia.connect.admin.views.attendance.activity.AttendanceMarkActivity
import com.talnenia.connect.utils.TextUtils
import com.google.android.material.button.MaterialButton
import com.google.android.material.checkbox.MaterialCheckBox

/**
 * Entries may be null, and each bind step falls back for a null entry. The context inflates rows
 * and anchors the popup menus.
 */
class AttendanceUpdateAdapter(private val userList: List<RespFetchBatchAttendance.UserDetail?>,
                              private val context: Context)
    : RecyclerView.Adapter<AttendanceUpdateAdapter.StudentVH>(){
    /**
     * Declared inner so showPopupMenu can reach the adapter's context.
     */
    inner class StudentVH(itemView: View) : RecyclerView.ViewHolder(itemView) {

            /**
             * Paired by index with letterColors: a background and its letter colour share one
             * index, so both lists must keep the same length.
             */
            private val bgColors = listOf(
                        R.drawable.admin_red_circle_bg,
                        R.drawable.admin_blue_circle_bg,
                        R.drawable.admin_green_circle_bg,
                        R.drawable.admin_yellow_circle_bg
                    )
                    private val letterColors = listOf("#991938", "#1C3385", "#084307", "#875100")
        fun bindData(userDetail: RespFetchBatchAttendance.UserDetail? , position: Int){
            val tvTitle: TextView = itemView.findViewById(R.id.tvStudentTitle)
            tvTitle.text = userDetail?.userId
            val tvLetter: TextView = itemView.findViewById(R.id.tvStudentLetter)
            // Example: position 5 gives 5 % 4 = 1, so the row gets admin_blue_circle_bg with
            // letter colour "#1C3385", and positions 1, 5, 9 and so on share that pair.
            val colorIndex = position % bgColors.size
            tvLetter.setTextColor(Color.parseColor(letterColors[colorIndex]))
            tvLetter.background = itemView.resources.getDrawable(bgColors[colorIndex])
            // A null entry or null userId falls back to an empty string before initials are taken.
            tvLetter.text = TextUtils.getInitials(userDetail?.userId ?: "")
            // A null entry or a null present flag is shown as present.
            val isPresent = userDetail?.present ?: true
            val checkBox: MaterialCheckBox = itemView.findViewById(R.id.cbMarkAttendance)
            // The row layout's checkbox is hidden and the status button shown, so this list
            // changes attendance through the menu only.
            checkBox.visibility = View.GONE
            val attStatus: MaterialButton = itemView.findViewById(R.id.btnAttStatus)
            attStatus.visibility = View.VISIBLE
            // Each state sets text, icon tint, text colour and ripple from its own colour
            // resources. All four must be set in both branches because recycled rows keep the
            // previous row's styling otherwise.
            if (isPresent) {
                itemView.findViewById<MaterialButton>(R.id.btnAttStatus).text = itemView.resources.getString(R.string.present)
                itemView.findViewById<MaterialButton>(R.id.btnAttStatus)
                    .setIconTintResource(R.color.progress_color)
                itemView.findViewById<MaterialButton>(R.id.btnAttStatus)
                    .setTextColor(itemView.resources.getColor(R.color.progress_color))
                itemView.findViewById<MaterialButton>(R.id.btnAttStatus)
                    .setRippleColorResource(R.color.admin_light_green)
            } else {
                itemView.findViewById<MaterialButton>(R.id.btnAttStatus).text = itemView.resources.getString(R.string.absent)
                itemView.findViewById<MaterialButton>(R.id.btnAttStatus)
                    .setIconTintResource(R.color.admin_red_color)
                itemView.findViewById<MaterialButton>(R.id.btnAttStatus)
                    .setTextColor(
                        itemView.resources.getColor(R.color.admin_red_color)
                    )
                itemView.findViewById<MaterialButton>(R.id.btnAttStatus)
                    .setRippleColorResource(R.color.admin_light_red)
            }
            // Set again on every bind, so a recycled holder always acts on the entry it currently
            // shows. The entry's _id is passed as userId and its userId as name.
            itemView.findViewById<MaterialButton>(R.id.btnAttStatus).setOnClickListener {
                showPopupMenu(userDetail?._id!!, userDetail.userId!!, it)
            }
        }

        /**
         * Returns true from the listener only for the two known items, so any other item is left
         * unhandled. The chosen state is not applied to this row here; it goes to the listener
         * registered on AttendanceMarkActivity.
         */
        fun showPopupMenu(userId: String, name: String, view: View){
            val popupMenu = PopupMenu(context, view)
            popupMenu.inflate(R.menu.menu_attendance_update)
            popupMenu.setOnMenuItemClickListener {
                when (it?.itemId) {
                    R.id.item_present-> {
                        AttendanceMarkActivity.attendanceMarkInterface.onUpdate(userId, name, true)
                        true
                    }
                    R.id.item_absent->{
                        AttendanceMarkActivity.attendanceMarkInterface.onUpdate(userId, name, false)
                        true
                    }
                    else -> false
                }
            }
            popupMenu.show()
        }
    }

    /**
     * Passing the parent with attachToRoot false lets the row take its layout params while
     * RecyclerView attaches it.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StudentVH {
        val view = LayoutInflater.from(context).inflate(R.layout.item_student_attendance, parent, false)
        return StudentVH(view)
    }

    /**
     * The position is passed through because it picks the badge colours.
     */
    override fun onBindViewHolder(holder: StudentVH, position: Int) {
        holder.bindData(userList[position], position)
    }

    override fun getItemCount(): Int = userList.size
}
