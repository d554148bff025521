/*
 * Lists the devices of the users in one batch and lets a single device be removed. onCreate starts
 * a fetch for the batch ID from the intent, and an observer rebuilds the RecyclerView adapter on
 * each result. A click stores the user row in position and requests removal. The removal observer
 * shows a toast and fetches again, which reruns the list observer and expands that row.
 */
package com.talnenia.connect.admin.views.batch.activity

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.talnenia.connect.admin.utility.DualEventListeners
import com.talnenia.connect.admin.views.batch.adapter.DeviceUsersAdapter
import com.talnenia.connect.devicelock.model.RespAllDevices
import com.talnenia.connect.devicelock.model.RespRemoveDevice
import com.talnenia.connect.devicelock.viewmodel.DeviceViewModel
import org.koin.android.ext.android.inject

class ActiveDevicesActivity : AppCompatActivity() {

    private val deviceViewModel: DeviceViewModel by inject()
    var batchId: String = ""
    /**
     * -1 means no removal has happened yet. Otherwise it holds the user row last clicked, kept
     * across the reload.
     */
    var position: Int = -1
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_active_devices)

        // A missing extra throws here, so callers must always pass it.
        batchId = intent.getStringExtra("batchID")!!
        val tvHeading = findViewById<TextView>(R.id.tvAdminToolbarHeading)
        tvHeading.text = "Active Devices"
        val btBack = findViewById<LinearLayout>(R.id.btAdminToolbarBack)
        btBack.setOnClickListener {
            super.onBackPressed()
        }
        deviceViewModel.fetchAllDevices(batchId)
        val callLiveData = deviceViewModel.fetchAllDevicesSuccess()
        callLiveData.observe(this) { list: List<RespAllDevices> ->
            val rvDevices = findViewById<RecyclerView>(R.id.rvActiveDevices)
            rvDevices.layoutManager = LinearLayoutManager(this@ActiveDevicesActivity)
            // Keep the user whose device was last removed expanded after the reload
            if (position != -1) {
                if (list.isNotEmpty())
                    // With position 2, the third user of the reloaded list is marked expanded
                    // before the adapter is built.
                    list[position].expanded = true
            }
            findViewById<RecyclerView>(R.id.rvActiveDevices).adapter = DeviceUsersAdapter(
                this@ActiveDevicesActivity,
                list,
                object : DualEventListeners {
                    // pos picks the user row and flag picks the device inside that user's response
                    // list, so pos 1 and flag 0 remove the second user's first device.
                    override fun click(pos: Int, flag: Int) {
                        position = pos
                        deviceViewModel.removeUserDevice(
                            list[pos].userId!!, list[pos].response!![flag]!!.deviceName!!
                        )
                    }
                })
        }

        deviceViewModel.removeDeviceSuccess()
            .observe(this@ActiveDevicesActivity) { _: RespRemoveDevice ->
                Toast.makeText(
                    this@ActiveDevicesActivity,
                    "Device removed successfully",
                    Toast.LENGTH_SHORT
                ).show()
                // Refetching reruns the list observer, which rebuilds the adapter from the new
                // result.
                deviceViewModel.fetchAllDevices(batchId)
            }
    }
}
