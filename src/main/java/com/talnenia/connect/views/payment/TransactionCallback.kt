/*
 * Sends finished payment details to the backend. Both functions build a request from the order id,
 * payment id and signature, attach the bearer token stored in Prefs, and enqueue the call on the
 * shared UserService. The call returns at once, and nothing from the server's answer or a failure
 * is passed back to the caller.
 */
package com.talnenia.connect.views.payment

import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.admin.model.payment.ReqTutorCallback
import com.talnenia.connect.model.liveclasses.ReqLectureCallback
import com.talnenia.connect.model.liveclasses.RespLectureCallback
import com.talnenia.connect.model.payment.ReqTransactionCallback
import com.talnenia.connect.model.payment.RespTransactionCallback
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.retrofit.UserService

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class TransactionCallback {
    companion object {
        /**
         * Created when the companion is first used and shared by both functions.
         */
        val userService: UserService = ApiUtils.getUserService()

        fun callTransactionCallbackApi(
            paymentId: String,
            signature: String,
            oId: String,
            courseid: String
        ) {
            // The token saved under "token" is sent as a Bearer authorization header.
            val auth = "Bearer " + Prefs.getString("token", " ")
            val reqCallback = ReqTransactionCallback()
            reqCallback.razorpay_order_id = oId
            reqCallback.razorpay_payment_id = paymentId
            reqCallback.razorpay_signature = signature
            // The organisation comes from the stored "my_organization" preference, not from a
            // parameter.
            reqCallback.orgId = Prefs.getString("my_organization", "")

            userService.getTransactionCallback(auth, reqCallback)
                .enqueue(object : Callback<RespTransactionCallback> {
                    override fun onResponse(
                        call: Call<RespTransactionCallback>,
                        response: Response<RespTransactionCallback>
                    ) {
                        response.code()
                    }

                    override fun onFailure(call: Call<RespTransactionCallback>, t: Throwable) {

                    }

                })
        }


        fun callLectureCallbackApi(reqTutorCallback: ReqTutorCallback) {
            // Copies the signature, order id, payment id, organisation and tutor fee id into a
            // lecture request whose type is fixed to "lecture". The positional arguments must stay
            // in the order ReqLectureCallback's constructor expects.
            val request = ReqLectureCallback(reqTutorCallback.razorpay_signature, reqTutorCallback.razorpay_order_id,
                reqTutorCallback.razorpay_payment_id, reqTutorCallback.orgId, "lecture", reqTutorCallback.tutorFeeId)
            userService.lectureCallback("Bearer " + Prefs.getString("token", " "), request).enqueue(object : Callback<RespLectureCallback> {
                override fun onResponse(call: Call<RespLectureCallback>, response: Response<RespLectureCallback>) {}
                override fun onFailure(call: Call<RespLectureCallback>, t: Throwable) {}
            })
        }
    }
}
