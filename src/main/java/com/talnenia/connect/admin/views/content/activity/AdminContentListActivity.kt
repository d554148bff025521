/*
 * Shows the files and subfolders of one folder and lets an admin upload, rename, delete and
 * download entries. onCreate reads the folder extras and subscribes to ContentViewModel streams,
 * and onResume triggers the fetch, whose first result feeds setupRecyclerView. An upload moves
 * through several steps. An ImgEvent or FileEvent opens a picker, onActivityResult stores type,
 * size, name and the multipart body in fields, and a FileUploadEvent sends the body. The returned
 * URL is then stored with those fields and the list is refetched. EventBus handlers receive events
 * only between onStart and onStop, and list rows reach the activity through the static
 * adminContentListInterface.
 */
package com.talnenia.connect.admin.views.content.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.admin.model.content.ReqContentFileDelete
import com.talnenia.connect.admin.model.content.ReqEditFileName
import com.talnenia.connect.admin.model.content.ReqStoreFile
import com.talnenia.connect.admin.model.content.StoreFileItem
import com.talnenia.connect.admin.views.content.ActionType
import com.talnenia.connect.admin.views.content.adapter.ContentUploadedAdapter
import com.talnenia.connect.admin.views.content.fragment.ContentDeleteConfirmationFragment
import com.talnenia.connect.admin.views.content.fragment.ContentEditFragment
import com.talnenia.connect.admin.views.content.fragment.ContentUploadBottomSheet
import com.talnenia.connect.admin.views.content.fragment.VideoActionFragment
import com.talnenia.connect.admin.views.content.viewmodel.ContentViewModel
import com.talnenia.connect.model.content.FilesItem
import com.talnenia.connect.model.content.ReqFolderWiseContent
import com.talnenia.connect.utils.AlertDialogHelper
import com.talnenia.connect.utils.AttachmentManager
import com.talnenia.connect.utils.DeleteCacheFilesService
import com.talnenia.connect.utils.FileDownloader
import com.talnenia.connect.utils.PermissionUtils
import com.talnenia.connect.utils.Utils
import com.talnenia.connect.utils.events.AdminDeleteEvent
import com.talnenia.connect.utils.events.FileEvent
import com.talnenia.connect.utils.events.FileUploadEvent
import com.talnenia.connect.utils.events.FolderDeleteEvent
import com.talnenia.connect.utils.events.ImgEvent
import com.talnenia.connect.utils.events.LectureEditEvent
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.inject
import java.io.File

class AdminContentListActivity : AppCompatActivity() {
    private val contentViewModel: ContentViewModel by inject()
    private val utils: Utils by inject()
    /**
     * folderName is the toolbar title; folderID keys the fetch and the store-file request.
     */
    private var folderName = ""
    internal var folderID = ""
    /**
     * type, size and name are written in onActivityResult and read later by callStoreFileAPI, so
     * they describe whichever file was picked last.
     */
    private var type = ""
    private var size = ""
    private var name = ""
    private var subFolder = false
    /**
     * Holds the last picked file's multipart part; nothing here clears it after an upload.
     */
    private var fileUploadBody: MultipartBody.Part? = null
    private var isDownloadable = false
    /**
     * Passed to requestPermissions, but onRequestPermissionsResult does not compare request codes.
     */
    private val WRITE_PERMISSION_CODE = 1001
    private var hasReadWritePermission = false
    private val alertDialogHelper: AlertDialogHelper by inject()
    /**
     * Only read here, by the AdminDeleteEvent handler, which passes it to deleteSubFolder.
     */
    internal var fid = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_admin_content_list)

        folderName = intent.getStringExtra("folder_name") ?: ""
        folderID = intent.getStringExtra("folder_id") ?: ""
        subFolder = intent.getBooleanExtra("subfolder", false)
        setupUI()

        // After a subfolder delete succeeds, refetch the list and toast the server's message.
        contentViewModel.deleteSubFolderSuccess().observe(this) {
            callFetchFolderDetailsAPI()
            Toast.makeText(this, it.message, Toast.LENGTH_SHORT).show()
        }

        // Only the first element is used, with its files listed before its subfolders; a null or
        // empty response leaves the list hidden from callFetchFolderDetailsAPI. data.files must be
        // non-null, while subFolder may be null.
        contentViewModel.folderWiseContentResponse().observe(this) {
            if (!it.isNullOrEmpty()) {
                val data = it[0]
                val combinedList = mutableListOf<FilesItem>()
                if (!data.files!!.isEmpty()) {
                    combinedList.addAll(data.files as ArrayList<FilesItem>)
                }
                if (!data.subFolder.isNullOrEmpty()) {
                    combinedList.addAll(data.subFolder as ArrayList<FilesItem>)
                }
                setupRecyclerView(combinedList)
            }
        }

        contentViewModel.contentLoader().observe(this) {
            findViewById<ProgressBar>(R.id.pbContentLoader).visibility = if (it) View.VISIBLE else View.GONE
        }
        // Any list error swaps the list for the empty-state layout.
        contentViewModel.contentListError().observe(this) {
            findViewById<LinearLayout>(R.id.llNoItemError).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.rvContentList).visibility = View.GONE
        }

        // The upload returns a URL, which is then registered against this folder through the
        // store-file call.
        contentViewModel.uploadedFileResponse().observe(this) {
            callStoreFileAPI(it.url)
        }

        contentViewModel.contentError().observe(this) {
            utils.showError(it)
        }

        // A stored file triggers a refetch so the new entry appears.
        contentViewModel.storeFileResponse().observe(this) {
            utils.showMessage(it.message ?: "")
            callFetchFolderDetailsAPI()
        }

        contentViewModel.editFileNameResponse().observe(this) {
            if (it != null) {
                Toast.makeText(this, it.message, Toast.LENGTH_SHORT).show()
                callFetchFolderDetailsAPI()
            }
        }

        // The delete response body is not read; the fixed text is shown and the list is refetched.
        contentViewModel.contentFileDeleteResponse().observe(this) {
            utils.showMessage("File deleted successfully")
            callFetchFolderDetailsAPI()
        }
    }

    private fun setupUI() {
        findViewById<View>(R.id.admin_toolbar).findViewById<TextView>(R.id.tvAdminToolbarHeading).text = folderName
        // Tapping anywhere on the toolbar behaves as back.
        findViewById<View>(R.id.admin_toolbar).setOnClickListener {
            super.onBackPressed()
        }

        // The add-subfolder card is shown only when the "subfolder" extra is true.
        if (!subFolder) {
            findViewById<MaterialCardView>(R.id.cdAddContent).visibility = View.GONE
        }

        findViewById<MaterialButton>(R.id.btnUploadFiles).setOnClickListener {
            // The upload sheet opens in mode 0 with no name when utils.checkPermission passes;
            // otherwise alertDialogHelper shows its dialog.
            if (utils.checkPermission()) {
                val bottomSheetDialogFragment = ContentUploadBottomSheet.newInstance(0, "")
                bottomSheetDialogFragment.isCancelable = true
                bottomSheetDialogFragment.show(supportFragmentManager, "Selector")
            } else alertDialogHelper.showDialog(this)
        }
        // Returning from AddContentSubFolder runs onResume, which refetches and shows anything
        // added there.
        findViewById<MaterialCardView>(R.id.cdAddContent).setOnClickListener {
            val addIntent = Intent(this, AddContentSubFolder::class.java)
            addIntent.putExtra("folder_id", folderID)
            startActivity(addIntent)
        }

        // Reassigned on every setupUI, so list rows call into the most recently created activity
        // instance.
        adminContentListInterface = object : AdminContentListInterface {
            // Each callback opens a dialog fragment whose result comes back as an EventBus event,
            // except onDownload, which acts directly.
            override fun onOptions(fileID: String, fileLink: String) {
                VideoActionFragment(ActionType.CONTENT, fileID, fileLink).show(supportFragmentManager, "Action Content")
            }

            override fun onEdit(fileID: String) {
                ContentEditFragment(fileID).show(supportFragmentManager, "Action Content")
            }

            override fun onDownload(fileLink: String) {
                downloadFile(fileLink)
            }

            override fun onDelete(fileID: String) {
                ContentDeleteConfirmationFragment(fileID).show(supportFragmentManager, "Content Delete")
            }

        }
    }

    interface AdminContentListInterface {
        fun onOptions(fileID: String, fileLink: String)
        fun onEdit(fileID: String)
        fun onDownload(fileLink: String)
        fun onDelete(fileID: String)
    }

    companion object {
        /**
         * Reading this before any setupUI has run throws UninitializedPropertyAccessException.
         */
        lateinit var adminContentListInterface: AdminContentListInterface
    }

    /**
     * Remembers which picker was wanted: 1 is image, 2 is document, and 0 makes the permission
     * handler do nothing. It survives a permission prompt, so picking can resume after a grant.
     */
    private var ACTION_CODE = 0

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(message: ImgEvent) {
        ACTION_CODE = 1
        // When this returns false a permission request is pending, and pickImage runs later from
        // onRequestPermissionsResult.
        if (PermissionUtils.checkAndRequestPermission(this)) {
            pickImage()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(message: FileEvent) {
        ACTION_CODE = 2
        if (PermissionUtils.checkAndRequestPermission(this)) {
            pickFile()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(message: LectureEditEvent) {
        callEditFilenameAPI(message.lectureId, message.newName)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessage(message: FolderDeleteEvent) {
        // The event's folderID is sent as the file id of the file-delete request.
        callDeleteFileAPI(message.folderID)
    }

    private fun callFetchFolderDetailsAPI() {
        // The list is hidden and the loader shown until a response re-shows either the list or the
        // empty state.
        findViewById<ProgressBar>(R.id.pbContentLoader).visibility = View.VISIBLE
        findViewById<RecyclerView>(R.id.rvContentList).visibility = View.GONE
        val contentRequest = ReqFolderWiseContent(folderID)
        // A false subFolder flag calls fetchSubFolderWiseContent and a true one calls
        // fetchFolderWiseContent.
        if (!subFolder) {
            contentViewModel.fetchSubFolderWiseContent(contentRequest)
        } else {
            contentViewModel.fetchFolderWiseContent(contentRequest)
        }
    }

    private fun setupRecyclerView(fileList: List<FilesItem>) {
        if (fileList.isEmpty()) {
            findViewById<LinearLayout>(R.id.llNoItemError).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.rvContentList).visibility = View.GONE
        } else {
            // A new adapter and layout manager are built on each refresh, and the click listener
            // gets the same list the adapter shows.
            findViewById<RecyclerView>(R.id.rvContentList).apply {
                visibility = View.VISIBLE
                layoutManager = LinearLayoutManager(this@AdminContentListActivity)
                adapter = ContentUploadedAdapter(fileList, this@AdminContentListActivity, AdminContentListActivityFileClickListener(this@AdminContentListActivity, fileList))
            }
            findViewById<LinearLayout>(R.id.llNoItemError).visibility = View.GONE
        }
    }

    private fun pickImage() {
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        intent.type = "image/*"
        // Request code 256 selects the image branch in onActivityResult.
        startActivityForResult(intent, 256)
    }

    /**
     * Uses integer division at each step, so values are truncated. 1536 gives "1 KB", and
     * 5,000,000 gives 4882 KB and then "4 MB". 1023 stays "1023 bytes", and 1024 GB or more
     * returns the bare number with no unit.
     */
    private fun getSize(size: Long): String {
        val bytes: Long = 1024
        if (size < bytes) {
            return "$size bytes"
        }
        val kb = size / bytes
        if (kb < bytes) {
            return "$kb KB"
        }
        val mb = kb / bytes
        if (mb < bytes) {
            return "$mb MB"
        }
        val gb = mb / bytes
        return if (gb < bytes) {
            "$gb GB"
        } else "$gb"
    }

    private fun pickFile() {
        // Request code 1024 selects the document branch in onActivityResult.
        AttachmentManager.selectDocument(this, 1024)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first permission and result are checked. A write-permission grant resumes the
        // picker chosen by ACTION_CODE, including a grant requested by downloadFile. An empty
        // result, as when the prompt is cancelled, shows the not-granted message.
        if (grantResults.isNotEmpty() && permissions[0] == Manifest.permission.WRITE_EXTERNAL_STORAGE && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            when (ACTION_CODE) {
                1 -> {
                    pickImage()
                }
                2 -> {
                    pickFile()
                }
            }
        } else {
            utils.showMessage("Permission Not granted")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // A cancelled or empty pick shows the same toast for both request codes.
        if (intent == null || resultCode != Activity.RESULT_OK) {
            Toast.makeText(this, "No file selected", Toast.LENGTH_SHORT).show()
        } else when (requestCode) {
            1024 -> {
                // If the result has no data URI, nothing is prepared and no sheet is shown.
                intent.data?.let { documentUri ->
                    val filePathReal = AttachmentManager.getFilePath(this, documentUri)
                    val file = File(filePathReal)
                    type = getMimeType(file.toString())
                    size = getSize(file.length())
                    name = AttachmentManager.getFileName(this, documentUri)
                    val requestBody: RequestBody = RequestBody.create("*/*".toMediaTypeOrNull(), file)
                    fileUploadBody = MultipartBody.Part.createFormData(
                        "file",
                        "$name.${getMimeType(file.toString())}", requestBody
                    )
                    // Mode 1 shows the picked name, and the sheet cannot be dismissed by back or
                    // an outside tap.
                    val bottomSheetDialogFragment = ContentUploadBottomSheet.newInstance(1, name)
                    bottomSheetDialogFragment.isCancelable = false
                    bottomSheetDialogFragment.show(supportFragmentManager, "Upload")
                }

            }
            256 -> {
                val selectedImageUri = intent.data
                // Reads the MediaStore DATA column. If the cursor is null or the column value is
                // null, the path comes from AttachmentManager.getFilePath instead.
                val filePathColumn = arrayOf(MediaStore.Images.Media.DATA)
                val cursor = contentResolver.query(selectedImageUri!!, filePathColumn, null, null, null)
                cursor?.moveToFirst()
                val columnIndex = cursor?.getColumnIndex(filePathColumn[0])
                val picturePath = cursor?.getString(columnIndex!!) ?: AttachmentManager.getFilePath(this, selectedImageUri)
                cursor?.close()
                // Throws if both lookups give no path.
                val file = File(picturePath!!)
                type = getMimeType(file.toString())
                size = getSize(file.length())
                // This name is the full file name, extension included, and the form filename and
                // sheet label append the extension again.
                name = file.name
                val requestBody: RequestBody = RequestBody.create("*/*".toMediaTypeOrNull(), file)
                fileUploadBody = MultipartBody.Part.createFormData(
                    "file",
                    "$name.${getMimeType(file.toString())}", requestBody
                )
                val bottomSheetDialogFragment = ContentUploadBottomSheet.newInstance(1, "$name.${getMimeType(file.toString())}")
                bottomSheetDialogFragment.isCancelable = false
                bottomSheetDialogFragment.show(supportFragmentManager, "Upload")
            }
        }
    }

    // Returns the text after the last '.' of the path, i.e. the file extension
    private fun getMimeType(path: String): String {
        // Walks back from the end, collecting characters until the first '.', then reverses them.
        // "/a/b.tar.gz" gives "gz". A path with no dot returns whole, and "/my.dir/file" gives
        // "dir/file".
        var p = ""
        for (i in path.length - 1 downTo 0) {
            if (path[i] == '.') {
                break
            }
            p += path[i]
        }
        val extension = StringBuilder(p)
        return extension.reverse().toString()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFileUploadMessageEvent(message: FileUploadEvent) {
        // With no picked file only the downloadable flag is updated.
        if (fileUploadBody != null) {
            uploadFileToServer(fileUploadBody!!)
        }
        // Set after the upload call starts; callStoreFileAPI reads it only when
        // uploadedFileResponse emits.
        isDownloadable = message.isDownloadable
    }

    private fun uploadFileToServer(fileUploadBody: MultipartBody.Part) {
        contentViewModel.uploadFileToServer(fileUploadBody)
    }

    private fun callStoreFileAPI(link: String) {
        // The organization id is read from the "my_organization" preference, defaulting to an
        // empty string, for both the item and the request.
        val storeFileItem = StoreFileItem(size, name, type, Prefs.getString("my_organization", ""), link, isDownloadable)
        val storeFileRequest = ReqStoreFile(listOf(storeFileItem), Prefs.getString("my_organization", ""), folderID)
        contentViewModel.addFile(storeFileRequest)
    }

    private fun downloadFile(link: String) {
        // Permission is requested only when both write and read are denied; if either is granted,
        // the download starts.
        if ((ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) && ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            requestWritePermission()
        } else {
            FileDownloader.downloadAll(listOf(link), this)
            Toast.makeText(this, "Downloading", Toast.LENGTH_SHORT).show()
        }
    }

    private fun callEditFilenameAPI(fileID: String, newName: String) {
        val editFileName = ReqEditFileName(newName, Prefs.getString("my_organization", ""), fileID)
        contentViewModel.editContentFileName(editFileName)
    }

    private fun callDeleteFileAPI(fileID: String) {
        val deleteFileRequest = ReqContentFileDelete(fileID, Prefs.getString("my_organization", ""))
        contentViewModel.deleteContentFile(deleteFileRequest)
    }

    private fun requestWritePermission() {
        // Both paths request with WRITE_PERMISSION_CODE. The rationale dialog can only be left
        // through OK, and a grant does not restart the download.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            AlertDialog.Builder(this)
                    .setMessage("Please provide permission to download the file")
                    .setPositiveButton("OK") { _, _ ->
                        ActivityCompat.requestPermissions(
                            this,
                            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                            WRITE_PERMISSION_CODE
                        )
                    }
                    .setCancelable(false)
                    .show()
        } else ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), WRITE_PERMISSION_CODE)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(message: AdminDeleteEvent) {
        // Only a confirmed delete removes the subfolder identified by fid.
        if (message.delete) {
            contentViewModel.deleteSubFolder(fid)
        }
    }

    override fun onResume() {
        super.onResume()
        // Refetches on every resume, including after returning from a picker, a dialog or another
        // screen.
        callFetchFolderDetailsAPI()
    }

    override fun onStart() {
        super.onStart()
        // Events posted while the activity is stopped are not delivered to it.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroy() {
        // The cache-cleanup service is started before super.onDestroy, and the view model's
        // resources are released after it.
        startService(Intent(this, DeleteCacheFilesService::class.java))
        super.onDestroy()
        contentViewModel.disposeElements()
    }
}
