/*
 * Shows a week of revenue data: it asks the injected RevenueViewModel for weekly metrics, weekly
 * product sales and top transactions, then fills the layout from the responses it observes. Each
 * response is handled by its own observer. Products and transactions go through setupProductsRV
 * and setupTransactionsRV, which show at most four rows or an empty-state block. Error observers
 * raise a fixed message through Utils, and loader observers toggle the two progress bars. Row taps
 * and the "view all" buttons open detail activities or a details dialog, and onDestroy hands
 * cleanup back to the view model.
 */
package com.talnenia.connect.admin.views.main.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.google.android.material.button.MaterialButton
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.admin.model.revenue.RespRevenueProducts
import com.talnenia.connect.admin.model.revenue.RespRevenueTop
import com.talnenia.connect.admin.utility.EventListeners
import com.talnenia.connect.admin.views.main.activity.RevenueProductInfoActivity
import com.talnenia.connect.admin.views.main.activity.RevenueProductInfoListActivity
import com.talnenia.connect.admin.views.main.activity.TransactionsListActivity
import com.talnenia.connect.admin.views.main.adapter.RevenueProductSalesAdapter
import com.talnenia.connect.admin.views.main.adapter.RevenueTransactionAdapter
import com.talnenia.connect.admin.views.main.viewmodel.RevenueViewModel
import com.talnenia.connect.utils.TextUtils
import com.talnenia.connect.utils.Utils
import com.talnenia.connect.utils.ViewUtils
import org.koin.android.ext.android.inject

class NewRevenueWeekFragment : Fragment() {

    private val utils by inject<Utils>()
    /**
     * Injected through Koin, so the fragment does not create this view model; onDestroy calls
     * disposeElements on it.
     */
    private val revenueViewModel by inject<RevenueViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_week_revenue_new, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Opens the full transaction list whatever the API returns, so this listener is set before
        // any response arrives.
        requireView().findViewById<MaterialButton>(R.id.btnViewAll).setOnClickListener {
            startActivity(Intent(requireContext(), TransactionsListActivity::class.java))
        }
        //CALL API
        val organizationID = Prefs.getString("my_organization", "")
        // All three requests go out before the observers below are attached; results are read only
        // through the observers, not from these calls.
        revenueViewModel.getFilterRevenueMetrics(organizationID, "weekly")
        revenueViewModel.getFilterRevenueProducts(organizationID, "weekly")
        revenueViewModel.getTopRevenueInfo(organizationID)
        //API RESPONSES
        revenueViewModel.revenueMetricsResponse().observe(viewLifecycleOwner, {
            // The text before the first dot is kept, so a formatted value of 1,234.50 is shown as
            // 1,234; a null total is formatted as 0.0.
            requireView().findViewById<TextView>(R.id.tvTotalRevenue).text =
                TextUtils.getIndianCurrencyFormat(it.total ?: 0.0).split(".")[0]
            requireView().findViewById<TextView>(R.id.tvProductSold).text =
                it.products_sold.toString()
            requireView().findViewById<TextView>(R.id.tvNumCartItems).text =
                it.pending_count.toString()
            // A null change counts as zero and takes the positive branch, showing "+0%".
            val percent = it.percent_change ?: 0.0
            // toInt truncates toward zero: 3.9 shows "+3%" and -2.7 shows "-2%". A value such as
            // -0.4 takes the red branch but shows "0%".
            if (percent >= 0.0) {
                requireView().findViewById<TextView>(R.id.tvRevenueCompare)
                    .setTextColor(ContextCompat.getColor(requireContext(), R.color.progress_color))
                requireView().findViewById<TextView>(R.id.tvRevenueCompare).text =
                    "+${percent.toInt()}%"
                TextUtils.leftDrawable(
                    requireView().findViewById(R.id.tvRevenueCompare),
                    R.drawable.ic_statistics_positive,
                    24
                )
            } else {
                requireView().findViewById<TextView>(R.id.tvRevenueCompare)
                    .setTextColor(ContextCompat.getColor(requireContext(), R.color.admin_red_color))
                requireView().findViewById<TextView>(R.id.tvRevenueCompare).text =
                    "${percent.toInt()}%"
                TextUtils.leftDrawable(
                    requireView().findViewById(R.id.tvRevenueCompare),
                    R.drawable.ic_statistics_negative,
                    24
                )
            }
        })

        revenueViewModel.revenueProductsResponse().observe(viewLifecycleOwner, {
            // A null inventory becomes an empty list, so the empty-state view is shown rather than
            // skipping setup.
            val completeList: List<RespRevenueProducts.Inventory> = it.inventory ?: emptyList()
            setupProductsRV(completeList)
            // The sales "view all" button is shown and given a listener only when there are
            // products. Each new response replaces the listener, so it always sends the latest
            // list.
            if (completeList.isNotEmpty()) {
                requireView().findViewById<MaterialButton>(R.id.btnViewAllSales)
                    .setOnClickListener {
                        // putParcelableArrayListExtra needs an ArrayList, so the full list, not
                        // the four-item preview, is copied into one.
                        val list = ArrayList<RespRevenueProducts.Inventory>()
                        list.addAll(completeList)
                        val intent =
                            Intent(requireContext(), RevenueProductInfoListActivity::class.java)
                        intent.putParcelableArrayListExtra("product_list", list)
                        startActivity(intent)
                    }
                ViewUtils.show(requireView().findViewById(R.id.btnViewAllSales))
            } else {
                ViewUtils.hide(requireView().findViewById(R.id.btnViewAllSales))
            }
        })

        // A null transaction list is treated as empty and ends in the empty-state block.
        revenueViewModel.revenueTopResponse().observe(viewLifecycleOwner, {
            val completeList: List<RespRevenueTop.Transaction> = it.transactions ?: emptyList()
            setupTransactionsRV(completeList)
        })

        //ERRORS
        revenueViewModel.getRevenueError().observe(viewLifecycleOwner, {
            // The message is fixed; the emitted value is not read.
            utils.showError("Cannot fetch metrics")
        })

        revenueViewModel.getProductError().observe(viewLifecycleOwner, {
            utils.showError("Cannot fetch products")
        })

        revenueViewModel.getTransactionError().observe(viewLifecycleOwner, {
            utils.showError("Cannot fetch transactions")
        })

        // LOADER
        revenueViewModel.getProductLoader().observe(viewLifecycleOwner, { isLoading ->
            requireView().findViewById<ProgressBar>(R.id.pbSales).visibility =
                if (isLoading) View.VISIBLE else View.GONE
        })

        // Shows pbTransactions for true and removes it from layout (GONE) for false.
        revenueViewModel.getTransactionLoader().observe(viewLifecycleOwner, { isLoading ->
            requireView().findViewById<ProgressBar>(R.id.pbTransactions).visibility =
                if (isLoading) View.VISIBLE else View.GONE
        })

    }

    // UI
    private fun setupProductsRV(completeList: List<RespRevenueProducts.Inventory>) {
        if (completeList.isEmpty()) {
            ViewUtils.show(requireView().findViewById(R.id.llNoItemErrorSales))
            ViewUtils.hide(requireView().findViewById(R.id.rvProductSales))
        } else {
            // Only the first four products are shown; fewer than four are shown as they are.
            val newList = completeList.take(4)
            ViewUtils.hide(requireView().findViewById(R.id.llNoItemErrorSales))
            ViewUtils.show(requireView().findViewById(R.id.rvProductSales))
            requireView().findViewById<RecyclerView>(R.id.rvProductSales).adapter =
                RevenueProductSalesAdapter(newList, requireContext(), object : EventListeners {
                    override fun click(pos: Int) {
                        val intent =
                            Intent(requireContext(), RevenueProductInfoActivity::class.java)
                        // pos indexes newList, the same trimmed list the adapter got, so a tap
                        // maps to the row shown. A null _id sends a null productid extra.
                        intent.putExtra("productid", newList[pos]._id?.item_id)
                        startActivity(intent)
                    }
                })
        }
    }

    private fun setupTransactionsRV(completeList: List<RespRevenueTop.Transaction>) {
        if (completeList.isEmpty()) {
            ViewUtils.show(requireView().findViewById(R.id.llNoItemError))
            ViewUtils.hide(requireView().findViewById(R.id.rvRecentTransactions))
        } else {
            // Same four-item cap as the product list, applied to transactions.
            val newList = completeList.take(4)
            ViewUtils.hide(requireView().findViewById(R.id.llNoItemError))
            ViewUtils.show(requireView().findViewById(R.id.rvRecentTransactions))
            requireView().findViewById<RecyclerView>(R.id.rvRecentTransactions).adapter =
                RevenueTransactionAdapter(requireContext(), newList, object : EventListeners {
                    override fun click(pos: Int) {
                        // The tapped transaction and its position in the trimmed list go to the
                        // dialog, shown through the activity's fragment manager.
                        TransactionDetailsFragment(newList[pos], pos).show(
                            requireActivity().supportFragmentManager,
                            "Transaction Details"
                        )
                    }
                })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs in onDestroy, not onDestroyView, so the view model's disposeElements is called once
        // the fragment itself is destroyed.
        revenueViewModel.disposeElements()
    }
}
