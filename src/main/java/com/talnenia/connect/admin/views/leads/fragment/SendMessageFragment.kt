/*
 * Shows a bottom sheet for composing a text message to the contacts passed in through the
 * arguments. The send button rejects blank text. Otherwise it builds a ReqSendMessage from the
 * text, the contacts and the stored organization, and hands it to BatchViewModel.sendMessage. The
 * outcome comes back through the two LiveData observers registered in onViewCreated. On success
 * the returned message is shown and the sheet closes. On error a generic error is shown and the
 * sheet stays open so the user can retry.
 */
package com.talnenia.connect.admin.views.leads.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.alvalix.talnenia.R
import com.deishelon.roundedbottomsheet.RoundedBottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.admin.model.batch.ReqSendMessage
import com.talnenia.connect.admin.views.batch.viewmodel.BatchViewModel
import com.talnenia.connect.utils.Utils
import org.koin.android.ext.android.inject

class SendMessageFragment() :
    RoundedBottomSheetDialogFragment() {
    constructor(contacts: List<String>) : this() { arguments = Bundle().apply { putStringArrayList("contacts", ArrayList(contacts)) } }
    /**
     * Read from the arguments on each access. It throws if the fragment was created without a
     * contacts list.
     */
    private val contacts get() = requireArguments().getStringArrayList("contacts")!!

    /**
     * Both dependencies are resolved lazily by Koin on first use.
     */
    private val batchViewModel: BatchViewModel by inject()
    private val utils: Utils by inject()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_send_message, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        batchViewModel.batchError().observe(this, {
            utils.showError("Some error occurred")
        })

        batchViewModel.sendMessageResponse().observe(this, {
            // A null server message is shown as an empty string.
            utils.showMessage(it.message ?: "")
            dismiss()
        })

        requireView().findViewById<ImageView>(R.id.ivClose).setOnClickListener { dismiss() }

        requireView().findViewById<MaterialButton>(R.id.btnSendMessage).setOnClickListener {
            val message = requireView().findViewById<TextInputEditText>(R.id.etMessage).text.toString()
            message.let { msg ->
                if (msg.isNotBlank()) {
                    val reqSendMessage = ReqSendMessage(
                        msg,
                        contacts,
                        Prefs.getString("my_organization", "")
                    )
                    batchViewModel.sendMessage(reqSendMessage)
                } else {
                    // Only marks the field with an error, and no request is sent.
                    requireView().findViewById<TextInputEditText>(R.id.etMessage).error = "Enter message"
                }
            }
        }

    }

}
