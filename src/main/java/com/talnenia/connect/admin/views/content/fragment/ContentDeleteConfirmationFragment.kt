/*
 * Bottom sheet that asks the user to confirm a folder deletion. The folder ID is kept in the
 * fragment's arguments. Delete posts a FolderDeleteEvent carrying that ID on the default EventBus
 * and then closes the sheet, while Cancel only closes it.
 */
package com.talnenia.connect.admin.views.content.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alvalix.talnenia.R
import com.deishelon.roundedbottomsheet.RoundedBottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import com.talnenia.connect.utils.events.FolderDeleteEvent
import org.greenrobot.eventbus.EventBus

class ContentDeleteConfirmationFragment() : RoundedBottomSheetDialogFragment() {
    /**
     * Putting the ID in the arguments bundle rather than a field lets it survive when the
     * framework re-creates the fragment through the no-argument constructor.
     */
    constructor(folderID: String) : this() { arguments = Bundle().apply { putString("folderID", folderID) } }
    /**
     * Read on each access, and it throws if the fragment was built without this ID argument.
     */
    private val folderID get() = requireArguments().getString("folderID")!!



    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_admin_delete_confirmation,container,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<MaterialButton>(R.id.btnDelete).setOnClickListener {
            EventBus.getDefault().post(FolderDeleteEvent(folderID))
            dismiss()
        }

        requireView().findViewById<MaterialButton>(R.id.btnCancel).setOnClickListener {
            dismiss()
        }
    }
}
