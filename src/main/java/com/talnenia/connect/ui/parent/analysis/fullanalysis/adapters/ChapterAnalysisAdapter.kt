/*
 * Binds each EachChapter to a row showing its id, a correct/attempted count, an accuracy progress
 * bar and a percentage, and passes the chapter to onSubjectClick when the row is tapped. The
 * adapter only hands the callback to each ViewHolder it creates, and all formatting happens in
 * bindData.
 */
package com.talnenia.connect.ui.parent.analysis.fullanalysis.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.talnenia.connect.data.model.analysis.EachChapter
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_chapter_analysis_recycler.view.*

class ChapterAnalysisAdapter(private val quesList: List<EachChapter>, private val onSubjectClick: (EachChapter) -> Unit): RecyclerView.Adapter<ChapterAnalysisAdapter.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val repository = quesList[position]
        holder.bindData(repository)

    }

    override fun getItemCount(): Int = quesList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChapterAnalysisAdapter.ViewHolder {
        val layout = R.layout.item_chapter_analysis_recycler
        val inflatedView = LayoutInflater.from(parent.context).inflate(layout, parent, false)
        return ViewHolder(inflatedView, onSubjectClick)
    }

    class ViewHolder(override val containerView: View, private val onClick: (EachChapter) -> Unit): RecyclerView.ViewHolder(containerView), LayoutContainer {

        fun bindData( chapterAnalysis: EachChapter) {
            containerView.chapter_name.text = chapterAnalysis.id
            // The total counts only correct and incorrect answers, so correct 3 and inCorrect 1
            // show as "3/4".
            val total = chapterAnalysis.correct + chapterAnalysis.inCorrect
            containerView.correctIncorrect.text = "${chapterAnalysis.correct}/$total"
            // Guards the division; with a total of 0 the text reads "0%" and the progress bar is
            // not set here.
            if (total > 0) {
                // For 3 of 4 this is 0.75 * 100 = 75.0, and the progress bar takes the truncated
                // Int, 75.
                val percentage = (fDiv(chapterAnalysis.correct, total) * 100)
                containerView.accuracy_data.progress = percentage.toInt()
                containerView.valuePercentage.text = "${roundOffDecimal(percentage)}%"
            }else{
                containerView.valuePercentage.text = "0%"
            }
            containerView.setOnClickListener{
                onClick(chapterAnalysis)
            }
        }

        private fun roundOffDecimal(number: Double): Double {
            val df = DecimalFormat("#.##", DecimalFormatSymbols(Locale.US))
            df.roundingMode = RoundingMode.CEILING
            val dec = df.format(number)
            return dec.toDouble()
        }

        /**
         * The numerator is converted to Double first so Int division does not truncate, for
         * example 2/3 to 0.
         */
        private fun fDiv(numerator: Int, denominator: Int): Double {
            return (numerator.toDouble() / denominator)
        }

    }
}
