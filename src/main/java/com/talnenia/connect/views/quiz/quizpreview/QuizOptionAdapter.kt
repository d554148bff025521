/*
 * RecyclerView adapter that binds each Option of a fixed list to a row inflated from
 * passage_question_option_adapter. Each row holds a WebView for the option's HTML value and an
 * ImageView for the correctness mark.
 */
package com.talnenia.connect.views.quiz.quizpreview

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.talnenia.connect.model.quiz.Option

/** The options of a previewed question, the correct ones marked. */
class QuizOptionAdapter(val context: Context, val options: List<Option>) :
    RecyclerView.Adapter<QuizOptionAdapter.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val wbOption: WebView = itemView.findViewById(R.id.wbPassageOption)
        val imgResult: ImageView = itemView.findViewById(R.id.imgPassageOptionResult)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.passage_question_option_adapter, parent, false))

    override fun getItemCount(): Int = options.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val option = options[position]
        // The value is rendered as HTML with a null base URL, so relative links or images in it
        // have no base to resolve against.
        holder.wbOption.loadDataWithBaseURL(null, option.value, "text/html; charset=utf-8", "UTF-8", null)
        // Both branches set the background and the icon, because a recycled holder would otherwise
        // keep the colour and tick of a previous correct option.
        if (option.correct) {
            holder.wbOption.setBackgroundColor(ContextCompat.getColor(context, R.color.correct_color))
            holder.imgResult.setImageResource(R.drawable.ic_check_1)
        } else {
            holder.wbOption.setBackgroundColor(ContextCompat.getColor(context, R.color.white))
            holder.imgResult.setImageDrawable(null)
        }
    }
}
