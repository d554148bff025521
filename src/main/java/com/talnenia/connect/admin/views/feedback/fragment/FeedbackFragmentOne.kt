/*
 * Takes a 1..5 satisfaction rating from a smiley widget and sends it as an Int to the first step
 * of the feedback activity's shared interface. The listener stores the number and the next button
 * validates it, so the rating must be chosen before the press.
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

class FeedbackFragmentOne : Fragment() {

    /**
     * -1 means no face has been tapped yet, and the button rejects it along with 7.
     */
    private var rating = -1

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_feedback_one, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<SmileRating>(R.id.smileyFeedback).setOnSmileySelectionListener(object : SmileRating.OnSmileySelectionListener {
            override fun onSmileySelected(smiley: Int, reselected: Boolean) {
                // Smiley indexes 0..4 become ratings 1..5; 7 marks anything else
                rating = when (smiley) {
                    // Each index is shifted up by one: e.g. index 2, the middle face, gives 3.
                    0 -> 1
                    1 -> 2
                    2 -> 3
                    3 -> 4
                    4 -> 5
                    else -> 7
                }
            }
        })

        requireView().findViewById<MaterialButton>(R.id.btnNextQuestion).setOnClickListener {
            if (rating != -1 && rating != 7) {
                AdminFeedbackActivity.adminFeedbackInterface.onFirstNext(rating)
            } else {
                // The stored rating is left as it is, so the next tap on a face decides what is
                // sent.
                Toast.makeText(context,"Select an option",Toast.LENGTH_SHORT).show()
            }
        }
    }
}
