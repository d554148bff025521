/*
 * Keeps one selected index, starting at 0 so the first number is highlighted. A click rebinds the
 * old and new rows through setSelection, then tells the listener the zero-based position. The
 * listener receives the position, not the number's label.
 */
package com.talnenia.connect.views.quiz.quizpreview

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.talnenia.connect.customviews.CircularTextView

/** The question numbers of a previewed quiz; the question shown stands out, a number opens its question. */
class QuizMapAdapter(
    val context: Context,
    val numbers: List<String>,
    val listener: QuestionNumberListener
) : RecyclerView.Adapter<QuizMapAdapter.ViewHolder>() {

    interface QuestionNumberListener {
        fun onQuestionNumberSelected(number: Int)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val numberView: CircularTextView = itemView.findViewById(R.id.numberView)
    }

    private var selected = 0

    /**
     * Both rows are notified so the old one loses its highlight and the new one gains it; picking
     * the same row just rebinds it.
     */
    fun setSelection(position: Int) {
        val old = selected
        selected = position
        notifyItemChanged(old)
        notifyItemChanged(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_number, parent, false))

    override fun getItemCount(): Int = numbers.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.numberView.text = numbers[position]
        val color = if (position == selected) R.color.colorPrimary else R.color.unattempted
        // The mask drops the alpha byte because setSolidColor takes an "#RRGGBB" string:
        // 0xFF3F51B5 formats as "#3F51B5".
        holder.numberView.setSolidColor(String.format("#%06X", 0xFFFFFF and ContextCompat.getColor(context, color)))
        holder.numberView.setTextColor(ContextCompat.getColor(context, if (position == selected) R.color.white else R.color.textColor))
        holder.itemView.setOnClickListener {
            // Read at click time so the selection follows the row's current position rather than
            // the one it was bound at.
            val pos = holder.adapterPosition
            setSelection(pos)
            listener.onQuestionNumberSelected(pos)
        }
    }
}
