/*
 * Reacts to each transaction history result for RevenueMonthFragment by switching between the
 * empty-state layout and the list with its View All button. That button is wired to open
 * TransactionsListActivity for the fragment's range. Every branch calls requireView, so a value
 * must only arrive while the fragment has a view.
 */
package com.talnenia.connect.admin.views.main.fragment

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import com.alvalix.talnenia.R.id as ViewIds
import com.google.android.material.button.MaterialButton
import com.talnenia.connect.admin.model.main.RespFetchStudentTransactionHistory
import com.talnenia.connect.admin.views.main.activity.TransactionsListActivity

internal class RevenueMonthFragmentTransactionHistoryObserver(private val fragment: RevenueMonthFragment) :
    Observer<RespFetchStudentTransactionHistory> {
    override fun onChanged(it: RespFetchStudentTransactionHistory?) {
        // A null response leaves the screen as it was.
        if (it != null) {
            // A null studentHistory counts as empty, so it shows the empty state.
            val history = it.studentHistory ?: emptyList()
            if (history.isEmpty()) {
                fragment.requireView().findViewById<LinearLayout>(ViewIds.llNoItemError).visibility =
                    View.VISIBLE
                fragment.requireView().findViewById<MaterialButton>(ViewIds.btnViewAll).visibility =
                    View.GONE
            } else {
                fragment.requireView().findViewById<LinearLayout>(ViewIds.llNoItemError).visibility =
                    View.GONE
                fragment.requireView().findViewById<MaterialButton>(ViewIds.btnViewAll).visibility =
                    View.VISIBLE
                fragment.setupRV(history)
                // Each non-empty result sets a new listener, which replaces the previous one.
                fragment.requireView().findViewById<MaterialButton>(ViewIds.btnViewAll)
                    .setOnClickListener {
                        val intent =
                            Intent(fragment.context, TransactionsListActivity::class.java)
                        // fragment.start and fragment.end are read when the button is tapped, not
                        // when the result arrived, so a range changed later is the one that gets
                        // sent.
                        intent.putExtra("start", fragment.start)
                        intent.putExtra("end", fragment.end)
                        fragment.startActivity(intent)

                    }
            }
        }
    }

}
