/*
 * Shows the intro page of the admin feedback. Tapping start calls onStartFeedback on the handler
 * held in AdminFeedbackActivity.adminFeedbackInterface; the fragment keeps no state of its own.
 */
package com.talnenia.connect.admin.views.feedback.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.alvalix.talnenia.R
import com.google.android.material.button.MaterialButton
import com.talnenia.connect.admin.views.feedback.activity.AdminFeedbackActivity

/** The first page of the admin's feedback: what it is for, and the button that starts the questions. */
class FeedbackFragmentStart : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_feedback_start, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The handler is read when the button is tapped, not when the page is created, so it is
        // the one set at that moment.
        requireView().findViewById<MaterialButton>(R.id.btnStartFeedback).setOnClickListener {
            AdminFeedbackActivity.adminFeedbackInterface.onStartFeedback()
        }
    }
}
