/*
 * Shows a bottom-sheet prompt that deletes a single batch through the injected BatchViewModel. The
 * batch ID travels in the fragment arguments. The delete button sends it as a one-item request,
 * and observers on the view model's response and error streams report the outcome. A non-null
 * response closes the sheet and notifies BatchManageActivity's listener, and the view model's
 * resources are released when the fragment is destroyed.
 */
package com.talnenia.connect.admin.views.main.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.Observer
import com.alvalix.talnenia.R
import com.deishelon.roundedbottomsheet.RoundedBottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import com.talnenia.connect.admin.model.batch.ReqDeleteBatch
import com.talnenia.connect.admin.views.batch.activity.BatchManageActivity
import com.talnenia.connect.admin.views.batch.viewmodel.BatchViewModel
import com.talnenia.connect.utils.Utils
import org.koin.android.ext.android.inject

class AdminDeleteConfirmationFragment() : RoundedBottomSheetDialogFragment() {
    /**
     * Keeps the ID in the arguments bundle, so it is still there when the system recreates the
     * fragment through the no-argument constructor.
     */
    constructor(batchID:String, context: Context) : this() { arguments = Bundle().apply { putString("batchID", batchID) } }
    /**
     * Throws if the fragment has no arguments or the key is missing.
     */
    val batchID get() = requireArguments().getString("batchID")!!

    internal val batchViewModel:BatchViewModel by inject()
    internal val utils:Utils by inject()
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater!!.inflate(R.layout.fragment_admin_delete_confirmation, container, false)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<MaterialButton>(R.id.btnCancel).setOnClickListener {
            dismiss()
        }

        view.findViewById<MaterialButton>(R.id.btnDelete).setOnClickListener {
            var batchIds = listOf<String>(batchID)
            val batch = ReqDeleteBatch(batchIds)
            batchViewModel.deleteBatch(batch)
            // Only a non-null response counts as success; click(0) then tells the batch screen's
            // listener after the sheet is dismissed.
            batchViewModel.deleteBatchResponse.observe(this, Observer {
                if(it!=null){
                    Toast.makeText(context, "Deleted successfully", Toast.LENGTH_SHORT).show()
                    dismiss()
                    BatchManageActivity.eventListenerInterface.click(0)
                }
            })
            // Errors are handed to Utils for display and leave the sheet open.
            batchViewModel.batchError().observe(this, Observer { e ->
                utils.showError(e)
            })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        batchViewModel.disposeElements()
    }

}
