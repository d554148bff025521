/*
 * Loads one product's daily revenue details and shows them. On view creation it requests "daily"
 * figures for the stored organization from the view model, then observes its response, loader and
 * error streams. Each response posts the title and units sold on the EventBus tagged "Day" and
 * fills the inventory list, while the other two streams toggle the progress bar or show an error
 * with the empty panel.
 */
package com.talnenia.connect.admin.views.main.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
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

class RevenueProductInfoDayFragment() : Fragment()
{
    /**
     * The id lives in the arguments bundle so the framework can rebuild this fragment through the
     * no-argument constructor and still read it.
     */
    constructor(productId: String) : this() { arguments = Bundle().apply { putString("productId", productId) } }
    /**
     * Throws if no bundle or no id was set, as when only the no-argument constructor ran.
     */
    val productId get() = requireArguments().getString("productId")!!
    private val revenueViewModel: RevenueViewModel by inject()
    private val utils: Utils by inject()


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.fragment_revenue_product_info, container, false)


    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)

        val myOrgId = Prefs.getString("my_organization", "")

        revenueViewModel.getFilterRevenueProductInfo(productId, myOrgId, "daily")

        // Observers follow the view lifecycle, so none fires on a destroyed view; a null title or
        // units_sold is sent as "" or 0.
        revenueViewModel.revenueProductInfoResponse().observe(viewLifecycleOwner) {
            val innerData = it.title?: ""
            val unitsSold = it.units_sold?: 0
            EventBus.getDefault().post(RevenueProductInfoEvent(innerData, unitsSold, "Day", false))

            val data = it.inventory?: listOf()
            setupRV(data)
        }

        revenueViewModel.getProductInfoLoader().observe(viewLifecycleOwner) {
            requireView().findViewById<ProgressBar>(R.id.pbTransactions).visibility = if(it) View.VISIBLE else View.GONE
        }

        revenueViewModel.getProductInfoError().observe(viewLifecycleOwner) {
            utils.showError(it)
            ViewUtils.show(requireView().findViewById<LinearLayout>(R.id.llNoItemError))
        }
    }


    /**
     * Afterwards exactly one of the empty panel and the list is visible; each response gets a
     * fresh adapter.
     */
    private fun setupRV(list: List<RespRevenueProductInfo.Inventory>)
    {
        if(list.isEmpty())
        {
            ViewUtils.show(requireView().findViewById<LinearLayout>(R.id.llNoItemError))
            ViewUtils.hide(requireView().findViewById<RecyclerView>(R.id.rvTransactions))
        }
        else
        {
            ViewUtils.hide(requireView().findViewById<LinearLayout>(R.id.llNoItemError))
            ViewUtils.show(requireView().findViewById<RecyclerView>(R.id.rvTransactions))

            requireView().findViewById<RecyclerView>(R.id.rvTransactions).apply {
                adapter = RevenueProductInfoAdapter(list, requireContext())
            }
        }
    }



    /**
     * Runs when the fragment itself is destroyed, which comes after its view is gone.
     */
    override fun onDestroy()
    {
        super.onDestroy()
        revenueViewModel.disposeElements()
    }
}
