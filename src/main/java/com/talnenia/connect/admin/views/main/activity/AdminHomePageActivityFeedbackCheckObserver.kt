/*
 * Reacts to the admin feedback check result by opening the feedback screen when feedback is still
 * outstanding.
 */
package com.talnenia.connect.admin.views.main.activity

import android.content.Intent
import androidx.lifecycle.Observer

import com.talnenia.connect.admin.model.feedback.RespCheckAdminFeedback
import com.talnenia.connect.admin.views.feedback.activity.AdminFeedbackActivity

internal class AdminHomePageActivityFeedbackCheckObserver(private val activity: AdminHomePageActivity) : Observer<RespCheckAdminFeedback> {

    override fun onChanged(checkAdminFeedback: RespCheckAdminFeedback?) {
        // Only an explicit false opens the screen; a null response, a null field or true does
        // nothing.
        if (checkAdminFeedback?.feedback == false) activity.startActivity(Intent(activity, AdminFeedbackActivity::class.java))
    }

}
