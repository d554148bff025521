/*
 * Renders one row per subject name, each with a title and a five-column grid of that subject's
 * items drawn by QuizProgressAdapter. A tap in a grid gives a position local to that subject. This
 * adapter turns it into a position across all subjects, counted in subNameList order, and passes
 * it to mListner.
 */
package com.talnenia.connect.views.quiz

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.talnenia.connect.model.quiz.DataItem
import com.talnenia.connect.utils.ChapterSelectListner
import java.util.HashMap

class QuizDrawerAdapter(
    val context: Context,
    val list: List<DataItem>,
    val subNameList: List<String>,
    val subMap: HashMap<String, List<DataItem>>,
    val mListner: ChapterSelectListner
) : RecyclerView.Adapter<QuizDrawerAdapter.ViewHolder>() {
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvName = itemView.findViewById<TextView>(R.id.tvName)
        val rvPositions = itemView.findViewById<RecyclerView>(R.id.rvPositions)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(context).inflate(R.layout.quiz_drawer_adapter, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return subNameList.size
    }

    /**
     * Each bind builds a new grid layout manager and inner adapter. The items come from subMap by
     * subject name, so a name missing from subMap throws at the !!.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tvName.text = subNameList[position]
        holder.rvPositions.layoutManager = GridLayoutManager(context, 5)
        holder.rvPositions.adapter = QuizProgressAdapter(
            context,
            subMap[subNameList[position]]!!,
            subNameList,
            subMap,
            position,
            object : ChapterSelectListner {
                // Adds the sizes of all earlier subjects to pos. For example, subjects of 3 and 4
                // items with a tap at pos 2 in the second subject give 3 + 2 = 5.
                override fun click(pos: Int) {
                    // Offset the position by the item counts of all preceding subjects
                    var totalcount = 0
                    if (position != 0) {
                        for (i in 0 until position) {
                            totalcount += subMap[subNameList[i]]!!.size
                        }
                    }
                    totalcount += pos
                    mListner.click(totalcount)
                }

            }
        )
    }
}
