/*
 * Observes String values and does nothing with any of them.
 */
package com.talnenia.connect.views.assignment.activity

import androidx.lifecycle.Observer

internal object AssignmentDetailActivitySubmissionErrorObserver : Observer<String> { override fun onChanged(value: String?){ } }
