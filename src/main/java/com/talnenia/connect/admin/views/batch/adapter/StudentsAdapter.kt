/*
 * Shows a batch's students as item_student rows, each with a name, a color-cycled initials badge
 * and a view button. Tapping the button opens BatchStudentProfileActivity with the student's id,
 * name and phone, the batchId given to this adapter, and the whole User record as a Parcelable
 * extra.
 */
package com.talnenia.connect.admin.views.batch.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.google.android.material.button.MaterialButton
import com.talnenia.connect.admin.model.batch.RespStudentsInBatch
import com.talnenia.connect.admin.views.batch.activity.BatchStudentProfileActivity
import com.talnenia.connect.utils.TextUtils

/**
 * Entries are typed as nullable, but every bound entry must be non-null, because onBindViewHolder
 * asserts it with !!.
 */
class StudentsAdapter(
    private val studentsList: List<RespStudentsInBatch.User?>,
    private val context: Context,
    val batchId: String
) : RecyclerView.Adapter<StudentsAdapter.StudentVH>() {

    inner class StudentVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * These drawables pair by index with letterColors; position 3 gives 3 % 4 = 3, the yellow
         * drawable with "#875100", and position 4 wraps back to red.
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

        fun bindData(user: RespStudentsInBatch.User, position: Int) {
            with(itemView) {
                findViewById<TextView>(R.id.tvStudentTitle).text = user.users?.name
                findViewById<TextView>(R.id.tvStudentLetter).setTextColor(
                    Color.parseColor(
                        letterColors[position % 4]
                    )
                )
                findViewById<TextView>(R.id.tvStudentLetter).background =
                    itemView.resources.getDrawable(bgColors[position % 4])
                findViewById<TextView>(R.id.tvStudentLetter).text =
                    TextUtils.getInitials(user.users?.name ?: "")
                // The listener captures the user from this bind, so a recycled holder always opens
                // the student it was last bound to.
                findViewById<MaterialButton>(R.id.btnViewStudent).setOnClickListener {
                    val intent = Intent(itemView.context, BatchStudentProfileActivity::class.java)
                    // The id, name and phone extras are null when users is null, and these key
                    // strings must match the ones the profile screen reads.
                    intent.putExtra("student_id", user.users?._id)
                    intent.putExtra("student_name", user.users?.name)
                    intent.putExtra("student_phone", user.users?.phone)
                    intent.putExtra("batchID", batchId)
                    // The cast throws ClassCastException unless the runtime User object implements
                    // Parcelable.
                    intent.putExtra("user", user as Parcelable)
                    itemView.context.startActivity(intent)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StudentVH {
        val view = LayoutInflater.from(context).inflate(R.layout.item_student, parent, false)
        return StudentVH(view)
    }

    override fun onBindViewHolder(holder: StudentVH, position: Int) {
        // A null entry throws NullPointerException here, before bindData runs.
        holder.bindData(studentsList[position]!!, position)
    }

    override fun getItemCount(): Int {
        return studentsList.size
    }

}
