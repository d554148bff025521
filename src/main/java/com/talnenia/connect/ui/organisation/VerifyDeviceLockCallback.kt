/*
 * Handles the device-registration response for the SelectOrganisation screen. On HTTP 200 it
 * routes by role: role 1 goes on to the user-rights call, and roles 2 and 3 open
 * AdminHomePageActivity as a fresh task and close the current screen. Any other status shows the
 * device-limit panel, hides the progress bar and makes the retry button go back. A transport
 * failure only shows a toast.
 */
package com.talnenia.connect.ui.organisation

import android.content.Intent
import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.Toast
import com.alvalix.talnenia.R
import com.google.android.material.button.MaterialButton
import com.talnenia.connect.admin.views.main.activity.AdminHomePageActivity
import com.talnenia.connect.model.profile.RespMultipleOrgDevice
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class VerifyDeviceLockCallback(val organisation: SelectOrganisation, val role: Int) :
    Callback<RespMultipleOrgDevice> {
    override fun onResponse(
        call: Call<RespMultipleOrgDevice>,
        response: Response<RespMultipleOrgDevice>
    ) {
        // Only exactly 200 counts as success, so another 2xx code such as 201 falls to the
        // device-limit branch. A role other than 1, 2 or 3 does nothing here.
        if (response.code() == 200) {
            val device = response.body()
            when (role) {
                1 -> organisation.callUserRightsApi()
                2 ->{
                    val i = Intent(organisation, AdminHomePageActivity::class.java)
                    // NEW_TASK with CLEAR_TASK empties the back stack, so Back from the admin home
                    // cannot return to organisation selection. finish() then closes this screen.
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    organisation.startActivity(i)
                    organisation.finish()
                }
                3 ->{
                    val i = Intent(organisation, AdminHomePageActivity::class.java)
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    organisation.startActivity(i)
                    organisation.finish()
                }
            }


        } else {
            organisation.findViewById<RelativeLayout>(R.id.lr_maxDeviceLimit).visibility = View.VISIBLE
            organisation.findViewById<ProgressBar>(R.id.pb).visibility = View.GONE
            organisation.findViewById<MaterialButton>(R.id.btnTryAgain).setOnClickListener {
                organisation.onBackPressed()
            }
        }
    }

    override fun onFailure(call: Call<RespMultipleOrgDevice>, t: Throwable) {
        Toast.makeText(
            organisation,
            "Device failed to register", Toast.LENGTH_SHORT
        ).show()
    }
}
