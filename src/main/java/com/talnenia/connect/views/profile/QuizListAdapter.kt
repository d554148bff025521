/*
 * Binds one row per quiz and shows its name. Tapping a row opens QuizAttemptActivity for that
 * quiz, passing its quizId under the "quizid" extra that the activity reads with a non-null
 * assertion.
 */
package com.talnenia.connect.views.profile

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.alvalix.talnenia.R.id as ViewIds
import com.talnenia.connect.model.score.RespQuizList

/**
 * The row count equals list.size. The given context inflates the rows and also starts the
 * activity.
 */
class QuizListAdapter (val context: Context, val list:List<RespQuizList>):RecyclerView.Adapter<QuizListAdapter.ViewHolder>(){
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuizListAdapter.ViewHolder {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.quiz_list_adapter, parent, false)
        return QuizListAdapter.ViewHolder(view)
    }
    override fun getItemCount(): Int {
       return list.size
    }
    override fun onBindViewHolder(holder: QuizListAdapter.ViewHolder, position: Int) {
        holder.tvQuizName.text = list[position].name
        holder.rl_QuizList.setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                // position is the value captured when the row was bound, so the click opens the
                // quiz bound at that time.
                val intent = Intent(context, QuizAttemptActivity::class.java)
                val mBundle = Bundle()
                mBundle.putString("quizid", list[position].quizId)
                intent.putExtras(mBundle)
                context.startActivity(intent)
            }
        })
    }
    /**
     * Looks up the two row views once per holder, so binding does not search the layout again.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){

        val tvQuizName = itemView.findViewById<TextView>(ViewIds.tvQuizName)
        val rl_QuizList = itemView.findViewById<RelativeLayout>(ViewIds.rl_QuizList)
    }

}
