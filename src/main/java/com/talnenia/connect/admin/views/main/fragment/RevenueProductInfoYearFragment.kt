/*
 * Shows one product's yearly revenue details. It asks RevenueViewModel for "yearly" product info
 * for the organization id saved in Prefs, then observes the view model's response, loader and
 * error LiveData. Each response posts its title and units sold over EventBus, tagged "Year", and
 * fills either the list or the no-item view from its inventory.
 */
package com.talnenia.connect.admin.views.main.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.admin.model.revenue.RespRevenueProductInfo
import com.talnenia.connect.admin.views.main.adapter.RevenueProductInfoAdapter
import com.talnenia.connect.admin.views.main.viewmodel.RevenueViewModel
import com.talnenia.connect.utils.Utils
import com.talnenia.connect.utils.ViewUtils
import com.talnenia.connect.utils.events.RevenueProductInfoEvent
import org.greenrobot.eventbus.EventBus
import org.koin.android.ext.android.inject

class RevenueProductInfoYearFragment() : Fragment() {
    /**
     * Keeping the id in the arguments Bundle lets it outlive re-creation of the fragment through
     * the no-argument constructor.
     */
    constructor(productId: String) : this() { arguments = Bundle().apply { putString("productId", productId) } }
    /**
     * Fails with an exception when the arguments or the productId entry are absent.
     */
    val productId get() = requireArguments().getString("productId")!!

    private val utils: Utils by inject()
    private val revenueViewModel: RevenueViewModel by inject()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_revenue_product_info, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // An unsaved organization id falls back to an empty string.
        val orgId = Prefs.getString("my_organization", "")
        revenueViewModel.getFilterRevenueProductInfo(productId, orgId, "yearly")
        // Observers are bound to the view lifecycle, so they are removed with the view and added
        // again for each new view.
        revenueViewModel.revenueProductInfoResponse().observe(viewLifecycleOwner, { response ->
            val title = response.title ?: ""
            val unitsSold  = response.units_sold ?: 0
            EventBus.getDefault().post(RevenueProductInfoEvent(title, unitsSold, "Year", false))

            // A null inventory is treated as empty and leads to the no-item view.
            val revenueList = response.inventory ?: emptyList()
            setupRV(revenueList)
        })
        revenueViewModel.getProductInfoLoader().observe(viewLifecycleOwner, { loader ->
            requireView().findViewById<ProgressBar>(R.id.pbTransactions).visibility = if(loader) View.VISIBLE else View.GONE
        })
        revenueViewModel.getProductInfoError().observe(viewLifecycleOwner, {
            utils.showError(it)
            // The list is not hidden on error; only the no-item view is made visible.
            ViewUtils.show(requireView().findViewById(R.id.llNoItemError))
        })
    }

    private fun setupRV(revenueList: List<RespRevenueProductInfo.Inventory>){
        if(revenueList.isEmpty()){
            ViewUtils.show(requireView().findViewById(R.id.llNoItemError))
            ViewUtils.hide(requireView().findViewById(R.id.rvTransactions))
        }else{
            ViewUtils.hide(requireView().findViewById(R.id.llNoItemError))
            ViewUtils.show(requireView().findViewById(R.id.rvTransactions))
            // A fresh adapter replaces the old one on each non-empty response.
            requireView().findViewById<RecyclerView>(R.id.rvTransactions).adapter = RevenueProductInfoAdapter(revenueList, requireContext())
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Called on fragment destruction, after the view's observers are already gone.
        revenueViewModel.disposeElements()
    }
}
