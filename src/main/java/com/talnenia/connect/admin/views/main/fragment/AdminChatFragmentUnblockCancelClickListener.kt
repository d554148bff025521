package com.talnenia.connect.admin.views.main.fragment

import android.content.DialogInterface

// The "No" button of AdminChatFragment's unblock dialog: closes the dialog, the user stays blocked
internal object AdminChatFragmentUnblockCancelClickListener : DialogInterface.OnClickListener {
    /**
     * Only dismisses. Nothing is written, so the user stays blocked.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
