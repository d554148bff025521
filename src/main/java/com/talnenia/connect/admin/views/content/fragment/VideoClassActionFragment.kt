/*
 * Shows a rounded bottom sheet with edit and delete actions for one video class, reusing the
 * shared action layout. The class item travels in the fragment arguments as a Parcelable and is
 * read back on each access. Edit posts the whole item on EventBus, delete passes only its id to
 * the content activity's static interface, and every action, close included, dismisses the sheet.
 */
package com.talnenia.connect.admin.views.content.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.alvalix.talnenia.R
import com.deishelon.roundedbottomsheet.RoundedBottomSheetDialogFragment
import com.talnenia.connect.admin.model.content.RespFetchVideoBatch
import com.talnenia.connect.admin.views.content.activity.AdminVideoContentActivity
import com.talnenia.connect.utils.events.VideoClassEditEvent
import kotlinx.android.synthetic.main.fragment_action_content.view.*

import org.greenrobot.eventbus.EventBus

class VideoClassActionFragment() : RoundedBottomSheetDialogFragment() {
    constructor(classItem: RespFetchVideoBatch) : this() { arguments = Bundle().apply { putParcelable("classItem", classItem) } }
    /**
     * Throws if the arguments have no classItem entry, because the result is forced non-null.
     */
    private val classItem get() = requireArguments().getParcelable<RespFetchVideoBatch>("classItem")!!
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_action_content, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().ivClose.setOnClickListener {
            dismiss()
        }

        requireView().tvEditAction.setOnClickListener {
            EventBus.getDefault().post(VideoClassEditEvent(classItem))
            dismiss()
        }

        requireView().tvDeleteAction.setOnClickListener {
            // Only the id is handed over, and the !! requires the item to carry one.
            AdminVideoContentActivity.adminVideoContentInterface.onDeleteConfirmation(classItem._id!!)
            dismiss()
        }
    }
}
