/*
 * Shows a list of Batche items as cards and marks the one whose name equals the adapter's current
 * selection. onBindViewHolder compares each item's name with batchName and picks the accent or the
 * white binding in ViewHolder. Each card passes a click on its item to the onClick lambda given by
 * the caller. Each update-style method saves the chosen item's name and id to Prefs under its own
 * pair of keys, stores the name as the new selection and rebinds every row so the mark moves.
 */
package com.talnenia.connect.ui.parent.dashboard

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.customviews.RegularTextView
import com.talnenia.connect.data.model.user.Batche
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_batches.*

class BatchAdapter(
    private val repositories: List<Batche>,
    private val context: Context,
    private var batchName: String,
    private val onClick: (Batche) -> Unit
) :
    RecyclerView.Adapter<BatchAdapter.ViewHolder>() {

    // Matching is by name, not id, so every item sharing the selected name is marked. For example,
    // with batchName "A" and items named A and B, row 0 gets the accent style and row 1 the white
    // style.
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val name = repositories[position].name
        if (name == batchName) {
            holder.bindDataWithColor(repositories[position], context)
        } else {
            holder.bindData(context, repositories[position])
        }
    }

    override fun getItemCount(): Int = repositories.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflatedView = LayoutInflater.from(parent.context).inflate(
                R.layout.item_batches,
                parent,
                false
            )

        return ViewHolder(
            inflatedView,
            onClick
        )
    }

    // The synthetic properties batch_name and mainBackground are looked up inside containerView
    // through LayoutContainer, so each holder resolves views in its own card.
    class ViewHolder(override val containerView: View, private val onClick: (Batche) -> Unit) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        @SuppressLint("SetTextI18n")
        fun bindData(context: Context, repository: Batche) {
            // An empty name is shown as the fixed label "Batch 1". The match in onBindViewHolder
            // still uses the raw empty name, not this label.
            if (repository.name.isNotEmpty()) {
                batch_name.text = repository.name
            } else {
                batch_name.text = "Batch 1"
            }

            // Colours are set on every bind because a recycled holder keeps the colours of the row
            // it showed before. Without this, a reused card that had been marked would keep its
            // accent.
            changeLayoutWhite(context, batch_name, mainBackground)
            // The listener is set again on each bind so that it captures the item the holder shows
            // now, not an earlier one.
            containerView.setOnClickListener { onClick(repository) }
        }

        @SuppressLint("SetTextI18n")
        fun bindDataWithColor(repository: Batche, context: Context) {
            if (repository.name.isNotEmpty()) {
                batch_name.text = repository.name
            } else {
                batch_name.text = "Batch 1"
            }

            changeLayout(context, batch_name, mainBackground)
            containerView.setOnClickListener { onClick(repository) }
        }

        /**
         * This is the marked style: white text on the accent card colour.
         */
        private fun changeLayout(context: Context, batchName: TextView, cardView: CardView) {
            batchName.setTextColor(Color.WHITE)
            cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.colorAccentDarkThem))
        }

        /**
         * This is the unmarked style, which undoes what changeLayout set.
         */
        private fun changeLayoutWhite(context: Context, batchName: TextView, cardView: CardView) {
            batchName.setTextColor(ContextCompat.getColor(context, R.color.textColor))
            cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.white))
        }
    }

    // The other update methods below follow the same steps. Only the Prefs keys differ, so each
    // screen using this adapter keeps its own saved choice.
    fun update(batchName: Batche) {
        Prefs.putString("current_batch", batchName.name)
        Prefs.putString("current_batch_id", batchName.id)
        this.batchName = batchName.name
        // A full refresh is used because both the old and the new marked rows change, and their
        // positions are not tracked.
        notifyDataSetChanged()
    }

    fun updateCourseBatch(batchName: Batche) {
        Prefs.putString("course_batch_name", batchName.name)
        Prefs.putString("course_batch_id", batchName.id)
        this.batchName = batchName.name
        notifyDataSetChanged()
    }

    fun updateLectureBatch(batchName: Batche) {
        Prefs.putString("current_lecture_batch", batchName.name)
        Prefs.putString("current_lecture_batch_id", batchName.id)
        this.batchName = batchName.name
        notifyDataSetChanged()
    }

    fun updateDoubtsCourse(batchName: Batche) {
        Prefs.putString("doubt_course_name", batchName.name)
        Prefs.putString("doubt_course_id", batchName.id)
        this.batchName = batchName.name
        notifyDataSetChanged()
    }

    fun updateAskCourse(batchName: Batche) {
        Prefs.putString("ask_course_name", batchName.name)
        Prefs.putString("ask_course_id", batchName.id)
        this.batchName = batchName.name
        notifyDataSetChanged()
    }

    fun updateAskSubject(batchName: Batche) {
        Prefs.putString("ask_subject_name", batchName.name)
        Prefs.putString("ask_subject_id", batchName.id)
        this.batchName = batchName.name
        notifyDataSetChanged()
    }

    fun updateAskChapter(batchName: Batche) {
        Prefs.putString("ask_chapter_name", batchName.name)
        Prefs.putString("ask_chapter_id", batchName.id)
        this.batchName = batchName.name
        notifyDataSetChanged()
    }

    // This saves the selection as the doubt filter, using the same save, reselect and refresh
    // steps.
    fun sortDoubt(batchName: Batche) {
        Prefs.putString("doubtfiltername", batchName.name)
        Prefs.putString("doubtfilterid", batchName.id)
        this.batchName = batchName.name
        notifyDataSetChanged()

    }
}
