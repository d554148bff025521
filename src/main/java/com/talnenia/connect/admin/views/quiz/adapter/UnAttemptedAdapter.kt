/*
 * Shows each student who has not attempted a quiz as a row with a name and a phone number, taken
 * from the RespUnattemptedQuizItem list given at construction. Views are looked up once per
 * holder, and binding copies the two fields for the row's position.
 */
package com.talnenia.connect.admin.views.quiz.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alvalix.talnenia.R
import com.talnenia.connect.admin.model.quiz.RespUnattemptedQuizItem

class UnAttemptedAdapter(
    val context: Context,
    val resultList: List<RespUnattemptedQuizItem>
) : RecyclerView.Adapter<UnAttemptedAdapter.Viewholder>() {

    /**
     * Holds both text views, so binding a row needs no further view lookups.
     */
    class Viewholder(view: View) : RecyclerView.ViewHolder(view) {
        val name = view.findViewById<TextView>(R.id.tvUnattemtedName)
        val phone = view.findViewById<TextView>(R.id.tvUnattemptedPhone)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Viewholder {

        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.layout_unattempted_result_item,
            parent, false
        )
        return Viewholder(view)
    }

    /**
     * Both fields are set on every bind, so a recycled row keeps nothing from its previous item.
     */
    override fun onBindViewHolder(holder: Viewholder, position: Int) {
        holder.name.text = resultList[position].name
        holder.phone.text = resultList[position].phone
    }

    override fun getItemCount(): Int {
        return resultList.size
    }

}
