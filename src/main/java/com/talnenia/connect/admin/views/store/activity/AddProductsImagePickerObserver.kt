/*
 * Takes compressed image files from an Rx stream, saves each one through the host activity and
 * uploads it as a multipart part. Errors only print a stack trace, and completion does nothing.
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

class AddProductsImagePickerObserver(
    private val callback: AddProductsActivityImagePickerCallback
) : DisposableObserver<File>() {

    override fun onError(e: Throwable) {
        e.printStackTrace()
    }

    override fun onComplete() {}

    override fun onNext(compressedFile: File) {
        BitmapFactory.decodeFile(compressedFile.absolutePath)
        val bmpFile = callback.activity.saveBitmapToFile(compressedFile)
        // A null result from saveBitmapToFile makes this line throw inside onNext.
        val requestBody =
            RequestBody.create("image/*".toMediaTypeOrNull(), bmpFile!!)

        // The form field is "file", and the file name is a random UUID followed by ".jpg", so each
        // upload gets a new name.
        val fileToUpload = MultipartBody.Part.createFormData(
            "file",
            UUID.randomUUID().toString() + ".jpg",
            requestBody
        )
        callback.activity.uploadFileToServer(fileToUpload)
    }
}
