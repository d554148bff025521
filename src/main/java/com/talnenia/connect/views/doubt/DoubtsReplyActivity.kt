/*
 * Shows one doubt with its answers and lets the user post an answer, optionally with an uploaded
 * image. onCreate reads the doubt id, wires the LiveData observers and click handlers, then asks
 * DoubtsViewModel for the doubt, and each result redraws the screen through showDoubt. An image
 * picked with EasyImage goes to DoubtsReplyActivityReplyImagePickerCallback, which compresses and
 * uploads it and stores the returned URL in imageUrl; the setter then shows a thumbnail. postReply
 * sends the text, image URL and doubt id through AskDoubtViewModel, and a successful post clears
 * the input and fetches the doubt again.
 */
package com.talnenia.connect.views.doubt

import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.github.curioustechizen.ago.RelativeTimeTextView
import com.squareup.picasso.Picasso
import com.talnenia.connect.data.model.doubts.ParticularDoubt
import com.talnenia.connect.ui.parent.doubts.DoubtsViewModel
import com.talnenia.connect.ui.parent.doubts.answerdoubt.BigImageActivity
import com.talnenia.connect.ui.parent.doubts.askdoubts.AskDoubtViewModel
import com.talnenia.connect.utils.AlertDialogHelper
import com.talnenia.connect.utils.ImageHelper
import com.talnenia.connect.utils.TimeUtility
import com.talnenia.connect.utils.Utils
import de.hdodenhof.circleimageview.CircleImageView
import io.reactivex.disposables.CompositeDisposable
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.HashMap
import org.koin.android.ext.android.inject
import org.koin.core.parameter.emptyParameterDefinition
import pl.aprilapps.easyphotopicker.EasyImage

/**
 * A doubt and its answers ("VENUE_NAME" holds the doubt's id: from the doubt lists and the "doubt" push), with a
 * bar to post an answer, optionally with an image picked and uploaded first.
 */
class DoubtsReplyActivity : AppCompatActivity() {

    /**
     * The injector resolves this on first access, and lazy caches it after that; its
     * postAnswerResponse drives the reset after posting.
     */
    internal val askDoubtViewModel: AskDoubtViewModel by lazy(
        DoubtsReplyActivityAskDoubtViewModelInjector(this, "", null, emptyParameterDefinition())
    )
    /**
     * Shown instead of the image chooser when utils.checkPermission() returns false.
     */
    internal val alertDialogHelper: AlertDialogHelper by lazy(
        DoubtsReplyActivityAlertDialogHelperInjector(this, "", null, emptyParameterDefinition())
    )
    /**
     * The picker callback reads this to compress a chosen image before it is resized and uploaded.
     */
    internal val imageHelper: ImageHelper by lazy(
        DoubtsReplyActivityImageHelperInjector(this, "", null, emptyParameterDefinition())
    )
    private val doubtsViewModel: DoubtsViewModel by inject()
    private val utils: Utils by inject()

    /**
     * Holds the picker callback's compression observers; onDestroy clears it so a compression
     * still running cannot open the upload dialog afterwards.
     */
    internal val compositeDisposable = CompositeDisposable()
    /**
     * Empty when the intent has no "VENUE_NAME" extra; the same id is used for fetching the doubt
     * and in every posted answer.
     */
    var doubtId: String = ""
    /**
     * Set by the upload success callback and reset to null after a post; every assignment
     * refreshes the thumbnail, and a null or blank value hides it.
     */
    var imageUrl: String? = null
        set(value) {
            field = value
            showReplyImage()
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_doubts_reply)
        findViewById<TextView>(R.id.tvToolbarHeading).text = "Doubt"
        findViewById<LinearLayout>(R.id.btToolbarBack).setOnClickListener { super.onBackPressed() }

        doubtId = intent.extras?.getString("VENUE_NAME") ?: ""

        // Each emission redraws the whole doubt, answers list included; a null doubt, or one
        // without data, leaves the screen as it is.
        doubtsViewModel.particularDoubtData().observe(this, Observer { showDoubt(it) })
        // Any error emission shows the same connectivity message, whatever its cause.
        doubtsViewModel.subjectError().observe(this, Observer {
            utils.showError("Your internet connection seems lost or weak.Please check.")
        })
        // After an answer is posted, the text box is cleared and the attached image is dropped,
        // which hides its thumbnail. A message is then shown, "Answer posted" when the server's
        // message is null or blank, and the doubt is fetched again so the new answer appears.
        askDoubtViewModel.postAnswerResponse().observe(this, Observer { message ->
            findViewById<EditText>(R.id.etReply).text.clear()
            imageUrl = null
            utils.showMessage(if (message.isNullOrBlank()) "Answer posted" else message)
            doubtsViewModel.getAllDoubtDetails(doubtId)
        })

        findViewById<ImageView>(R.id.imgAttach).setOnClickListener {
            // Without permission the dialog helper is shown; a later grant arrives in
            // onRequestPermissionsResult, which opens the same chooser.
            if (utils.checkPermission()) {
                EasyImage.openChooserWithGallery(this, "Select Your Image", 0)
            } else {
                alertDialogHelper.showDialog(this)
            }
        }
        findViewById<Button>(R.id.btSendReply).setOnClickListener { postReply() }

        // Fetched only after the observers above are registered, so the result reaches showDoubt
        // and a failure reaches the error message.
        doubtsViewModel.getAllDoubtDetails(doubtId)
    }

    /**
     * Fills the doubt views from data; a blank avatar, creation time or image leaves that view
     * unset or hidden.
     */
    private fun showDoubt(doubt: ParticularDoubt?) {
        val data = doubt?.data ?: return
        findViewById<TextView>(R.id.tvAskedBy).text = data.askedBy.name
        if (!data.askedBy.avatar.isNullOrBlank()) {
            Picasso.get().load(data.askedBy.avatar).into(findViewById<CircleImageView>(R.id.imgAskedBy))
        }
        findViewById<TextView>(R.id.tvDoubtSubject).text = data.subject
        // A blank title shows the description alone; otherwise the title and description are
        // joined with a line break.
        findViewById<TextView>(R.id.tvDoubtDesc).text = if (data.title.isBlank()) data.description
        else data.title + "\n" + data.description
        if (data.created_at.isNotBlank()) {
            findViewById<RelativeTimeTextView>(R.id.tvDoubtTime)
                .setReferenceTime(TimeUtility.convertTimeToMillisec(data.created_at))
        }

        val doubtImage = findViewById<ImageView>(R.id.imgDoubtImage)
        if (data.image.isBlank()) {
            doubtImage.visibility = View.GONE
        } else {
            doubtImage.visibility = View.VISIBLE
            Picasso.get().load(data.image).into(doubtImage)
            // Tapping the image opens BigImageActivity with its URL under "imgurl".
            doubtImage.setOnClickListener {
                val intent = Intent(this, BigImageActivity::class.java)
                intent.putExtra("imgurl", data.image)
                startActivity(intent)
            }
        }

        val solutions = data.solutions
        // One answer reads "1 Answer"; any other count uses the plural, so 0 gives "0 Answers" and
        // 3 gives "3 Answers".
        findViewById<TextView>(R.id.tvReplyCountHeader).text =
            if (solutions.size == 1) "1 Answer" else "${solutions.size} Answers"
        findViewById<LinearLayout>(R.id.ll_noReplies).visibility = if (solutions.isEmpty()) View.VISIBLE else View.GONE
        val replies = findViewById<RecyclerView>(R.id.rvReplies)
        // A new layout manager and adapter are set on every call, so each refresh rebuilds the
        // list from solutions.
        replies.layoutManager = LinearLayoutManager(this)
        replies.adapter = DoubtsReplyAdapter(this, solutions)
    }

    /**
     * The send button calls this. An answer needs text or an uploaded image, and text made only of
     * whitespace counts as empty.
     */
    fun postReply() {
        val reply = findViewById<EditText>(R.id.etReply)
        if (reply.text.toString().isBlank() && imageUrl.isNullOrBlank()) {
            reply.error = "Answer cannot be empty"
            return
        }
        val map = HashMap<String, String>()
        // With only an image, the text is sent as typed, which may be empty; a missing image is
        // sent as an empty string.
        map["solution"] = reply.text.toString()
        map["image"] = imageUrl ?: ""
        map["doubtId"] = doubtId
        // The outcome arrives through postAnswerResponse, which onCreate observes.
        askDoubtViewModel.postAnswerToDoubt(map)
    }

    private fun showReplyImage() {
        // Returns without change when the layout has no thumbnail view.
        val thumb = findViewById<ImageView>(R.id.imgReplyThumb) ?: return
        val url = imageUrl
        if (url.isNullOrBlank()) {
            thumb.visibility = View.GONE
        } else {
            thumb.visibility = View.VISIBLE
            Picasso.get().load(url).into(thumb)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // EasyImage reads the picker result and reports a picked image to a new callback bound to
        // this activity.
        EasyImage.handleActivityResult(requestCode, resultCode, data, this, DoubtsReplyActivityReplyImagePickerCallback(this))
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first result decides: a grant opens the chooser, and anything else, an empty
        // result included, shows "Not granted".
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            EasyImage.openChooserWithGallery(this, "Select Your Image", 0)
        } else {
            utils.showMessage("Not granted")
        }
    }

    /** Downsizes the picked image in place (about 75 px on its shorter side) before it is uploaded. */
    fun saveBitmapToFile(file: File?): File? {
        return try {
            val bounds = BitmapFactory.Options()
            bounds.inJustDecodeBounds = true
            // With inJustDecodeBounds set, only the image size is read into bounds, and no pixels
            // are decoded.
            FileInputStream(file).use { BitmapFactory.decodeStream(it, null, bounds) }

            val requiredSize = 75
            var scale = 1
            // Doubles the sample size while both halved sides stay at least 75, using integer
            // division. For example, 1000x800 goes 1, 2, 4, 8 and stops because 1000/8/2 is 62, so
            // it decodes at 125x100.
            while (bounds.outWidth / scale / 2 >= requiredSize && bounds.outHeight / scale / 2 >= requiredSize) {
                scale *= 2
            }
            val options = BitmapFactory.Options()
            options.inSampleSize = scale
            val bitmap = FileInputStream(file).use { BitmapFactory.decodeStream(it, null, options) }

            // The same file is overwritten as a JPEG at quality 100, so the caller gets back the
            // file it passed in.
            file!!.createNewFile()
            FileOutputStream(file).use { bitmap!!.compress(Bitmap.CompressFormat.JPEG, 100, it) }
            file
        } catch (e: Exception) {
            null
        }
    }

    override fun onDestroy() {
        // Disposes any pending picker observers before the activity is torn down.
        compositeDisposable.clear()
        super.onDestroy()
    }
}
