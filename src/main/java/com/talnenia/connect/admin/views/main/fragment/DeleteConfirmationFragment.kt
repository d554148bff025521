/*
 * Shows a reusable delete confirmation bottom sheet whose confirm action depends on an integer
 * flag passed at construction. Flags 1 and 4 post AdminDeleteEvent(true) on the default EventBus,
 * flag 2 posts QuizDeleteEvent(true), and flag 3 calls BatchStudentProfileActivity's profile
 * interface directly. Cancel posts AdminDeleteEvent(false) whatever the flag. Callers learn the
 * choice only through these events or that callback.
 */
package com.talnenia.connect.admin.views.main.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alvalix.talnenia.R
import com.deishelon.roundedbottomsheet.RoundedBottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import com.talnenia.connect.admin.views.batch.activity.BatchStudentProfileActivity
import com.talnenia.connect.utils.events.AdminDeleteEvent
import com.talnenia.connect.utils.events.QuizDeleteEvent
import org.greenrobot.eventbus.EventBus

class DeleteConfirmationFragment() : RoundedBottomSheetDialogFragment() {
    constructor(flag: Int) : this() { arguments = Bundle().apply { putInt("flag", flag) } }
    /**
     * Reads 0 if the bundle lacks the key, and throws if there is no bundle at all.
     */
    val flag get() = requireArguments().getInt("flag")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater!!.inflate(R.layout.fragment_admin_delete_confirmation, container, false)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<MaterialButton>(R.id.btnCancel).setOnClickListener {
            EventBus.getDefault().post(AdminDeleteEvent(false))
            dismiss()
        }

        requireView().findViewById<MaterialButton>(R.id.btnDelete).setOnClickListener {
            // A flag outside 1 to 4 matches no branch, so pressing delete does nothing and the
            // sheet stays open.
            when(flag){
                1 ->{
                    EventBus.getDefault().post(AdminDeleteEvent(true))
                    dismiss()
                }
                2 ->{
                    EventBus.getDefault().post(QuizDeleteEvent(true))
                    dismiss()
                }
                3 ->{
                    BatchStudentProfileActivity.studentProfileInterface.onDeleteStudent()
                    dismiss()
                }
                4 ->{
                    EventBus.getDefault().post(AdminDeleteEvent(true))
                    dismiss()
                }
            }
        }
    }
}
