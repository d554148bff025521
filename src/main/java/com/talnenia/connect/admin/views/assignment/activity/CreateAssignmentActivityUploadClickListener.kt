/*
 * Handles a click on the upload control. If the activity's permission check passes, it opens a
 * file-selector bottom sheet; otherwise it shows the activity's alert dialog. Choosing an image or
 * a file in the sheet starts the matching picker on the activity and then dismisses the sheet.
 */
package com.talnenia.connect.admin.views.assignment.activity

import android.view.View
import com.talnenia.connect.utils.FileUploadHelper

internal class CreateAssignmentActivityUploadClickListener(private val activity: CreateAssignmentActivity) : View.OnClickListener {

    override fun onClick(view: View?) {
        if (activity.utils.checkPermission()) {
            // A new sheet is created for each click, with a null first argument and the
            // file-selector dialog type.
            val bottomSheetFragment = FileUploadHelper.newInstance(
                null,
                FileUploadHelper.DIALOG_TYPE_FILE_SELECTOR
            )
            bottomSheetFragment.apply {
                // The selection listener is attached before show, so it is already in place for
                // any choice the user makes.
                setFileSelectorListener(object : FileUploadHelper.FileUploadSelectorListener {
                    override fun onImageSelected() {
                        // The qualified receiver makes this refer to the listener's activity field
                        // rather than any member of the sheet that is in scope through apply.
                        this@CreateAssignmentActivityUploadClickListener.activity.pickImage()
                        bottomSheetFragment.dismiss()
                    }

                    override fun onFileSelected() {
                        this@CreateAssignmentActivityUploadClickListener.activity.pickFile()
                        bottomSheetFragment.dismiss()
                    }

                    override fun onNoSelection() {
                    }
                })
            }
            // Shown through the activity's supportFragmentManager with the tag "Selector".
            bottomSheetFragment.show(
                activity.supportFragmentManager,
                "Selector"
            )
        } else {
            // When the permission check fails, only the dialog appears and no sheet is created.
            activity.alertDialogHelper.showDialog(activity)
        }
    }

}
