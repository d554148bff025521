/*
 * Shows revenue for a date range: on view creation it sets the range to today and asks
 * RevenueViewModel for metrics, product sales and top transactions, then renders what the view
 * model's responses deliver. Metrics fill the total, counts and a coloured percent-change badge,
 * while products and transactions go through setupProductsRV and setupTransactionsRV, each showing
 * at most four rows or an empty-state layout. Tapping the date field hands a range-picker builder
 * and the organisation id to a separate click listener. Error and loader streams only show
 * messages and toggle progress bars.
 */
package com.talnenia.connect.admin.views.main.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.util.Pair
import androidx.fragment.app.Fragment
import com.alvalix.talnenia.R
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.MaterialDatePicker
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.admin.model.revenue.RespRevenueProducts
import com.talnenia.connect.admin.model.revenue.RespRevenueTop
import com.talnenia.connect.admin.utility.EventListeners
import com.talnenia.connect.admin.views.main.activity.RevenueProductInfoActivity
import com.talnenia.connect.admin.views.main.activity.TransactionsListActivity
import com.talnenia.connect.admin.views.main.adapter.RevenueProductSalesAdapter
import com.talnenia.connect.admin.views.main.adapter.RevenueTransactionAdapter
import com.talnenia.connect.admin.views.main.viewmodel.RevenueViewModel
import com.talnenia.connect.utils.MyOnlyPastDatesValidator
import com.talnenia.connect.utils.TextUtils
import com.talnenia.connect.utils.Utils
import com.talnenia.connect.utils.ViewUtils
import com.talnenia.connect.utils.getDate_dd_MM_YYYY
import kotlinx.android.synthetic.main.fragment_custom_revenue_new.view.*
import org.koin.android.ext.android.inject
import java.util.Calendar

class NewRevenueCustomFragment : Fragment() {

    /**
     * Public, like startDate and endDate; this fragment is passed to the date-range listener and
     * the products observer below.
     */
    val revenueViewModel: RevenueViewModel by inject()
    private val utils: Utils by inject()

    /**
     * Both hold the current range as text from getDate_dd_MM_YYYY and stay empty until
     * onViewCreated sets them to today.
     */
    var startDate: String = ""
    var endDate: String = ""

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_custom_revenue_new, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Falls back to an empty string when unset; the same id is used for every request and is
        // handed to the date-range listener.
        val orgId = Prefs.getString("my_organization", "")
        startDate = getDate_dd_MM_YYYY(MaterialDatePicker.todayInUtcMilliseconds())
        endDate = getDate_dd_MM_YYYY(MaterialDatePicker.todayInUtcMilliseconds())
        requireView().etDateRange.setText("$startDate - $endDate")
        // The first requests cover today only. Top transactions take no dates, so they do not
        // follow the chosen range here.
        revenueViewModel.getCustomRevenueMetrics(orgId, startDate, endDate)

        revenueViewModel.getCustomRevenueProducts(orgId, startDate, endDate)
        revenueViewModel.getTopRevenueInfo(orgId)

        val today = Calendar.getInstance()
        // Shifted 5.5 hours ahead, in milliseconds
        val todayMillis = today.timeInMillis + 19800000
        // The shifted time is used both as the latest selectable month and as the cut-off for
        // MyOnlyPastDatesValidator.
        val constraintsBuilder = CalendarConstraints.Builder().setEnd(todayMillis)
            .setValidator(MyOnlyPastDatesValidator(todayMillis))

        // Kept as a builder rather than a built dialog. Both ends of the preselected range are the
        // current time.
        val date = MaterialDatePicker.Builder.dateRangePicker()
            .setSelection(Pair(System.currentTimeMillis(), System.currentTimeMillis()))
            .setCalendarConstraints(constraintsBuilder.build())

        requireView().btnViewAll.setOnClickListener {
            val transactionsListActivity = Intent(requireContext(), TransactionsListActivity::class.java)
            startActivity(transactionsListActivity)
        }

        requireView().etDateRange.setOnClickListener(
            NewRevenueCustomFragmentDateRangeClickListener(
                this,
                date,
                orgId
            )
        )

        // Observers are bound to viewLifecycleOwner, so they stop when the view is torn down even
        // if the fragment lives on.
        revenueViewModel.revenueMetricsResponse()
            .observe(viewLifecycleOwner) {
                // A null total shows as zero. The formatted string is cut at its first '.', so
                // only the whole-currency part is displayed.
                requireView().tvTotalRevenue.text = TextUtils.getIndianCurrencyFormat(it.total?.toDouble() ?: 0.0).split('.')[0]

                // Update metrics
                requireView().tvProductSold.text = it.products_sold.toString()
                requireView().tvNumCartItems.text = it.pending_count.toString()

                // Percent change
                val change = (it.percent_change ?: 0.0)
                // Zero counts as growth and shows '+0%'. toInt truncates toward zero, so 12.7
                // gives '+12%' in the progress colour and -3.9 gives '-3%' in red, where the minus
                // sign comes from the number itself.
                if (change >= 0) {
                    requireView().tvRevenueCompare.setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.progress_color
                        )
                    )
                    requireView().tvRevenueCompare.text = "+" + change.toInt() + "%"
                    TextUtils.leftDrawable(
                        requireView().tvRevenueCompare,
                        R.drawable.ic_statistics_positive,
                        24
                    )
                } else {
                    requireView().tvRevenueCompare.setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.admin_red_color
                        )
                    )
                    requireView().tvRevenueCompare.text = change.toInt().toString() + "%"
                    TextUtils.leftDrawable(
                        requireView().tvRevenueCompare,
                        R.drawable.ic_statistics_negative,
                        24
                    )
                }
            }

        revenueViewModel.revenueProductsResponse()
            .observe(viewLifecycleOwner, NewRevenueCustomFragmentProductsObserver(this))

        revenueViewModel.revenueTopResponse()
            .observe(viewLifecycleOwner) {
                val list: List<RespRevenueTop.Transaction> =
                    it.transactions ?: emptyList()
                setupTransactionsRV(list)
            }

        revenueViewModel.getRevenueError()
            .observe(viewLifecycleOwner) {
                // Each error stream shows a fixed message and ignores the emitted value.
                utils.showError("Cannot fetch metrics")
            }

        revenueViewModel.getProductError()
            .observe(viewLifecycleOwner) {
                utils.showError("Cannot fetch products")
            }

        revenueViewModel.getTransactionError()
            .observe(viewLifecycleOwner) {
                utils.showError("Cannot fetch transactions")
            }

        revenueViewModel.getProductLoader()
            .observe(viewLifecycleOwner) {
                // true maps to VISIBLE and false to GONE, so a hidden bar takes no space.
                requireView().pbSales.visibility = if (it) View.VISIBLE else View.GONE
            }

        revenueViewModel.getTransactionLoader()
            .observe(viewLifecycleOwner) {
                requireView().pbTransactions.visibility = if (it) View.VISIBLE else View.GONE
            }
    }

    /**
     * Public so the products observer can call it. An empty list swaps in the no-item layout;
     * otherwise only the first four items are shown, and take(4) on a list of two just returns
     * two.
     */
    fun setupProductsRV(completeList: List<RespRevenueProducts.Inventory>) {
        if (completeList.isEmpty()) {
            ViewUtils.show(requireView().llNoItemErrorSales)
            ViewUtils.hide(requireView().rvProductSales)
        } else {
            val sublist = completeList.take(4)
            ViewUtils.hide(requireView().llNoItemErrorSales)
            ViewUtils.show(requireView().rvProductSales)
            requireView().rvProductSales.adapter = RevenueProductSalesAdapter(
                sublist,
                requireContext(),
                object : EventListeners {
                    // pos indexes the four-item sublist, not the full list. A null _id sends a
                    // null productid extra.
                    override fun click(pos: Int) {
                        val revenueProductInfoActivity =
                            Intent(requireContext(), RevenueProductInfoActivity::class.java)
                        revenueProductInfoActivity.putExtra(
                            "productid",
                            sublist[pos]._id?.item_id
                        )
                        startActivity(revenueProductInfoActivity)
                    }
                }
            )
        }
    }

    /**
     * Same empty-or-first-four pattern as setupProductsRV. The caller passes an empty list when
     * the response has no transactions.
     */
    private fun setupTransactionsRV(completeList: List<RespRevenueTop.Transaction>) {
        if (completeList.isEmpty()) {
            ViewUtils.show(requireView().llNoItemError)
            ViewUtils.hide(requireView().rvRecentTransactions)
        } else {
            val sublist = completeList.take(4)
            ViewUtils.hide(requireView().llNoItemError)
            ViewUtils.show(requireView().rvRecentTransactions)
            requireView().rvRecentTransactions.adapter = RevenueTransactionAdapter(
                requireContext(),
                sublist,
                object : EventListeners {
                    override fun click(pos: Int) {
                        // Opens the details dialog with the tapped transaction and its position,
                        // shown through the activity's fragment manager.
                        val transactionDialog =
                            TransactionDetailsFragment(sublist[pos], pos)

                        transactionDialog.show(
                            requireActivity().supportFragmentManager,
                            "Transaction Details"
                        )
                    }
                }
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs in onDestroy rather than onDestroyView, so the view model's disposal follows the
        // fragment, not its view.
        revenueViewModel.disposeElements()
    }
}
