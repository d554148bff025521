/*
 * Handles EasyImage picker results for AddProductsActivity. Picking errors are only printed. A
 * picked image goes to activity.imageHelper.saveBitmapToFile, with an
 * AddProductsImagePickerObserver subscribed to the result.
 */
package com.talnenia.connect.admin.views.store.activity

import java.io.File
import pl.aprilapps.easyphotopicker.DefaultCallback
import pl.aprilapps.easyphotopicker.EasyImage

class AddProductsActivityImagePickerCallback(val activity: AddProductsActivity) : DefaultCallback() {

    override fun onImagePickerError(e: Exception, source: EasyImage.ImageSource, type: Int) {
        e.printStackTrace()
    }

    override fun onImagesPicked(imageFiles: MutableList<File>, source: EasyImage.ImageSource?, type: Int) {
        // Only the first picked file is used, and an empty list would throw here.
        val file = imageFiles[0]
        // Handle the image
        if ( file != null ) {
            val observer = AddProductsImagePickerObserver(this)
            activity.imageHelper.saveBitmapToFile(file).subscribe(observer)
            // The observer is also put into activity.compositeDisposable after subscribing.
            activity.compositeDisposable.add(observer)
        }
    }
}
