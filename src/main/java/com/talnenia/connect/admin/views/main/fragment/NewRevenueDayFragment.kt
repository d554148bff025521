/*
 * Shows a daily revenue summary for the organization id saved in Prefs. When the view is created
 * it starts three requests: daily metrics, daily product sales and top transactions. It then
 * observes the view model's LiveData streams to fill the summary text, two short lists, their
 * progress bars and one error message per request. Taps open detail or full-list activities, or a
 * transaction dialog. The view model's resources are released in onDestroy.
 */
package com.talnenia.connect.admin.views.main.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.alvalix.talnenia.R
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
import com.talnenia.connect.utils.TextUtils.getIndianCurrencyFormat
import com.talnenia.connect.utils.TextUtils.leftDrawable
import com.talnenia.connect.utils.Utils
import com.talnenia.connect.utils.ViewUtils.hide
import com.talnenia.connect.utils.ViewUtils.show
import kotlinx.android.synthetic.main.fragment_day_revenue_new.*
import org.koin.android.ext.android.inject

class NewRevenueDayFragment : Fragment() {

    /**
     * Both dependencies are resolved lazily through Koin on first access, so the view model is
     * looked up when the first request below runs.
     */
    private val revenueViewModel by inject<RevenueViewModel>()
    private val utils by inject<Utils>()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(
        R.layout.fragment_day_revenue_new, container, false
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Opens the full transaction list with no extras; that screen gets no data from here.
        btnViewAll.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                startActivity(Intent(requireContext(), TransactionsListActivity::class.java))
            }
        })

        // The same organization id feeds all three requests below.
        val orgId = Prefs.getString("my_organization","")

        // Requests are started before the observers attach; LiveData still hands an observer its
        // latest value once it starts observing, so a fast response is not lost.
        revenueViewModel.getFilterRevenueMetrics(orgId,"daily")
        revenueViewModel.getFilterRevenueProducts(orgId,"daily")
        revenueViewModel.getTopRevenueInfo(orgId)

        revenueViewModel.revenueMetricsResponse().observe(viewLifecycleOwner, object : Observer<RespRevenueMetrics> {
            override fun onChanged(metrics: RespRevenueMetrics) {

                // A null total shows as zero, and only the text before the first '.' of the
                // formatted amount is kept, so the fraction is dropped.
                tvTotalRevenue.text = (metrics.total ?: 0.0).getIndianCurrencyFormat().split('.')[0]
                tvProductSold.text = metrics.products_sold.toString()
                tvNumCartItems.text = metrics.pending_count.toString()
                // A null change counts as 0, which takes the non-negative branch and shows a green
                // "+0%".
                val percentChange = metrics.percent_change.let { it ?: 0.00 }
                if(percentChange >= 0){
                    tvRevenueCompare.setTextColor(ContextCompat.getColor(requireContext(),R.color.progress_color))
                    // toInt truncates toward zero, so 12.7 gives "+12%"; negatives carry their own
                    // minus sign, so -3.9 gives "-3%" in the else branch with no prefix added.
                    tvRevenueCompare.text = "+${percentChange.toInt()}%"
                    tvRevenueCompare.leftDrawable(R.drawable.ic_statistics_positive,24)
                }
                else{
                    tvRevenueCompare.setTextColor(ContextCompat.getColor(requireContext(),R.color.admin_red_color))
                    tvRevenueCompare.text = "${percentChange.toInt()}%"
                    tvRevenueCompare.leftDrawable(R.drawable.ic_statistics_negative,24)

                }
            }
        })

        revenueViewModel.revenueProductsResponse().observe(viewLifecycleOwner, object :Observer<RespRevenueProducts>{
            override fun onChanged(o: RespRevenueProducts) {
                // A null inventory becomes an empty list, which shows the empty-state layout and
                // hides the view-all button.
                val inventory_list = o.inventory.let {
                    it ?: emptyList()
                }
                setupProductsRV(inventory_list)
                if(inventory_list.isNotEmpty()){
                    // The listener is replaced on each emission, so it always captures the latest
                    // full list, not just the four rows shown.
                    btnViewAllSales.setOnClickListener(object :View.OnClickListener{
                        override fun onClick(v: View) {
                            val intent = Intent(requireContext(),RevenueProductInfoListActivity::class.java)
                            // The list is copied into an ArrayList because
                            // putParcelableArrayListExtra takes only that type.
                            intent.putParcelableArrayListExtra("product_list",ArrayList(inventory_list))
                            startActivity(intent)
                        }
                    })
                    btnViewAllSales.show()
                }
                else btnViewAllSales.hide()
            }
        })

        revenueViewModel.revenueTopResponse().observe(viewLifecycleOwner,object : Observer<RespRevenueTop>{
            override fun onChanged(o: RespRevenueTop) {
                val transaction_list = o.transactions.let {
                    it ?: emptyList()
                }
                setupTransactionsRV(transaction_list)
            }
        })

        // The emitted message is ignored; each error stream shows its own fixed text whatever the
        // server returned.
        revenueViewModel.getRevenueError().observe(viewLifecycleOwner,object : Observer<String>{
            override fun onChanged(s: String?) {
                utils.showError("Cannot fetch metrics")
            }
        })

        revenueViewModel.getProductError().observe(viewLifecycleOwner,object : Observer<String>{
            override fun onChanged(s: String?) {
                utils.showError("Cannot fetch products")
            }
        })

        revenueViewModel.getTransactionError().observe(viewLifecycleOwner,object :Observer<String>{
            override fun onChanged(s: String?) {
                utils.showError("Cannot fetch transactions")
            }
        })

        revenueViewModel.getProductLoader().observe(viewLifecycleOwner,object :Observer<Boolean>{
            override fun onChanged(bool: Boolean) {
                // Each loader stream maps true to VISIBLE and anything else to GONE for its own
                // progress bar.
                pbSales.visibility = when(bool){
                    true -> {View.VISIBLE}
                    else -> {View.GONE}
                }
            }
        })

        revenueViewModel.getTransactionLoader().observe(viewLifecycleOwner,object : Observer<Boolean>{
            override fun onChanged(bool: Boolean) {
                pbTransactions.visibility = when(bool){
                    true -> {View.VISIBLE}
                    else -> {View.GONE}
                }
            }
        })

    }
    /**
     * Switches between the empty-state layout and the list, and builds a new adapter on every call
     * instead of updating the old one.
     */
    private fun setupProductsRV(completeList: List<RespRevenueProducts.Inventory>){

        when {
            completeList.isEmpty() -> {
                llNoItemErrorSales.show()
                rvProductSales.hide()
            }
            else -> {
                // Only the first four products are shown here
                val list = completeList.take(4)
                llNoItemErrorSales.hide()
                rvProductSales.show()
                rvProductSales.adapter = RevenueProductSalesAdapter(list, requireContext(),
                    object : EventListeners {
                        override fun click(pos: Int) {
                            val intent = Intent(requireContext(),RevenueProductInfoActivity::class.java)
                            // pos indexes the truncated list, which is the same list the adapter
                            // was given, so the position and the item match; a missing _id sends a
                            // null product id.
                            intent.putExtra("productid",list[pos]._id?.item_id)
                            startActivity(intent)
                        }
                    })
            }
        }
    }

    /**
     * Works like setupProductsRV, but for transactions and their own empty-state layout.
     */
    private fun setupTransactionsRV(completeList: List<RespRevenueTop.Transaction>){

        when {
            completeList.isEmpty() -> {
                llNoItemError.show()
                rvRecentTransactions.hide()
            }
            else -> {
                // Only the first four transactions are shown here
                val list = completeList.take(4)
                llNoItemError.hide()
                rvRecentTransactions.show()
                rvRecentTransactions.adapter =
                    RevenueTransactionAdapter(requireContext(), list, object : EventListeners {
                        override fun click(pos: Int) {
                            // The dialog receives the tapped transaction and its position in the
                            // four-item list, and is shown on the activity's fragment manager.
                            TransactionDetailsFragment(
                                list[pos],
                                pos
                            ).show(requireActivity().supportFragmentManager, "Transaction Details")
                        }
                    })
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // This runs when the fragment itself is destroyed, not when its view is, so the view
        // model's elements stay alive while the view is rebuilt.
        revenueViewModel.disposeElements()
    }
}
