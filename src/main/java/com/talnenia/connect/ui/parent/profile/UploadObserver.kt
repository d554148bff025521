/*
 * Receives a compressed image file from an Rx stream, re-saves it through the callback's activity,
 * wraps the result as a multipart form part and hands it to the activity to upload; errors are
 * only printed.
 */
package com.talnenia.connect.ui.parent.profile

import io.reactivex.observers.DisposableObserver

import java.io.File
import java.util.UUID

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

class UploadObserver(val callback: EditProfileActivityProfileImagePickerCallback) : DisposableObserver<File>() {

    override fun onNext(compressedFile: File) {
        val file = callback.activity.saveBitmapToFile(compressedFile)
        val requestFile = RequestBody.create("image/*".toMediaTypeOrNull(), file!!)
        // The random UUID gives each upload a distinct ".jpg" name under the form field "file".
        val body = MultipartBody.Part.createFormData("file", UUID.randomUUID().toString() + ".jpg", requestFile)
        callback.activity.uploadFileToServer(body)
    }

    override fun onError(e: Throwable) {
        // No upload happens on error; the failure is only printed.
        e.printStackTrace()
    }

    override fun onComplete() {

    }

}
