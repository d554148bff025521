/*
 * Shows a cancelable dialog that explains why storage access is needed. On Allow it dismisses and
 * asks for write and read external storage, unless utils.checkPermission already reports them
 * granted; Cancel or tapping outside only dismisses.
 */
package com.talnenia.connect.utils

import android.Manifest
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import com.alvalix.talnenia.R

class AlertDialogHelper(private val utils: Utils) {

    // Explains why storage access is needed and asks for it; the callers handle request code 1
    fun showDialog(activity: AppCompatActivity) {
        val alertDialogBuilder = AlertDialog.Builder(activity, R.style.AlertDialog)
        alertDialogBuilder.setTitle("Permission Required")
            .setMessage("Storage permission is needed to pick and upload images. Please allow it to continue.")
            .setPositiveButton("Allow") { dialog, _ ->
                dialog.dismiss()
                // Checked at tap time, so granting in the meantime skips the system prompt.
                if (!utils.checkPermission()) {
                    ActivityCompat.requestPermissions(
                        activity,
                        arrayOf(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                        ),
                        1
                    )
                }
            }
            .setNegativeButton("Cancel") { dialog, _ -> dialog.dismiss() }
            .setCancelable(true)
        val alert = alertDialogBuilder.create()
        alert.show()
    }
}
