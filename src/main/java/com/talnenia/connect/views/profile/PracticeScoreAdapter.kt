/*
 * Binds a list of practice scores to rows showing a chapter name and its percentage. There is one
 * row per list element, inflated from my_score_adapter. The list is fixed at construction.
 */
package com.talnenia.connect.views.profile

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.talnenia.connect.model.practice.RespPrcaticeScore

class PracticeScoreAdapter(val context: Context, val list: List<RespPrcaticeScore>): RecyclerView.Adapter<PracticeScoreAdapter.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val qName = itemView.findViewById<TextView>(R.id.tvQName)
        val qScore = itemView.findViewById<TextView>(R.id.tvQScore)
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder((LayoutInflater.from(context).inflate(R.layout.my_score_adapter, parent, false)))
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.qName.text = list[position].chapter
        // The string form is cut to five characters, not rounded. For example, 66.66666 shows as
        // "66.66 %", while 100.0 is exactly five characters and stays "100.0 %".
        if (list[position].percent.toString().length > 5){
            holder.qScore.text =""+ list[position].percent.toString().substring(0, 5)+" "+"%"
        }else{
            holder.qScore.text = list[position].percent.toString()+" "+"%"
        }
    }

    private fun fDiv(n1: Int, n2: Int): Double {
        return n1.toDouble().div(n2)
    }
}
