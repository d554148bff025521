/*
 * Turns a picked image into an upload for EditAdminProductActivity. The first picked file goes
 * through activity.imageHelper.saveBitmapToFile. Each File that emits is passed through
 * activity.saveBitmapToFile and sent as a multipart image part to activity.uploadFileToServer.
 * Failures at either stage are only printed, so the user sees nothing and no upload happens.
 */
package com.talnenia.connect.admin.views.store.activity

import android.graphics.BitmapFactory
import io.reactivex.observers.DisposableObserver
import java.io.File
import java.util.UUID
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import pl.aprilapps.easyphotopicker.DefaultCallback
import pl.aprilapps.easyphotopicker.EasyImage

class EditAdminProductActivityImagePickerCallback(
    private val activity: EditAdminProductActivity
) : DefaultCallback() {

    override fun onImagesPicked(imageFiles: MutableList<File>, source: EasyImage.ImageSource?, type: Int) {
        // Later files in the list are ignored, and an empty list throws IndexOutOfBoundsException.
        val imageFile = imageFiles[0]

        imageFile?.let {
            val observer = object : DisposableObserver<File>() {
                override fun onComplete() {
                }

                override fun onNext(compressedFile: File) {
                    BitmapFactory.decodeFile(compressedFile.absolutePath)
                    val file = activity.saveBitmapToFile(compressedFile)
                    val requestFile = RequestBody.create("image/*".toMediaTypeOrNull(), file!!)
                    // A random UUID name ending in .jpg gives each upload a distinct file name,
                    // whatever the picked file was called.
                    val fileName = UUID.randomUUID().toString() + ".jpg"
                    val body = MultipartBody.Part.createFormData("file", fileName, requestFile)
                    activity.uploadFileToServer(body)
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                }
            }

            // Use injected ImageHelper
            activity.imageHelper.saveBitmapToFile(it)
                .subscribe(observer)
            // Adding the DisposableObserver to compositeDisposable lets disposing that container
            // stop further onNext calls. Subscribing happens first, so a synchronous source may
            // deliver before the observer is added.
            activity.compositeDisposable.add(observer)
        }
    }

    override fun onImagePickerError(e: Exception, source: EasyImage.ImageSource, type: Int) {
        e.printStackTrace()
    }
}
