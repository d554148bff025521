/*
 * Handles a picked image. The first file goes through activity.imageHelper.saveBitmapToFile, and
 * the result is shown as the answer preview. A second save through activity.saveBitmapToFile
 * produces the file that gets uploaded. That file becomes a multipart part on activity.body, and
 * the callback then sets isImageReady and uploadBody. The observer is added to
 * activity.compositeDisposable so it is disposed along with it.
 */
package com.talnenia.connect.admin.views.doubts

import android.graphics.BitmapFactory
import android.widget.ImageView
import com.alvalix.talnenia.R
import com.talnenia.connect.utils.FileUploadHelper
import com.talnenia.connect.utils.UploadBody
import io.reactivex.observers.DisposableObserver
import java.io.File
import java.util.UUID
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import pl.aprilapps.easyphotopicker.DefaultCallback
import pl.aprilapps.easyphotopicker.EasyImage

class AnswerDoubtActivityAnswerImageCallback(
    private val activity: AnswerDoubtActivity
) : DefaultCallback() {
    override fun onImagesPicked(imageFiles: List<File>, source: EasyImage.ImageSource?, type: Int) {
        // Only the first picked file is used; any others are ignored.
        val compressedFile = imageFiles[0]
        compressedFile?.let {
            val compressedImageObserver = object : DisposableObserver<File>() {
                override fun onComplete() {}

                override fun onNext(compressedFile: File) {
                    val bmp = BitmapFactory.decodeFile(compressedFile.absolutePath)
                    activity.findViewById<ImageView>(R.id.bt_upload_doubt_answer_image)
                        .setImageBitmap(bmp)

                    // The preview uses the helper's output, while the upload uses this second save
                    // of it.
                    val file = activity.saveBitmapToFile(compressedFile)
                    val requestFile: RequestBody =
                        RequestBody.create("image/*".toMediaTypeOrNull(), file!!)
                    // The form field is "file", with a random UUID name so each pick gets its own
                    // name.
                    activity.body = MultipartBody.Part.createFormData(
                        "file",
                        UUID.randomUUID().toString() + ".jpg",
                        requestFile
                    )

                    activity.isImageReady = true
                    // UploadBody keeps the part and the local path of the helper's output file.
                    activity.uploadBody = UploadBody(
                        activity.body,
                        "image.png",
                        FileUploadHelper.FILE_TYPE_IMAGE,
                        compressedFile.absolutePath
                    )
                }

                // Errors are only logged; body, isImageReady and uploadBody keep their earlier
                // values.
                override fun onError(e: Throwable) {
                    e.printStackTrace()
                }
            }
            activity.imageHelper.saveBitmapToFile(compressedFile)
                .subscribe(compressedImageObserver)

            // Added so that disposing compositeDisposable also stops a pending result.
            activity.compositeDisposable.add(compressedImageObserver)
        }
    }

    override fun onImagePickerError(e: Exception, source: EasyImage.ImageSource, type: Int) {
        e.printStackTrace()
    }

}
