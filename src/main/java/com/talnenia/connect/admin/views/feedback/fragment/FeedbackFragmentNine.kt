/*
 * Collects optional free-text comments and, on finish, always calls the shared interface's ninth
 * step, so this question never blocks the flow.
 */
package com.talnenia.connect.admin.views.feedback.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.alvalix.talnenia.R
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.talnenia.connect.admin.views.feedback.activity.AdminFeedbackActivity

class FeedbackFragmentNine : Fragment() {

    /**
     * Overwritten on every press; it only holds the most recently submitted text.
     */
    private var comments: String = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_feedback_nine, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<MaterialButton>(R.id.btnFinish).setOnClickListener {
            comments = requireView().findViewById<TextInputEditText>(R.id.etComments).text.toString()

            // Blank input, such as empty text or "   ", is replaced by a single space, so the
            // interface never receives an empty string from here.
            if (comments.isNotBlank()) {
                AdminFeedbackActivity.adminFeedbackInterface.onNinthNext(comments)
            } else {
                AdminFeedbackActivity.adminFeedbackInterface.onNinthNext(" ")
            }
        }

    }

}
