/*
 * Lists review questions as numbered rows with their response time and a status icon (check, cross
 * or unattempted), and forwards the tapped QuestionS to onClick. The adapter captures the parent's
 * context in onCreateViewHolder and passes it to every bind for drawable lookups, which relies on
 * RecyclerView creating a holder before binding one. Status comes from the question's own visit
 * and response fields or, for a passage with no responses, from its sub-questions.
 */
package com.talnenia.connect.ui.parent.analysis.fullanalysis.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.talnenia.connect.data.model.analysis.QuestionS
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_individual_recycler.view.*

class IndividualAdapter(private val quesList: List<QuestionS>, private val onClick: (QuestionS) -> Unit) : RecyclerView.Adapter<IndividualAdapter.ViewHolder>() {

    // Assigned in onCreateViewHolder; reading it before the first holder is created throws
    // UninitializedPropertyAccessException.
    lateinit var context: Context

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val repository = quesList[position]
        holder.bindData(repository, context)

    }

    override fun getItemCount(): Int = quesList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        context = parent.context
        val layout = R.layout.item_individual_recycler
        val inflatedView = LayoutInflater.from(parent.context).inflate(layout, parent, false)
        return ViewHolder(inflatedView, onClick)
    }

    class ViewHolder(override val containerView: View, private val onClick: (QuestionS) -> Unit) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        fun bindData(repository: QuestionS, context: Context) {
            // Uses the holder's position at bind time, so row 0 shows "# 1".
            containerView.question_number.text = "# ${adapterPosition + 1}"
            containerView.time_your.text = "${repository.responseTime} sec"
            // A visited question counts as answered when it has responses or a non-blank attempted answer
            if (repository.isVisit && (repository.responses.isNotEmpty() || !repository.attmptedAnswer.isNullOrBlank())) {
                // Only reached for answered questions, so isCorrect alone chooses between check
                // and cross.
                if (repository.isCorrect) {
                    containerView.imgCorrect.setImageDrawable(
                        ContextCompat.getDrawable(
                            context,
                            R.drawable.ic_check_1
                        )

                    )
                } else {
                    containerView.imgCorrect.setImageDrawable(
                        ContextCompat.getDrawable(
                            context,
                            R.drawable.ic_x
                        )

                    )
                }
            } else {
                // Reached when the question is unvisited or has neither responses nor a non-blank
                // attempted answer; only the empty-responses case sets an icon below.
                if (repository.responses.isEmpty()){
                    // Exact, case-sensitive match against "Passage".
                    if (repository.questionType == "Passage") {
                        // A passage is correct only if every answered sub-question is correct
                        var attemted = false
                        var correct = false
                        // Example: sub-questions [correct, skipped, wrong] leave attemted true and
                        // correct true after the first, ignore the second, and the third sets
                        // correct false, giving a cross. If every sub-question is skipped,
                        // attemted stays false and the unattempted icon is shown.
                        for (j in 0 until repository.questions.size) {
                            // A sub-question counts only when it is visited and has responses;
                            // unlike the top-level check, attmptedAnswer is not consulted.
                            if (repository.questions[j].isVisit && repository.questions[j].responses.isNotEmpty()){
                                if (repository.questions[j].isCorrect){
                                    attemted = true
                                    correct = true
                                }else{
                                    attemted = true
                                    correct = false
                                    // Stopping at the first wrong answer keeps a later correct
                                    // sub-question from setting correct back to true.
                                    break
                                }
                            }
                        }
                        if (attemted){
                            if (correct){
                                containerView.imgCorrect.setImageDrawable(
                                    ContextCompat.getDrawable(
                                        context,
                                        R.drawable.ic_check_1
                                    )
                                )
                            }else{
                                containerView.imgCorrect.setImageDrawable(
                                    ContextCompat.getDrawable(
                                        context,
                                        R.drawable.ic_x
                                    )
                                )
                            }
                        }else{
                            containerView.imgCorrect.setImageDrawable(
                                ContextCompat.getDrawable(
                                    context,
                                    R.drawable.unattempted_icon
                                )
                            )
                        }
                    }else{
                        // Any other question type with no responses gets the unattempted icon.
                        containerView.imgCorrect.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.unattempted_icon))
                    }
                }
            }

            // The listener is reassigned on every bind so that a recycled row reports the question
            // it currently shows.
            containerView.setOnClickListener {
                onClick(repository)
            }

        }


    }
}
