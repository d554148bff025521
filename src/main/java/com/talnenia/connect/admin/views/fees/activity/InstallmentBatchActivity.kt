/*
 * Lists the organisation's batches that are not deleted, under a Select Batch heading. onCreate
 * builds a request from the organisation id stored in Prefs under my_organization, with an empty
 * default if it is unset, and asks BatchViewModel to fetch. It then observes
 * batchesInOrganisation, and each result is filtered before being handed to setupRecyclerView.
 * That method hides the spinner and shows either the list or an empty-state view.
 */
package com.talnenia.connect.admin.views.fees.activity

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.admin.model.batch.ReqBatchesInOrganisation
import com.talnenia.connect.admin.model.batch.RespBatchesInOrganisation
import com.talnenia.connect.admin.views.batch.BatchType
import com.talnenia.connect.admin.views.batch.viewmodel.BatchViewModel
import com.talnenia.connect.admin.views.fees.adapter.BatchFeeAdapter
import org.koin.android.ext.android.inject

class InstallmentBatchActivity : AppCompatActivity() {
    private val batchViewModel :BatchViewModel by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_installment_batch)

        findViewById<TextView>(R.id.tvAdminToolbarHeading).text = "Select Batch"
        findViewById<LinearLayout>(R.id.btAdminToolbarBack).setOnClickListener {
            super.onBackPressed()

        }

        val request = ReqBatchesInOrganisation(Prefs.getString("my_organization", ""))
        batchViewModel.fetchAllBatchesInOrganisation(request)
        // The fetch result comes back through this observer, and each later result rebuilds the
        // list again.
        batchViewModel.batchesInOrganisation.observe(this) {
            val batches = it.batches
            // A null batches field leaves the spinner showing, because setupRecyclerView is never
            // called.
            if (batches != null){
                // only batches that have not been deleted
                val filtered = arrayListOf<RespBatchesInOrganisation.Batche>()
                for (i in batches.indices){
                    // A batch is kept when deletedAt is null or blank, and any other text drops
                    // it.
                    if (batches[i].deletedAt.isNullOrBlank()){
                        filtered.add(batches[i])
                    }
                }
                setupRecyclerView(filtered)
            }
        }

    }

    /**
     * Every call hides the spinner, so an empty result, including one where all batches were
     * filtered out, still stops it and shows llNoItemError in place of the list.
     */
    private fun setupRecyclerView(batches: List<RespBatchesInOrganisation.Batche>) {

        findViewById<ProgressBar>(R.id.pbRegisteredBatches).visibility = View.GONE
        if (batches.isEmpty()) {
            findViewById<RecyclerView>(R.id.rvBatchesRegistered).visibility = View.GONE
            findViewById<LinearLayout>(R.id.llNoItemError).visibility = View.VISIBLE
        } else {
            // Each result replaces the adapter with a new one built over the filtered list, using
            // BatchType.REGISTERED.
            val adapter = BatchFeeAdapter(batches,  BatchType.REGISTERED)
            findViewById<RecyclerView>(R.id.rvBatchesRegistered).adapter = adapter
            findViewById<RecyclerView>(R.id.rvBatchesRegistered).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.llNoItemError).visibility = View.GONE
        }
    }
}
