/*
 * Watches the tutor payment list and, based only on its first entry, shows a non-cancelable
 * payment dialog of one of two kinds. Type 1 is a reminder and type 2 means payment is due. The
 * activity's isShowing flag is set before a dialog opens and cleared by the dialog's click
 * callback, which keeps repeated list updates from stacking dialogs.
 */
package com.talnenia.connect.admin.views.main.activity

import androidx.lifecycle.Observer

import com.talnenia.connect.admin.model.main.RespTutorPayment
import com.talnenia.connect.admin.utility.EventListeners
import com.talnenia.connect.admin.views.tutorpayment.fragment.TutorPaymentDialog
import com.talnenia.connect.utils.TimeUtility

internal class AdminHomePageActivityTutorPaymentObserver(private val activity: AdminHomePageActivity) : Observer<List<RespTutorPayment>?> {
    override fun onChanged(tutorPaymentList: List<RespTutorPayment>?) {
        // An empty list shows nothing. Otherwise, if the reminder-date check passes and the
        // payment-date check does not, a reminder is shown; if only the payment-date check passes,
        // a due notice is shown.
        if (tutorPaymentList?.isNotEmpty()!!) {
            //This function is called to check if payment reminder or payment overdue cases are there
            if ((TimeUtility.Companion.dateComparison(tutorPaymentList[0]?.reminderDate!!)
                        && !TimeUtility.Companion.dateComparison(tutorPaymentList[0]?.paymentDate!!))
            ) {
                //payment reminder is showing
                val dueDate: Int =
                    TimeUtility.getDates(TimeUtility.getCurrentDeviceTime(), tutorPaymentList[0].paymentDate!!).size
                // The flag is checked and set before the dialog is built, so a second update that
                // arrives while a dialog is open is ignored.
                if (!activity.isShowing) {
                    activity.isShowing = true
                    // dueDate is the number of entries TimeUtility.getDates returns between the
                    // current device time and the payment date; it is passed along with the
                    // entry's id, the type code 1 and the amount.
                    val dialog = TutorPaymentDialog(
                        tutorPaymentList[0]?.id!!,
                        1, // for reminder
                        "tutor",
                        dueDate,
                        tutorPaymentList[0]?.amount!!,
                        object : EventListeners {
                            // Clearing the flag here is the only way another payment dialog can
                            // appear later.
                            override fun click(pos: Int) {
                                activity.isShowing = false
                            }
                        }
                    )
                    dialog.show(
                        (activity).supportFragmentManager,
                        "Payment fragment"
                    )
                    // The dialog is made non-cancelable after show, so back presses and outside
                    // taps cannot dismiss it; it has to close through its own controls, which also
                    // reset the flag.
                    dialog.isCancelable = false

                }

            } else if (TimeUtility.Companion.dateComparison(tutorPaymentList[0].paymentDate!!)) {
                // payment due is showing
                val dueDate: Int =
                    TimeUtility.getDates(TimeUtility.getCurrentDeviceTime(), tutorPaymentList[0].paymentDate!!).size
                // Same guard as the reminder branch; only the type code changes to 2, so at most
                // one payment dialog of either kind is open at once.
                if (!activity.isShowing) {
                    activity.isShowing = true
                    val dialog = TutorPaymentDialog(
                        tutorPaymentList[0]?.id!!,
                        2, // for payment due
                        "tutor",
                        dueDate,
                        tutorPaymentList[0]?.amount!!,
                        object : EventListeners {
                            override fun click(pos: Int) {
                                activity.isShowing = false
                            }
                        }
                    )
                    dialog.show(
                        (activity).supportFragmentManager,
                        "Payment fragment"
                    )
                    dialog.isCancelable = false

                }

            }
        }
    }

}
