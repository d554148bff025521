/*
 * Copies the emitted batches into a new activity.batchList and a matching name list in the same
 * order. It makes the first batch the selection, then binds the spinner adapter and listener.
 * Last, it fetches that batch's video classes. A null or empty emission changes nothing.
 */
package com.talnenia.connect.admin.views.content.activity

import android.widget.ArrayAdapter
import android.widget.Spinner
import androidx.lifecycle.Observer
import com.alvalix.talnenia.R
import com.talnenia.connect.admin.model.attendance.BatchesItem
import com.talnenia.connect.model.RespFacultyBatches

internal class AdminVideoContentActivityBatchesObserver(internal val activity: AdminVideoContentActivity): Observer<List<RespFacultyBatches>>{
    override fun onChanged(list: List<RespFacultyBatches>?) {
        list?.let { batches ->
            val batchNames = ArrayList<String>()
            if (batches.isNotEmpty()){
                // A fresh list on every emission, so earlier batches never remain.
                activity.batchList = ArrayList()
                for (i in batches){
                    activity.batchList?.add(BatchesItem(name = i.name, _id = i.id))
                    // A null name shows as an empty entry but still keeps its position.
                    batchNames.add(i.name ?: "")
                }
                // The first batch is selected until the user picks another one
                if (activity.batchList != null) {
                    // Index 0 exists because batches is non-empty; a null id leaves the previous
                    // selection.
                    activity.batchList!![0]._id?.let { activity.selectedBatchID = it }
                }

                activity.batchAdapter = ArrayAdapter<String>(activity,android.R.layout.simple_spinner_item, batchNames)

                activity.batchAdapter!!.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

                val spinner: Spinner = activity.findViewById(R.id.spVideoContentBatches)
                spinner.adapter = activity.batchAdapter

                val spinner1: Spinner = activity.findViewById(R.id.spVideoContentBatches)
                // The listener is attached after the adapter, on the same spinner looked up again.
                spinner1.onItemSelectedListener = AdminVideoContentActivityBatchSelectedListener(this)

                // Skipped inside by the blank-id guard if no id could be chosen.
                activity.callFetchVideoClassAPI(activity.selectedBatchID)

            }
        }
    }
}
