/*
 * Collects the option labels an admin ticks on the third feedback screen and hands them to the
 * feedback flow. onCreateView inflates the layout. onViewCreated then gives each of the ten
 * checkboxes, mcb1 to mcb10, the same listener, and all of them change the one descriptionList
 * field. It also wires the next button, which passes the list through
 * AdminFeedbackActivity.adminFeedbackInterface only when the list holds at least one label.
 */
package com.talnenia.connect.admin.views.feedback.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.alvalix.talnenia.R
import com.google.android.material.button.MaterialButton
import com.google.android.material.checkbox.MaterialCheckBox
import com.talnenia.connect.admin.views.feedback.activity.AdminFeedbackActivity

class FeedbackFragmentThree : Fragment() {
    /**
     * Holds the visible text of every checked box, in the order the boxes were ticked. For
     * example, ticking mcb3 then mcb1 gives [text of mcb3, text of mcb1], and unticking mcb3 then
     * leaves [text of mcb1]. What goes forward is the label string, so the layout's checkbox text
     * is what the receiver sees.
     */
    private val descriptionList = arrayListOf<String>()
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_feedback_three, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The ten listeners all keep the same rule: checking a box adds its label and unchecking
        // removes the first equal string. If two boxes had the same text, unchecking either would
        // remove only one copy and leave the other.
        view.findViewById<MaterialCheckBox>(R.id.mcb1).setOnCheckedChangeListener { compoundButton, isChecked ->
            if (isChecked) {
                descriptionList.add(compoundButton.text.toString())
            } else {
                // remove matches by string equality, so the label leaves the list only if it reads
                // the same when unchecked as it did when checked.
                descriptionList.remove(compoundButton.text.toString())
            }
        }

        view.findViewById<MaterialCheckBox>(R.id.mcb2).setOnCheckedChangeListener { compoundButton, isChecked ->
            if (isChecked) {
                descriptionList.add(compoundButton.text.toString())
            } else {
                descriptionList.remove(compoundButton.text.toString())
            }
        }

        view.findViewById<MaterialCheckBox>(R.id.mcb3).setOnCheckedChangeListener { compoundButton, isChecked ->
            if (isChecked) {
                descriptionList.add(compoundButton.text.toString())
            } else {
                descriptionList.remove(compoundButton.text.toString())
            }
        }

        view.findViewById<MaterialCheckBox>(R.id.mcb4).setOnCheckedChangeListener { compoundButton, isChecked ->
            if (isChecked) {
                descriptionList.add(compoundButton.text.toString())
            } else {
                descriptionList.remove(compoundButton.text.toString())
            }
        }

        view.findViewById<MaterialCheckBox>(R.id.mcb5).setOnCheckedChangeListener { compoundButton, isChecked ->
            if (isChecked) {
                descriptionList.add(compoundButton.text.toString())
            } else {
                descriptionList.remove(compoundButton.text.toString())
            }
        }

        view.findViewById<MaterialCheckBox>(R.id.mcb6).setOnCheckedChangeListener { compoundButton, isChecked ->
            if (isChecked) {
                descriptionList.add(compoundButton.text.toString())
            } else {
                descriptionList.remove(compoundButton.text.toString())
            }
        }

        view.findViewById<MaterialCheckBox>(R.id.mcb7).setOnCheckedChangeListener { compoundButton, isChecked ->
            if (isChecked) {
                descriptionList.add(compoundButton.text.toString())
            } else {
                descriptionList.remove(compoundButton.text.toString())
            }
        }

        view.findViewById<MaterialCheckBox>(R.id.mcb8).setOnCheckedChangeListener { compoundButton, isChecked ->
            if (isChecked) {
                descriptionList.add(compoundButton.text.toString())
            } else {
                descriptionList.remove(compoundButton.text.toString())
            }
        }

        view.findViewById<MaterialCheckBox>(R.id.mcb9).setOnCheckedChangeListener { compoundButton, isChecked ->
            if (isChecked) {
                descriptionList.add(compoundButton.text.toString())
            } else {
                descriptionList.remove(compoundButton.text.toString())
            }
        }

        // mcb10 is the last box with a listener, so an option added to the layout needs a listener
        // like these before its label is collected.
        view.findViewById<MaterialCheckBox>(R.id.mcb10).setOnCheckedChangeListener { compoundButton, isChecked ->
            if (isChecked) {
                descriptionList.add(compoundButton.text.toString())
            } else {
                descriptionList.remove(compoundButton.text.toString())
            }
        }

        view.findViewById<MaterialButton>(R.id.btnNextQuestion).setOnClickListener {
            // An empty list means nothing is ticked, so the user gets a toast instead of moving
            // on.
            if (descriptionList.isNotEmpty()) {
                // This passes the fragment's own list instance, not a copy, so a receiver that
                // keeps it sees later tick changes made while this fragment stays alive.
                AdminFeedbackActivity.adminFeedbackInterface.onThirdNext(descriptionList)
            } else {
                Toast.makeText(
                    context,
                    "Please select one or more options",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }
}
