/*
 * Shows the latest fee transactions for a date range passed in through the "date_range" intent
 * extra. onCreate asks FeeDashboardViewModel for the transactions, then observes three streams
 * from it. The error stream is shown through Utils, the loader stream toggles a progress bar, and
 * the response stream is drawn either as a RecyclerView or as an empty-state layout. Tapping a row
 * opens FeeTransactionDetailsFragment as a dialog. onDestroy calls disposeElements on the view
 * model.
 */
package com.talnenia.connect.admin.views.feedashboard.activity

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alvalix.talnenia.R
import com.talnenia.connect.admin.model.feedashboard.RespFetchFeeTransactions
import com.talnenia.connect.admin.utility.EventListeners
import com.talnenia.connect.admin.views.feedashboard.adapter.LatestTransactionsAdapter
import com.talnenia.connect.admin.views.feedashboard.fragment.FeeTransactionDetailsFragment
import com.talnenia.connect.admin.views.feedashboard.viewmodel.FeeDashboardViewModel
import com.talnenia.connect.utils.Utils
import com.talnenia.connect.utils.ViewUtils

import org.koin.android.ext.android.inject

class LatestTransactionListActivity : AppCompatActivity() {
    private val feeDashboardViewModel by inject<FeeDashboardViewModel>()
    private val utils by inject<Utils>()

    /**
     * Stays empty when the launching intent has no "date_range" extra, and is passed to the
     * request unchanged in that case.
     */
    private var dateRange = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_latest_transaction_list)
        intent.getStringExtra("date_range")?.let { dateRange = it }

        setupUI()
        // The request is sent before the observers are registered. A LiveData observer still
        // receives the latest value once the activity is started.
        feeDashboardViewModel.getFeeTransactions(dateRange, 0)

        feeDashboardViewModel.feeError.observe(this, { error ->
            utils.showError(error)
        })

        feeDashboardViewModel.feeLoader.observe(this, { status ->
            if (status) {
                // true shows the progress bar and false hides it, so every loader update sets the
                // bar's visibility directly.
                ViewUtils.show(findViewById<ProgressBar>(R.id.pbTransactions))
            } else {
                ViewUtils.hide(findViewById<ProgressBar>(R.id.pbTransactions))
            }
        })

        feeDashboardViewModel.fetchFeeTransactionsResponse().observe(this) {
            // A null transaction list is treated as empty, which shows the no-items layout instead
            // of the list.
            setupRV(it.latestTransactions ?: listOf())
        }
    }

    private fun setupUI() {
        findViewById<View>(R.id.admin_toolbar)
            .findViewById<TextView>(R.id.tvAdminToolbarHeading)
            .text = getString(R.string.transaction_history)

        findViewById<View>(R.id.admin_toolbar).setOnClickListener { super.onBackPressed() }
    }

    /**
     * Each response rebuilds the layout manager and adapter, replacing whatever list was shown
     * before.
     */
    private fun setupRV(list: List<RespFetchFeeTransactions.LatestTransaction>) {
        if (list.isEmpty()) {
            ViewUtils.show(findViewById<LinearLayout>(R.id.llNoItemError))
            ViewUtils.hide(findViewById<RecyclerView>(R.id.rvTransactions))
        } else {
            ViewUtils.hide(findViewById<LinearLayout>(R.id.llNoItemError))
            ViewUtils.show(findViewById<RecyclerView>(R.id.rvTransactions))
            findViewById<RecyclerView>(R.id.rvTransactions).apply {
                layoutManager = LinearLayoutManager(this@LatestTransactionListActivity)

                adapter = LatestTransactionsAdapter(
                    this@LatestTransactionListActivity,
                    list,
                    object : EventListeners {
                        // pos indexes the same list the adapter received. A null entry falls back
                        // to a default LatestTransaction, so the details dialog always opens.
                        override fun click(pos: Int) {
                            (list[pos] ?: RespFetchFeeTransactions.LatestTransaction())
                                .let { transaction ->
                                    FeeTransactionDetailsFragment(transaction, pos).show(
                                        supportFragmentManager,
                                        "Transaction Details"
                                    )
                                }
                        }
                    },
                )
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs on every destroy, including configuration changes such as rotation, not only when
        // the user leaves the screen.
        feeDashboardViewModel.disposeElements()
    }
}
