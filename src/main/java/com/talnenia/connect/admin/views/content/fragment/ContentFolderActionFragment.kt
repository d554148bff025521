/*
 * Bottom sheet offering actions on a single content folder, which arrives as a Parcelable
 * argument. Edit posts a FolderEditEvent carrying the whole folder on the default EventBus. Delete
 * instead calls the static AdminContentActivity.contentActionInterface with only the folder's ID,
 * so the two actions reach their handlers by different routes. Every action, as well as the close
 * icon, dismisses the sheet.
 */
package com.talnenia.connect.admin.views.content.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.alvalix.talnenia.R
import com.deishelon.roundedbottomsheet.RoundedBottomSheetDialogFragment
import com.talnenia.connect.admin.views.content.activity.AdminContentActivity
import com.talnenia.connect.model.content.RespBatchWiseContent
import com.talnenia.connect.utils.events.FolderEditEvent
import org.greenrobot.eventbus.EventBus

class ContentFolderActionFragment() : RoundedBottomSheetDialogFragment() {
    constructor(folder: RespBatchWiseContent) : this() { arguments = Bundle().apply { putParcelable("folder", folder) } }
    /**
     * Read from the arguments on each access, and it throws if the bundle has no folder.
     */
    private val folder get() = requireArguments().getParcelable<RespBatchWiseContent>("folder")!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_action_content,container,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view,savedInstanceState)
        requireView().findViewById<ImageView>(R.id.ivClose).setOnClickListener { dismiss() }
        requireView().findViewById<TextView>(R.id.tvEditAction).setOnClickListener {
            EventBus.getDefault().post(FolderEditEvent(folder))
            dismiss()
        }

        requireView().findViewById<TextView>(R.id.tvDeleteAction).setOnClickListener {
            // folderId must be non-null here, otherwise the !! throws before dismiss is reached
            // and the sheet stays open.
            AdminContentActivity.contentActionInterface.onDeleteConfirmation(folder.folderId!!)
            dismiss()
        }
    }
}
