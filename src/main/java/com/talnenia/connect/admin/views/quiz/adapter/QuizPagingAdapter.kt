/*
 * Groups a row holder for quiz cards with a DiffUtil callback for OngoingItem values. The holder
 * looks up the title, time and view-button views once, when it is created. The callback lets a
 * list adapter work out which rows changed between two item lists.
 */
package com.talnenia.connect.admin.views.quiz.adapter

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.alvalix.talnenia.R
import com.google.android.material.button.MaterialButton
import com.talnenia.connect.admin.model.quiz.OngoingItem

class QuizPagingAdapter {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvQuizTitle = itemView.findViewById<TextView>(R.id.tvQuizTitle)
        val btnViewQuiz = itemView.findViewById<MaterialButton>(R.id.btnViewQuiz)

        val tvQuizTime = itemView.findViewById<TextView>(R.id.tvQuizTime)
    }

    /**
     * Items count as the same when their quizDetails ids are equal, so two items whose quizDetails
     * is null also match. Contents are compared with OngoingItem's equals.
     */
    object DataDifferntiator : DiffUtil.ItemCallback<OngoingItem>() {
        override fun areItemsTheSame(oldItem: OngoingItem, newItem: OngoingItem): Boolean {
            return oldItem.quizDetails?._id == newItem.quizDetails?._id
        }

        override fun areContentsTheSame(oldItem: OngoingItem, newItem: OngoingItem): Boolean {
            return oldItem == newItem
        }

    }
}
