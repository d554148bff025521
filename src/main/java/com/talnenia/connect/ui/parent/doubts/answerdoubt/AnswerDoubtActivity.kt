/*
 * Shows one doubt's details and lets the user answer it, optionally attaching an image. onCreate
 * reads the doubt id from the launching intent, asks DoubtsViewModel to load that doubt, observes
 * the result, and opens AnswerSheetFragment when the answer button's ripple completes. An
 * ImageEvent on the EventBus opens the image chooser. The picked image returns through
 * onActivityResult, is compressed by ImageHelper, posted as a BitmapEvent and uploaded through
 * AskDoubtViewModel, whose returned URL is stored in Prefs. Bus subscriptions are registered in
 * onStart and removed in onStop, so events are handled only while the screen is started.
 */
@file:Suppress("DEPRECATION_ERROR")

package com.talnenia.connect.ui.parent.doubts.answerdoubt

import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.widget.Button
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.andexert.library.RippleView
import com.alvalix.talnenia.R
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.data.model.analysis.UploadResponse
import com.talnenia.connect.ui.parent.doubts.DoubtsViewModel
import com.talnenia.connect.ui.parent.doubts.answerdoubt.answersheet.AnswerSheetFragment
import com.talnenia.connect.ui.parent.doubts.askdoubts.AskDoubtViewModel
import com.talnenia.connect.utils.ImageHelper
import com.talnenia.connect.utils.ToolbarHelper
import com.talnenia.connect.utils.Utils
import com.talnenia.connect.utils.events.AllDoubtsEvent
import com.talnenia.connect.utils.events.BitmapEvent
import com.talnenia.connect.utils.events.ImageEvent
import io.reactivex.observers.DisposableObserver
import java.io.File
import java.util.UUID
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.inject
import pl.aprilapps.easyphotopicker.DefaultCallback
import pl.aprilapps.easyphotopicker.EasyImage

class AnswerDoubtActivity : AppCompatActivity() {
    internal lateinit var solutionAdapter: SolutionAdapter
    private val toolbarHelper: ToolbarHelper by inject()
    private val doubtsViewModel: DoubtsViewModel by inject()
    private val utils: Utils by inject()
    internal val imageHelper: ImageHelper by inject()
    /**
     * Set once in onCreate from the intent extra, then reused by the answer sheet and by every
     * reload of the doubt.
     */
    internal var doubtId: String = ""
    /**
     * Prefs key holding the uploaded image URL; onStart resets it and uploadFileToServer fills it.
     */
    private val uploadedImage = "UploadedImage"
    private val askDoubtViewModel: AskDoubtViewModel by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_answer_doubt_actvity)
        // The doubt id arrives under the "VENUE_NAME" extra; both !! operators make a launch
        // without extras, or without that key, throw a NullPointerException here.
        val doubtsDetail = intent.extras!!.getString("VENUE_NAME")!!
        doubtId = doubtsDetail
        doubtsViewModel.getAllDoubtDetails(doubtId)
        // The observer is bound to this activity's lifecycle, so it stops receiving detail updates
        // once the activity is destroyed.
        doubtsViewModel.particularDoubtData().observe(this, AnswerDoubtActivityDoubtDetailObserver(this))
        val answerDoubtButton: Button = findViewById(R.id.answer_doubt)
        answerDoubtButton.typeface = utils.regularFont
        findViewById<RippleView>(R.id.answer_doubt_ripple).setOnRippleCompleteListener({
            val answerSheetFragment = AnswerSheetFragment().newInstance(doubtId)
            answerSheetFragment.show(supportFragmentManager, answerSheetFragment.tag)
        })

        doubtsViewModel.subjectError().observe(this, Observer<String> { error -> if (error != null) utils.showError(error) })

        // Calls the superclass back handling directly, so tapping this view behaves like the
        // system back button.
        findViewById<RelativeLayout>(R.id.btBack).setOnClickListener { super.onBackPressed() }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // EasyImage uses the request code to decide whether this result came from its picker, and
        // only then calls the callback.
        EasyImage.handleActivityResult(requestCode, resultCode, data, this,
                object : DefaultCallback() {
                    override fun onImagePickerError(e: Exception, source: EasyImage.ImageSource, type: Int) {
                        e.printStackTrace()
                    }

                    override fun onImagesPicked(imageFiles: MutableList<File>, source: EasyImage.ImageSource?, type: Int) {
                        // Only the first picked file is used; any further files are ignored.
                        val imageFile = imageFiles[0]
                        if (imageFile != null) {
                            imageHelper.saveBitmapToFile(imageFile).subscribe(object : DisposableObserver<File>() {
                                override fun onError(e: Throwable) {
                                    e.printStackTrace()
                                }

                                override fun onNext(compressedImageFile: File) {
                                    val bitImg = BitmapFactory.decodeFile(compressedImageFile.absolutePath)
                                    val bitmapEvent = BitmapEvent(bitImg)
                                    // The decoded preview is posted to the bus before the upload
                                    // request is built, so subscribers get the bitmap without
                                    // waiting for the server.
                                    EventBus.getDefault().post(bitmapEvent)

                                    val imageBody = RequestBody.create(MediaType.parse("image/*"), compressedImageFile);
                                    // Each upload is sent in the "file" form field under a fresh
                                    // random UUID name with a .jpg extension.
                                    val body = MultipartBody.Part.createFormData("file", (UUID.randomUUID()).toString() + ".jpg", imageBody)
                                    uploadFileToServer(body)
                                }

                                override fun onComplete() {

                                }
                            })
                        }
                    }
                })
    }

    internal fun uploadFileToServer(body: MultipartBody.Part) {

        askDoubtViewModel.uploadFileToServer(body)
        // Each non-null response's url is written to Prefs, overwriting whatever URL was stored
        // before.
        askDoubtViewModel.uploadedFile().observe(this, Observer<UploadResponse> { uploadedImage ->
            if (uploadedImage != null) {
                Prefs.putString(this.uploadedImage, uploadedImage.url)
            }
        })

    }

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
        // Because the key is reset on every start, a URL stored during an earlier visit does not
        // carry over to the next one.
        Prefs.putString(uploadedImage, "")
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(allDoubtsEvent: AllDoubtsEvent) {
        // Refetches the same doubt, so the details observer receives fresh data.
        doubtsViewModel.getAllDoubtDetails(doubtId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(imageEvent: ImageEvent) {
        // Request code 0 is passed to the chooser, and the selection comes back through
        // onActivityResult above.
        EasyImage.openChooserWithGallery(this, "Select Your Image", 0)
    }


}
