/*
 * Shows one doubt to an admin and lets them post answers as text, an image, or both. onCreate
 * reads the doubt id, then fills the header and answer list from view-model LiveData. The image
 * path runs startCroping, then onActivityResult, which shrinks the crop with saveBitmapToFile and
 * stores a multipart part in uploadBody with isImageReady set. postImage then opens the
 * FileUploadHelper dialog, whose success callback posts the answer with the returned URL.
 * Text-only answers are posted straight from postImage, and a true postAnswerStatus requests the
 * details again and clears the input.
 */
package com.talnenia.connect.admin.views.doubts

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.alvalix.talnenia.R
import com.squareup.picasso.Picasso
import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageView
import com.talnenia.connect.admin.model.doubts.Data
import com.talnenia.connect.admin.model.doubts.Solution
import com.talnenia.connect.ui.parent.doubts.answerdoubt.BigImageActivity
import com.talnenia.connect.utils.AlertDialogHelper
import com.talnenia.connect.utils.FileUploadHelper
import com.talnenia.connect.utils.ImageHelper
import com.talnenia.connect.utils.TimeUtility
import com.talnenia.connect.utils.UploadBody
import com.talnenia.connect.utils.Utils

import io.reactivex.disposables.CompositeDisposable

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.UUID

import kotlinx.android.synthetic.main.activity_answer_doubt.*

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.koin.android.ext.android.inject

import pl.aprilapps.easyphotopicker.EasyImage

class AnswerDoubtActivity : AppCompatActivity(), FileUploadHelper.FileUploadListener {
    /**
     * Only assigned when the launching intent carries KEY_DOUBT_ID; without it the getDoubtDetails
     * call in onCreate reads an uninitialized lateinit and throws.
     */
    internal lateinit var doubtId: String
    private lateinit var answerAdapter: AdminDoubtAnswerAdapter
    /**
     * Handed to the adapter once in setupRecyclerView; later answers reach the adapter through
     * updateList, not by changing this list.
     */
    private var solutionList = ArrayList<Solution>()
    private val answerDoubtViewModel: AdminAnswerViewModel by inject()
    private val alertDialogHelper by inject<AlertDialogHelper>()
    private val utils by inject<Utils>()
    internal val compositeDisposable = CompositeDisposable()
    internal val imageHelper by inject<ImageHelper>()
    internal var isUploading = false
    private var imgUrl = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_answer_doubt)
        // The doubt id extra is a precondition for this screen, since every request and post below
        // uses doubtId.
        if (intent.hasExtra(AdminDoubtAnswerAdapter.KEY_DOUBT_ID))
            doubtId = intent.getStringExtra(AdminDoubtAnswerAdapter.KEY_DOUBT_ID)!!

        toolbar_admin_answer_doubts.findViewById<TextView>(R.id.tvAdminToolbarHeading).text = "Answer Doubts"

        setupRecyclerView()
        // Runs on each emission, refilling the header views and the answer list from the same
        // response.
        answerDoubtViewModel.getDoubtDetails(doubtId).observe(this, Observer {
            setViews(it.data)
            updateAnswerList(it.data.solutions)
        })

        answerDoubtViewModel.errorMessageLiveData.observe(this, Observer {
            showMessage(it)
        })


        answerDoubtViewModel.postAnswerStatus.observe(this, Observer {
            if (it) {
                answerDoubtViewModel.getDoubtDetails(doubtId)

                tv_doubt_answer.text.clear()
            }
        })

        // When the view model reports an uploaded image URL, an answer is posted with it. An empty
        // text box is sent as a single space, so with no text and URL "u" the map is doubtId,
        // image "u", solution " ". A null or blank URL posts nothing.
        answerDoubtViewModel.uploadImageUrl.observe(this, Observer {

            var solution = tv_doubt_answer.text.toString()
            if (solution.isEmpty()) {
                solution = " "
            }

            if (!it.isNullOrBlank()) {
                HashMap<String, String>().apply {
                    put("doubtId", doubtId)
                    put("image", it)
                    put("solution", solution)
                    answerDoubtViewModel.postAnswer(this)
                    bt_upload_doubt_answer_image.setImageDrawable(
                        ContextCompat.getDrawable(
                            this@AnswerDoubtActivity,
                            R.drawable.ic_upload_image_shape
                        )
                    )

                }

            }


        })

        // Mirrors the view model's upload flag into isUploading and shows a toast when an upload
        // starts.
        answerDoubtViewModel.imageUploadStatus.observe(this, Observer {
            if (it) {
                showMessage("Image Uploading..")
                isUploading = true
            } else {
                isUploading = false
            }
        })

        applyListeners()

    }


    private fun applyListeners() {
        bt_send_doubt_message.setOnClickListener {
            postImage()
        }

        toolbar_admin_answer_doubts.findViewById<LinearLayout>(R.id.btAdminToolbarBack).setOnClickListener {
            onBackPressed()
        }

        bt_upload_doubt_answer_image.setOnClickListener {
            addImage()
        }
    }

    private fun postImage() {
        val solution = tv_doubt_answer.text.toString()

        // A prepared image takes priority. The text is not posted here but read later by
        // postImageUpload, once the dialog reports success, so edits made while uploading are
        // included.
        if (isImageReady && uploadBody != null) {
            FileUploadHelper.newInstance(uploadBody!!, FileUploadHelper.DIALOG_TYPE_FILE_UPLOADED).apply {
                setUploadListener(this@AnswerDoubtActivity)
                show(supportFragmentManager, " Image Upload")
            }
        } else if (solution.isNotEmpty()) {
            HashMap<String, String>().apply {
                put("doubtId", doubtId)
                put("image", imgUrl)
                put("solution", solution)
                answerDoubtViewModel.postAnswer(this)
                bt_upload_doubt_answer_image.setImageDrawable(
                    ContextCompat.getDrawable(
                        this@AnswerDoubtActivity,
                        R.drawable.ic_upload_image_shape
                    )
                )

            }
        } else showMessage("Answers is empty!")

    }


    private fun triggerImageChooser() {
    }

    /**
     * Same posting rules as the uploadImageUrl observer (blank text becomes " ", blank URL posts
     * nothing), but driven by the upload dialog's success callback.
     */
    private fun postImageUpload(url: String?) {
        var solution = tv_doubt_answer.text.toString()
        if (solution.isEmpty()) {
            solution = " "
        }

        if (!url.isNullOrBlank()) {
            HashMap<String, String>().apply {
                put("doubtId", doubtId)
                // url is non-null here because the isNullOrBlank check above returned false.
                put("image", url!!)
                put("solution", solution)
                answerDoubtViewModel.postAnswer(this)
                bt_upload_doubt_answer_image.setImageDrawable(
                    ContextCompat.getDrawable(
                        this@AnswerDoubtActivity,
                        R.drawable.ic_upload_image_shape
                    )
                )

            }


        }
    }


    /**
     * Goes straight to cropping when utils reports the permission; otherwise alertDialogHelper
     * shows its dialog and no crop starts.
     */
    private fun addImage() {
        if (utils.checkPermission())
            startCroping()
        else
            alertDialogHelper.showDialog(this)

    }

    /**
     * An empty list only sets the status text and leaves the adapter untouched; a non-empty one
     * replaces the adapter's contents.
     */
    private fun updateAnswerList(solution: List<Solution>) {
        if (solution.isEmpty()) {
            tvAnswerStatus.text = "No Answers"
        } else {
            answerAdapter.updateList(solution)
        }
    }

    private fun setViews(data: Data) {
        // A missing or blank avatar falls back to a fixed placeholder image URL.
        if (!data.askedBy.avatar.isNullOrBlank()) {
            Picasso.get().load(data.askedBy.avatar).into(imgUserImageDoubtDetails)
        } else
            Picasso.get().load("https://static.example/1553536502721.png").into(imgUserImageDoubtDetails)
        tvUsernameDoubtDetails.text = data.askedBy.name
        // created_at is turned into milliseconds by TimeUtility before being given to the time
        // view.
        tvPostedTime.setReferenceTime(TimeUtility.convertTimeToMillisec(data.created_at))
        tvQstnDoubtDetails.text = data.description

        // The doubt image view is hidden when the doubt has no image, so the click listener below
        // can only fire when an image is shown.
        if (!data.image.isNullOrBlank()) {
            Picasso.get().load(data.image).into(imgDoubtImage)
            imgDoubtImage.visibility = View.VISIBLE
        } else imgDoubtImage.visibility = View.GONE

        // Opens BigImageActivity with the doubt's image URL under the "imgurl" extra.
        imgDoubtImage.setOnClickListener {
            Intent(this,
                BigImageActivity::class.java
            ).apply {
                putExtra("imgurl", data.image)
                startActivity(this)
            }
        }
    }


    private fun setupRecyclerView() {
        rv_doubt_answers.layoutManager = LinearLayoutManager(this)
        answerAdapter =
            AdminDoubtAnswerAdapter(this, solutionList)
        rv_doubt_answers.adapter = answerAdapter
    }

    fun showMessage(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Request code 1 is handled only when WRITE_EXTERNAL_STORAGE is the first permission and
        // it was granted. The EasyImage chooser it opens returns through onActivityResult.
        if (requestCode == 1) {
            if (grantResults.isNotEmpty() && permissions[0] == Manifest.permission.WRITE_EXTERNAL_STORAGE && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                EasyImage.openChooserWithGallery(this, "Select Your Image", 0)
            } else {
                utils.showMessage("Not granted")
            }
        }
    }


    /**
     * isImageReady and uploadBody together mark a cropped image waiting to be uploaded; postImage
     * needs both.
     */
    internal var isImageReady = false
    internal var uploadBody: UploadBody? = null
    lateinit var body: MultipartBody.Part


    private fun uploadFileToServer(body: MultipartBody.Part) {
        answerDoubtViewModel.uploadImageToServer(body)

    }

    fun startCroping() {
        // Cleared before each crop, so a cancelled or failed crop leaves postImage on the
        // text-only path even though uploadBody still holds the earlier part.
        isImageReady = false
        CropImage.activity()
            .setGuidelines(CropImageView.Guidelines.ON)
            .start(this)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is first offered to EasyImage with its callback, and then checked for a
        // crop result below.
        EasyImage.handleActivityResult(requestCode, resultCode, data, this, AnswerDoubtActivityAnswerImageCallback(this))

        // Results without data are ignored, so a crop returned with no intent changes nothing.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE && data != null) {
            val result = CropImage.getActivityResult(data)
            if (resultCode == Activity.RESULT_OK) {
                val resultUri = result.uri
                try {
                    val bitmap = MediaStore.Images.Media.getBitmap(this@AnswerDoubtActivity.contentResolver, resultUri)
                    // The cropped image is read as a file path from the result URI; this file is
                    // later overwritten by the downsized copy.
                    val file = File(resultUri.path!!)
                    bt_upload_doubt_answer_image.setImageBitmap(bitmap)
                    val minimize = saveBitmapToFile(file)
                    val c =
                        RequestBody.create("image/*".toMediaTypeOrNull(), minimize!!)
                    // The multipart field is "file" with a random UUID .jpg name, so repeated
                    // uploads never share a file name; UploadBody carries its own separate
                    // fileName.
                    val body = MultipartBody.Part.createFormData("file", "${UUID.randomUUID()}.jpg", c)
                    this.body = body

                    this@AnswerDoubtActivity.isImageReady = true

                    uploadBody = UploadBody(
                        body = this.body,
                        fileName = "image.png",
                        fileType = FileUploadHelper.FILE_TYPE_IMAGE,
                        imageDrawable = minimize!!.absolutePath
                    )

                } catch (e: IOException) {
                    e.printStackTrace()
                }

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                // A crop error is only logged; isImageReady stays false.
                Log.i("imageerror", result.error.toString())
            }


        }


    }

    /**
     * Decodes the image twice. The first pass reads only its bounds; the scale doubles while both
     * halved sides stay at least 75. For a 1200x800 image the loop goes 1→2→4→8 and stops at
     * 75x50, so the image is decoded at about 150x100. It is then written back as JPEG over the
     * same file. Any exception returns null.
     */
    fun saveBitmapToFile(file: File?): File? {
        return try {
            // BitmapFactory options to downsize the image
            val o = BitmapFactory.Options()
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
            o2.inSampleSize = scale
            inputStream = FileInputStream(file)
            val selectedBitmap = BitmapFactory.decodeStream(inputStream, null, o2)
            inputStream.close()

            // here i override the original image file
            file!!.createNewFile()
            val outputStream = FileOutputStream(file)

            selectedBitmap!!.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)

            file
        } catch (e: Exception) {
            null
        }

    }


    /**
     * Clears the prepared image so the next send takes the text path unless a new crop is made. It
     * then posts the answer with the server URL and shows the server's message.
     */
    override fun onFileUploadSuccess(url: String, message: String) {
        isImageReady = false
        uploadBody = null
        postImageUpload(url)
        showMessage(message)
    }

    /**
     * Keeps isImageReady and uploadBody, so pressing send again reopens the upload dialog with the
     * same prepared part.
     */
    override fun onFIleUploadFailure(message: String) {
        showMessage(message)
    }
}
