/*
 * Decides from the student's fee list whether HomepageActivity shows a payment dialog. Only a
 * successful, non-empty response is used, and only its first entry. Its reminder and payment dates
 * pick mode 1, mode 2 or no dialog. The TutorPaymentDialog gets the entry's id, a day count, its
 * amount and its payable flag.
 */
package com.talnenia.connect.views.homepage

import com.talnenia.connect.admin.utility.EventListeners
import com.talnenia.connect.admin.views.tutorpayment.fragment.TutorPaymentDialog
import com.talnenia.connect.model.fees.RespStudentFees
import com.talnenia.connect.utils.TimeUtility
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class HomepageActivityStudentPaymentCallback internal constructor(private val activity: HomepageActivity) : Callback<List<RespStudentFees>> {
    override fun onResponse(call: Call<List<RespStudentFees>>, response: Response<List<RespStudentFees>>) {
        if (response.isSuccessful) {
            if (response.body()!!.isNotEmpty()) {
                // Mode 1 needs the reminder date to pass dateComparison and the payment date to
                // fail it. The else-if gives mode 2 whenever the payment date passes, so mode 2
                // wins when both dates pass.
                if (TimeUtility.dateComparison(response.body()!!.get(0).reminderDate!!) && !TimeUtility.dateComparison(response.body()!!.get(0).paymentDate!!)) {
                    val currentDeviceTime = TimeUtility.getCurrentDeviceTime()
                    val paymentDate = response.body()!!.get(0).paymentDate!!
                    // dayCount is the size of the list TimeUtility.getDates returns from the
                    // device time to the payment date.
                    val dayCount = TimeUtility.getDates(currentDeviceTime, paymentDate).size
                    // isShowing is set before the dialog is built and cleared only by the
                    // listener's click, so repeated responses open one dialog at a time.
                    if (!activity.isShowing) {
                        activity.isShowing = true
                        val dialog = TutorPaymentDialog(response.body()!!.get(0).id!!, 1, "student", dayCount, response.body()!!.get(0).amount!!.toDouble(), object : EventListeners {
                            override fun click(pos: Int) {
                                activity.isShowing = false
                            }
                        }, response.body()!!.get(0).isStudentPayable)
                        dialog.show(activity.supportFragmentManager, "Payment fragment")
                        // A non-cancelable DialogFragment is not dismissed by back press or an
                        // outside tap.
                        dialog.isCancelable = false
                    }
                } else if (TimeUtility.dateComparison(response.body()!!.get(0).paymentDate!!)) {
                    val currentDeviceTime1 = TimeUtility.getCurrentDeviceTime()
                    val paymentDate1 = response.body()!!.get(0).paymentDate!!
                    val dayCount1 = TimeUtility.getDates(currentDeviceTime1, paymentDate1).size
                    if (!activity.isShowing) {
                        activity.isShowing = true
                        val dialog = TutorPaymentDialog(response.body()!!.get(0).id!!, 2, "student", dayCount1, response.body()!!.get(0).amount!!.toDouble(), object : EventListeners {
                            override fun click(pos: Int) {
                                activity.isShowing = false
                            }
                        }, response.body()!!.get(0).isStudentPayable)
                        dialog.show(activity.supportFragmentManager, "Payment fragment")
                        dialog.isCancelable = false
                    }
                }
            }
        }
    }

    /**
     * A failed call shows nothing and leaves isShowing untouched.
     */
    override fun onFailure(call: Call<List<RespStudentFees>>, t: Throwable) {
    }
}
