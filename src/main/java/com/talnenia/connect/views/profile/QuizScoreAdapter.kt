/*
 * Binds each score entry to a row. The row label is "Attempt n", where n is the list position plus
 * one, followed by the leading part of the creation time. The score shows the marks over the
 * total, each printed without needless decimals.
 */
package com.talnenia.connect.views.profile

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R

/** The attempts of one quiz ([QuizAttemptActivity]): "Attempt n" with its date, and the marks scored out of the total. */
class QuizScoreAdapter(val context: Context, val list: List<RespScoreList>) :
    RecyclerView.Adapter<QuizScoreAdapter.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val qName: TextView = itemView.findViewById(R.id.tvQName)
        val qScore: TextView = itemView.findViewById(R.id.tvQScore)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.my_score_adapter, parent, false))

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val attempt = list[position]
        // take(10) keeps at most the first ten characters; a null or blank result leaves the label
        // as just "Attempt n".
        val date = attempt.createdAt?.take(10)
        holder.qName.text = if (date.isNullOrBlank()) "Attempt ${position + 1}" else "Attempt ${position + 1} ($date)"
        holder.qScore.text = "${format(attempt.marks)} / ${format(attempt.totalScores)}"
    }

    private fun format(value: Double?): String =
        when {
            value == null -> "-"
            // Whole values drop the decimals and anything else gets two decimals in the default
            // locale: 8.0 → "8", 7.5 → "7.50", and null → "-".
            value % 1.0 == 0.0 -> value.toLong().toString()
            else -> String.format("%.2f", value)
        }
}
