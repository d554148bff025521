/*
 * Lets the user crop an image, shrinks it and passes it to an upload dialog, then reports the
 * resulting address back through the shared preference key uploaded_image_url. onCreate clears
 * that key and opens the cropper at once. The crop result, or an EasyImage pick, is decoded, shown
 * in imgUploaded, downscaled by saveBitmapToFile and wrapped as a multipart part in uploadBody.
 * Submit does nothing until uploadBody exists; once pressed it shows FileUploadHelper, whose
 * success callback stores the URL and finishes the screen. Discard stores "noimage" instead, which
 * the calling screen treats as no attachment.
 */
@file:Suppress("DEPRECATION_ERROR")

package com.talnenia.connect.views.doubt

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer

import com.alvalix.talnenia.R
import com.pixplicity.easyprefs.library.Prefs
import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageView
import com.talnenia.connect.ui.parent.doubts.DoubtsViewModel
import com.talnenia.connect.ui.parent.doubts.askdoubts.AskDoubtViewModel
import com.talnenia.connect.utils.AlertDialogHelper
import com.talnenia.connect.utils.FileUploadHelper
import com.talnenia.connect.utils.ImageHelper
import com.talnenia.connect.utils.UploadBody
import com.talnenia.connect.utils.Utils

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableObserver

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.UUID

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.koin.android.ext.android.inject

import pl.aprilapps.easyphotopicker.DefaultCallback
import pl.aprilapps.easyphotopicker.EasyImage

class ImgUploadActivity : AppCompatActivity(), FileUploadHelper.FileUploadListener {

    /**
     * Built only after a successful crop or pick; the submit handler checks isInitialized, so a
     * press before that does nothing.
     */
    internal lateinit var uploadBody: UploadBody
    var doubtId: String = ""


    private val doubtsViewModel: DoubtsViewModel by inject()
    private val utils: Utils by inject()
    private val askDoubtViewModel: AskDoubtViewModel by inject()
    private val alertDialogHelper: AlertDialogHelper by inject()
    internal val imageHelper: ImageHelper by inject()
    /**
     * Starts as the "noimage" marker and is overwritten by the URL from the upload callback or the
     * view model observer.
     */
    private var imageUrl = "noimage"

    private val map = java.util.HashMap<String, String>()
    internal val compositeDisposable: CompositeDisposable = CompositeDisposable()


    var doubtImage = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_img_upload)
        startCroping()

        // Reset to empty on every launch so that a URL left from an earlier use is not shown by
        // the caller; the caller's onResume treats a blank value like "noimage" and shows no
        // thumbnail.
        Prefs.putString("uploaded_image_url", "")
        findViewById<RelativeLayout>(R.id.btSubmit).setOnClickListener {
            if (!::uploadBody.isInitialized) return@setOnClickListener
            val uploadObj = FileUploadHelper.newInstance(uploadBody, FileUploadHelper.DIALOG_TYPE_FILE_UPLOADED)
            uploadObj.setUploadListener(this)
            uploadObj.show(supportFragmentManager, "")

        }


        findViewById<RelativeLayout>(R.id.btDiscard).setOnClickListener {

            // The caller checks for this exact marker string to skip showing a thumbnail.
            Prefs.putString("uploaded_image_url", "noimage")

            finish()

        }
    }

    fun startCroping() {
        // The crop screen's result comes back through onActivityResult with
        // CROP_IMAGE_ACTIVITY_REQUEST_CODE.
        CropImage.activity().setGuidelines(CropImageView.Guidelines.ON).start(this)

    }

    private fun uploadFileToServer(body: MultipartBody.Part) {
        askDoubtViewModel.uploadFileToServer(body)
        // Only records the returned URL; it does not write preferences or finish the screen.
        askDoubtViewModel.uploadedFile().observe(this, Observer {

            imageUrl = it.url
        })

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is offered to EasyImage first; the crop check below runs independently
        // afterwards.
        EasyImage.handleActivityResult(requestCode, resultCode, data, this, object : DefaultCallback() {

            override fun onImagesPicked(imageFiles: List<File>, source: EasyImage.ImageSource, type: Int) {

                // Only the first picked file is used; any others are ignored.
                val f = imageFiles[0]
                if (f != null) {
                    // The helper's output file is shown at full decode, then downscaled again by
                    // this class's saveBitmapToFile before being wrapped for upload.
                    imageHelper.saveBitmapToFile(f)
                        .subscribe(object : DisposableObserver<File>() {

                            override fun onNext(file: File) {
                                val bitmap = BitmapFactory.decodeFile(file!!.absolutePath)
                                findViewById<ImageView>(R.id.imgUploaded).setImageBitmap(bitmap)
                                // A null return means the downscale failed; the callback then
                                // stops without setting uploadBody.
                                val f = saveBitmapToFile(file) ?: return
                                val reqFile = RequestBody.create(MediaType.parse("image/*"), f)
                                // The uploaded part gets a fresh random UUID name ending in .jpg,
                                // independent of the local file name, which goes into UploadBody
                                // separately.
                                val body = MultipartBody.Part.createFormData("file", UUID.randomUUID().toString() + ".jpg", reqFile)

                                uploadBody = UploadBody(
                                    body, f.name,
                                    FileUploadHelper.FILE_TYPE_IMAGE, f.absolutePath
                                )
                            }

                            override fun onError(e: Throwable) {
                                e.printStackTrace()
                            }

                            override fun onComplete() {}
                        }.also { compositeDisposable.add(it) })
                }
            }

            override fun onImagePickerError(e: Exception, source: EasyImage.ImageSource, type: Int) {
                e.printStackTrace()
            }

        })



        // Crop results are matched by request code; a null intent carries no result to read.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE && data != null) {


            // now we can get an ActivityResult object
            val result = CropImage.getActivityResult(data)


            if (resultCode == Activity.RESULT_OK) {

                val resultUri: Uri = result.uri
                var bitmap: Bitmap? = null
                try {
                    bitmap = MediaStore.Images.Media.getBitmap(contentResolver, resultUri)
                    // The cropped image's URI path is used as a local file path, so the downscaled
                    // JPEG overwrites the cropper's output file in place.
                    val file = File(resultUri.path!!)
                    findViewById<ImageView>(R.id.imgUploaded).setImageBitmap(bitmap)

                    val f = saveBitmapToFile(file) ?: return
                    val reqFile = RequestBody.create(MediaType.parse("image/*"), f)
                    val body = MultipartBody.Part.createFormData("file", UUID.randomUUID().toString() + ".jpg", reqFile)

                    uploadBody = UploadBody(
                        body, f.name,
                        FileUploadHelper.FILE_TYPE_IMAGE, f.absolutePath
                    )
                } catch (e: IOException) {
                    e.printStackTrace()
                }


            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                // Crop failures are only logged; uploadBody keeps whatever value it had.
                val error: java.lang.Exception = result.error

                Log.i("imageerror", error.toString())
            }

        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Request code 1 is the storage permission request; the gallery chooser opens only when
        // the first entry is WRITE_EXTERNAL_STORAGE and it was granted (0 is PERMISSION_GRANTED).
        if (requestCode == 1) {
            if (grantResults.isNotEmpty() && permissions[0].equals("android.permission.WRITE_EXTERNAL_STORAGE") && grantResults[0] == 0)
                EasyImage.openChooserWithGallery(this, "Select Your Image", 0)
            else utils.showMessage("Not granted")
        }
    }

    /**
     * Downsamples an image file in place to JPEG and returns the same File, or null if anything
     * throws, including a null argument or an image that cannot be decoded. A bounds-only pass
     * reads the dimensions, and the scale doubles while both sides halved still reach 75 px.
     * Example: 1000x800 goes 1→2→4→8 and stops because 1000/8/2 = 62 < 75, so it decodes at about
     * 125x100.
     */
    fun saveBitmapToFile(file: File?): File? {
        try {

            // BitmapFactory options to downsize the image
            val o = BitmapFactory.Options()
            // Bounds-only decode: no pixels are allocated and only outWidth and outHeight are
            // filled in; these report the full image size, so the sample size set next does not
            // change them.
            o.inJustDecodeBounds = true
            o.inSampleSize = 6
            // factor of downsizing the image

            var inputStream = FileInputStream(file)
            BitmapFactory.decodeStream(inputStream, null, o)
            inputStream.close()

            // The new size we want to scale to
            val REQUIRED_SIZE = 75

            // Find the correct scale value. It should be the power of 2.
            var scale = 1
            while (o.outWidth / scale / 2 >= REQUIRED_SIZE && o.outHeight / scale / 2 >= REQUIRED_SIZE) {
                scale *= 2
            }

            val o2 = BitmapFactory.Options()
            // The second pass decodes pixels using the power-of-two factor found above.
            o2.inSampleSize = scale
            inputStream = FileInputStream(file)

            val selectedBitmap = BitmapFactory.decodeStream(inputStream, null, o2)
            inputStream.close()

            // overwrite the original image file
            file!!.createNewFile()
            val outputStream = FileOutputStream(file)

            // At quality 100 the size saving comes from the sampling, not from JPEG compression.
            selectedBitmap!!.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)

            return file
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }

    }

    override fun onFileUploadSuccess(url: String, message: String) {
        imageUrl = url
        // Both branches store the same value as url, so the preference always ends up equal to
        // what the dialog returned.
        if (url != "noimage") {
            Prefs.putString("uploaded_image_url", imageUrl)
        } else {
            Prefs.putString("uploaded_image_url", "noimage")
        }
        // Finishing returns to the caller, whose onResume then reads the stored URL.
        finish()
    }

    override fun onFIleUploadFailure(message: String) {
        // On failure the screen stays open with uploadBody intact, so the user can press submit
        // again.
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }
}
