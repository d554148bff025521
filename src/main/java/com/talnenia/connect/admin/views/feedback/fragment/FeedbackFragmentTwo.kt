/*
 * Records the admin's satisfaction level from a five-face smiley rating and passes it on as a
 * descriptive phrase. The selection listener turns each SmileRating constant into text held in
 * satisfied. The next button sends that text to
 * AdminFeedbackActivity.adminFeedbackInterface.onSecondNext only after a known face has been
 * chosen.
 */
package com.talnenia.connect.admin.views.feedback.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.alvalix.talnenia.R
import com.google.android.material.button.MaterialButton
import com.hsalf.smilerating.SmileRating
import com.talnenia.connect.admin.views.feedback.activity.AdminFeedbackActivity

class FeedbackFragmentTwo : Fragment() {
    /**
     * Starts blank so the next button can tell that no face has been picked yet.
     */
    private var satisfied=""
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_feedback_two, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<SmileRating>(R.id.smileyFeedback).setOnSmileySelectionListener { smiley, reselected ->
            satisfied = when (smiley) {
                SmileRating.TERRIBLE -> "Very dissatisfied"
                SmileRating.BAD -> "Somewhat dissatisfied"
                SmileRating.OKAY -> "Neither satisfied not dissatisfied"
                SmileRating.GOOD -> "Somewhat satisfied"
                SmileRating.GREAT -> "Very satisfied"
                else -> {
                    "Other"
                }
            }
        }

        view.findViewById<MaterialButton>(R.id.btnNextQuestion).setOnClickListener {
            // A blank value (no selection yet) and the Other fallback (a smiley id outside the
            // five mapped) both block moving on, so only the five mapped phrases reach the
            // activity.
            if (satisfied.isNotBlank() && satisfied != "Other") {
                AdminFeedbackActivity.adminFeedbackInterface.onSecondNext(satisfied)
            } else {
                Toast.makeText(context, "Select an option", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
