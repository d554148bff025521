/*
 * Runs the ask-a-doubt form. onCreate wires observers on two view models: subjects load first, and
 * picking a subject loads its chapters, with the chosen ids held in subjectId and chapterId for
 * postDoubt to send. A picked image is compressed, previewed and uploaded before posting, and its
 * returned URL goes into imageUrl. isUploading blocks a submit until the upload result or an error
 * clears it. Compression subscriptions sit in a CompositeDisposable that onDestroy clears.
 */
@file:Suppress("DEPRECATION_ERROR")

package com.talnenia.connect.ui.parent.doubts.askdoubts

import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.alvalix.talnenia.R
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.data.model.analysis.Chapters
import com.talnenia.connect.data.model.courses.Subjects
import com.talnenia.connect.ui.parent.doubts.DoubtsViewModel
import com.talnenia.connect.utils.AlertDialogHelper
import com.talnenia.connect.utils.Constants
import com.talnenia.connect.utils.ImageHelper
import com.talnenia.connect.utils.Utils
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableObserver
import java.io.File
import java.util.HashMap
import java.util.UUID
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.koin.android.ext.android.inject
import pl.aprilapps.easyphotopicker.DefaultCallback
import pl.aprilapps.easyphotopicker.EasyImage

/**
 * Asks a doubt from the doubts tab (its floating button, or a DoubtsAskEvent): a subject and one of its chapters,
 * a title and a description, and an optional image uploaded first. Posting marks the doubt lists for reloading
 * ([Constants.RELOAD_DOUBTS]) and closes the screen.
 */
class AskDoubtActivity : AppCompatActivity() {

    /**
     * Koin supplies these lazily on first use. doubtsViewModel provides the subjects;
     * askDoubtViewModel provides chapters, the upload and the post.
     */
    private val askDoubtViewModel: AskDoubtViewModel by inject()
    private val doubtsViewModel: DoubtsViewModel by inject()
    private val utils: Utils by inject()
    private val alertDialogHelper: AlertDialogHelper by inject()
    private val imageHelper: ImageHelper by inject()
    /**
     * Holds the image-compression observers so onDestroy can dispose any that are still running
     * when the screen goes.
     */
    private val compositeDisposable = CompositeDisposable()

    var subjects: List<Subjects> = emptyList()
    var chapters: List<Chapters> = emptyList()
    /**
     * Both stay empty until a subject and a chapter are picked, and postDoubt refuses to send
     * while either is blank.
     */
    var subjectId = ""
    var chapterId = ""
    /**
     * Empty when no image was uploaded, and sent as it is in the request's image field.
     */
    var imageUrl = ""
    /**
     * True from the moment an image is picked until its upload result, a doubt error or a
     * compression error arrives. postDoubt refuses to send while it is set.
     */
    var isUploading = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ask_doubt)
        findViewById<TextView>(R.id.tvToolbarHeading).text = "Ask a Doubt"
        findViewById<LinearLayout>(R.id.btToolbarBack).setOnClickListener { super.onBackPressed() }

        val spSubject = findViewById<Spinner>(R.id.spSubject)
        val spChapter = findViewById<Spinner>(R.id.spChapter)

        // Subjects with an empty id are dropped, and the adapter is built from the filtered list.
        // Spinner positions are therefore indexes into subjects, and each row has an id.
        doubtsViewModel.allSubjectResult().observe(this, Observer { list ->
            subjects = list.orEmpty().filter { it.id.isNotEmpty() }
            spSubject.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, subjects.map { it.name })
            if (subjects.isEmpty()) utils.showMessage("No Subjects Found")
        })
        doubtsViewModel.subjectError().observe(this, Observer {
            utils.showError("Your internet connection seems lost or weak.Please check.")
        })
        spSubject.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The bounds check guards against a position from an older adapter. Comparing ids
                // skips a reload when the spinner reports the subject already chosen, which would
                // otherwise clear chapterId.
                if (position < subjects.size && subjects[position].id != subjectId) {
                    subjectId = subjects[position].id
                    // Cleared so a chapter of the previous subject can't be posted while the new
                    // list loads.
                    chapterId = ""
                    askDoubtViewModel.getChaptersInASubject(subjectId)
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        askDoubtViewModel.chapterList().observe(this, Observer { list ->
            chapters = list.orEmpty()
            spChapter.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, chapters.map { it.name })
            // A new adapter starts on its first row, so the first chapter counts as chosen even if
            // the listener doesn't fire. An empty list leaves chapterId blank, which blocks
            // posting.
            chapterId = chapters.firstOrNull()?.id ?: ""
            if (chapters.isEmpty()) utils.showMessage("No Chapters Found")
        })
        spChapter.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                if (position < chapters.size) chapterId = chapters[position].id
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        askDoubtViewModel.uploadedFile().observe(this, Observer { uploaded ->
            findViewById<ProgressBar>(R.id.pbAskDoubt).visibility = View.GONE
            isUploading = false
            // A null result still hides the progress bar and clears the flag, but keeps any
            // earlier imageUrl.
            if (uploaded != null) imageUrl = uploaded.url
        })

        askDoubtViewModel.doubtsResult().observe(this, Observer { result ->
            findViewById<ProgressBar>(R.id.pbAskDoubt).visibility = View.GONE
            Constants.RELOAD_DOUBTS = true
            // A missing or blank server message falls back to the fixed success text.
            Toast.makeText(this, result?.message?.takeIf { it.isNotBlank() } ?: "Doubt posted successfully",
                Toast.LENGTH_SHORT).show()
            finish()
        })
        askDoubtViewModel.doubtError().observe(this, Observer { error ->
            findViewById<ProgressBar>(R.id.pbAskDoubt).visibility = View.GONE
            // Reset here too, so an error reported on this stream does not leave posting blocked.
            isUploading = false
            utils.showError(error)
        })

        findViewById<Button>(R.id.btAddImage).setOnClickListener {
            // Without permission a dialog is shown instead. onRequestPermissionsResult opens the
            // same chooser once the first result in grantResults is granted.
            if (utils.checkPermission()) {
                EasyImage.openChooserWithGallery(this, "Select Your Image", 0)
            } else {
                alertDialogHelper.showDialog(this)
            }
        }
        findViewById<Button>(R.id.btSubmitDoubt).setOnClickListener { postDoubt() }

        doubtsViewModel.getAllSubjects()
    }

    fun postDoubt() {
        val description = findViewById<EditText>(R.id.etDoubtDescription)
        // Checks run in this order: description, then subject and chapter, then the upload, so
        // each tap shows at most one message. The title is not checked and may be sent empty.
        if (description.text.toString().isBlank()) {
            description.error = "Description cannot be empty"
            return
        }
        if (subjectId.isBlank() || chapterId.isBlank()) {
            Toast.makeText(this, "Please select subject and its chapter", Toast.LENGTH_SHORT).show()
            return
        }
        if (isUploading) {
            Toast.makeText(this, "Please wait while the image uploads", Toast.LENGTH_SHORT).show()
            return
        }
        val request = HashMap<String, String>()
        request["title"] = findViewById<EditText>(R.id.etDoubtTitle).text.toString()
        request["description"] = description.text.toString()
        request["subject"] = subjectId
        request["chapter"] = chapterId
        // The course comes from the shared preference quiz_course_id, and is empty when that is
        // unset.
        request["course"] = Prefs.getString("quiz_course_id", "")
        request["orgId"] = utils.orgId
        request["image"] = imageUrl
        findViewById<ProgressBar>(R.id.pbAskDoubt).visibility = View.VISIBLE
        askDoubtViewModel.postDoubt(request)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        EasyImage.handleActivityResult(requestCode, resultCode, data, this, object : DefaultCallback() {
            override fun onImagesPicked(imageFiles: List<File>, source: EasyImage.ImageSource?, type: Int) {
                // Only the first picked file is used. An empty pick returns without setting
                // isUploading.
                val picked = imageFiles.firstOrNull() ?: return
                isUploading = true
                val observer = object : DisposableObserver<File>() {
                    // Receives the compressed file, shows it as the preview, wraps it as a
                    // multipart part named file with a random UUID .jpg name, and sends it. The
                    // result then arrives through uploadedFile.
                    override fun onNext(compressed: File) {
                        val preview = findViewById<ImageView>(R.id.imgDoubtPreview)
                        preview.setImageBitmap(BitmapFactory.decodeFile(compressed.absolutePath))
                        preview.visibility = View.VISIBLE
                        val body = RequestBody.create(MediaType.parse("image/*"), compressed)
                        val part = MultipartBody.Part.createFormData("file", UUID.randomUUID().toString() + ".jpg", body)
                        findViewById<ProgressBar>(R.id.pbAskDoubt).visibility = View.VISIBLE
                        askDoubtViewModel.uploadFileToServer(part)
                    }

                    // A compression failure only clears the flag: there is no preview, and
                    // imageUrl keeps its earlier value.
                    override fun onError(e: Throwable) {
                        isUploading = false
                        e.printStackTrace()
                    }

                    override fun onComplete() {}
                }
                imageHelper.saveBitmapToFile(picked).subscribe(observer)
                // Added to compositeDisposable so onDestroy's clear disposes it if compression is
                // still running.
                compositeDisposable.add(observer)
            }
        })
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            EasyImage.openChooserWithGallery(this, "Select Your Image", 0)
        } else {
            utils.showMessage("Not granted")
        }
    }

    override fun onDestroy() {
        compositeDisposable.clear()
        super.onDestroy()
    }
}
