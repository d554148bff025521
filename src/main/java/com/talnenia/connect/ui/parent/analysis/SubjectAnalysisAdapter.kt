/*
 * Shows one row per subject result. Each row's text views get the correct, incorrect and
 * unattempted counts and the subject name. The ring chart gets a whole-number percentage from cal,
 * which divides correct by correct plus incorrect through fDiv, scales it to 100 and passes it
 * through roundOffDecimal. Unattempted questions take no part in the percentage. resplist is read
 * afresh on every bind, so replacing it changes what later binds show.
 */
package com.talnenia.connect.ui.parent.analysis

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alvalix.talnenia.R
import com.timqi.sectorprogressview.ColorfulRingProgressView
import com.talnenia.connect.model.analysis.RespSubjectAnalysis

import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

class SubjectAnalysisAdapter (val context: Context, var resplist: List<RespSubjectAnalysis>): RecyclerView.Adapter<SubjectAnalysisAdapter.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val percentageChart = itemView.findViewById<ColorfulRingProgressView>(
            R.id.percentChart
        )
        val subjectName = itemView.findViewById<TextView>(R.id.tvSubjectName)
        val correctQuestions = itemView.findViewById<TextView>(R.id.tvCorrectQuestions)
        val incorrectQuestions = itemView.findViewById<TextView>(R.id.tvIncorrectQuestions)
        val unattended = itemView.findViewById<TextView>(R.id.tvUnattended)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.adapter_subject_analysis,parent,false)
        return ViewHolder(view)
    }

    override fun getItemCount() = resplist.size


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.correctQuestions.text = resplist[position].correct.toString()
        holder.incorrectQuestions.text = resplist[position].incorrect.toString()
        holder.subjectName.text = resplist[position].subject
        // correct and incorrect must be non-null here: the !! throws a NullPointerException for a
        // missing count, while the text lines above would just show "null".
        holder.percentageChart.setPercent(cal(resplist[position].correct!!.toInt(),
            resplist[position].incorrect!!.toInt()))
        holder.unattended.text = resplist[position].unattempted.toString()

    }

    fun cal(correctCount : Int, incorrectCount : Int): Int{

        var percentage = 0
        val total = correctCount + incorrectCount

        // With no attempted questions the division is skipped and the ring shows 0, instead of
        // working on the NaN that 0.0 / 0 would give.
        if (total > 0) {
            percentage = roundOffDecimal(fDiv(correctCount,total) * 100)
            roundOffDecimal(fDiv(correctCount,total) * 100).toString()
        }

        return percentage

    }
    private fun fDiv(i: Int, total: Int): Double {
        return i.toDouble() / total
    }

    private fun roundOffDecimal(number: Double): Int {
        val df = DecimalFormat("#.##", DecimalFormatSymbols(Locale.US))
        df.roundingMode = RoundingMode.CEILING
        return df.format(number).toDouble().toInt()
    }


}
