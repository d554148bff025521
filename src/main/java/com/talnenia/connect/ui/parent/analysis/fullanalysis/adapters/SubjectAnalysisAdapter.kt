/*
 * Shows a list of SubjectAnalysis entries in a RecyclerView, one row per entry with the subject
 * name, a three-slice pie chart and text counts of correct, incorrect and unattempted answers. The
 * adapter inflates item_subject_recycler for each new holder and gives every ViewHolder the same
 * onClick callback. onBindViewHolder hands the entry at the row's position to bindData, which
 * fills the views through the synthetic accessors on containerView and attaches a click that
 * reports that entry back to the caller.
 */
package com.talnenia.connect.ui.parent.analysis.fullanalysis.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.talnenia.connect.customviews.RegularTextView
import com.talnenia.connect.data.model.analysis.SubjectAnalysis
import com.talnenia.connect.utils.PieChartView
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_subject_recycler.*

class SubjectAnalysisAdapter(
    private val quesList: List<SubjectAnalysis>,
    private val onClick: (SubjectAnalysis) -> Unit
) : RecyclerView.Adapter<SubjectAnalysisAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_subject_recycler, parent, false),
            onClick
        )
    }

    // The row count follows the list given to the constructor, so rows only change if the caller
    // swaps the adapter.
    override fun getItemCount() = quesList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindData(quesList[position])
    }

    class ViewHolder(
        override val containerView: View,
        private val onClick: (SubjectAnalysis) -> Unit,
    ) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        fun bindData(repository: SubjectAnalysis) {

            subject_name.text = repository.subject
            // Values go in the order correct, incorrect, unattempted, matching the order of the
            // slice colours set below; counts 6, 3 and 1 give [6.0, 3.0, 1.0].
            pieChart.setDataPoints(
                floatArrayOf(
                    (repository.correct).toFloat(),
                    (repository.incorrect).toFloat(),
                    (repository.unattempted).toFloat()
                )
            )
            pieChart.setCenterColor(R.color.white)
            pieChart.setSliceColor(intArrayOf(R.color.correct_color, R.color.incorrect_color,R.color.unattempted_color))
            correct_answers.text = "Correct ${repository.correct}"
            in_correct_answers.text = "Incorrect ${repository.incorrect}"
            unAttempted_que.text = "Unattempted ${repository.unattempted}"

            // The listener is replaced on every bind, so a recycled row reports the entry it shows
            // now, not an earlier one.
            containerView.setOnClickListener {
                onClick(repository)
            }
        }
    }
}
