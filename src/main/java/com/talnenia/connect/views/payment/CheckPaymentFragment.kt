/*
 * Full-screen dialog with two actions: Pay opens PaymentSubscriptionActivity and closes the
 * dialog, while Logout wipes local storage and restarts at LoginActivity. The window size and both
 * click handlers are set in onStart, after the dialog window exists. callInitiateTransactionApi
 * posts a transaction-init request for the stored organization. It dismisses the dialog on failure
 * or on an HTTP 200 reply.
 */
package com.talnenia.connect.views.payment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.alvalix.talnenia.R
import com.orhanobut.hawk.Hawk
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.model.payment.ReqTransactionInit
import com.talnenia.connect.model.payment.RespTransactionInit
import com.talnenia.connect.persistance.dao.ApplicationDao
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.retrofit.UserService
import com.talnenia.connect.ui.login.LoginActivity
import com.talnenia.connect.utils.Utils
import org.koin.android.ext.android.inject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.net.HttpURLConnection

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"



class CheckPaymentFragment : androidx.fragment.app.DialogFragment() {



    private var courseId = ""
    /**
     * Resolved lazily through Koin on first access, so the binding must be registered before a
     * click handler uses it.
     */
    private val utils: Utils by inject()
    private val applicationDao: ApplicationDao by inject()



    val userService: UserService = ApiUtils.getUserService()
    var cost = "1"
    var logo = ""
    var coursename = ""

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_check_payment, container, false)
    }


    /**
     * Runs on every start; each setOnClickListener call replaces the previous listener, so
     * handlers do not pile up.
     */
    override fun onStart() {
        super.onStart()
        val dialog = dialog
        // MATCH_PARENT in both directions makes the dialog fill the screen; the window exists only
        // once the dialog is shown, which is why this happens here rather than in onCreateView.
        dialog!!.window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        requireView().findViewById<TextView>(R.id.tvPay).text = "Pay"
        requireView().findViewById<RelativeLayout>(R.id.btPay).setOnClickListener {
                val intent = Intent(
                    getActivity(),
                    PaymentSubscriptionActivity::class.java
                )
                getActivity()!!.startActivity(intent)
                dismiss()

        }
        requireView().findViewById<RelativeLayout>(R.id.btLogout).setOnClickListener {

            // keep the push token across the data wipe
            val firebaseToken = Prefs.getString("firebase_token", "")
            if (clearAppData()) {
                Prefs.putString("firebase_token", firebaseToken)
                // The four showcase flags are written as true after the wipe, so they read true on
                // the next login instead of being absent.
                Prefs.putBoolean("dashboardshowcase", true)
                Prefs.putBoolean("quizshowcase", true)
                Prefs.putBoolean("practiceshowcase", true)
                Prefs.putBoolean("askdoubtshowcase", true)
               utils.showMessage("Logged out")
                val intent = Intent(context, LoginActivity::class.java)
                // NEW_TASK together with CLEAR_TASK removes every activity in the current task, so
                // LoginActivity becomes the only screen and back cannot return into the session.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                startActivity(intent)
                activity!!.finish()
            } else {
                utils.showError("Error while logging out")
            }

        }


    }
    /**
     * Clears the preference store, then Hawk storage, then the database through the DAO, and
     * returns true; an exception from any step propagates to the caller.
     */
    private fun clearAppData(): Boolean {
        Prefs.clear()
        Hawk.deleteAll()
        applicationDao.deleteAllData()
        return true
    }

    //calling api
    fun callInitiateTransactionApi() {
        //calling api
        val token = "Bearer " + Prefs.getString("token", " ")
        val transaction = ReqTransactionInit()
        transaction.orgId = Prefs.getString("my_organization", "")
        // Only orgId is set on the request; every other field keeps the value ReqTransactionInit's
        // constructor gives it.
        userService.getTransactionInit(token!!, transaction).enqueue(object : Callback<RespTransactionInit?> {
                override fun onFailure(call: Call<RespTransactionInit?>, t: Throwable) {
                    Toast.makeText(activity, "Transaction Initiation Failed", Toast.LENGTH_SHORT)
                        .show()
                    dismiss()
                }

                override fun onResponse(
                    call: Call<RespTransactionInit?>, response: Response<RespTransactionInit?>
                ) {
                    // Any status other than 200 leaves the dialog open without a message.
                    if (response.code() == HttpURLConnection.HTTP_OK) {
                        dismiss()
                    }
                }
            })
    }






}
