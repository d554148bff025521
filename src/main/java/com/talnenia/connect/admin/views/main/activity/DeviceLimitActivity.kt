/*
 * Lets an admin view and change two device allowances, one for web and one for mobile. On creation
 * it asks the view model for the current limit, and the success observer writes each count into
 * its label. It also enables the matching minus button and tints it blue, or disables it and tints
 * it grey when the count is zero or below. The plus and minus buttons edit the numbers held in
 * those labels, so the labels are the only state on this screen. The update button reads both
 * labels back as Ints and hands them to the view model, and a successful update fetches the limit
 * again.
 */
package com.talnenia.connect.admin.views.main.activity

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.lifecycle.Observer
import com.alvalix.talnenia.R
import com.alvalix.talnenia.R.id as ViewIds
import com.talnenia.connect.devicelock.viewmodel.DeviceViewModel
import com.talnenia.connect.utils.Utils
import org.koin.android.ext.android.inject

class DeviceLimitActivity : AppCompatActivity() {

    /**
     * Injected lazily through Koin and supplies the fetch and update calls plus the four LiveData
     * streams observed below.
     */
    private val deviceViewModel: DeviceViewModel by inject()
    private val utils : Utils by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_device_limit)

        findViewById<TextView>(ViewIds.tvAdminToolbarHeading).text = "Set Device Limit"

        findViewById<LinearLayout>(ViewIds.btAdminToolbarBack).setOnClickListener {
            super.onBackPressed()
        }

        // The fetch starts before the observers are registered, but LiveData delivers its latest
        // value once the observer becomes active, so an early result still reaches the labels.
        deviceViewModel.fetchDeviceLimit()
        deviceViewModel.orgDeviceLimitSuccess().observe(this, Observer {

            // Each count is applied only when it is non-null, so a missing web or mobile value
            // leaves that label showing what it had before.
            if (it.deviceAllowed != null) {
                if (it.deviceAllowed.web != null) {
                    findViewById<TextView>(ViewIds.tvWebCount).text = it.deviceAllowed.web.toString()
                    // At zero or below the minus button is disabled and tinted grey. For example,
                    // web = 0 disables it, while web = 3 enables it and tints it blue.
                    if((it.deviceAllowed.web ?: 0) <= 0){
                        findViewById<TextView>(ViewIds.tvWebDec).isEnabled = false
                        DrawableCompat.setTint(findViewById<TextView>(ViewIds.tvWebDec).background, ContextCompat.getColor(this,R.color.greyLight))
                    } else {
                        findViewById<TextView>(ViewIds.tvWebDec).isEnabled = true
                        DrawableCompat.setTint(findViewById<TextView>(ViewIds.tvWebDec).background, ContextCompat.getColor(this,R.color.mainblue))
                    }

                }

                if (it.deviceAllowed.mobile != null) {
                    findViewById<TextView>(ViewIds.tvMobCount).text = it.deviceAllowed.mobile.toString()

                    if((it.deviceAllowed.mobile ?: 0) <= 0){
                        findViewById<TextView>(ViewIds.tvMobDec).isEnabled = false
                        DrawableCompat.setTint(findViewById<TextView>(ViewIds.tvMobDec).background, ContextCompat.getColor(this,R.color.greyLight))
                    } else {
                        findViewById<TextView>(ViewIds.tvMobDec).isEnabled = true
                        DrawableCompat.setTint(findViewById<TextView>(ViewIds.tvMobDec).background, ContextCompat.getColor(this,R.color.mainblue))
                    }
                }
            }


        })

        // A failed fetch only shows a toast, and the labels keep their current values.
        deviceViewModel.orgDeviceLimitError().observe(this, Observer {
            Toast.makeText(this,"Error while fetching device limit",Toast.LENGTH_SHORT).show()
        })

        // Adds one to the number currently shown, then re-enables the minus button once the result
        // is positive. For example, going from 0 to 1 turns the minus button back on.
        findViewById<TextView>(ViewIds.tvMobInc).setOnClickListener {
            val currValue = findViewById<TextView>(ViewIds.tvMobCount).text.toString().toInt()
            val newVal = currValue + 1
            findViewById<TextView>(ViewIds.tvMobCount).text = newVal.toString()
            if(newVal > 0){
                findViewById<TextView>(ViewIds.tvMobDec).isEnabled = true
                DrawableCompat.setTint(findViewById<TextView>(ViewIds.tvMobDec).background, ContextCompat.getColor(this,R.color.mainblue))
            }
        }

        // Going from 1 to 0 disables this button, and a disabled view gets no clicks, so the count
        // stops at zero.
        findViewById<TextView>(ViewIds.tvMobDec).setOnClickListener {
            val currValue = findViewById<TextView>(ViewIds.tvMobCount).text.toString().toInt()
            val newVal = currValue - 1
            findViewById<TextView>(ViewIds.tvMobCount).text = newVal.toString()
            if(newVal <= 0){
                findViewById<TextView>(ViewIds.tvMobDec).isEnabled = false
                DrawableCompat.setTint(findViewById<TextView>(ViewIds.tvMobDec).background, ContextCompat.getColor(this,R.color.greyLight))
            }
        }

        findViewById<TextView>(ViewIds.tvWebInc).setOnClickListener {
            val currValue = findViewById<TextView>(ViewIds.tvWebCount).text.toString().toInt()
            val newVal = currValue + 1
            findViewById<TextView>(ViewIds.tvWebCount).text = newVal.toString()
            if(newVal > 0){
                findViewById<TextView>(ViewIds.tvWebDec).isEnabled = true
                DrawableCompat.setTint(findViewById<TextView>(ViewIds.tvWebDec).background, ContextCompat.getColor(this,R.color.mainblue))
            }
        }

        findViewById<TextView>(ViewIds.tvWebDec).setOnClickListener {
            val currValue = findViewById<TextView>(ViewIds.tvWebCount).text.toString().toInt()
            val newVal = currValue - 1
            findViewById<TextView>(ViewIds.tvWebCount).text = newVal.toString()
            if(newVal <= 0){
                findViewById<TextView>(ViewIds.tvWebDec).isEnabled = false
                DrawableCompat.setTint(findViewById<TextView>(ViewIds.tvWebDec).background, ContextCompat.getColor(this,R.color.greyLight))
            }
        }

        // Sends the edited label values rather than the last fetched ones, with the web count
        // first and the mobile count second.
        findViewById<TextView>(ViewIds.tvUpdateLimit).setOnClickListener {
            deviceViewModel.updateUserDeviceLimit(findViewById<TextView>(ViewIds.tvWebCount).text.toString().toInt(),findViewById<TextView>(ViewIds.tvMobCount).text.toString().toInt())
        }

        // After a successful update the limit is fetched again, so the labels are refreshed from
        // the stored values.
        deviceViewModel.deviceLimitUpdateSuccess().observe(this, Observer {
            utils.showMessage("Device limit updated")
            deviceViewModel.fetchDeviceLimit()
        })

        // On failure the labels keep the user's edited numbers, so the update can be tried again
        // without re-entering them.
        deviceViewModel.deviceLimitUpdateError().observe(this, Observer {
            utils.showError("Error updating limit")
        })

    }


}
