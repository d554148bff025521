/*
 * Asks for a value-for-money grade on a five-face smiley scale and forwards the chosen phrase to
 * the feedback activity's shared interface. Selection and submission are decoupled: the listener
 * writes valueForMoney, and the next button checks it later. A press before any face is tapped
 * only shows a toast.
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

class FeedbackFragmentFive : Fragment() {

    /**
     * Empty means no face has been tapped yet; the field lives only in this fragment instance.
     */
    private var valueForMoney = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_feedback_five, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<SmileRating>(R.id.smileyFeedback)
            .setOnSmileySelectionListener(object : SmileRating.OnSmileySelectionListener {
                override fun onSmileySelected(smiley: Int, reselected: Boolean) {
                    // Smiley indexes 0..4 run from the worst to the best answer
                    valueForMoney = when (smiley) {
                        0 -> "Poor"
                        1 -> "Below average"
                        2 -> "Average"
                        // Index 3 stores "Above Average"; these exact strings, including their
                        // casing, are what the interface receives.
                        3 -> "Above Average"
                        4 -> "Excellent"
                        else -> "Other"
                    }
                }
            })

        requireView().findViewById<MaterialButton>(R.id.btnNextQuestion).setOnClickListener {
            // "Other" is the mapping's fallback for an index outside 0..4, so it is rejected along
            // with the empty starting value.
            if (valueForMoney.isNotBlank() && valueForMoney != "Other") {
                AdminFeedbackActivity.adminFeedbackInterface.onFifthNext(valueForMoney)
            } else {
                Toast.makeText(context, "Select an option", Toast.LENGTH_SHORT).show()
            }
        }

    }

}
