/*
 * Lists students from live-tracking responses. Each row shows a name, a coloured initial badge and
 * a button relabelled "Resume". Badge colours cycle through four background and text-colour pairs
 * by row position. Tapping the button reports the row's position to the EventListeners supplied by
 * the caller.
 */
package com.talnenia.connect.admin.views.quiz.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alvalix.talnenia.R
import com.google.android.material.button.MaterialButton
import com.talnenia.connect.admin.model.content.RespLiveTracking
import com.talnenia.connect.admin.utility.EventListeners
import com.talnenia.connect.utils.TextUtils

class ResumeAttemptsAdapter(val context: Context,
                              val list: List<RespLiveTracking>,
                              val mListener: EventListeners
) : RecyclerView.Adapter<ResumeAttemptsAdapter.VieHolder>() {
    /**
     * Indexed in parallel with letterColors, so both lists need four entries to line up with
     * position % 4.
     */
    private val bgColors = listOf(
        R.drawable.admin_red_circle_bg,
        R.drawable.admin_blue_circle_bg,
        R.drawable.admin_green_circle_bg,
        R.drawable.admin_yellow_circle_bg
    )

    private val letterColors = listOf("#991938", "#1C3385", "#084307", "#875100")

    class VieHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvStudentLetter = itemView.findViewById<TextView>(R.id.tvStudentLetter)
        val tvStudentTitle = itemView.findViewById<TextView>(R.id.tvStudentTitle)
        val btnViewStudent = itemView.findViewById<MaterialButton>(R.id.btnViewStudent)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VieHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_student, parent, false)
        return VieHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: VieHolder, position: Int) {
        holder.btnViewStudent.setText("Resume")

        holder.tvStudentTitle.setText(list[position]!!.users?.name)
        // For example, position 5 gives 5 % 4 = 1, which selects the blue background with #1C3385
        // text.
        holder.tvStudentLetter.setTextColor(Color.parseColor(letterColors[position % 4]))
        holder.tvStudentLetter.setBackground(context.resources.getDrawable(bgColors[position % 4]))

        // The initial is set only when users is present. Otherwise the badge text is left as it
        // was.
        if (list[position]!!.users != null) {
            holder.tvStudentLetter.setText(TextUtils.getSingleInitial(list[position]!!.users?.name ?: ""))
        }


        // The position is captured at bind time and passed to the listener as an index into list.
        holder.btnViewStudent.setOnClickListener {
            mListener.click(position)
        }


    }
}
