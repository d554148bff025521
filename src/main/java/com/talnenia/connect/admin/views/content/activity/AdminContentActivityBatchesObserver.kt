/*
 * Turns the emitted batches into BatchesItem entries and a parallel list of names. Because the two
 * lists share an order, a spinner position equals an index into batchList. It then preselects the
 * first batch, attaches the adapter and the selection listener, and fetches folders. A null or
 * empty emission leaves everything unchanged.
 */
package com.talnenia.connect.admin.views.content.activity

import android.widget.ArrayAdapter
import android.widget.Spinner
import androidx.lifecycle.Observer
import com.alvalix.talnenia.R
import com.talnenia.connect.admin.model.attendance.BatchesItem
import com.talnenia.connect.model.RespFacultyBatches

internal class AdminContentActivityBatchesObserver(val contentActivity: AdminContentActivity) :
    Observer<List<RespFacultyBatches>> {
    override fun onChanged(t: List<RespFacultyBatches>?) {
         t?.let { batches ->
            val items = mutableListOf<String>()
            if (batches.isNotEmpty()) {
                // Names and items are built in one pass, so a missing name becomes "" while
                // keeping positions aligned.
                contentActivity.batchList = batches.map {
                    items.add(it.name ?: "")
                    BatchesItem(name = it.name, _id = it.id)
                } as ArrayList<BatchesItem>
                contentActivity.batchList?.let { batchList ->
                    batchList[0]._id?.let {
                        contentActivity.selectedBatchID = it
                    }
                }
                contentActivity.batchAdapter = ArrayAdapter(
                    contentActivity,
                    android.R.layout.simple_spinner_item,
                    items
                )
                contentActivity.batchAdapter!!.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                contentActivity.findViewById<Spinner>(R.id.spContentBatches).adapter = contentActivity.batchAdapter
                contentActivity.findViewById<Spinner>(R.id.spContentBatches).onItemSelectedListener = AdminContentActivityBatchSelectedListener(this)
                // Fetches for the preselected batch at once; the blank-id guard stops this when no
                // id was set.
                contentActivity.callFetchContentFoldersAPI(contentActivity.selectedBatchID)
            }
        }
    }
}
