/*
 * Reads a five-option radio answer about how well needs are met and passes the localized label to
 * the feedback activity's shared interface. Unlike the smiley questions, it keeps no selection
 * listener. The checked button is looked up only when next is pressed and then mapped to a string
 * resource.
 */
package com.talnenia.connect.admin.views.feedback.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.alvalix.talnenia.R
import com.google.android.material.button.MaterialButton
import com.talnenia.connect.admin.views.feedback.activity.AdminFeedbackActivity

class FeedbackFragmentFour : Fragment() {

    private var meetNeeds = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_feedback_four, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<MaterialButton>(R.id.btnNextQuestion).setOnClickListener {

            // With nothing checked the group reports -1, which matches no option and falls through
            // to "Other"; e.g. checking mcb2 yields the very_well string.
            meetNeeds = when (requireView().findViewById<RadioGroup>(R.id.radioGroupFour).checkedRadioButtonId) {
                com.contemper.connect.R.id.mcb1 -> getString(R.string.extremely_well)
                com.contemper.connect.R.id.mcb2 -> getString(R.string.very_well)
                com.contemper.connect.R.id.mcb3 -> getString(R.string.somewhat_well)
                com.contemper.connect.R.id.mcb4 -> getString(R.string.not_so_well)
                com.contemper.connect.R.id.mcb5 -> getString(R.string.not_at_all_well)
                else -> "Other"
            }

            // isNotBlank also rejects an option whose string resource is blank, so each label must
            // have visible text to count as an answer.
            if (meetNeeds.isNotBlank() && meetNeeds != "Other") {
                AdminFeedbackActivity.adminFeedbackInterface.onFourthNext(meetNeeds)
            } else {
                Toast.makeText(context, "Select an option", Toast.LENGTH_SHORT).show()
            }
        }

    }

}
