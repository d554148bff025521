/*
 * Binds each DateModel to a row with its day, date and month. The row's activity icons come from
 * the RespDailyActivity at the same index. Today's row, the one at currentIndex, gets the primary
 * colour and the selected state. Both lists are matched by position only, so they must be in the
 * same order.
 */
package com.talnenia.connect.views.quizoftheday

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.talnenia.connect.model.qod.DateModel
import com.talnenia.connect.model.qod.RespDailyActivity

/**
 * The days of the daily dose, newest first as QuizOfTheDayActivity lists them: each with what was done that day
 * (quiz, question and concept of the day: daily dose types 1, 2 and 3); today's day (currentIndex) stands out.
 */
class DateAdapter(
    val context: Context,
    val list: ArrayList<DateModel>,
    val activities: ArrayList<RespDailyActivity>,
    val currentIndex: Int
) : RecyclerView.Adapter<DateAdapter.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvDay: TextView = itemView.findViewById(R.id.tvDateDay)
        val tvDate: TextView = itemView.findViewById(R.id.tvDateNumber)
        val tvMonth: TextView = itemView.findViewById(R.id.tvDateMonth)
        val imgQuiz: ImageView = itemView.findViewById(R.id.imgDateQuiz)
        val imgQuestion: ImageView = itemView.findViewById(R.id.imgDateQuestion)
        val imgConcept: ImageView = itemView.findViewById(R.id.imgDateConcept)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.date_adapter, parent, false))

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val date = list[position]
        holder.tvDay.text = date.day
        holder.tvDate.text = date.date
        holder.tvMonth.text = date.month
        // With no activity at this index, or a null response, nothing is done; null entries and
        // null types are dropped, e.g. types [1, 3] show the quiz and concept icons.
        val done = activities.getOrNull(position)?.response?.mapNotNull { it?.dailyDoseType } ?: emptyList()
        // INVISIBLE rather than GONE keeps each icon's space, so icons line up across rows.
        holder.imgQuiz.visibility = if (done.contains(1)) View.VISIBLE else View.INVISIBLE
        holder.imgQuestion.visibility = if (done.contains(2)) View.VISIBLE else View.INVISIBLE
        holder.imgConcept.visibility = if (done.contains(3)) View.VISIBLE else View.INVISIBLE
        // A currentIndex outside the list highlights no row.
        val color = if (position == currentIndex) R.color.colorPrimary else R.color.textColor
        holder.tvDate.setTextColor(ContextCompat.getColor(context, color))
        // The selected state lets any state-based background in the row layout mark today.
        holder.itemView.isSelected = position == currentIndex
    }
}
