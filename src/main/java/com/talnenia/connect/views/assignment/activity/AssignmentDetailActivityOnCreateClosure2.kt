package com.talnenia.connect.views.assignment.activity

import androidx.lifecycle.Observer

internal object AssignmentDetailActivityOnCreateClosure2 : Observer<String> { override fun onChanged(value: String?){ } }
