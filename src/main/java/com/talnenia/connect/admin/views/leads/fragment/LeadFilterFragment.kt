/*
 * Shows a bottom sheet for choosing which lead statuses to filter by. The constructor stores the
 * currently active filter names in the fragment arguments, and onViewCreated checks the matching
 * chips. The Done button collects the checked chips into a new list, passes it to
 * LeadsActivity.leadsActivityInterface.filterList, and dismisses the sheet.
 */
package com.talnenia.connect.admin.views.leads.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alvalix.talnenia.R
import com.deishelon.roundedbottomsheet.RoundedBottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import com.google.android.material.chip.Chip
import com.talnenia.connect.admin.views.leads.activity.LeadsActivity

class LeadFilterFragment() :
    RoundedBottomSheetDialogFragment() {
    /**
     * Keeping the list in arguments lets it survive recreation, because the system rebuilds the
     * fragment with the no-arg constructor and restores the arguments Bundle.
     */
    constructor(selectedFilters: List<String>) : this() { arguments = Bundle().apply { putStringArrayList("selectedFilters", ArrayList(selectedFilters)) } }
    /**
     * Read on each access. It throws if the fragment was built without arguments or without this
     * key.
     */
    private val selectedFilters get() = requireArguments().getStringArrayList("selectedFilters")!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_lead_filter, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val filterList = arrayListOf<String>()

        for (filter in selectedFilters) {
            // Names other than these three are ignored, and repeated names just re-check the same
            // chip.
            when (filter) {
                "ClaimedLead" -> {
                    requireView().findViewById<Chip>(R.id.chipClaimed).isChecked = true
                }
                "PotentialLead" -> {
                    requireView().findViewById<Chip>(R.id.chipPotential).isChecked = true
                }
                "LostLead" -> {
                    requireView().findViewById<Chip>(R.id.chipLost).isChecked = true
                }
            }
        }

        requireView().findViewById<MaterialButton>(R.id.btnDone).setOnClickListener {
            // The list is filled in a fixed order: claimed, potential, lost. For example, checking
            // Lost and Potential yields ["PotentialLead", "LostLead"], and checking nothing yields
            // an empty list.
            if (requireView().findViewById<Chip>(R.id.chipClaimed).isChecked) filterList.add("ClaimedLead")
            if (requireView().findViewById<Chip>(R.id.chipPotential).isChecked) filterList.add("PotentialLead")
            if (requireView().findViewById<Chip>(R.id.chipLost).isChecked) filterList.add("LostLead")

            LeadsActivity.leadsActivityInterface.filterList(filterList)
            dismiss()
        }
    }
}
