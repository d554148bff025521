/*
 * On each emission it installs a fresh layout manager and a new DeviceDetailsAdpater on rvDevices.
 * A row click calls deviceViewModel.removeUserDevice with activity.studentID and that row's device
 * name.
 */
package com.talnenia.connect.admin.views.batch.activity

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R.id as ViewIds
import com.talnenia.connect.admin.utility.EventListeners
import com.talnenia.connect.admin.views.batch.adapter.DeviceDetailsAdpater
import com.talnenia.connect.devicelock.model.ResponseItem

// Lists the student's devices; clicking one removes it from the student.
internal class BatchStudentProfileActivityDevicesObserver(private val activity: BatchStudentProfileActivity) :
    Observer<List<ResponseItem>> {

    override fun onChanged(list: List<ResponseItem>) {
        // Layout manager and adapter are replaced on every emission rather than updated in place.
        activity.findViewById<RecyclerView>(ViewIds.rvDevices).layoutManager = LinearLayoutManager(activity)

        activity.findViewById<RecyclerView>(ViewIds.rvDevices).adapter =
            DeviceDetailsAdpater(
                activity,
                list,
                object : EventListeners {
                    // pos indexes the list captured when this adapter was built, so it refers to
                    // that emission's devices.
                    override fun click(pos: Int) {
                        activity.deviceViewModel.removeUserDevice(
                            activity.studentID,
                            list[pos].deviceName!!
                        )
                    }
                }
            )
    }
}
