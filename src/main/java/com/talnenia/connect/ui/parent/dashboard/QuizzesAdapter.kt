/*
 * Shows a list of quizzes as cards in a RecyclerView, with one category string for every row that
 * decides which actions each card offers. onCreateViewHolder inflates the card layout and gives
 * the holder the click callback. onBindViewHolder passes each quiz, with the context, utils and
 * category, to bindData. "ongoing" shows the take-test and view-attempts buttons, "completed"
 * shows the finish flag and makes the whole card open the attempts screen, and "upcoming" hides
 * all three.
 */
package com.talnenia.connect.ui.parent.dashboard

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.alvalix.talnenia.R
import com.talnenia.connect.data.model.quiz.Quiz
import com.talnenia.connect.ui.parent.quiz.ShowAttemptsActivity
import com.talnenia.connect.utils.Utils

import kotlinx.android.extensions.LayoutContainer

/**
 * Because type is fixed per adapter, one instance shows one category; onClick is called only from
 * the take-test button.
 */
class QuizzesAdapter(
    private val quizList: List<Quiz>,
    private val context: Context,
    private val type: String,
    private val utils: Utils,
    private val onClick: (Quiz) -> Unit
) :
    RecyclerView.Adapter<QuizzesAdapter.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The position indexes quizList directly, and getItemCount keeps it within the list's
        // bounds.
        holder.bindData(quizList[position], context, utils, type)

    }

    override fun getItemCount(): Int {
        return quizList.size
    }

    /**
     * viewType is ignored because every row uses the same layout; attachToRoot is false because
     * RecyclerView attaches the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.quiz_category_layout, parent, false),
            onClick
        )
    }

    class ViewHolder(
        override val containerView: View, val onClick: (Quiz) -> Unit
    ) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        fun bindData(
            repository: Quiz,
            context: Context,
            utils: Utils,
            type: String
        ) {
            val heading = containerView.findViewById<TextView>(R.id.tvHeading)
            heading.text = repository.quizName

            val date = containerView.findViewById<TextView>(R.id.tvDate)
            // The start and end values are joined with " - " as they are, with no date formatting.
            date.text = "${repository.quizStarts} - ${repository.quizEnds}"

            val duration = containerView.findViewById<TextView>(R.id.tvDuration)
            // For a quizDuration of 30 this shows "30 mins, ".
            duration.text = "${repository.quizDuration} mins, "
            val givetest = containerView.findViewById<RelativeLayout>(R.id.cdGiveTest)
            val viewattemps = containerView.findViewById<RelativeLayout>(R.id.cdViewAttempts)
            val finishflag = containerView.findViewById<RelativeLayout>(R.id.imgFinishFlag)


            // Each branch sets all three visibilities, so a recycled holder does not keep the
            // previous row's state; any other type value changes nothing.
            when (type) {
                "ongoing" -> {
                    givetest.visibility = View.VISIBLE
                    viewattemps.visibility = View.VISIBLE
                    finishflag.visibility = View.GONE

                    containerView.findViewById<RelativeLayout>(R.id.cdGiveTest).setOnClickListener {
                        // Starting the quiz is left to the adapter's owner through the callback.
                        onClick.invoke(repository)
                    }

                    containerView.findViewById<RelativeLayout>(R.id.cdViewAttempts).setOnClickListener {
                        val intent = Intent(context, ShowAttemptsActivity::class.java)
                        // The quiz id goes under the "quiz_id" key, the same key the completed
                        // branch uses.
                        intent.putExtra("quiz_id", repository.id)
                        context.startActivity(intent)
                    }

                }

                "upcoming" -> {
                    givetest.visibility = View.GONE
                    viewattemps.visibility = View.GONE
                    finishflag.visibility = View.GONE

                    val infoColor = ContextCompat.getColor(context, R.color.soonBoxColor)

                }

                "completed" -> {
                    givetest.visibility = View.GONE
                    viewattemps.visibility = View.GONE
                    finishflag.visibility = View.VISIBLE

                    // The buttons are hidden here, so the whole card becomes the tap target for
                    // viewing attempts.
                    containerView.findViewById<CardView>(R.id.quiz_card)
                        .setOnClickListener {
                            val intent = Intent(context, ShowAttemptsActivity::class.java)
                            intent.putExtra("quiz_id", repository.id)
                            context.startActivity(intent)
                        }
                }
            }
        }
    }
}
