/*
 * Shows a bottom sheet that either lets the user choose between picking an image or a document, or
 * previews a prepared file and uploads it through an injected view model. newInstance puts the
 * dialog type, and in uploaded mode the upload body, into the arguments. onCreate reads them back,
 * and onViewCreated calls setupView to pick the visible panel and copy name, type and multipart
 * part from the body before wiring the buttons. Uploading sends the part to the view model and
 * observes its success and error LiveData, swapping a spinner for the cancel icon and reporting to
 * the listener. Auto-upload must be enabled before the view is created to have any effect.
 */
package com.talnenia.connect.utils

import android.content.Context
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import com.alvalix.talnenia.R
import com.alvalix.talnenia.R.id as ViewIds
import com.deishelon.roundedbottomsheet.RoundedBottomSheetDialogFragment
import okhttp3.MultipartBody
import org.koin.android.ext.android.inject

class FileUploadHelper : RoundedBottomSheetDialogFragment()
{
    private var fileTypeSelectorListener:FileUploadSelectorListener? = null
    /**
     * The default 0 matches neither dialog constant, so without arguments setupView takes its else
     * branch and shows the upload panel.
     */
    private var dialogType = 0
    private val uploadViewModel:UploadFileViewModel by inject()
    private var uploadBody: UploadBody? = null
    /**
     * Set only from uploadBody in setupView, so it stays null in selector mode and
     * uploadFileToServer then does nothing.
     */
    private var body: MultipartBody.Part? = null
    private lateinit var layoutView:View
    /**
     * Remembers which view lifecycle the LiveData observers were attached to, so repeated uploads
     * on the same view do not stack duplicate observers.
     */
    private var uploadObserverOwner: LifecycleOwner? = null



    companion object {
        const val KEY_DIALOG_TYPE = "Dialog type"
        const val KEY_UPLOAD_BODY = "body"
        const val FILE_TYPE_IMAGE = 1
        const val FILE_TYPE_DOCUMENT = 2
        const val DIALOG_TYPE_FILE_SELECTOR = 10
        const val DIALOG_TYPE_FILE_UPLOADED = 11

        /**
         * The body is stored only for DIALOG_TYPE_FILE_UPLOADED and is dropped for any other type,
         * even if non-null. It must be Serializable to go into the Bundle.
         */
        fun newInstance(body: UploadBody?, dialogType: Int) = FileUploadHelper().apply {
            arguments = Bundle().apply {
                putInt(KEY_DIALOG_TYPE, dialogType)
                if (dialogType==DIALOG_TYPE_FILE_UPLOADED)
                {
                    putSerializable(KEY_UPLOAD_BODY, body)
                }
            }
        }
    }

    private var fileType = 0
    private var uploadListener: FileUploadListener? = null
    private var filename: String = ""
    private var isAutoUpload = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            dialogType = getInt(KEY_DIALOG_TYPE)
            if (dialogType==DIALOG_TYPE_FILE_UPLOADED)
            {
                uploadBody = getSerializable(KEY_UPLOAD_BODY) as UploadBody
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    {
        super.onCreateView(inflater, container, savedInstanceState)
        layoutView = inflater.inflate(R.layout.bottom_sheet_file_upload, container, false)
        return layoutView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView()
        // Runs after setupView, so the buttons are wired whichever panel is showing.
        layoutView.findViewById<TextView>(ViewIds.tvButtonUploadFile).setOnClickListener { uploadFileToServer() }
        layoutView.findViewById<TextView>(ViewIds.tvButtonCancelUpload).setOnClickListener { dismiss() }
        layoutView.findViewById<ImageView>(ViewIds.btCancelImageFileupload).setOnClickListener { dismiss() }
        layoutView.findViewById<ImageView>(ViewIds.btCancelDocFileUpload).setOnClickListener { dismiss() }
        // Auto-upload starts here, after setupView has copied the part into body, because
        // uploadFileToServer needs body to be set.
        if (isAutoUpload)
        {
            uploadFileToServer()
        }
    }

    fun uploadFileToServer() {
        if (body!=null) {
            uploadViewModel.uploadFileToServer(body!!)
            setProgress(true)
            // The request and the spinner run on every call, but observers are added only once per
            // view. A recreated view has a new owner, so observers are attached again for it.
            if (uploadObserverOwner === viewLifecycleOwner) return
            uploadObserverOwner = viewLifecycleOwner
            uploadViewModel.fileUploadLiveData.observe(viewLifecycleOwner) { response ->
                setProgress(false)
                showToast("File upload successful")
                uploadListener?.onFileUploadSuccess(response.url, response.message)
                dismiss()
            }
            uploadViewModel.uploadErrorLiveData.observe(viewLifecycleOwner) { message ->
                setProgress(false)
                showToast(message)
                uploadListener?.onFIleUploadFailure(message)
            }
        }
    }

    /**
     * Takes the part from the given body rather than the field and adds observers on every call,
     * without the owner check. It needs the fragment's view to exist, since it uses
     * viewLifecycleOwner and setProgress reads layoutView.
     */
    fun  uploadFileDirectlyToServer(uploadBody: UploadBody, context: Context) {
        if (uploadBody.body !=null) {
            uploadViewModel.uploadFileToServer(uploadBody.body!!)
            setProgress(true)
            uploadViewModel.fileUploadLiveData.observe(viewLifecycleOwner) { response ->
                setProgress(false)
                showToast("File upload successful")
                uploadListener?.onFileUploadSuccess(response.url, response.message)
                dismiss()
            }
            uploadViewModel.uploadErrorLiveData.observe(viewLifecycleOwner) { message ->
                setProgress(false)
                showToast(message)
                uploadListener?.onFIleUploadFailure(message)
            }
        }
    }



    /**
     * Works from fileType. For example, image with true shows progressImageUpload and hides
     * btCancelImageFileupload. In selector mode fileType is 0, so no branch matches and nothing
     * changes.
     */
    private fun setProgress(isVisible: Boolean) {
        if (fileType == FILE_TYPE_IMAGE && isVisible) {
            layoutView.findViewById<ProgressBar>(ViewIds.progressImageUpload).visibility = View.VISIBLE
            layoutView.findViewById<ImageView>(ViewIds.btCancelImageFileupload).visibility = View.GONE
        } else  if (fileType == FILE_TYPE_IMAGE && !isVisible) {
            layoutView.findViewById<ProgressBar>(ViewIds.progressImageUpload).visibility = View.GONE
            layoutView.findViewById<ImageView>(ViewIds.btCancelImageFileupload).visibility = View.VISIBLE
        } else   if (fileType == FILE_TYPE_DOCUMENT && isVisible) {
            layoutView.findViewById<ProgressBar>(ViewIds.progressFileUpload).visibility = View.VISIBLE
            layoutView.findViewById<ImageView>(ViewIds.btCancelDocFileUpload).visibility = View.GONE
        } else  if (fileType == FILE_TYPE_DOCUMENT && !isVisible) {
            layoutView.findViewById<ProgressBar>(ViewIds.progressFileUpload).visibility = View.GONE
            layoutView.findViewById<ImageView>(ViewIds.btCancelDocFileUpload).visibility = View.VISIBLE
        }
    }

    private  fun setupView()
    {
        // setupView runs on each view creation, so name and type are reset before being taken from
        // uploadBody again.
        fileType = 0;
        filename =  "";
        if (dialogType == DIALOG_TYPE_FILE_SELECTOR)
        {
            layoutView.findViewById<LinearLayout>(ViewIds.ll_upload_type_selector).visibility = View.VISIBLE
            layoutView.findViewById<LinearLayout>(ViewIds.ll_uploadFile).visibility = View.GONE
        }else {
            layoutView.findViewById<LinearLayout>(ViewIds.ll_upload_type_selector).visibility = View.GONE
            layoutView.findViewById<LinearLayout>(ViewIds.ll_uploadFile).visibility = View.VISIBLE
        }
        // Taps only forward to the selector listener. If no listener is set, the taps do nothing.
        layoutView.findViewById<ImageView>(ViewIds.ivFileUploadIFile).setOnClickListener { fileTypeSelectorListener?.onFileSelected() }
        layoutView.findViewById<ImageView>(ViewIds.ivFileUploadImage).setOnClickListener {
            fileTypeSelectorListener?.onImageSelected()
        }
        // Non-null only in uploaded mode, as onCreate reads the body just for that dialog type.
        if (uploadBody!=null)
        {
            filename = uploadBody!!.fileName
            fileType = uploadBody!!.fileType
            body = uploadBody!!.body
            // With auto-upload the upload and cancel buttons are hidden because the upload starts
            // by itself in onViewCreated.
            if (isAutoUpload) {
                layoutView.findViewById<LinearLayout>(ViewIds.llFileUploadButtons).visibility = View.GONE
            }
            if (fileType == FILE_TYPE_DOCUMENT) {
                layoutView.findViewById<ConstraintLayout>(ViewIds.layout_file_upload_docs).visibility = View.VISIBLE
                layoutView.findViewById<ConstraintLayout>(ViewIds.layout_file_upload_image).visibility = View.GONE
                layoutView.findViewById<TextView>(ViewIds.tvContentName).text = filename
            }
            if (fileType == FILE_TYPE_IMAGE) {
                layoutView.findViewById<ConstraintLayout>(ViewIds.layout_file_upload_docs).visibility = View.GONE
                layoutView.findViewById<ConstraintLayout>(ViewIds.layout_file_upload_image).visibility = View.VISIBLE
                layoutView.findViewById<TextView>(ViewIds.tvFileUploadImageName).text = filename
                // imageDrawable is used as a file path. BitmapFactory.decodeFile returns null if
                // the file cannot be decoded, which leaves the preview empty.
                val bitmap = BitmapFactory.decodeFile(uploadBody!!.imageDrawable)
                layoutView.findViewById<ImageView>(ViewIds.ivFileUploadPreview).setImageBitmap(bitmap)
            }
        }
    }

    /**
     * The listener is read only when a result arrives, so it may be set at any time before then.
     */
    fun setUploadListener(listener: FileUploadListener) {
        uploadListener = listener
    }

    /**
     * Read in setupView and onViewCreated, so it must be set before the fragment's view is
     * created.
     */
    fun enableAutoUpload(autoUpload:Boolean)
    {
        isAutoUpload = autoUpload
    }

    fun setFileSelectorListener(listener: FileUploadSelectorListener)
    {
        fileTypeSelectorListener = listener
    }

    private fun showToast(message: String) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Receives the view model's response url and message on success, or its error message on
     * failure.
     */
    interface FileUploadListener {
        fun onFileUploadSuccess(url: String, message: String)
        fun onFIleUploadFailure(message: String)
    }

    /**
     * Implemented by the host to start image or document picking when the matching icon is tapped.
     */
    interface FileUploadSelectorListener
    {
        fun onImageSelected()
        fun onFileSelected()
        fun onNoSelection()
    }
}
