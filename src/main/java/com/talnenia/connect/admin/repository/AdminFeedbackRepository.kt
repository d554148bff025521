/*
 * Wraps the two admin feedback calls on ApiInterface, sending and checking feedback. Each one
 * sends the token from Utils with the caller's body and returns the Single unchanged.
 */
package com.talnenia.connect.admin.repository

import com.talnenia.connect.admin.model.feedback.ReqAdminFeedback
import com.talnenia.connect.admin.model.feedback.ReqCheckAdminFeedback
import com.talnenia.connect.admin.model.feedback.RespAdminFeedback
import com.talnenia.connect.admin.model.feedback.RespCheckAdminFeedback
import com.talnenia.connect.data.remote.ApiInterface
import com.talnenia.connect.utils.Utils
import io.reactivex.Single

class AdminFeedbackRepository (private val apiInterface: ApiInterface, private val utils:Utils) {

    fun sendFeedback(body: ReqAdminFeedback): Single<RespAdminFeedback> {
        return apiInterface.postFeedback(utils.getToken(), body)
    }

    /**
     * Bound to checkForAdminFeedback. The method is independent of sendFeedback, so callers decide
     * the order in which to use them.
     */
    fun checkFeedback(body: ReqCheckAdminFeedback): Single<RespCheckAdminFeedback> {
        return apiInterface.checkForAdminFeedback(utils.getToken(), body)
    }
}
