/*
 * Records a five-step quality answer from a smiley rating widget and hands it to the feedback
 * activity's shared interface when next is pressed. The smiley listener only stores a phrase in
 * quality, and the button handler reads that field later. Nothing moves on until a face has been
 * chosen; a press without one shows a toast instead.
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

class FeedbackFragmentEight : Fragment() {

    /**
     * Empty until a face is picked; the button treats empty and "Other" the same way, as no
     * answer.
     */
    private var quality = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_feedback_eight, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<SmileRating>(R.id.smileyFeedback)
            .setOnSmileySelectionListener(object : SmileRating.OnSmileySelectionListener {
                // The reselected flag is unused, so tapping the current face again just writes the
                // same phrase.
                override fun onSmileySelected(smiley: Int, reselected: Boolean) {
                    // Smiley indexes 0..4 run from the worst to the best answer
                    quality = when (smiley) {
                        0 -> "Very low quality"
                        1 -> "Low quality"
                        2 -> "Neither high nor low quality"
                        3 -> "High quality"
                        4 -> "Very high quality"
                        else -> "Other"
                    }
                }
            })

        // Checked at press time: e.g. choosing index 0 stores "Very low quality", which passes
        // both tests and is sent on as text rather than as an index.
        requireView().findViewById<MaterialButton>(R.id.btnNextQuestion).setOnClickListener {
            if (quality.isNotBlank() && quality != "Other") {
                AdminFeedbackActivity.adminFeedbackInterface.onEighthNext(quality)
            } else {
                Toast.makeText(context, "Select an option", Toast.LENGTH_SHORT).show()
            }
        }

    }

}
