/*
 * Hosts the add-lead flow in a rounded bottom sheet that has a single child container.
 * onViewCreated loads AddNewLeadFragment into flBottomContainer and then assigns the companion
 * iFragmentController. Child fragments call that controller to go back to the first screen, to
 * open the AddLeadFragment form, or to dismiss the sheet. Because the controller is lateinit, it
 * must not be used before this sheet's view has been created.
 */
package com.talnenia.connect.admin.views.leads.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alvalix.talnenia.R
import com.deishelon.roundedbottomsheet.RoundedBottomSheetDialogFragment

class AddLeadContainerFragment : RoundedBottomSheetDialogFragment() {

    // ===== Interface =====
    interface IFragmentController {
        fun back()
        fun close()
        fun addLead()
    }

    companion object {
        // Controller used by child fragments to switch screens or close the sheet
        lateinit var iFragmentController: IFragmentController
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout
        return inflater.inflate(R.layout.fragment_add_lead_container, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Load initial child fragment
        val initialFragment = AddNewLeadFragment()
        // commitAllowingStateLoss lets the swap run even after state has been saved, but the
        // change may then not survive a restore.
        childFragmentManager.beginTransaction()
            .replace(R.id.flBottomContainer, initialFragment)
            .commitAllowingStateLoss()

        // Implement controller
        iFragmentController = object : IFragmentController {
            override fun back() {
                // Return to the initial child fragment
                val backFragment = initialFragment
                childFragmentManager.beginTransaction()
                    .replace(R.id.flBottomContainer, backFragment)
                    .commitAllowingStateLoss()
            }

            override fun close() {
                dismiss()
            }

            override fun addLead() {
                // Open the add-lead form
                val addLeadFragment = AddLeadFragment()
                // A new AddLeadFragment is created on every call, so the form fields start empty
                // each time.
                childFragmentManager.beginTransaction()
                    .replace(R.id.flBottomContainer, addLeadFragment)
                    .commitAllowingStateLoss()
            }
        }
    }


}
