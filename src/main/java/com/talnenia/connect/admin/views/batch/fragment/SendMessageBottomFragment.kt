/*
 * Bottom sheet that reads a typed message and passes it to
 * BatchStudentProfileActivity.studentProfileInterface, then closes. The flag given at construction
 * picks the callback: 0 sends the message with the stored phone number, 1 notifies the student
 * with the message alone.
 */
package com.talnenia.connect.admin.views.batch.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.alvalix.talnenia.R
import com.deishelon.roundedbottomsheet.RoundedBottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.talnenia.connect.admin.views.batch.activity.BatchStudentProfileActivity

class SendMessageBottomFragment() : RoundedBottomSheetDialogFragment() {
    /**
     * Both values go into the arguments Bundle rather than fields, so they survive the fragment
     * being recreated through the no-argument constructor.
     */
    constructor(phoneNum: String, flag: Int) : this() { arguments = Bundle().apply { putString("phoneNum", phoneNum); putInt("flag", flag) } }
    /**
     * Read from the arguments on every access; throws if there are no arguments or the phone
     * number is missing.
     */
    private val phoneNum get() = requireArguments().getString("phoneNum")!!
    private val flag get() = requireArguments().getInt("flag")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_send_message, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            dismiss()
        }
        requireView().findViewById<MaterialButton>(R.id.btnSendMessage).setOnClickListener {
            val message = requireView().findViewById<TextInputEditText>(R.id.etMessage).text.toString()
            if (message.isNotBlank()) {
                // A flag other than 0 or 1 does nothing with the message and leaves the sheet
                // open.
                if (flag == 0) {
                    BatchStudentProfileActivity.studentProfileInterface.onMessageSend(message, phoneNum)
                    dismiss()
                }
                else if (flag == 1) {
                    BatchStudentProfileActivity.studentProfileInterface.onNotifyStudent(message)
                    dismiss()
                }
            }
            else {
                // A blank or whitespace-only message marks the field with an error instead of
                // closing.
                requireView().findViewById<TextInputEditText>(R.id.etMessage).error = "Enter message"
            }
        }
    }

}
