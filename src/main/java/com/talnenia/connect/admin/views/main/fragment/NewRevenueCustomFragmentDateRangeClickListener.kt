/*
 * Opens a Material date-range picker for NewRevenueCustomFragment. When the user confirms, it
 * formats both ends through getDate_dd_MM_YYYY, stores them as startDate and endDate, and shows
 * them in etDateRange. It then asks revenueViewModel for custom metrics and custom products for
 * orgId over that range.
 */
package com.talnenia.connect.admin.views.main.fragment

import android.view.View
import androidx.core.util.Pair
import com.alvalix.talnenia.R
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener
import com.google.android.material.textfield.TextInputEditText
import com.talnenia.connect.utils.getDate_dd_MM_YYYY

internal class NewRevenueCustomFragmentDateRangeClickListener(
    private val fragment: NewRevenueCustomFragment,
    private val datePickerBuilder: MaterialDatePicker.Builder<Pair<Long, Long>>,
    private val orgId: String,
    ) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        // A new picker is built on every click from the shared builder. Because the builder's
        // selection is set below, the next picker opens on the last confirmed range.
        val materialDatePicker = datePickerBuilder.build()
        materialDatePicker.show(fragment.requireActivity().supportFragmentManager, "Date Picker")
        materialDatePicker.addOnPositiveButtonClickListener(MaterialPickerOnPositiveButtonClickListener { selection ->
            val front: Long = selection.first ?: 0L
            val back: Long = selection.second ?: 0L

            datePickerBuilder.setSelection(Pair(front, back))
            fragment.startDate = getDate_dd_MM_YYYY(front)
            fragment.endDate =getDate_dd_MM_YYYY(back)
            fragment.view!!.findViewById<TextInputEditText>(R.id.etDateRange)
                .setText("${fragment.startDate} - ${fragment.endDate}")

            // Both requests read startDate and endDate just set above, so metrics and products
            // always cover the same range.
            fragment.revenueViewModel.getCustomRevenueMetrics(
                orgId,
                fragment.startDate,
                fragment.endDate,
            )
            fragment.revenueViewModel.getCustomRevenueProducts(
                orgId,
                fragment.startDate,
                fragment.endDate,
            )
        })
    }
}
