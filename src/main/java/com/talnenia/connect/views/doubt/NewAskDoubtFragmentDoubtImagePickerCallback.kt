/*
 * Handles an image picked for a new doubt. The fragment's ImageHelper compresses the first file,
 * the result goes to an ImageCompressObserver built around this callback, and the subscription is
 * kept in the fragment's compositeDisposable.
 */
package com.talnenia.connect.views.doubt

import java.io.File
import pl.aprilapps.easyphotopicker.DefaultCallback
import pl.aprilapps.easyphotopicker.EasyImage

class NewAskDoubtFragmentDoubtImagePickerCallback internal constructor(val fragment: NewAskDoubtFragment) : DefaultCallback() {

    override fun onImagesPicked(imageFiles: MutableList<File>, source: EasyImage.ImageSource?, type: Int) {
        val file = imageFiles[0]
        file?.let {
            val disposable = ImageCompressObserver(this)
            fragment.imageHelper.saveBitmapToFile(it)
                    .subscribe(disposable)
            fragment.compositeDisposable.add(disposable)
        }
    }

    override fun onImagePickerError(e: Exception, source: EasyImage.ImageSource, type: Int) {
        e.printStackTrace()
    }
}
