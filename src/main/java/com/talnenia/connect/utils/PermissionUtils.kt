/*
 * Checks the storage, media-location and phone-state runtime permissions for an activity, and when
 * any of them is missing it asks the system for only those. Both methods return true only when
 * nothing had to be requested. A false result means a request went out under
 * Constants.PERMISSIONS_CODE, so the caller must wait for the activity's permission-result
 * callback with that code before trying again.
 */
package com.talnenia.connect.utils

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

object PermissionUtils {
    fun checkAndRequestPermission(activity: Activity): Boolean {
        val writePermission =
            ContextCompat.checkSelfPermission(activity.baseContext, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val readPermission =
            ContextCompat.checkSelfPermission(activity.baseContext, android.Manifest.permission.READ_EXTERNAL_STORAGE)
        val mediaLocationPermission =
            ContextCompat.checkSelfPermission(activity.baseContext, Manifest.permission.ACCESS_MEDIA_LOCATION)

        // Collects only the permissions that are not yet granted, so a permission already granted
        // is never asked for again.
        val listPermissionNeeded = mutableListOf<String>()
        if (writePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
        if (readPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE)
        }
        if (mediaLocationPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionNeeded.add(Manifest.permission.ACCESS_MEDIA_LOCATION)
        }

        // For example, with read granted but write and media location denied, the request carries
        // two names and the method returns false.
        if (listPermissionNeeded.isNotEmpty()) {
            ActivityCompat.requestPermissions(activity, listPermissionNeeded.toTypedArray(), Constants.PERMISSIONS_CODE)
            return false
        }
        return true
    }

    fun checkReadStatePermission(activity: Activity):Boolean {
        val readPermission =
            ContextCompat.checkSelfPermission(activity.baseContext, Manifest.permission.READ_PHONE_STATE)

        val listPermissionNeeded = mutableListOf<String>()
        if (readPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionNeeded.add(Manifest.permission.READ_PHONE_STATE)
        }
        if (listPermissionNeeded.isNotEmpty()) {
            ActivityCompat.requestPermissions(activity, listPermissionNeeded.toTypedArray(), Constants.PERMISSIONS_CODE)
            return false
        }
        return true
    }
}
