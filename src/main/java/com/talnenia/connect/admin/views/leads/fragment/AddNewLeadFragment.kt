/*
 * Wires the page's three controls to AddLeadContainerFragment.iFragmentController and to
 * LeadsActivity's handler. Both are read at tap time, and the fragment holds no state of its own.
 */
package com.talnenia.connect.admin.views.leads.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.alvalix.talnenia.R
import com.google.android.material.card.MaterialCardView
import com.talnenia.connect.admin.views.leads.activity.LeadsActivity

/**
 * The first page of AddLeadContainerFragment: add one lead by hand (AddLeadFragment) or pick several
 * from the phone's contacts (LeadsActivity's contact picker, then AddMultipleLeadsFragment).
 */
class AddNewLeadFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_add_new_lead, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<ImageView>(R.id.btnClose).setOnClickListener {
            AddLeadContainerFragment.iFragmentController.close()
        }

        requireView().findViewById<MaterialCardView>(R.id.mcvAddSingleLead).setOnClickListener {
            AddLeadContainerFragment.iFragmentController.addLead()
        }

        // The add-lead container is closed first, and only then is LeadsActivity asked to open the
        // contact picker, so the picker does not open over this page.
        requireView().findViewById<MaterialCardView>(R.id.mcvAddFromContacts).setOnClickListener {
            AddLeadContainerFragment.iFragmentController.close()
            LeadsActivity.leadsActivityInterface.openContactPicker()
        }
    }
}
