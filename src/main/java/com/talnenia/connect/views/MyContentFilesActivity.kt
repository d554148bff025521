/*
 * Shows the files and subfolders of one content folder as a list fetched from the server, and lets
 * the user open PDFs or download files. onCreate reads the folder id and a subfolder flag from the
 * launching intent, then calls callFolderWiseContentApi. That method picks the endpoint by the
 * flag and, on a 200 reply, fills the RecyclerView with a MyContentFilesAdapter whose
 * ContentInterface callbacks come back here. A sort choice is kept in filterValue and reloads the
 * same folder. A download first stores its URL in downloadList, so onRequestPermissionsResult can
 * start that same download once storage access is granted.
 */
package com.talnenia.connect.views

import android.Manifest
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Build
import android.util.Log
import android.webkit.MimeTypeMap
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.admin.utility.EventListeners
import com.talnenia.connect.customviews.CircularTextView
import com.talnenia.connect.model.content.FilesItem
import com.talnenia.connect.model.content.ReqFolderWiseContent
import com.talnenia.connect.model.content.RespFolderWiseContent
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.retrofit.UserService
import com.talnenia.connect.utils.CheckPermission
import com.talnenia.connect.utils.FileDownloader
import com.talnenia.connect.views.content.SortDialog
import java.io.File
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MyContentFilesActivity : AppCompatActivity() {
    /**
     * Folder id from the intent, reused by every reload after a sort choice.
     */
    var folder: String = ""
    /**
     * When true, requests go to the subfolder endpoint instead of the folder endpoint; it is set
     * once in onCreate.
     */
    var subfolder: Boolean = false
    val userService: UserService = ApiUtils.userService
    /**
     * Holds at most one URL, because download clears it before adding one;
     * onRequestPermissionsResult reads it after the permission prompt returns.
     */
    var downloadList = ArrayList<String>()
    /**
     * Current sort choice, starting at 1; it is passed to SortDialog and replaced by the position
     * the dialog reports.
     */
    var filterValue = 1
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_content_files)


        // The !! throws at launch if the intent carries no folderid extra.
        folder = intent.getStringExtra("folderid")!!
        subfolder = intent.getBooleanExtra("subfolder", false)
        // The first load uses filter 1, matching the starting value of filterValue.
        callFolderWiseContentApi(folder, 1)

        findViewById<TextView>(R.id.tvToolbarHeading).text = "Content"
        findViewById<LinearLayout>(R.id.btToolbarBack).setOnClickListener { super.onBackPressed() }
        findViewById<CircularTextView>(R.id.sort).setOnClickListener {
            SortDialog(object : EventListeners {
                override fun click(pos: Int) {
                    filterValue = pos
                    // Reloads with the new filter; onResponse then rebuilds the layout manager and
                    // the adapter.
                    callFolderWiseContentApi(folder, pos)
                }
            }, filterValue).showDialog(this)
        }
    }

    /**
     * Fetches the content of folder f with the given filter and, on success, replaces the list
     * adapter. enqueue runs the call asynchronously, so this returns before the list changes, and
     * Retrofit on Android delivers the callbacks on the main thread, where the view updates run.
     */
    fun callFolderWiseContentApi(f: String, folderFilter: Int) {

        val token = "Bearer " + Prefs.getString("token", " ")
        val request = ReqFolderWiseContent()
        request.folderId = f
        request.folderFilter = folderFilter
        val call = if (subfolder) {
            userService.fetchSubFolderContent(token, request)
        } else {
            userService.fetchFolderWiseContent(token, request)
        }
        call.enqueue(object : Callback<List<RespFolderWiseContent>> {
            override fun onFailure(call: Call<List<RespFolderWiseContent>>, t: Throwable) {
                // A network failure is only logged, and the list keeps what it showed before.
                Log.i("failed", "failed")
            }

            override fun onResponse(
                call: Call<List<RespFolderWiseContent>>,
                response: Response<List<RespFolderWiseContent>>
            ) {
                // Only status 200 fills the list; any other status, including other 2xx codes,
                // leaves the screen unchanged.
                if (response.code() == 200) {

                    // A 200 reply is expected to carry a body, and a null body throws here.
                    var resp = response.body()!!
                    var list = ArrayList<FilesItem>()

                    findViewById<RecyclerView>(R.id.rvFiles).layoutManager =
                        LinearLayoutManager(this@MyContentFilesActivity)
                    // Only the first response element is used, and an empty response gives an
                    // empty list. Its files come first, then its subfolders, so with 3 files and 2
                    // subfolders rows 0–2 are files and rows 3–4 are folders.
                    if (resp.isNotEmpty()) {
                        list.addAll(resp[0].files as ArrayList<FilesItem>)
                        if (resp[0].subFolder != null) {
                            list.addAll(resp[0].subFolder as ArrayList<FilesItem>)
                        }

                    }
                    findViewById<RecyclerView>(R.id.rvFiles).adapter =
                        MyContentFilesAdapter(
                            this@MyContentFilesActivity,
                            list,
                            object : ContentInterface {
                                override fun open(pos: Int) {


                                    // pos indexes resp[0].files, which lines up with the tapped
                                    // row because files fill the first rows of the list.
                                    var url = resp[0].files!![pos].url!!
                                    var mimeType = this@MyContentFilesActivity.getMimeType(
                                        this@MyContentFilesActivity,
                                        Uri.parse(url)
                                    )

                                    // getMimeType returns an extension, so this matches URLs whose
                                    // path ends in .pdf; other types are not opened here.
                                    if (mimeType == "pdf") {
                                        Log.d("jordan", "Opening pdf...")
                                        var intent = Intent(
                                            this@MyContentFilesActivity,
                                            ViewPdfActivity::class.java
                                        )
                                        intent.putExtra("url", resp[0].files!![pos].url!!)
                                        intent.putExtra("fileName", resp[0].files!![pos].name!!)
                                        startActivity(intent)
                                    }


                                }

                                override fun download(pos: Int) {
                                    // Clearing first keeps a single pending URL, so a later
                                    // permission grant downloads only the most recent tap.
                                    downloadList.clear()
                                    var url = resp[0].files!![pos].url!!
                                    downloadList.add(url)
                                    val hasPermission =
                                        CheckPermission.readAndWriteExternalStorage(this@MyContentFilesActivity)

                                    if (!hasPermission) {
                                        // Below API 23 no request is made, so a tap without
                                        // permission there downloads nothing.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                            requestPermissions(
                                                arrayOf(
                                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                    Manifest.permission.READ_EXTERNAL_STORAGE
                                                ), 1
                                            )
                                        }
                                    } else if (downloadList.isNotEmpty()) {
                                        // downloadList was just filled, so this branch runs
                                        // whenever the permission is already held.
                                        FileDownloader.downloadAll(
                                            downloadList,
                                            this@MyContentFilesActivity
                                        )
                                        Toast.makeText(
                                            this@MyContentFilesActivity,
                                            "Downloading ...",
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    }
                                }
                            })
                }
            }

        })

    }

    /**
     * Row callbacks given to MyContentFilesAdapter; pos is the adapter position of the tapped row.
     */
    public interface ContentInterface {
        public fun open(pos: Int)
        public fun download(pos: Int)

    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first result, for WRITE_EXTERNAL_STORAGE, decides the outcome; an empty result,
        // as when the prompt is cancelled, counts as denied.
        if (grantResults.isNotEmpty()) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.i("grant", grantResults[0].toString())
                FileDownloader.downloadAll(
                    downloadList,
                    this@MyContentFilesActivity

                )
            } else {
                Toast.makeText(this, "Write Access Denied", Toast.LENGTH_SHORT).show()
            }
        } else {
            Toast.makeText(this, "Write Access Denied", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * For content URIs the extension comes from the resolver's MIME type, and the !! throws if
     * that type has no known extension. For any other scheme the extension is read from the path.
     */
    fun getMimeType(context: Context, uri: Uri): String {

        // Returns the file extension, not the MIME type itself
        val extension: String = if (uri.scheme == ContentResolver.SCHEME_CONTENT) {

            val cr: ContentResolver = context.getContentResolver()
            MimeTypeMap.getSingleton().getExtensionFromMimeType(cr.getType(uri))!!
        } else {

            MimeTypeMap.getFileExtensionFromUrl(
                Uri.fromFile(File(uri.path)).toString()
            )
        }
        return extension
    }
}
