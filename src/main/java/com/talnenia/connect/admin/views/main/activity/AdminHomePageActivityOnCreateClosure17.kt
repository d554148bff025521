package com.talnenia.connect.admin.views.main.activity

import androidx.lifecycle.Observer

import com.talnenia.connect.admin.model.feedback.RespCheckAdminFeedback

internal object AdminHomePageActivityOnCreateClosure17 : Observer<RespCheckAdminFeedback> {

    override fun onChanged(checkAdminFeedback: RespCheckAdminFeedback?) {
    }

}
