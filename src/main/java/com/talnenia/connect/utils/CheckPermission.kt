/*
 * Reports whether both legacy external-storage permissions are granted, without requesting either.
 */
package com.talnenia.connect.utils

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

object CheckPermission {

    // Only checks: the callers request the permissions themselves when this returns false
    fun readAndWriteExternalStorage(context: Context): Boolean {
        val writePermission =
            ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val readPermission =
            ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
        // Both must be granted; write granted with read denied still yields false.
        return writePermission == PackageManager.PERMISSION_GRANTED &&
                readPermission == PackageManager.PERMISSION_GRANTED
    }
}
