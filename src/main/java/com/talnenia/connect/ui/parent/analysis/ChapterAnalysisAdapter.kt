/*
 * Binds one row per chapter: correct and incorrect counts, score, response time, the
 * correct-answer percentage and a progress bar. The score text drops a fractional part made only
 * of zeros, and the percentage is rounded up to two decimals. Each row's analysis button reports
 * its position to the supplied listener.
 */
package com.talnenia.connect.ui.parent.analysis

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.sasank.roundedhorizontalprogress.RoundedHorizontalProgressBar
import com.talnenia.connect.model.chapteranalysismodel.ChaptersItem
import com.talnenia.connect.utils.ChapterSelectListner
import java.math.RoundingMode
import java.text.DecimalFormat

class ChapterAnalysisAdapter(
    val context: Context,
    val chapters: List<ChaptersItem>,
    private val mListner: ChapterSelectListner
) : RecyclerView.Adapter<ChapterAnalysisAdapter.ViewHolder>(){

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val btAnalysis = itemView.findViewById<TextView>(R.id.btAnalysis)
        val tvCorrect = itemView.findViewById<TextView>(R.id.tvCorrect)
        val tvIncorrect = itemView.findViewById<TextView>(R.id.tvIncorrect)
        val tvTotal = itemView.findViewById<TextView>(R.id.tvTotal)
        val tvResponse = itemView.findViewById<TextView>(R.id.tvResponse)
        val tvPercent = itemView.findViewById<TextView>(R.id.tvPercentage)
        val tvChapName = itemView.findViewById<TextView>(R.id.tvChapName)
        val progressbar = itemView.findViewById<RoundedHorizontalProgressBar>(R.id.progress_bar_1)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(context).inflate(
            R.layout.adapter_chapter_analysis,
            parent,
            false
        )
        return ViewHolder(
            view
        )

    }

    override fun getItemCount(): Int {
        return chapters.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tvCorrect.text = "${chapters[position].correct} Questions correct"
        holder.tvIncorrect.text = "${chapters[position].inCorrect} Questions incorrect"
        // Splits the score text at its first '.', so the text must contain one; without it indexOf
        // gives -1 and substring throws. For "12.50", whole is "12" and last2 is "50".
        val str = chapters[position].marks.toString()
        val decimalPos = str.indexOf(".")
        val  decimals = str.substring(decimalPos)
        val  last2 = decimals.substring(1)
        val decimalPoss = str.indexOf(".")
        val  whole = str.substring(0,decimalPoss)
        // Show the full score only when it has a non-zero fractional part
        var isPoint5 = false
        // Any non-zero digit after the point keeps the full text, so "12.50" shows as "12.50 Total
        // Score" while "12.0" shows as "12 Total Score".
        isPoint5 = last2.any { chr -> chr != '0' }
        if (isPoint5){
            holder.tvTotal.text = "$str Total Score"
        }else{
            holder.tvTotal.text ="$whole Total Score"
        }
        holder.tvResponse.text = "${chapters[position].responseTime} sec response time"
        holder.tvChapName.text = chapters[position]._id!!.name
        // Both counts must be non-null. Their sum is the base of the percentage, and a zero sum
        // takes the else branch, so a chapter with no answers shows 0% instead of a 0/0 result.
        val totalSum = chapters[position].correct!! + chapters[position].inCorrect!!
        if (totalSum>0) {
            // For 2 correct out of 3 answered, percent is 66.666..., which shows as "66.67%" after
            // rounding up, while the bar gets 66 because toInt truncates.
            val percent = ((fDiv(chapters[position].correct!!,
                totalSum))) * 100
            holder.tvPercent.text = roundOffDecimal(percent).toString() + "%"
            holder.progressbar.progress = percent.toInt()
        }else{
            holder.tvPercent.text = "0%"
            holder.progressbar.progress = 0
        }
        holder.btAnalysis.setOnClickListener {
            mListner.click(position)
        }
    }

    /**
     * Formats with at most two decimals, rounding toward positive infinity, then parses the text
     * back, so 75.0 stays 75.0 and 66.666 becomes 66.67.
     */
    private fun roundOffDecimal(number: Double): Double? {
         val df = DecimalFormat("#.##")
         df.roundingMode = RoundingMode.CEILING
         return df.parse(df.format(number))?.toDouble()
    }


    private fun fDiv(dividend: Int, divisor: Int): Double {
        return dividend.toDouble() / divisor
    }

}
