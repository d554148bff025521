/*
 * Receives the result of one file upload for the create-assignment screen. A failure shows its
 * message as a short toast. A success builds an attachment from the activity's current name and
 * size plus the returned URL, and passes it to activity.setAttachmentRv.
 */
package com.talnenia.connect.admin.views.assignment.activity

import android.net.Uri
import android.widget.Toast
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.admin.model.assignment.AttachementsItem
import com.talnenia.connect.utils.FileUploadHelper

class CreateAssignmentActivityDocumentUploadListener(private val uri: Uri, private val activity: CreateAssignmentActivity) : FileUploadHelper.FileUploadListener {

    override fun onFIleUploadFailure(message: String) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
    }

    override fun onFileUploadSuccess(url: String, message: String) {
        val attachement = AttachementsItem()
        attachement.name = activity.name
        attachement.url = url
        // The organisation id is read from Prefs, and an empty string is used when none is stored.
        attachement.orgId = Prefs.getString("my_organization", "")
        attachement.size = activity.size
        activity.setAttachmentRv(attachement)
    }
}
