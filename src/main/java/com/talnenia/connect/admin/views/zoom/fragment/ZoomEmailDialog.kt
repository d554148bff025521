/*
 * Bottom sheet that collects an email, asks the server to start a license purchase for the stored
 * organization, and on success opens TutorPaymentActivity with the returned order id. The Proceed
 * tap validates the field, and initTransaction then builds the request and queues it on Retrofit.
 * The callback runs back on the main thread to show the server message, launch the activity and
 * close the sheet. The login token and organization id come from Prefs, so both must be saved
 * before this sheet is used.
 */
package com.talnenia.connect.admin.views.zoom.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Toast

import com.alvalix.talnenia.R
import com.deishelon.roundedbottomsheet.RoundedBottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.admin.model.zoom.ReqInitLicensePurchase
import com.talnenia.connect.admin.model.zoom.RespInitLicensePurchase
import com.talnenia.connect.admin.views.tutorpayment.activity.TutorPaymentActivity
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.retrofit.UserService
import com.talnenia.connect.utils.Validator

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ZoomEmailDialog : RoundedBottomSheetDialogFragment() {
    val userService: UserService = ApiUtils.getUserService()
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_zoom_email_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The field is re-read on each tap; an empty or badly formed email does nothing and shows
        // no message.
        requireView().findViewById<MaterialButton>(R.id.btnProceed).setOnClickListener {
            if (requireView().findViewById<EditText>(R.id.etLicenseEmail).text.isNotBlank()
                && Validator.checkEmailType(requireView().findViewById<EditText>(R.id.etLicenseEmail).text.toString())
            ){
              initTransaction(requireView().findViewById<EditText>(R.id.etLicenseEmail).text.toString())
            }
        }

    }

    fun initTransaction(email : String){
        val token = "Bearer ${Prefs.getString("token", " ")}"
        val requestPurchase = ReqInitLicensePurchase()
        // The request carries only the organization id; the typed email reaches the payment screen
        // through the intent instead.
        requestPurchase.orgId = Prefs.getString("my_organization","")
            userService.initLicensePurchase(token, requestPurchase)
                .enqueue(object : Callback<RespInitLicensePurchase> {
                    override fun onResponse(
                        call: Call<RespInitLicensePurchase>,
                        response: Response<RespInitLicensePurchase>
                    ) {
                        // Only status 200 is handled; any other code leaves the sheet open with no
                        // feedback.
                        if (response.code() == 200){
                            val respPurchase = response.body()
                            Toast.makeText(context, respPurchase!!.message, Toast.LENGTH_SHORT).show()
                            val intent = Intent(context, TutorPaymentActivity::class.java)
                            intent.putExtra("type", "license")
                            intent.putExtra("email",email)
                            intent.putExtra("razorpayOrderId",respPurchase.razorpayOrderId)
                            startActivity(intent)
                            // Because the sheet is closed after the activity is launched,
                            // returning from payment lands on the screen beneath rather than on
                            // this form.
                            dismiss()
                        }
                    }

                    // Retrofit calls this only for network or conversion failures; non-200
                    // responses go to onResponse.
                    override fun onFailure(call: Call<RespInitLicensePurchase>, t: Throwable) {
                        Toast.makeText(context,"Error initiating transaction",Toast.LENGTH_SHORT).show()
                    }

                })

    }
}
