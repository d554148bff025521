/*
 * Shows one subject's questions as coloured numbers. The offset is computed once at construction
 * by summing the sizes in subMap of the subjects before subjectPosition in subNameList; a name
 * missing from subMap adds 0. Each bind reads the static MainQuizActivity.answerMap, so colours
 * reflect answers only as of the last bind. Clicks report the position within this subject's list
 * to the listener.
 */
package com.talnenia.connect.views.quiz

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.talnenia.connect.customviews.CircularTextView
import com.talnenia.connect.model.quiz.DataItem
import com.talnenia.connect.utils.ChapterSelectListner

/**
 * The question numbers of one subject of the quiz (numbered across subjects), coloured by the answer kept in
 * MainQuizActivity.answerMap: stored (1), kept offline (2) or not answered.
 */
class QuizProgressAdapter(
    val context: Context,
    val list: List<DataItem>,
    val subNameList: List<String>,
    val subMap: HashMap<String, List<DataItem>>,
    val subjectPosition: Int,
    val mListner: ChapterSelectListner
) : RecyclerView.Adapter<QuizProgressAdapter.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val numberView: CircularTextView = itemView.findViewById(R.id.numberView)
    }

    /** Questions of the subjects listed before this one. */
    private val offset: Int = (0 until subjectPosition).sumOf { subMap[subNameList[it]]?.size ?: 0 }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_number, parent, false))

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The answer is looked up by question id; a null id or no map entry means the question
        // counts as not answered.
        val answer = list[position].id?.let { MainQuizActivity.answerMap[it] }
        // An entry whose answer is null or empty still counts as not answered, whatever its
        // status.
        val answered = answer?.answer?.isNotEmpty() == true
        val color = when {
            // Status 2 is checked only for answered questions; e.g. an answered entry with status
            // 2 is yellow, and with status 1 it is attempted.
            answered && answer?.status == 2 -> R.color.yellow
            answered -> R.color.attempted
            else -> R.color.unattempted
        }
        // The rounded background is set again on every bind, so the cast to GradientDrawable on
        // the next line applies to that shape drawable.
        holder.numberView.setBackgroundResource(R.drawable.tags_rounded_corners)
        (holder.numberView.background as GradientDrawable).setColor(ContextCompat.getColor(context, color))
        holder.numberView.setTextColor(
            ContextCompat.getColor(context, if (answered) R.color.white else R.color.textColor)
        )
        // The number continues across subjects: with 5 and 3 questions in the two earlier
        // subjects, the offset is 8 and this subject's first question reads 9.
        holder.numberView.text = (offset + position + 1).toString()
        // adapterPosition is read at click time, so it is the current index within this subject's
        // list.
        holder.itemView.setOnClickListener { mListner.click(holder.adapterPosition) }
    }
}
