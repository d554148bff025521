/*
 * Shows a yearly revenue dashboard: it starts three organisation-wide requests on the injected
 * RevenueViewModel and then fills the screen from the LiveData streams that the model exposes. The
 * metrics stream drives the total, counts and a signed percentage badge. The products and
 * transactions streams each go through a setup helper that shows a preview of at most four rows,
 * or an empty-state layout instead. Separate error and loader streams show fixed error messages
 * and toggle two progress bars. Each observer is bound to viewLifecycleOwner, and the view model's
 * disposeElements runs when the fragment itself is destroyed.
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
import androidx.lifecycle.Observer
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

class NewRevenueYearFragment : Fragment() {

    /**
     * Koin's inject resolves both dependencies lazily, on first access, so nothing is looked up
     * until onViewCreated uses them.
     */
    private val revenueViewModel by inject<RevenueViewModel>()
    private val utils by inject<Utils>()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(
            com.alvalix.talnenia.R.layout.fragment_year_revenue_new,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<MaterialButton>(R.id.btnViewAll).setOnClickListener {
            startActivity(
                Intent(
                    requireContext(),
                    TransactionsListActivity::class.java
                )
            )
        }

        // If the key was never stored, Prefs returns the default "", and that value goes to all
        // three requests unchanged.
        val orgId = Prefs.getString("my_organization", "")

        // The requests start before any observer is attached. LiveData hands a newly attached
        // observer its latest value, so a result that arrives early is still shown.
        revenueViewModel.getFilterRevenueMetrics(orgId, "yearly")
        revenueViewModel.getFilterRevenueProducts(orgId, "yearly")
        revenueViewModel.getTopRevenueInfo(orgId)

        val data = revenueViewModel.revenueMetricsResponse()
        // Because observers are bound to viewLifecycleOwner, callbacks run only while the view
        // exists, and so requireView() can be called inside them.
        data.observe(
            viewLifecycleOwner,
            Observer {
                // Only the text before the first '.' is kept. A formatted value such as
                // "12,345.50" shows as "12,345", and a string with no dot stays whole.
                requireView().findViewById<TextView>(R.id.tvTotalRevenue).text =
                    TextUtils.getIndianCurrencyFormat(it.total ?: 0.0).split('.')[0]

                requireView().findViewById<TextView>(R.id.tvProductSold).text =
                    it.products_sold.toString()

                requireView().findViewById<TextView>(R.id.tvNumCartItems).text =
                    it.pending_count.toString()

                // A null change counts as 0.0, which falls into the non-negative branch and shows
                // "+0%".
                val percent = it.percent_change ?: 0.0

                // Color, text and left drawable are all set again in both branches, so a later
                // emission that changes sign replaces every part of the earlier badge.
                if (percent >= 0) {

                    requireView().findViewById<TextView>(R.id.tvRevenueCompare)
                        .setTextColor(
                            ContextCompat.getColor(
                                requireContext(),
                                com.alvalix.talnenia.R.color.progress_color
                            )
                        )

                    // toInt truncates toward zero, so 12.7 shows as "+12%".
                    requireView().findViewById<TextView>(R.id.tvRevenueCompare).text =
                        "+${percent.toInt()}%"

                    TextUtils.leftDrawable(
                        requireView().findViewById(R.id.tvRevenueCompare),
                        com.alvalix.talnenia.R.drawable.ic_statistics_positive,
                        24
                    )

                } else {

                    requireView().findViewById<TextView>(R.id.tvRevenueCompare)
                        .setTextColor(
                            ContextCompat.getColor(
                                requireContext(),
                                com.alvalix.talnenia.R.color.admin_red_color
                            )
                        )

                    // No sign is added here because toInt keeps the minus, so -3.9 shows as "-3%".
                    // A value like -0.4 truncates to 0 and shows "0%" with the negative drawable.
                    requireView().findViewById<TextView>(R.id.tvRevenueCompare).text =
                        "${percent.toInt()}%"

                    TextUtils.leftDrawable(
                        requireView().findViewById(R.id.tvRevenueCompare),
                        com.alvalix.talnenia.R.drawable.ic_statistics_negative,
                        24
                    )
                }

            }
        )

        val data1 = revenueViewModel.revenueProductsResponse()
        data1.observe(
            viewLifecycleOwner,
            Observer {

                // A null inventory becomes an empty list, so the empty-state layout shows and the
                // view-all button is hidden.
                val list = it.inventory ?: listOf()
                setupProductsRV(list)

                if (list.isNotEmpty()) {
                    // The click listener is set again on each emission, so it always captures the
                    // newest list. It passes the full inventory, not the four-item preview.
                    requireView().findViewById<MaterialButton>(R.id.btnViewAllSales)
                        .setOnClickListener { _ ->
                            val arrayList = ArrayList(list)
                            val intent = Intent(
                                requireContext(),
                                RevenueProductInfoListActivity::class.java
                            )
                            // putParcelableArrayListExtra takes an ArrayList, which is why the
                            // list is copied first. The activity reads it back under the
                            // "product_list" key.
                            intent.putParcelableArrayListExtra(
                                "product_list",
                                arrayList
                            )
                            startActivity(intent)
                        }
                    ViewUtils.show(requireView().findViewById<MaterialButton>(R.id.btnViewAllSales))
                } else {
                    ViewUtils.hide(requireView().findViewById<MaterialButton>(R.id.btnViewAllSales))
                }

            }
        )

        val data2 = revenueViewModel.revenueTopResponse()
        data2.observe(viewLifecycleOwner,
            Observer {
                // A null transaction list is treated as empty, which leads to the empty-state
                // layout.
                val list = it.transactions ?: listOf()
                setupTransactionsRV(list)
            }
        )

        val revError = revenueViewModel.getRevenueError()
        revError.observe(viewLifecycleOwner, Observer {
            // The emitted value is ignored, so every emission on an error stream shows the same
            // fixed message.
            utils.showError("Cannot fetch metrics")
        })

        val prodError = revenueViewModel.getProductError()
        prodError.observe(viewLifecycleOwner, Observer {
            utils.showError("Cannot fetch products")
        })

        val transError = revenueViewModel.getTransactionError()
        transError.observe(viewLifecycleOwner, Observer {
            utils.showError("Cannot fetch transactions")
        })

        val prodLoader = revenueViewModel.getProductLoader()
        prodLoader.observe(viewLifecycleOwner, Observer {
            // A true value shows the bar, and false uses GONE, so the bar also gives up its layout
            // space.
            requireView().findViewById<ProgressBar>(R.id.pbSales).visibility =
                if (it) View.VISIBLE else View.GONE
        })

        val transLoader = revenueViewModel.getTransactionLoader()
        transLoader.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<ProgressBar>(R.id.pbTransactions).visibility =
                if (it) View.VISIBLE else View.GONE
        })

    }

    /**
     * Switches between the empty-state layout and the list. A new adapter is built on every call,
     * which replaces any earlier one.
     */
    private fun setupProductsRV(completeList: List<RespRevenueProducts.Inventory>) {

        if (completeList.isEmpty()) {
            ViewUtils.show(requireView().findViewById<LinearLayout>(R.id.llNoItemErrorSales))
            ViewUtils.hide(requireView().findViewById<RecyclerView>(R.id.rvProductSales))
        } else {
            ViewUtils.hide(requireView().findViewById<LinearLayout>(R.id.llNoItemErrorSales))
            ViewUtils.show(requireView().findViewById<RecyclerView>(R.id.rvProductSales))
            // take(4) keeps at most the first four items; a shorter list is kept whole.
            val list = completeList.take(4)

            requireView().findViewById<RecyclerView>(R.id.rvProductSales)
                .adapter = RevenueProductSalesAdapter(
                list, requireContext(),
                object : EventListeners {
                    override fun click(pos: Int) {
                        val intent = Intent(
                            requireContext(),
                            RevenueProductInfoActivity::class.java
                        )
                        // pos indexes the trimmed preview list that the adapter was given, not the
                        // full inventory. If _id or item_id is null, the extra holds null.
                        intent.putExtra("productid", list[pos]._id?.item_id)
                        startActivity(intent)
                    }
                }
            )
        }
    }

    /**
     * Works like setupProductsRV but for transactions, with its own empty-state layout and a
     * four-row preview.
     */
    private fun setupTransactionsRV(completeList: List<RespRevenueTop.Transaction>) {
        if (completeList.isEmpty()) {
            ViewUtils.show(requireView().findViewById<LinearLayout>(R.id.llNoItemError))
            ViewUtils.hide(requireView().findViewById<RecyclerView>(R.id.rvRecentTransactions))
        } else {
            ViewUtils.hide(requireView().findViewById<LinearLayout>(R.id.llNoItemError))
            ViewUtils.show(requireView().findViewById<RecyclerView>(R.id.rvRecentTransactions))
            val list = completeList.take(4)

            requireView().findViewById<RecyclerView>(
                R.id.rvRecentTransactions
            ).adapter =
                RevenueTransactionAdapter(
                    requireContext(),
                    list,
                    object : EventListeners {
                        override fun click(pos: Int) {
                            // The tapped transaction and its preview index go to the details
                            // fragment. It is shown on the activity's fragment manager under the
                            // tag "Transaction Details".
                            TransactionDetailsFragment(list[pos], pos).apply {
                                show(
                                    this@NewRevenueYearFragment.requireActivity().supportFragmentManager,
                                    "Transaction Details"
                                )
                            }
                        }
                    }
                )
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // This runs in onDestroy rather than onDestroyView. The view-bound observers have already
        // been removed by then, and the view model's cleanup runs only when the fragment instance
        // itself ends.
        revenueViewModel.disposeElements()
    }
}
