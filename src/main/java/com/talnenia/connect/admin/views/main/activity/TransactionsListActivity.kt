/*
 * Loads the organization's revenue information and lists its transactions, opening a detail dialog
 * when one is tapped. onCreate sends the request using the organization id saved in preferences,
 * then sets up the toolbar. It observes three streams from the view model: the response, which
 * builds the list, the loader flag, which drives the progress bar, and the error signal, which
 * shows the empty state and a message. onDestroy passes cleanup to the view model.
 */
package com.talnenia.connect.admin.views.main.activity

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.admin.model.revenue.RespRevenueTop
import com.talnenia.connect.admin.utility.EventListeners
import com.talnenia.connect.admin.views.main.adapter.RevenueTransactionAdapter
import com.talnenia.connect.admin.views.main.fragment.TransactionDetailsFragment
import com.talnenia.connect.admin.views.main.viewmodel.RevenueViewModel
import com.talnenia.connect.utils.Utils
import com.talnenia.connect.utils.ViewUtils
import org.koin.android.ext.android.inject

class TransactionsListActivity : AppCompatActivity() {
    private val revenueViewModel: RevenueViewModel by inject()
    private val utils: Utils by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_transactions_list)

        // The request is sent before the observers below are attached; they receive its results
        // through the activity's lifecycle.
        callTransactionHistoryAPI()
        setupUI()
        revenueViewModel.revenueTopResponse().observe(this@TransactionsListActivity, Observer {
            // A null transactions field is treated as an empty list, which leads to the empty
            // state in setupRV.
            setupRV(it.transactions ?: emptyList())
        })
        revenueViewModel.getTransactionLoader().observe(this@TransactionsListActivity, Observer {
            // true shows the progress bar; false removes it from the layout with GONE rather than
            // just hiding it.
            findViewById<ProgressBar>(R.id.pbTransactions).visibility = if (it) View.VISIBLE else View.GONE
        })
        revenueViewModel.getTransactionError().observe(this@TransactionsListActivity, Observer {
            // An error shows the same empty-state view as an empty result and leaves any adapter
            // already set in place.
            ViewUtils.show(findViewById<LinearLayout>(R.id.llNoItemError))
            utils.showError("Cannot fetch transactions")
        })
    }

    private fun setupUI() {
        findViewById<View>(R.id.admin_toolbar).findViewById<TextView>(R.id.tvAdminToolbarHeading).text = getString(R.string.transaction_history)
        findViewById<View>(R.id.admin_toolbar).setOnClickListener {
            onBackPressed()
        }
    }

    private fun setupRV(list: List<RespRevenueTop.Transaction>) {
        // For an empty list only the empty-state view is shown; the RecyclerView's existing
        // adapter is not replaced.
        if (list.isEmpty()) ViewUtils.show(findViewById<LinearLayout>(R.id.llNoItemError))
        else {
            ViewUtils.hide(findViewById<LinearLayout>(R.id.llNoItemError))
            findViewById<RecyclerView>(R.id.rvTransactions).adapter = RevenueTransactionAdapter(this@TransactionsListActivity, list, object : EventListeners {
                override fun click(pos: Int) {
                    // The dialog gets the tapped transaction and its position, both taken from the
                    // list this adapter was built with.
                    val fragment = TransactionDetailsFragment(list[pos], pos)
                    fragment.show(supportFragmentManager, "Transaction details")
                }
            })
        }
    }

    private fun callTransactionHistoryAPI() {
        // The id comes from preferences under "my_organization", with an empty string used when
        // the key is absent.
        val organizationId = Prefs.getString("my_organization", "")
        revenueViewModel.getTopRevenueInfo(organizationId)
    }

    override fun onDestroy() {
        super.onDestroy()
        revenueViewModel.disposeElements()
    }
}
