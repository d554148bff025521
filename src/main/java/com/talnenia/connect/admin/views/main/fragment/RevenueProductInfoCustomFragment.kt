/*
 * Loads and shows revenue details for one product over a date range, starting with today for both
 * ends. onViewCreated sets the initial range, calls getCustomRevenueProductInfo and observes three
 * RevenueViewModel streams: response, loading flag and error. Confirming a range in the date
 * picker updates startDate and endDate, sets isChanged and calls the same method again. Each
 * response is posted on EventBus as a RevenueProductInfoEvent labelled "Custom" and also fills the
 * list. onDestroy calls disposeElements on the view model.
 */
package com.talnenia.connect.admin.views.main.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.alvalix.talnenia.R
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.admin.model.revenue.RespRevenueProductInfo
import com.talnenia.connect.admin.views.main.adapter.RevenueProductInfoAdapter
import com.talnenia.connect.admin.views.main.viewmodel.RevenueViewModel
import com.talnenia.connect.utils.MyOnlyPastDatesValidator
import com.talnenia.connect.utils.Utils
import com.talnenia.connect.utils.ViewUtils
import com.talnenia.connect.utils.events.RevenueProductInfoEvent
import com.talnenia.connect.utils.getDate_dd_MM_YYYY
import kotlinx.android.synthetic.main.fragment_revenue_product_info_custom.view.*
import org.greenrobot.eventbus.EventBus
import org.koin.android.ext.android.inject
import java.util.Calendar

class RevenueProductInfoCustomFragment(): Fragment() {
    /**
     * Keeps productId in the arguments Bundle so a copy rebuilt through the no-argument
     * constructor still has it; the productId getter throws if the arguments or the key are
     * absent.
     */
    constructor(productId: String) : this() { arguments = Bundle().apply { putString("productId", productId) } }
    val productId get() = requireArguments().getString("productId")!!

    private val revenueViewModel by inject<RevenueViewModel>()
    private val utils by inject<Utils>()

    /**
     * Both dates are strings from getDate_dd_MM_YYYY, shown in etDateRange and passed unchanged to
     * the view model.
     */
    var startDate = ""
    var endDate = ""
    /**
     * Stays false until the user confirms a picker range, then stays true; every posted event
     * carries it.
     */
    var isChanged = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_revenue_product_info_custom, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val orgId = Prefs.getString("my_organization", "")

        // Both ends start at today, so the first call covers a single day.
        startDate = getDate_dd_MM_YYYY(MaterialDatePicker.todayInUtcMilliseconds())
        endDate = getDate_dd_MM_YYYY(MaterialDatePicker.todayInUtcMilliseconds())

        requireView().etDateRange.setText("$startDate - $endDate")

        revenueViewModel.getCustomRevenueProductInfo(productId, orgId, startDate, endDate)

        val calendar = Calendar.getInstance()
        // shifted by 5.5 hours (19800000 ms)
        val today = calendar.timeInMillis + 19800000

        // setEnd and the validator both take the shifted today value, so the picker offers no day
        // after it.
        val constraintBuilder =
            CalendarConstraints.Builder()
                .setEnd(today)
                .setValidator(MyOnlyPastDatesValidator(today))

        // One builder is shared by all clicks, so each new picker opens on its last stored
        // selection.
        val builder = MaterialDatePicker.Builder.dateRangePicker()
        builder.setSelection(androidx.core.util.Pair(System.currentTimeMillis(), System.currentTimeMillis())).setCalendarConstraints(constraintBuilder.build())

        requireView().etDateRange.setOnClickListener {
            val picker = builder.build()
            picker.show(requireActivity().supportFragmentManager,"Date Picker")

            // Each click builds a new picker and adds this listener to it.
            picker.addOnPositiveButtonClickListener(object : MaterialPickerOnPositiveButtonClickListener<androidx.core.util.Pair<Long, Long>> {
                override fun onPositiveButtonClick(selection: androidx.core.util.Pair<Long, Long>) {
                    // A missing end becomes 0L and goes to getDate_dd_MM_YYYY as is.
                    val startDateTimeStamp: Long = selection.first ?: 0L
                    val endDateTimeStamp: Long = selection.second ?: 0L

                    // Without this, the next picker would reopen on the initial selection instead
                    // of the last confirmed range.
                    builder.setSelection(androidx.core.util.Pair(startDateTimeStamp, endDateTimeStamp)) //retain new dates
                    startDate = getDate_dd_MM_YYYY(startDateTimeStamp)
                    endDate = getDate_dd_MM_YYYY(endDateTimeStamp)

                    requireView().etDateRange.setText("$startDate - $endDate")

                    // Set before the new call, so the event from every later response carries
                    // true.
                    isChanged = true

                    revenueViewModel.getCustomRevenueProductInfo(productId, orgId, startDate, endDate)
                }

            })

        }


        //Response
        revenueViewModel.revenueProductInfoResponse().observe(viewLifecycleOwner, {

            // A null title becomes "" and a null units_sold becomes 0.
            EventBus.getDefault().post(
                RevenueProductInfoEvent(it.title ?: "", it.units_sold ?: 0, "Custom", isChanged)
            )


            // A null inventory is treated as empty, which shows llNoItemError.
            setupRV(it.inventory ?: emptyList())

        })




        revenueViewModel.getProductInfoLoader().observe(viewLifecycleOwner, {
            requireView().pbTransactions.visibility = if (it) View.VISIBLE else View.GONE
        })

        // Errors are shown through utils and also reveal the no-items layout.
        revenueViewModel.getProductInfoError().observe(viewLifecycleOwner, {
            utils.showError(it)

            ViewUtils.show(requireView().llNoItemError)
        })

    }

    /**
     * Only one of llNoItemError and rvTransactions is visible after this call.
     */
    private fun setupRV(list: List<RespRevenueProductInfo.Inventory>) {
        if(list.isEmpty()) {
            ViewUtils.show(requireView().llNoItemError)
            ViewUtils.hide(requireView().rvTransactions)
        } else {
            ViewUtils.hide(requireView().llNoItemError)
            ViewUtils.show(requireView().rvTransactions)

            // Each response gets a new adapter built from its inventory.
            requireView().rvTransactions.adapter = RevenueProductInfoAdapter(list, requireContext())
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Runs in onDestroy, not onDestroyView, so it happens once per fragment instance.
        revenueViewModel.disposeElements()
    }


}
