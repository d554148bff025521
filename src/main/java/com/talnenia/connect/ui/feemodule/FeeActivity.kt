/*
 * Shows the user's fee totals and payment history. onCreate asks the view model to fetch, then
 * observes its result and error LiveData. A result fills in total, paid and due amounts, binds the
 * history list and swaps the progress bar for the content. An error shows a message and closes the
 * screen. Because LiveData keeps its latest value, a result posted before observe is attached
 * still reaches the observer.
 */
package com.talnenia.connect.ui.feemodule

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.talnenia.connect.customviews.RegularTextView
import com.talnenia.connect.ui.feemodule.feeadapter.FeeAdapter
import com.talnenia.connect.utils.ImageHelper
import com.talnenia.connect.utils.ToolbarHelper
import com.talnenia.connect.utils.Utils
import org.koin.android.ext.android.inject

class FeeActivity : AppCompatActivity() {

    private val feeViewModel: FeeViewModel by inject()
    private val imageHelper: ImageHelper by inject()
    private val utils: Utils by inject()
    private val toolbarHelper: ToolbarHelper by inject()
    private lateinit var mAdapter: FeeAdapter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fee)
        toolbarHelper.setToolbarBackButton(this, "Fee Details", false)
        feeViewModel.fetchDetailOfFees()
        val feeResult = feeViewModel.feeResult()
        feeResult.observe(this, { result ->
            result?.let { feeModel ->
                findViewById<RegularTextView>(R.id.total_amount).text = feeModel.details.total.toString()
                findViewById<RegularTextView>(R.id.paid_amount).text = feeModel.details.paid.toString()
                // Due is derived rather than read: total 5000 and paid 3200 display 1800.
                // Overpayment would display a negative number.
                findViewById<RegularTextView>(R.id.due_amount).text = (feeModel.details.total - feeModel.details.paid).toString()
                // The click callback is empty, so tapping a history row does nothing.
                mAdapter = FeeAdapter(feeModel.details.paymentHistory, imageHelper) {

                }
                // The layout manager and adapter are replaced on every emission, so a repeated
                // result rebuilds the list from scratch.
                findViewById<RecyclerView>(R.id.fee_recycler).layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
                findViewById<RecyclerView>(R.id.fee_recycler).adapter = mAdapter
                findViewById<RelativeLayout>(R.id.outer_layout).visibility = View.VISIBLE
                findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
            }
        })
        val feeError = feeViewModel.feeError()
        feeError.observe(this, { errorMessage ->
            errorMessage?.let {
                utils.showMessage(it)
                // Closing after the message keeps the user from staying on a screen whose progress
                // bar never clears.
                finish()
            }
        })
    }
}
