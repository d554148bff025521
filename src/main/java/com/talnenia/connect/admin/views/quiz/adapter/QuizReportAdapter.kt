/*
 * Builds one report row per question in questionList by inflating layout_quiz_report_item. Only
 * the length of the list decides how many rows appear.
 */
package com.talnenia.connect.admin.views.quiz.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.alvalix.talnenia.R
import com.talnenia.connect.data.model.quiz.Question

class QuizReportAdapter(
    val context: Context,
    val questionList: List<Question>
) : RecyclerView.Adapter<QuizReportAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {


    }

    /**
     * Inflates against the parent without attaching, because RecyclerView attaches rows itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.layout_quiz_report_item, parent,
            false
        )

        return ViewHolder(view)
    }

    /**
     * An empty questionList gives zero rows.
     */
    override fun getItemCount(): Int {
        return questionList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

    }
}
