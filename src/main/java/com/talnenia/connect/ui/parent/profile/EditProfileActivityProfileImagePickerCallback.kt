/*
 * Handles image-picker results for the profile editor. A picking error shows a message carrying
 * the request code; a pick runs the file through the activity's imageHelper and subscribes an
 * UploadObserver to the result.
 */
package com.talnenia.connect.ui.parent.profile

import java.io.File

import pl.aprilapps.easyphotopicker.DefaultCallback
import pl.aprilapps.easyphotopicker.EasyImage

class EditProfileActivityProfileImagePickerCallback(val activity: EditProfileActivity, val requestCode: Int) : DefaultCallback() {
    override fun onImagePickerError(e: Exception, source: EasyImage.ImageSource, type: Int) {
        activity.utils.showError("Something went wrong $requestCode")
    }

    override fun onImagesPicked(imageFile: List<File>, source: EasyImage.ImageSource?, type: Int) {
        // Only the first picked file is used; an empty list throws IndexOutOfBoundsException.
        val file: File? = imageFile[0]
        if (file != null) {
            val observable = activity.imageHelper.saveBitmapToFile(file)
            val observer = UploadObserver(this)
            observable.subscribe(observer)
        }
    }
}
