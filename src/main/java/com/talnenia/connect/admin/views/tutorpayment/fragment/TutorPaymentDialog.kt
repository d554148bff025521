/*
 * Shows a bottom sheet that asks a tutor or student to pay a fee, then starts a payment-init
 * request and passes the returned order id to TutorPaymentActivity. onViewCreated sets up the
 * layout in two passes: first by flag, then by type. For student-payable amounts it also splits
 * the total into a base part and a charge part using getGSTAmount and roundOffDecimal. Tapping pay
 * calls callTransactionInit or callStudentTransactionInit, depending on type. On HTTP 200 each one
 * notifies mListener with 1, opens the activity and dismisses the sheet.
 */
package com.talnenia.connect.admin.views.tutorpayment.fragment

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.alvalix.talnenia.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.admin.model.tutorpayment.ReqTutorPaymentInit
import com.talnenia.connect.admin.model.tutorpayment.RespTutorPaymentInit
import com.talnenia.connect.admin.utility.EventListeners
import com.talnenia.connect.admin.views.tutorpayment.activity.TutorPaymentActivity
import com.talnenia.connect.model.fees.ReqStudentfeeInit
import com.talnenia.connect.model.fees.RespStudentFeeInit
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.utils.ViewUtils.hide
import com.talnenia.connect.utils.ViewUtils.show

import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.SimpleDateFormat

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * id is the fee id sent to the server and forwarded to the activity. flag picks the reminder
 * layout (1) or the expired layout (2). type picks the text variant and which init call runs.
 * amount is the charge-inclusive total shown on the pay button.
 */
class TutorPaymentDialog(
    var id: String,
    var flag: Int,
    var type: String,
    val days: Int,
    var amount: Double,
    val mListener: EventListeners,
    val isStudentPayable: Boolean = false
) : BottomSheetDialogFragment() {
    /**
     * Created with the fragment and shared by both init calls.
     */
    val userService = ApiUtils.getUserService()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate, before the dialog is built, so the bottom-sheet style applies to it.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialog)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_tutor_payment_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Example with the default 2.95 charge and amount 100: the charge is 100 - 100*100/102.95
        // = 2.8655, shown as 2.87. The base is 97.1345, shown as 97.14.
        if (isStudentPayable) {
            requireView().findViewById<LinearLayout>(R.id.llPaymentbreakUp).visibility=View.VISIBLE
            val actualAmount = roundOffDecimal(amount - getGSTAmount(amount))
            val gstAmount = roundOffDecimal(getGSTAmount(amount))
            requireView().findViewById<TextView>(R.id.tvActualAmount).text =
                "Amount: $actualAmount"
            requireView().findViewById<TextView>(R.id.tvGSTAmount).text = "Internet charges: $gstAmount"

        }
        // The Double is concatenated as is, so 100.0 shows as "Pay ₹100.0".
        requireView().findViewById<TextView>(R.id.tvPayNow).text = "Pay ₹" + amount
        // Any flag other than 1 or 2 leaves the layout's own defaults.
        when (flag) {
            1 -> {
                requireView().findViewById<ImageView>(R.id.imgClose).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tvDays).text = days.toString() + " day(s)"
            }
            2 -> {

                requireView().findViewById<ImageView>(R.id.imgClose).visibility = View.INVISIBLE
                requireView().findViewById<TextView>(R.id.tvDays).text = days.toString() + " day(s)"
                requireView().findViewById<TextView>(R.id.tvDays)
                    .setTextColor(Color.parseColor("#DC644A"))
                requireView().findViewById<TextView>(R.id.tvTitle).text =
                    "You Subscription has expired"

                requireView().findViewById<TextView>(R.id.tvTitle)
                    .setTextColor(Color.parseColor("#DC644A"))
            }
        }
        // This block runs after the flag block, so for students it overrides the title, the close
        // icon and the days row. In both cases it hides the breakdown row that isStudentPayable
        // may have shown.
        if (type == "student") {
            when (flag) {
                1 -> {
                    requireView().findViewById<ImageView>(R.id.imgClose).show()
                    requireView().findViewById<LinearLayout>(R.id.llDaysLeft).visibility = View.INVISIBLE
                    requireView().findViewById<TextView>(R.id.tvTitle).text = "Happy Learning!"

                    requireView().findViewById<TextView>(R.id.tvTitle)
                        .setTextColor(Color.parseColor("#000000"))
                 // The deadline is days-1 days from now. For example, days = 3 gives now + 2 *
                 // 86,400,000 ms. Zero or negative days fall back to now. The 24L keeps the
                 // product in Long arithmetic.
                 val timeStampMilli=if (days > 0) {
                    System.currentTimeMillis() + (days - 1) * 24L * 60 * 60 * 1000
                } else {
                    System.currentTimeMillis()
                }
                    // Formats with the device's default locale and time zone, as day of month plus
                    // full month name.
                    val formattedDate=SimpleDateFormat("d MMMM").format(timeStampMilli)
                    requireView().findViewById<TextView>(R.id.tvMessage).text = "In order to avail uninterrupted learning, pay your fee before $formattedDate"
                    requireView().findViewById<TextView>(R.id.tvSubtitle).hide()
                    requireView().findViewById<LinearLayout>(R.id.llPaymentbreakUp).hide()
                }
                2 -> {
                    requireView().findViewById<ImageView>(R.id.imgClose).hide()
                    requireView().findViewById<TextView>(R.id.tvTitle).text =
                        "Please resume the service after your payment\nHappy Learning!"
                    requireView().findViewById<LinearLayout>(R.id.llDaysLeft).visibility =
                        View.INVISIBLE
                    requireView().findViewById<TextView>(R.id.tvMessage).text =
                        "Your cooperation is inevitable for us to satisfy your requirements and help you to achieve your dreams!"

                    requireView().findViewById<TextView>(R.id.tvSubtitle).text =
                        "But it seems like you forgot to pay this month's fee \uD83D\uDE41"

                    requireView().findViewById<TextView>(R.id.tvTitle)
                        .setTextColor(Color.parseColor("#000000"))
                    requireView().findViewById<LinearLayout>(R.id.llPaymentbreakUp).hide()
                }
            }
        }

        // The close icon reports 1 to the listener, the same value a successful init sends, and
        // then dismisses.
        requireView().findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            mListener.click(1)


            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tvPayNow).setOnClickListener {

            // Any type other than "tutor" or "student" leaves the pay button with no effect.
            when (type) {
                "tutor" -> {
                    callTransactionInit(id)
                }
                "student" -> {
                    callStudentTransactionInit(id)
                }
            }
        }

    }

    private fun roundOffDecimal(number: Double): Double? {
        val df = DecimalFormat("#.##", java.text.DecimalFormatSymbols(java.util.Locale.US))
        df.roundingMode = RoundingMode.CEILING
        return df.format(number).toDouble()
    }

    // Portion of a charge-inclusive amount that goes to the percentage charge stored in prefs
    private fun getGSTAmount(amount: Double): Double {
        // The percentage falls back to 2.95 when the "charges" pref is absent. The formula takes
        // the charge out of an inclusive total: amount minus amount*100/(100+charge).
        val combinedGstAmt = Prefs.getDouble("charges", 2.95)
        return amount - (100 / (100 + combinedGstAmt)) * amount

    }

    /**
     * Sends the stored token as a Bearer header, with the organization id from prefs and the tutor
     * fee id. The call runs asynchronously on Retrofit's queue.
     */
    fun callTransactionInit(id: String) {
        val token = "Bearer " + Prefs.getString("token", " ")
        val paymentInitRequest = ReqTutorPaymentInit()
        paymentInitRequest.orgId = Prefs.getString("my_organization", "")
        paymentInitRequest.tutorFeeId = id

        userService.initTutorPayment(token, paymentInitRequest)
            .enqueue(object : Callback<RespTutorPaymentInit> {
                override fun onResponse(
                    call: Call<RespTutorPaymentInit>,
                    response: Response<RespTutorPaymentInit>
                ) {
                    // Only status 200 is acted on. Any other status returns silently, and the
                    // sheet stays open.
                    if (response.code() == 200) {
                        val paymentInitResponse = response.body()
                        // Shows the server's message, then forwards the order id that the activity
                        // uses to start checkout.
                        Toast.makeText(context, paymentInitResponse!!.message, Toast.LENGTH_SHORT)
                            .show()
                        // Notifies the listener before the activity opens and the sheet is
                        // dismissed.
                        mListener.click(1)
                        val intent = Intent(context, TutorPaymentActivity::class.java)
                        intent.putExtra("type", "tutor")
                        // The extras keys here are "tutorfeeId" and "razorpayOrderId"; the student
                        // variant uses "studentfeeid" for its fee id instead.
                        intent.putExtra("tutorfeeId", id)
                        intent.putExtra(
                            "razorpayOrderId",
                            paymentInitResponse.razorpayOrderId
                        )
                        startActivity(intent)
                        dismiss()
                    }
                }

                // Runs only when the request could not complete, such as on a network error. HTTP
                // error statuses arrive in onResponse instead.
                override fun onFailure(call: Call<RespTutorPaymentInit>, t: Throwable) {

                    Toast.makeText(context, "Error initiating transaction", Toast.LENGTH_SHORT)
                        .show()

                }
            })
    }

    /**
     * Same flow as callTransactionInit, but it sends a student fee request and does not toast the
     * server's message.
     */
    fun callStudentTransactionInit(id: String) {
        val token = "Bearer " + Prefs.getString("token", " ")
        val paymentInitRequest = ReqStudentfeeInit()
        paymentInitRequest.orgId = Prefs.getString("my_organization", "")
        paymentInitRequest.studentFeeId = id

        userService.studentPaymentInit(token, paymentInitRequest)
            .enqueue(object : Callback<RespStudentFeeInit> {
                override fun onResponse(
                    call: Call<RespStudentFeeInit>,
                    response: Response<RespStudentFeeInit>
                ) {
                    // Non-200 statuses are ignored here too, leaving the sheet open with no
                    // feedback.
                    if (response.code() == 200) {
                        val paymentInitResponse = response.body()
                        mListener.click(1)
                        val intent = Intent(context, TutorPaymentActivity::class.java)
                        intent.putExtra("type", "student")
                        // The activity receives type "student" so it can tell which fee id key to
                        // read.
                        intent.putExtra("studentfeeid", id)
                        intent.putExtra(
                            "razorpayOrderId",
                            paymentInitResponse!!.razorpayOrderId
                        )
                        startActivity(intent)
                        dismiss()
                    }
                }

                // Shows the same generic message as the tutor path. The throwable is not
                // inspected.
                override fun onFailure(call: Call<RespStudentFeeInit>, t: Throwable) {
                    Toast.makeText(context, "Error initiating transaction", Toast.LENGTH_SHORT)
                        .show()

                }
            })
    }
}
