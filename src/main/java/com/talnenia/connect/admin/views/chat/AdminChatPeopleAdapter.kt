/*
 * Supplies a RecyclerView with one row per RespChatUsers entry in list. Each row inflates
 * item_student through the given context, and VieHolder looks up its letter, title and button
 * views once, so later binding can reuse them without searching the layout again.
 */
package com.talnenia.connect.admin.views.chat

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.google.android.material.button.MaterialButton
import com.talnenia.connect.model.chat.RespChatUsers
import com.talnenia.connect.utils.VideoClickListner

class AdminChatPeopleAdapter (
    val context: Context,
    val list: List<RespChatUsers>,
    val listner: VideoClickListner
) : RecyclerView.Adapter<AdminChatPeopleAdapter.VieHolder>() {

    /**
     * Four circle background drawables, listed in the same order as the four entries of
     * letterColors.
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

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VieHolder {
        // Passing parent with attachToRoot false lets the row take the parent's layout params
        // while leaving RecyclerView to attach it itself.
        val v = LayoutInflater.from(context)
            .inflate(R.layout.item_student, parent, false)
        return VieHolder(v)
    }

    /**
     * Row count tracks list directly.
     */
    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: VieHolder, position: Int) {
        // Rows are not bound to their data.
    }

    class VieHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvStudentLetter = itemView.findViewById<TextView>(R.id.tvStudentLetter)
        val tvStudentTitle = itemView.findViewById<TextView>(R.id.tvStudentTitle)
        val btnViewStudent = itemView.findViewById<MaterialButton>(R.id.btnViewStudent)
    }
}
