/*
 * Shows a monthly revenue dashboard. Once the view exists, it reads the organization id from
 * preferences and asks the injected RevenueViewModel for monthly metrics, monthly product sales
 * and top transactions. It then observes the ViewModel's LiveData streams to fill the totals, the
 * comparison badge, two lists capped at four rows, two progress bars and error messages. Observers
 * are bound to viewLifecycleOwner, so they stop with the view, while disposeElements runs only
 * when the fragment itself is destroyed. Taps open product detail, product list or transaction
 * list screens, or a transaction details fragment.
 */
package com.talnenia.connect.admin.views.main.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.google.android.material.button.MaterialButton
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.admin.model.revenue.RespRevenueMetrics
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

class NewRevenueMonthFragment : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_month_revenue_new, container, false)
    }

    private val revenueViewModel: RevenueViewModel by inject()
    private val utils: Utils by inject()
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<MaterialButton>(R.id.btnViewAll).setOnClickListener {
            startActivity(Intent(requireContext(), TransactionsListActivity::class.java))
        }
        // If no organization has been stored, the default empty string is passed on, and the three
        // requests below still go out with it.
        val orgId = Prefs.getString("my_organization", "")
        // The requests start before the observers are registered, which works because LiveData
        // delivers its latest value to an observer once it becomes active.
        revenueViewModel.getFilterRevenueMetrics(orgId, "monthly")
        revenueViewModel.getFilterRevenueProducts(orgId, "monthly")
        revenueViewModel.getTopRevenueInfo(orgId)
        revenueViewModel.revenueMetricsResponse().observe(viewLifecycleOwner) {
            requireView().findViewById<TextView>(R.id.tvTotalRevenue).text =
                TextUtils.getIndianCurrencyFormat(it.total ?: 0.0).split('.')[0]
            requireView().findViewById<TextView>(R.id.tvProductSold).text =
                it.products_sold.toString()
            requireView().findViewById<TextView>(R.id.tvNumCartItems).text =
                it.pending_count.toString()
            // A null percent_change counts as 0, so it takes this branch and shows "+0%" in the
            // positive colour.
            if ((it.percent_change ?: 0.0) >= 0.0) {
                requireView().findViewById<TextView>(R.id.tvRevenueCompare)
                    .setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.progress_color
                        )
                    )
                requireView().findViewById<TextView>(R.id.tvRevenueCompare).text =
                    "+" + (it.percent_change ?: 0.0).toInt() + "%"
                TextUtils.leftDrawable(
                    requireView().findViewById(R.id.tvRevenueCompare),
                    R.drawable.ic_statistics_positive,
                    24
                )
            } else {
                requireView().findViewById<TextView>(R.id.tvRevenueCompare)
                    .setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.admin_red_color
                        )
                    )
                requireView().findViewById<TextView>(R.id.tvRevenueCompare).text =
                    (it.percent_change ?: 0.0).toInt().toString() + "%"
                TextUtils.leftDrawable(
                    requireView().findViewById(R.id.tvRevenueCompare),
                    R.drawable.ic_statistics_negative,
                    24
                )
            }
        }
        revenueViewModel.revenueProductsResponse().observe(viewLifecycleOwner) {
            // A null inventory is treated like an empty one, which shows the "no items"
            // placeholder and hides the view-all button.
            val completeList = it.inventory ?: emptyList()
            setupProductsRV(completeList)
            if (completeList.isNotEmpty()) {
                // The listener is set again on each emission and replaces the previous one, so the
                // button always sends the most recent complete list rather than the trimmed one.
                requireView().findViewById<MaterialButton>(R.id.btnViewAllSales)
                    .setOnClickListener {
                        // The list is copied into an ArrayList because putParcelableArrayListExtra
                        // accepts only that type. This relies on Inventory being Parcelable.
                        val newList: ArrayList<RespRevenueProducts.Inventory> =
                            ArrayList<RespRevenueProducts.Inventory>(completeList)
                        startActivity(
                            Intent(
                                requireContext(),
                                RevenueProductInfoListActivity::class.java
                            ).apply {
                                this.putParcelableArrayListExtra("product_list", newList)
                            })
                    }
                ViewUtils.show(requireView().findViewById<MaterialButton>(R.id.btnViewAllSales))
            } else {
                // Only the visibility changes here, so a listener set by an earlier non-empty
                // emission stays attached while the button is hidden.
                ViewUtils.hide(requireView().findViewById<MaterialButton>(R.id.btnViewAllSales))
            }

        }
        revenueViewModel.revenueTopResponse().observe(viewLifecycleOwner) {
            val completeList = it.transactions ?: emptyList()
            setupTransactionsRV(completeList)
        }
        // The emitted value is ignored, and each error emission shows the same fixed message.
        revenueViewModel.getRevenueError().observe(viewLifecycleOwner) {
            utils.showError("Cannot fetch metrics")
        }
        revenueViewModel.getProductError().observe(viewLifecycleOwner) {
            utils.showError("Cannot fetch products")
        }
        revenueViewModel.getTransactionError().observe(viewLifecycleOwner) {
            utils.showError("Cannot fetch transactions")
        }
        // Each Boolean from the loader toggles the spinner between VISIBLE and GONE.
        revenueViewModel.getProductLoader().observe(viewLifecycleOwner) {
            requireView().findViewById<ProgressBar>(R.id.pbSales).visibility =
                if (it) View.VISIBLE else View.GONE
        }
        revenueViewModel.getTransactionLoader().observe(viewLifecycleOwner) {
            requireView().findViewById<ProgressBar>(R.id.pbTransactions).visibility =
                if (it) View.VISIBLE else View.GONE
        }

    }

    /**
     * Shows at most the first four products. An empty list hides the RecyclerView and shows the
     * placeholder instead, and a new adapter is built on every call.
     */
    fun setupProductsRV(completeList: List<RespRevenueProducts.Inventory>) {
        val list =
            if (completeList.isEmpty()) {
                ViewUtils.hide(requireView().findViewById<RecyclerView>(R.id.rvProductSales))
                ViewUtils.show(requireView().findViewById<LinearLayout>(R.id.llNoItemErrorSales))
                // This return leaves the whole function from inside the if expression, so list is
                // only assigned in the non-empty case.
                return
            } else completeList.take(4)
        ViewUtils.hide(requireView().findViewById<LinearLayout>(R.id.llNoItemErrorSales))
        ViewUtils.show(requireView().findViewById<RecyclerView>(R.id.rvProductSales))
        requireView().findViewById<RecyclerView>(R.id.rvProductSales).adapter =
            RevenueProductSalesAdapter(
                list,
                requireContext(),
                object : EventListeners {
                    override fun click(pos: Int) {
                        // pos indexes the trimmed list the adapter was given. If _id or item_id is
                        // null, the extra is put as null.
                        startActivity(
                            Intent(
                                requireContext(),
                                RevenueProductInfoActivity::class.java
                            ).putExtra("productid", list[pos]._id?.item_id)
                        )
                    }
                })
    }

    /**
     * Follows the same empty, placeholder and four-item rule as setupProductsRV, but for
     * transactions.
     */
    private fun setupTransactionsRV(completeList: List<RespRevenueTop.Transaction>) {
        val list =
            if (completeList.isEmpty()) {
                ViewUtils.hide(requireView().findViewById<RecyclerView>(R.id.rvRecentTransactions))
                ViewUtils.show(requireView().findViewById<LinearLayout>(R.id.llNoItemError))
                return
            } else completeList.take(4)
        ViewUtils.hide(requireView().findViewById<LinearLayout>(R.id.llNoItemError))
        ViewUtils.show(requireView().findViewById<RecyclerView>(R.id.rvRecentTransactions))
        requireView().findViewById<RecyclerView>(R.id.rvRecentTransactions).adapter =
            RevenueTransactionAdapter(
                requireContext(),
                list,
                object : EventListeners {
                    override fun click(pos: Int) {
                        // The selected transaction and its position are passed to the fragment's
                        // constructor, which is then shown with the activity's fragment manager
                        // under a fixed tag.
                        TransactionDetailsFragment(
                            list[pos], pos
                        ).show(requireActivity().supportFragmentManager, "Transaction Details")
                    }
                })
    }

    /**
     * Disposal is tied to the fragment rather than the view, so it runs once, after the view and
     * its observers are gone. If the view is recreated without the fragment being destroyed,
     * onViewCreated issues the three requests again.
     */
    override fun onDestroy() {
        super.onDestroy()
        revenueViewModel.disposeElements()
    }
}
