/*
 * Shows batch students as item_pending_student rows, each with the student's name, an initials
 * badge and action buttons. The constructor's flag chooses one button set for every row. Taps pass
 * the student's users._id to the approve, reject or restore handlers reached through
 * PendingStudentsActivity.pendingStudentsInterface, so that reference must be set before any
 * button is tapped. Badge colors cycle by row position.
 */
package com.talnenia.connect.admin.views.batch.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.talnenia.connect.admin.model.batch.RespStudentsInBatch
import com.talnenia.connect.admin.views.batch.activity.PendingStudentsActivity
import com.talnenia.connect.utils.TextUtils

/**
 * The list is only read by position on each bind, and flag is the same for every row in the
 * adapter.
 */
class PendingStudentAdapter(
    private val studentList: List<RespStudentsInBatch.User>,
    private val context: Context,
    private val flag: Int
) : RecyclerView.Adapter<PendingStudentAdapter.PendingVH>() {

    inner class PendingVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * These four drawables pair index for index with letterColors, and both are picked by the
         * same position % 4, so a badge's fill and its letter color stay matched.
         */
        private val bgColors = listOf(
            R.drawable.admin_red_circle_bg,
            R.drawable.admin_blue_circle_bg,
            R.drawable.admin_green_circle_bg,
            R.drawable.admin_yellow_circle_bg
        )

        private val letterColors = listOf(
            "#991938",
            "#1C3385",
            "#084307",
            "#875100"
        )

        /**
         * position is used only to choose the color pair; for example, position 6 gives 6 % 4 = 2,
         * the green drawable with "#084307".
         */
        fun bindData(user: RespStudentsInBatch.User, position: Int) {
            with(itemView) {
                // flag 0 offers approve/reject; any other value offers restore only
                if (flag == 0) {
                    findViewById<ImageButton>(R.id.ibApprove).setOnClickListener {
                        // The !! makes the tap throw if the row has no users object or no _id, so
                        // each listed student must carry an id.
                        PendingStudentsActivity.pendingStudentsInterface.onApprove(user.users?._id!!)
                    }
                    findViewById<ImageButton>(R.id.ibReject).setOnClickListener {
                        PendingStudentsActivity.pendingStudentsInterface.onReject(user.users?._id!!)
                    }
                } else {
                    findViewById<ImageButton>(R.id.ibRestore).visibility = View.VISIBLE
                    findViewById<ImageButton>(R.id.ibApprove).visibility = View.GONE
                    findViewById<ImageButton>(R.id.ibReject).visibility = View.GONE
                    findViewById<ImageButton>(R.id.ibRestore).setOnClickListener {
                        PendingStudentsActivity.pendingStudentsInterface.onRestore(user.users?._id!!)
                    }
                }
                // The title is set to a null name as is, which shows empty text.
                findViewById<TextView>(R.id.tvStudentTitle).text = user.users?.name
                findViewById<TextView>(R.id.tvStudentLetter).setTextColor(
                    Color.parseColor(
                        letterColors[position % 4]
                    )
                )
                findViewById<TextView>(R.id.tvStudentLetter).background =
                    itemView.resources.getDrawable(bgColors[position % 4])
                // A null name becomes an empty string before getInitials is called, so getInitials
                // is always given a non-null value.
                findViewById<TextView>(R.id.tvStudentLetter).text =
                    TextUtils.getInitials(user.users?.name ?: "")

            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PendingVH {
        val view =
            LayoutInflater.from(context).inflate(R.layout.item_pending_student, parent, false)
        return PendingVH(view)
    }

    override fun onBindViewHolder(holder: PendingVH, position: Int) {
        // The position is passed along, so badge colors follow list order rather than the student.
        holder.bindData(studentList[position], position)
    }

    override fun getItemCount(): Int {
        return studentList.size
    }

}
