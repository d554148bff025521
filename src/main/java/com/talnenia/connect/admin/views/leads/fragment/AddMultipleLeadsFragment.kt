/*
 * Shows a bottom sheet where the user picks one of three lead categories for a batch of contacts,
 * whose count comes from the fragment arguments. After the layout is inflated, onViewCreated fills
 * the dropdown, shows the count and wires the buttons. Confirming maps the chosen label to a code
 * without spaces and passes it to LeadsActivity.leadsActivityInterface.addManyLeads before
 * dismissing.
 */
package com.talnenia.connect.admin.views.leads.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.ImageView
import android.widget.TextView
import com.alvalix.talnenia.R
import com.deishelon.roundedbottomsheet.RoundedBottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import com.talnenia.connect.admin.views.leads.activity.LeadsActivity

class AddMultipleLeadsFragment() :
    RoundedBottomSheetDialogFragment() {
    /**
     * The count goes into arguments rather than a field so it survives recreation, since the
     * system rebuilds fragments through the empty constructor and restores their arguments.
     */
    constructor(leadCount: Int) : this() { arguments = Bundle().apply { putInt("leadCount", leadCount) } }
    /**
     * Read on every access, so requireArguments throws if the empty constructor was used without
     * setting arguments.
     */
    private val leadCount get() = requireArguments().getInt("leadCount")
    private val leadTypes = arrayOf("Potential Lead", "Claimed Lead", "Lost Lead")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_add_multiple_leads, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapter = context?.let {
            ArrayAdapter(
                it,
                R.layout.dropdown_menu_popup_item,
                leadTypes
            )
        }
        requireView().findViewById<AutoCompleteTextView>(R.id.actv).setAdapter(adapter)
        // Passing false stops the preset text from filtering the popup, so all three labels stay
        // listed.
        requireView().findViewById<AutoCompleteTextView>(R.id.actv).setText(leadTypes[0], false)
        requireView().findViewById<TextView>(R.id.tvSelectedContacts).text =
            "Selected $leadCount contacts"
        requireView().findViewById<ImageView>(R.id.btnBack).setOnClickListener {
            dismiss()
        }
        requireView().findViewById<ImageView>(R.id.btnClose).setOnClickListener {
            dismiss()
        }

        requireView().findViewById<MaterialButton>(R.id.btnAddLead).setOnClickListener {
            val selectedType =
                requireView().findViewById<AutoCompleteTextView>(R.id.actv).text
                    .toString()

            if (selectedType.isNotBlank()) {
                // For example, "Claimed Lead" becomes "ClaimedLead", and text matching none of the
                // labels falls back to "PotentialLead".
                val type = if (selectedType == leadTypes[0]) {
                    "PotentialLead"
                } else if (selectedType == leadTypes[1]) {
                    "ClaimedLead"
                } else if (selectedType == leadTypes[2]) {
                    "LostLead"
                } else {
                    "PotentialLead"
                }
                LeadsActivity.leadsActivityInterface.addManyLeads(type)
                dismiss()
            } else {

                // Blank text keeps the sheet open and shows an error instead of calling
                // addManyLeads.
                requireView().findViewById<AutoCompleteTextView>(R.id.actv).error =
                    "Select Lead Type"
            }
        }

    }

}
