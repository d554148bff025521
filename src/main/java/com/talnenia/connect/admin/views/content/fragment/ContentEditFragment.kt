/*
 * Bottom sheet for renaming an item identified by commonId. Save reads the new-name field and, if
 * the text is not blank, posts a LectureEditEvent with the ID and the text on the default
 * EventBus, then closes the sheet. Blank input instead sets an error on the field and leaves the
 * sheet open. The close icon dismisses without posting anything.
 */
package com.talnenia.connect.admin.views.content.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.alvalix.talnenia.R
import com.deishelon.roundedbottomsheet.RoundedBottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.talnenia.connect.utils.events.LectureEditEvent
import org.greenrobot.eventbus.EventBus

class ContentEditFragment() : RoundedBottomSheetDialogFragment() {
    /**
     * The ID goes into the arguments bundle, so it is still there after re-creation through the
     * no-argument constructor.
     */
    constructor(commonId : String) : this() { arguments = Bundle().apply { putString("commonId", commonId) } }
    private val commonId get() = requireArguments().getString("commonId")!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_edit_content,container,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ImageView>(R.id.ivClose)
            .setOnClickListener {
                dismiss()
            }

        requireView().findViewById<MaterialButton>(R.id.btnSaveChanges).setOnClickListener {
            val value = requireView().findViewById<TextInputEditText>(R.id.etNewName).text.toString()
            // isBlank rejects empty and whitespace-only text alike, so "   " shows the error. Any
            // other text is posted exactly as typed, without trimming.
            if(!value.isBlank()){
                EventBus.getDefault().post(LectureEditEvent(commonId,value))
                dismiss()
            }
            else
                requireView().findViewById<TextInputEditText>(R.id.etNewName).error = "Enter new name"

        }
    }


}
