/*
 * Lists concept examples, each as a numbered row with two WebViews: one for the example body and
 * one for its solution. Each field loads as-is when DetectHtml judges it HTML. Otherwise it is
 * first wrapped by getHtmlString.
 */
package com.talnenia.connect.views.dailydoze

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.alvalix.talnenia.R.id as ViewIds
import com.talnenia.connect.model.qod.ExamplesItem
import com.talnenia.connect.utils.DetectHtml

class ConceptAdapter(val context: Context,
                     val list:List<ExamplesItem>) :RecyclerView.Adapter<ConceptAdapter.ViewHolder>() {
    /**
     * A single detector is shared by every bind and is checked separately for the body and the
     * solution of each item.
     */
    var detectHtml = DetectHtml()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.concept_adpater, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int =list.size


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // The adapter position is zero-based, so the first item is labelled "Question 1".
        holder.qNo.text="Question ${position+1}"

        // The non-HTML branch uses !!, so a null body that isHtml rejects throws a
        // NullPointerException during binding.
        if (detectHtml.isHtml(list[position].body))
            holder.question_html.loadDataWithBaseURL(null, list[position].body,"text/html; charset=UTF-8",null, null)
        else
            holder.question_html.loadDataWithBaseURL(null, getHtmlString(
                list[position].body!!),
                "text/html; charset=UTF-8",null, null)

        // The solution goes into option1_html under the same HTML-or-wrap rule as the body.
        if (detectHtml.isHtml(list[position].solution))
            holder.option1_html.loadDataWithBaseURL(null, list[position].solution,"text/html; charset=UTF-8",null, null)
        else
            holder.option1_html.loadDataWithBaseURL(null, getHtmlString(
                list[position].solution!!),
                "text/html; charset=UTF-8",null, null)
    }

  /**
   * Looks up the three views once per inflated row, so rebinding a recycled row reuses them.
   */
  class  ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
      val qNo: TextView =itemView.findViewById(ViewIds.tvQuestionNo)
      val question_html: WebView =itemView.findViewById(ViewIds.question_html)
      val option1_html : WebView =itemView.findViewById(ViewIds.option1_html)

  }
    /**
     * Wraps plain text in one paragraph element so the WebView receives HTML. For example, "x+1"
     * becomes "<p>x+1</p>".
     */
    fun getHtmlString(string: String):String{
        return "<p>$string</p>"
    }
}
