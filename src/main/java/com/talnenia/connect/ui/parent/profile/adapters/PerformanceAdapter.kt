/*
 * Shows a list of Performance records as RecyclerView rows built from the item_performance layout.
 * The adapter reads items by position from the list it was given and hands the same click callback
 * to every holder it creates. Each bind fills a row with the subject name, a percentile label and
 * a progress bar, and makes a tap on the row report that record.
 */
package com.talnenia.connect.ui.parent.profile.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.talnenia.connect.customviews.BoldTextView
import com.talnenia.connect.customviews.RegularTextView
import com.talnenia.connect.data.model.user.Performance
import kotlinx.android.extensions.LayoutContainer

class PerformanceAdapter(private val repositories: List<Performance>,
                         private val onClick: (Performance) -> Unit) :
    RecyclerView.Adapter<PerformanceAdapter.ViewHolder>() {
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindData(repositories[position])
    }

    override fun getItemCount(): Int {
        return repositories.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_performance, parent, false),
            onClick
        )
    }

    class ViewHolder(override val containerView: View,
                     private val onClick: (Performance) -> Unit) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {
        /**
         * The percentile is used both in the label text and as the bar's progress value, so a
         * percentile of 72 shows "72 Percentile" and a bar at 72. The click listener is set again
         * on every bind, so a recycled row reports the record it currently shows.
         */
        fun bindData(repository: Performance) {
            containerView.findViewById<BoldTextView>(R.id.subjectName).text = repository.subject
            containerView.findViewById<RegularTextView>(R.id.percentile_text).text =
                "${repository.percentile} Percentile"
            containerView.findViewById<ProgressBar>(R.id.subject_percentile_progress).progress =
                repository.percentile
            containerView.setOnClickListener { onClick(repository) }
        }
    }

}
