/*
 * Collects bank account details (account number, IFSC, beneficiary and an account type picked from
 * a spinner) in a rounded bottom sheet and passes them to AdminFeesViewModel.storeBankAccount.
 * onCreateView inflates the layout and keeps the soft keyboard hidden, and onViewCreated wires the
 * spinner, the save and close clicks and the view model observers. Success from the store call
 * shows a toast and dismisses the sheet, while errors only show toasts. The view model's
 * disposeElements runs when the fragment is destroyed.
 */
package com.talnenia.connect.admin.views.fees.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import com.alvalix.talnenia.R
import com.deishelon.roundedbottomsheet.RoundedBottomSheetDialogFragment
import com.talnenia.connect.admin.utility.EventListeners
import com.talnenia.connect.admin.views.fees.viewmodel.AdminFeesViewModel
import org.koin.android.ext.android.inject

class PaymentInfoBottomSheet(val mListener: EventListeners) : RoundedBottomSheetDialogFragment() {
    private val adminFeesViewModel: AdminFeesViewModel by inject()
    var accountTypeAdapter: ArrayAdapter<String>? = null
    /**
     * Written only by the spinner's selection callback, so it stays empty if save runs before any
     * selection is reported.
     */
    var accountType: String=""
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.payment_bottom_sheet_layout, container, false)
        activity!!.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Adapter positions map straight onto this list, which the selection callback reads by
        // index.
        val list = arrayListOf("Saving Account", "Current Account")
        accountTypeAdapter = context?.let { ArrayAdapter(it, android.R.layout.simple_spinner_item, list) }
        accountTypeAdapter!!.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        requireView().findViewById<Spinner>(R.id.spAccountType).adapter = accountTypeAdapter
        requireView().findViewById<Spinner>(R.id.spAccountType).onItemSelectedListener = object : AdapterView.OnItemSelectedListener{
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // For example, position 1 gives "Current Account".
                this@PaymentInfoBottomSheet.accountType=list[position]
                (parent?.getChildAt(0) as? TextView)?.textSize = 12f
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

        }
        val isUserExists=adminFeesViewModel.accountApprovalSuccess()
        isUserExists.observe(this){
        }
        adminFeesViewModel.accountApprovalError().observe(this){
            Toast.makeText(context,"Account Approval Pending !!",Toast.LENGTH_SHORT).show()
        }
        // Fields are checked in order: account number, IFSC, then beneficiary. Only the first
        // blank one gets an error, and whitespace-only text counts as blank. The store call
        // happens only when all three pass.
        requireView().findViewById<TextView>(R.id.tvSave).setOnClickListener {
            if (requireView().findViewById<EditText>(R.id.etAccountNumber).text.isNotBlank()) {
                if (requireView().findViewById<EditText>(R.id.etIfsc).text.isNotBlank()) {
                    if (requireView().findViewById<EditText>(R.id.etBeneficiary).text.isNotBlank()) {
                        // Argument order is account number, account type, IFSC, beneficiary.
                        adminFeesViewModel.storeBankAccount(
                            requireView().findViewById<EditText>(R.id.etAccountNumber).text.toString(),
                            accountType,
                            requireView().findViewById<EditText>(R.id.etIfsc).text.toString(),
                            requireView().findViewById<EditText>(R.id.etBeneficiary).text.toString()
                        )
                    } else {
                        requireView().findViewById<EditText>(R.id.etBeneficiary).error =
                            "Mandatory"
                    }
                } else {
                    requireView().findViewById<EditText>(R.id.etIfsc).error = "Mandatory"
                }
            } else {
                requireView().findViewById<EditText>(R.id.etAccountNumber).error = "Madatory"
            }
        }
        // Only this path dismisses the sheet after saving.
        adminFeesViewModel.storeBankAccountSuccess().observe(this){
            Toast.makeText(context,"Bank Details Added Successfully",Toast.LENGTH_SHORT).show()
            dismiss()
        }
        // On failure the sheet stays open with the entered values, so the user can retry.
        adminFeesViewModel.feesError().observe(this){
            Toast.makeText(this.context,"Error Adding Bank Details",Toast.LENGTH_SHORT).show()
        }
        requireView().findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            // The listener gets click(1) only from the close icon, not after a successful save.
            mListener.click(1)
            dismiss()
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        // Runs when the fragment is destroyed, after the base class teardown.
        adminFeesViewModel.disposeElements()
    }
}
