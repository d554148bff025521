/*
 * Binds each option of a reviewed passage question to a WebView row and colours it by outcome. The
 * order of the checks decides the colour. A correct option is green with a check even if the
 * student also chose it. An option that is wrong but appears in the question's responses is red
 * with a cross. Every other option stays white with no icon.
 */
package com.talnenia.connect.ui.parent.analysis.fragments

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.talnenia.connect.data.model.analysis.PassageQuestion
import com.talnenia.connect.utils.DetectHtml

/** The options of one question of a reviewed passage: correct ones green, a wrong answer of the student red. */
class PassageQuestionOptionAdapter(val context: Context, val question: PassageQuestion) :
    RecyclerView.Adapter<PassageQuestionOptionAdapter.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val wbOption: WebView = itemView.findViewById(R.id.wbPassageOption)
        val imgResult: ImageView = itemView.findViewById(R.id.imgPassageOptionResult)
    }

    /**
     * One detector is shared by every row of the adapter.
     */
    private val detectHtml = DetectHtml()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.passage_question_option_adapter, parent, false))

    override fun getItemCount(): Int = question.options.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val option = question.options[position]
        // Plain text is wrapped in a paragraph so the WebView renders it as HTML; text already
        // detected as HTML goes in unchanged.
        val body = if (detectHtml.isHtml(option.value)) option.value else "<p>${option.value}</p>"
        // A null base URL loads the content as about:blank, so only absolute links and inline
        // content resolve.
        holder.wbOption.loadDataWithBaseURL(null, body, "text/html", null, null)
        when {
            option.correct -> {
                holder.wbOption.setBackgroundColor(ContextCompat.getColor(context, R.color.correct_color))
                holder.imgResult.setImageResource(R.drawable.ic_check_1)
            }
            question.responses.contains(option.id) -> {
                holder.wbOption.setBackgroundColor(ContextCompat.getColor(context, R.color.incorrect_color))
                holder.imgResult.setImageResource(R.drawable.ic_x)
            }
            else -> {
                // Both the colour and the icon are reset because a recycled row keeps whatever the
                // previous option set.
                holder.wbOption.setBackgroundColor(ContextCompat.getColor(context, R.color.white))
                holder.imgResult.setImageDrawable(null)
            }
        }
    }
}
