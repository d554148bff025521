/*
 * Asks how long the user has been a customer through six radio options and forwards the matching
 * localized label to the feedback activity's shared interface. The radio group is read only when
 * next is pressed, so whichever option is checked at that moment is the one mapped and sent. A
 * press with no selection shows a toast.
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

class FeedbackFragmentSeven : Fragment() {

    /**
     * Reassigned on each press, so it never keeps a stale answer from an earlier click.
     */
    private var howLongCustomer = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_feedback_seven, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<MaterialButton>(R.id.btnNextQuestion).setOnClickListener {

            // An unchecked group gives -1 and lands on "Other"; checking mcb6 sends the
            // i_haven_t_made_a_purchase_yet text, which is still accepted as a valid answer.
            howLongCustomer = when (requireView().findViewById<RadioGroup>(R.id.radioGroupSeven).checkedRadioButtonId) {
                com.contemper.connect.R.id.mcb1 -> getString(R.string.this_is_my_first_purchase)
                com.contemper.connect.R.id.mcb2 -> getString(R.string.less_than_six_months)
                com.contemper.connect.R.id.mcb3 -> getString(R.string.six_months_to_a_year)
                com.contemper.connect.R.id.mcb4 -> getString(R.string._1_2_years)
                com.contemper.connect.R.id.mcb5 -> getString(R.string._3_or_more_years)
                com.contemper.connect.R.id.mcb6 -> getString(R.string.i_haven_t_made_a_purchase_yet)
                else -> "Other"
            }

            if (howLongCustomer.isNotBlank() && howLongCustomer != "Other") {
                AdminFeedbackActivity.adminFeedbackInterface.onSeventhNext(howLongCustomer)
            } else {
                Toast.makeText(context, "Select an option", Toast.LENGTH_SHORT).show()
            }

        }

    }

}
