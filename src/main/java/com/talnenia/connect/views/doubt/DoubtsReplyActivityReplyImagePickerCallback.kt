/*
 * Handles an image picked for an answer. The activity's ImageHelper compresses the first file,
 * saveBitmapToFile downsizes it again, and the result is wrapped as a multipart "file" part with a
 * random UUID .jpg name and passed to a FileUploadHelper. A successful upload stores the returned
 * URL in activity.imageUrl, which shows the thumbnail and is sent with the next answer; a failed
 * one shows a toast.
 */
@file:Suppress("DEPRECATION_ERROR")

package com.talnenia.connect.views.doubt

import android.graphics.BitmapFactory
import android.widget.Toast
import com.talnenia.connect.utils.FileUploadHelper
import com.talnenia.connect.utils.UploadBody
import io.reactivex.observers.DisposableObserver
import java.io.File
import java.util.UUID
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import pl.aprilapps.easyphotopicker.DefaultCallback
import pl.aprilapps.easyphotopicker.EasyImage

class DoubtsReplyActivityReplyImagePickerCallback(private val activity: DoubtsReplyActivity) : DefaultCallback(){

    override fun onImagesPicked(imageFiles: List<File>, source: EasyImage.ImageSource?, type: Int) {

        val imageFile = imageFiles[0]

        if (imageFile != null) {
            var disposableObserver = object : DisposableObserver<File>() {
                override fun onComplete() {
                }

                override fun onNext(compressedFile: File) {

                    BitmapFactory.decodeFile(compressedFile.absolutePath)

                    // The file is resized in place, and that same file is what gets uploaded.
                    val file = activity.saveBitmapToFile(compressedFile)

                    // The part is named "file" and gets a random UUID file name; the local name
                    // travels separately in UploadBody.
                    val requestBody = RequestBody.create(MediaType.parse("image/*"), file!!)
                    val uploadFile = MultipartBody.Part.createFormData(
                        "file", "${UUID.randomUUID()}.jpg",
                        requestBody
                    )
                    val uploadBody = UploadBody(uploadFile, file!!.name, FileUploadHelper.FILE_TYPE_IMAGE, file.absolutePath)
                    val helper = FileUploadHelper.newInstance(
                        uploadBody,
                        11
                    )
                    helper.setUploadListener(object : FileUploadHelper.FileUploadListener {
                        // Setting imageUrl shows the thumbnail through its setter and makes
                        // postReply include the URL.
                        override fun onFileUploadSuccess(url: String, message: String) {
                            activity.imageUrl = url
                        }

                        override fun onFIleUploadFailure(message: String) {
                            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
                        }
                    })
                    // The listener is attached before the helper is shown under the tag "Upload".
                    helper.show(activity.getSupportFragmentManager(), "Upload")
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                }

            }
            // Registered with the activity's disposables, so the clear in onDestroy stops a
            // compression still running.
            activity.imageHelper.saveBitmapToFile(imageFile).subscribe(disposableObserver)
            activity.compositeDisposable.add(disposableObserver)
        }
    }

    /**
     * Picker errors are only printed, and the screen stays unchanged.
     */
    override fun onImagePickerError(e: Exception, source: EasyImage.ImageSource, type: Int) {
        e.printStackTrace()
    }

}
