/*
 * Collects one lead's name, phone and type inside the add-lead sheet and passes them to
 * LeadsActivity. The type dropdown is filled from leadTypes, with the first entry preselected. The
 * back and close buttons go through AddLeadContainerFragment's controller. On submit, all three
 * fields must be non-blank. The chosen label is then mapped to a type code and handed to
 * addSingleLead, and the sheet closes. Otherwise, an error is set on each blank field.
 */
package com.talnenia.connect.admin.views.leads.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.alvalix.talnenia.R
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.talnenia.connect.admin.views.leads.activity.LeadsActivity

class AddLeadFragment : Fragment() {
    /**
     * These are display labels; their positions are matched by index when they are mapped to type
     * codes below.
     */
    private val leadTypes = arrayOf("Potential Lead", "Claimed Lead", "Lost Lead")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_add_a_lead, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // context is nullable here; if it is absent, the adapter is null and the dropdown has no
        // items.
        val adapter = context?.let {
            ArrayAdapter(
                it,
                R.layout.dropdown_menu_popup_item,
                leadTypes
            )
        }
        requireView().findViewById<AutoCompleteTextView>(R.id.actvType).setAdapter(adapter)
        // Passing false for filter sets the text without filtering, so the dropdown still lists
        // all the labels.
        requireView().findViewById<AutoCompleteTextView>(R.id.actvType).setText(leadTypes[0], false)
        requireView().findViewById<ImageView>(R.id.btnBack).setOnClickListener {
            AddLeadContainerFragment.iFragmentController.back()
        }
        requireView().findViewById<ImageView>(R.id.btnClose).setOnClickListener {
            AddLeadContainerFragment.iFragmentController.close()
        }

        requireView().findViewById<MaterialButton>(R.id.btnAddLead).setOnClickListener {
            val name = requireView().findViewById<TextInputEditText>(R.id.etName).text.toString()
            val contact =
                requireView().findViewById<TextInputEditText>(R.id.etPhone).text.toString()
            val selectedType =
                requireView().findViewById<AutoCompleteTextView>(R.id.actvType).text.toString()

            if (name.isNotBlank() && contact.isNotBlank() && selectedType.isNotBlank()) {
                // Maps the label to its code: for example, "Claimed Lead" equals leadTypes[1] and
                // becomes "ClaimedLead". Typed text that matches no label falls back to
                // "PotentialLead".
                val type = if (selectedType == leadTypes[0]) {
                    "PotentialLead"
                } else if (selectedType == leadTypes[1]) {
                    "ClaimedLead"
                } else if (selectedType == leadTypes[2]) {
                    "LostLead"
                } else {
                    "PotentialLead"
                }
                // The lead is handed to the activity before the sheet closes; both calls depend on
                // their static references having been set.
                LeadsActivity.leadsActivityInterface.addSingleLead(name, contact, type)
                AddLeadContainerFragment.iFragmentController.close()

            } else {
                // Each blank field gets its own error, so two empty fields show two messages at
                // once.
                if (name.isBlank()) {
                    requireView().findViewById<TextInputEditText>(R.id.etName).error =
                        "Enter Name"
                }
                if (contact.isBlank()) {
                    requireView().findViewById<TextInputEditText>(R.id.etPhone).error =
                        "Enter Contact Number"
                }
                if (selectedType.isBlank()) {
                    requireView().findViewById<AutoCompleteTextView>(R.id.actvType).error =
                        "Select Lead Type"
                }
            }
        }
    }

}
