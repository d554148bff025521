/*
 * Binds a list of PassageQuestion items to rows, one row per item. Each row shows the response
 * time and marks, renders the question body in a WebView and nests a list of options through
 * PassageQuestionOptionAdapter. A body that DetectHtml recognises as HTML loads as it is; any
 * other body is first wrapped by getHtmlString. Once a page finishes loading, a JavaScript URL
 * sets the text colour of the page body.
 */
package com.talnenia.connect.ui.parent.analysis.fragments

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.talnenia.connect.customviews.BoldTextView
import com.talnenia.connect.data.model.analysis.PassageQuestion
import com.talnenia.connect.utils.DetectHtml

class PassageQuestionAdapter(val context: Context, val list: List<PassageQuestion>) :
    RecyclerView.Adapter<PassageQuestionAdapter.ViewHolder>() {

    /**
     * Looks up the row's four views once, so each bind reuses them instead of searching the layout
     * again.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val wbPassageQues: WebView = itemView.findViewById<WebView>(R.id.wbPassageQues)
        val rvPassageQuesOptions: RecyclerView = itemView.findViewById(R.id.rvPassageQuesOptions)
        val marks_awarded: BoldTextView = itemView.findViewById(R.id.marks_awarded)
        val duration_text: TextView = itemView.findViewById(R.id.duration_text)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(
            R.layout.passage_questions_adapter,
            parent, false
        )
        return ViewHolder(view)
    }

    private val detectHtml = DetectHtml()

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        holder.duration_text.text = "${list[position].responseTime} Sec"
        holder.marks_awarded.text = list[position].marks.toString()


        // JavaScript has to be enabled for the javascript: URL in onPageFinished to run.
        holder.wbPassageQues.settings.javaScriptEnabled = true
        // A new client is set on every bind, so a recycled holder picks up the recolouring again.
        holder.wbPassageQues.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                // Recolor the page text once it has loaded
                view!!.loadUrl("javascript:document.body.style.setProperty(\"color\", \"#0088ff\");")
            }
        }

        // Both branches load with a null base URL and a null encoding, and only the markup
        // differs.
        if(detectHtml.isHtml(list[position].body)){
            holder.wbPassageQues.loadDataWithBaseURL(null, list[position].body, "text/html", null,  null)
        }else{
            holder.wbPassageQues.loadDataWithBaseURL(null, getHtmlString(list[position].body), "text/html", null,  null)
        }

        holder.rvPassageQuesOptions.layoutManager = LinearLayoutManager(context)
        // A fresh option adapter is built on each bind from the whole PassageQuestion at this
        // position.
        holder.rvPassageQuesOptions.adapter = PassageQuestionOptionAdapter(context, list[position])
    }

    /**
     * For example, "Speed" becomes "<p>Speed</p>".
     */
    fun getHtmlString(string: String): String {
        return "<p>$string</p>"
    }

}
