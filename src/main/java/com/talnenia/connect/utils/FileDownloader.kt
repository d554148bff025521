/*
 * Downloads a list of urls one after another on a single background thread into a Downloads
 * subfolder named by the app's flavored name, toasting each outcome on the main thread. It also
 * maps a uri to a file extension. download reports true only for a 2xx response whose body was
 * fully copied, and getDownloadFolder falls back to internal files storage when that subfolder
 * cannot be made.
 */
package com.talnenia.connect.utils

import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.webkit.MimeTypeMap
import android.widget.Toast
import com.alvalix.talnenia.R
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

object FileDownloader {

    // Downloads each url, one after the other on a background thread, into Downloads/<app folder>
    fun downloadAll(urls: List<String>, activity: Activity?) {
        if (activity == null || urls.isEmpty()) return
        // The application context is kept, so the thread and toasts do not hold the activity.
        val context = activity.applicationContext
        val folder = getDownloadFolder(context)
        // Toasts must come from the main looper, so the worker posts each result through this
        // handler.
        val mainHandler = Handler(Looper.getMainLooper())

        Thread {
            for (url in urls) {
                // Urls ending in the same path segment map to one file, and the later download
                // overwrites the earlier.
                val target = File(folder, getFileName(url))
                val downloaded = download(url, target)
                mainHandler.post {
                    val message = if (downloaded) "Downloaded ${target.name}" else "Download failed"
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
                }
            }
        }.start()
    }

    // Returns the file extension, not the MIME type itself
    fun getMimeType(context: Context, uri: Uri): String {
        // For content uris the resolver's MIME type, e.g. application/pdf, maps to pdf; other uris
        // take the extension from the path. An unknown type gives an empty string.
        return if (uri.scheme == ContentResolver.SCHEME_CONTENT) {
            MimeTypeMap.getSingleton().getExtensionFromMimeType(context.contentResolver.getType(uri)) ?: ""
        } else {
            MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(File(uri.path ?: "")).toString()) ?: ""
        }
    }

    private fun download(url: String, target: File): Boolean {
        var connection: HttpURLConnection? = null
        return try {
            connection = URL(url).openConnection() as HttpURLConnection
            // 30 s to connect and 60 s per read; a timeout throws an IOException, handled below.
            connection.connectTimeout = 30_000
            connection.readTimeout = 60_000
            // Any other status, e.g. 404, returns false without creating the target file.
            if (connection.responseCode !in 200..299) {
                Log.i("FileDownloader", "download of $url failed: ${connection.responseCode}")
                false
            } else {
                connection.inputStream.use { input ->
                    FileOutputStream(target).use { output -> input.copyTo(output) }
                }
                true
            }
        } catch (e: IOException) {
            e.printStackTrace()
            // An interrupted copy leaves no partial file behind.
            target.delete()
            false
        } finally {
            // Runs on every path, including the non-2xx return.
            connection?.disconnect()
        }
    }

    private fun getDownloadFolder(context: Context): File {
        // Below Android 10 the shared public Downloads directory is used; from 10 on it is the
        // app-specific external Downloads, or internal files when external storage is unavailable.
        val base: File = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            @Suppress("DEPRECATION")
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        } else {
            context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) ?: context.filesDir
        }
        val folder = File(base, context.getString(R.string.flavored_name))
        if (!folder.exists() && !folder.mkdirs()) {
            return context.filesDir
        }
        return folder
    }

    private fun getFileName(url: String): String {
        val name = Uri.parse(url).lastPathSegment
        // A url whose path ends in /files/notes.pdf gives notes.pdf, with the query dropped; a url
        // with no path segment gets a millisecond timestamp name.
        return if (name.isNullOrBlank()) "file_${System.currentTimeMillis()}" else File(name).name
    }
}
