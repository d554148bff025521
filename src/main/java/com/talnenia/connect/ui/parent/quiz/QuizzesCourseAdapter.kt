/*
 * A list of Batche rows in which the row whose name equals the current batchName is drawn with an
 * accent background and white text, and every other row is drawn with a white background. Tapping
 * a row passes its Batche to onClick. update() saves the chosen batch's name and id to Prefs under
 * quiz_course_name and quiz_course_id, replaces batchName, and redraws all rows so the highlight
 * moves.
 */
package com.talnenia.connect.ui.parent.quiz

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
import com.talnenia.connect.data.model.user.Batche
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_batches.view.*

class QuizzesCourseAdapter(private val repositories: List<Batche>, private val context: Context, private var batchName: String, private val onClick: (Batche) -> Unit) :
        RecyclerView.Adapter<QuizzesCourseAdapter.ViewHolder>() {

    override fun getItemCount(): Int {
        return repositories.size
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_batches, parent, false)
        return ViewHolder(view, onClick)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The exact name decides the highlight, so batchName "Batch A" colours the row named
        // "Batch A" and leaves "Batch B" white. If several batches share that name, all of them
        // are highlighted.
        if (repositories[position].name.contentEquals(batchName)){
           holder.bindDataWithColor(repositories[position],context)
        }else
            holder.bindData(context,repositories[position])
    }

    // Callers pass a whole Batche, because both its name and its id are stored for later screens.
    fun update(batchName: Batche){
        Prefs.putString("quiz_course_name",batchName.name)
        Prefs.putString("quiz_course_id",batchName.id)
        this.batchName = batchName.name
        // The whole list is redrawn because two rows change at once: the old highlighted row and
        // the new one.
        notifyDataSetChanged()

    }

    // LayoutContainer lets the synthetic view lookups on containerView be cached per holder.
    class ViewHolder(override val containerView: View, val onClick: (Batche) -> Unit) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        fun bindData(context: Context, repository: Batche) {

            if (repository.name.isNotEmpty()) {
                containerView.batch_name.text = repository.name
            } else {
                // Only the label falls back to "Batch 1". The highlight test in onBindViewHolder
                // still uses the raw, empty name.
                containerView.batch_name.text = "Batch 1"
            }
            // Both colours are set on every bind because holders are recycled, and a holder that
            // was highlighted before would otherwise keep the accent colours.
            changeLayoutWhite(context, containerView.batch_name, containerView.mainBackground)
            // The listener is replaced on each bind, so it always sends the Batche currently shown
            // in this holder.
            containerView.setOnClickListener {
                onClick.invoke(repository)
            }
        }

        /**
         * Same as bindData, but it applies the highlighted colours.
         */
        fun bindDataWithColor(repository: Batche, context: Context) {
            if (repository.name.isNotEmpty()) {
                containerView.batch_name.text = repository.name
            } else {
                containerView.batch_name.text = "Batch 1"
            }
            changeLayout(context, containerView.batch_name, containerView.mainBackground)
            containerView.setOnClickListener {
                onClick.invoke(repository)
            }
        }

        private fun changeLayout(context: Context, batchName: TextView, cardView: CardView) {


            batchName.setTextColor(Color.WHITE)
            cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.colorAccentDarkThem))

        }

        private fun changeLayoutWhite(
            context: Context,
            batchName: TextView,
            cardView: CardView
        ) {

            batchName.setTextColor(ContextCompat.getColor(context, R.color.textColor))
            cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.white))

        }

    }


}
