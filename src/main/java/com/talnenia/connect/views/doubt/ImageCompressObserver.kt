/*
 * Handles each compressed image file emitted by an RxJava stream. It shows the image as a preview
 * and passes the file through the fragment's saveBitmapToFile. The result is wrapped as a
 * multipart "file" part and handed to a FileUploadHelper dialog, with the fragment as its upload
 * listener. Errors are only printed and completion does nothing, so the dialog appears only from
 * onNext.
 */
@file:Suppress("DEPRECATION_ERROR")

package com.talnenia.connect.views.doubt

import android.graphics.BitmapFactory
import android.view.View
import android.widget.ImageView
import com.alvalix.talnenia.R
import com.talnenia.connect.utils.FileUploadHelper
import com.talnenia.connect.utils.UploadBody
import io.reactivex.observers.DisposableObserver
import java.io.File
import java.util.UUID
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class ImageCompressObserver internal constructor(private val callback: NewAskDoubtFragmentDoubtImagePickerCallback) : DisposableObserver<File>() {
    override fun onComplete() {

    }

    override fun onNext(compressedFile: File) {
        // decodeFile returns null when the file cannot be decoded, and setting a null bitmap
        // leaves the preview empty.
        var myBitmap = BitmapFactory.decodeFile(compressedFile.absolutePath)
        callback.fragment.requireView().findViewById<ImageView>(R.id.doubtUploadImage)
                .setImageBitmap(myBitmap)
        callback.fragment.requireView().findViewById<ImageView>(R.id.doubtUploadImage).visibility =
                View.VISIBLE

        val imageFile = callback.fragment.saveBitmapToFile(compressedFile)

        // imageFile!! throws if saveBitmapToFile returned null.
        val requestBody = RequestBody.create(MediaType.parse("image/*"), imageFile!!)
        // The part's file name is a new random UUID plus ".jpg" on each call. The saved file's
        // real name goes to UploadBody separately.
        val partBody =
                MultipartBody.Part.createFormData(
                        "file",
                        UUID.randomUUID().toString() + ".jpg",
                        requestBody
                                                 )
        val uploadBody = UploadBody(partBody, imageFile!!.name, FileUploadHelper.FILE_TYPE_IMAGE, imageFile.absolutePath)

        var uploadFragment = FileUploadHelper.newInstance(uploadBody, FileUploadHelper.DIALOG_TYPE_FILE_UPLOADED)
        uploadFragment.setUploadListener(callback.fragment)
        // fragmentManager!! throws if the fragment is not attached. The dialog is shown with an
        // empty tag.
        uploadFragment.show((callback.fragment.fragmentManager!!), "")
    }

    /**
     * A failure in compression only reaches the log. Neither the preview nor an upload dialog is
     * shown.
     */
    override fun onError(e: Throwable) {
        e.printStackTrace()
    }
}
