/*
 * Queues one Android DownloadManager download per URL, saving each file into a subfolder of the
 * public Downloads directory named by the flavored_name string resource. Each request gets a title
 * derived from the given name, a file name built from that title plus an extension obtained
 * through FileDownloader.getMimeType, and a MIME type mapped from that extension. removeExtension
 * trims a trailing extension only from names with more than one dot, which stops a doubled
 * extension from building up.
 */
package com.talnenia.connect.admin.utility

import android.app.Activity
import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.util.Log
import com.alvalix.talnenia.R
import com.talnenia.connect.utils.FileDownloader

class DownloadUtils {
    companion object {
        /**
         * All URLs share one name, so every request in a single call gets the same title and the
         * same destination path. The loop index shows up only in the log.
         */
        fun downloadFiles(url: List<String>, name: String?, activity: Activity) {
            for (i in url.indices) {
                val uri: Uri = Uri.parse(url[i])
                val downloadManager =
                    activity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                val request = DownloadManager.Request(uri)
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI or DownloadManager.Request.NETWORK_MOBILE)
                // A null name leaves the request title null. A name with one dot is untouched, so
                // "report.pdf" stays "report.pdf".
                var title = if (name != null) {
                    removeExtension(name)
                } else {
                    null
                }
                request.setTitle(title)
                request.setDescription("")
                request.allowScanningByMediaScanner()
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
                // The value returned by FileDownloader.getMimeType is treated as a file extension
                // from here on, both in the file name and in the MIME mapping.
                val extension = FileDownloader.getMimeType(activity, uri)
                val folderName: String = activity.getString(R.string.flavored_name)
                // This runs after setTitle, so it shapes only the saved file name, not the
                // notification title. For example, title "report.pdf" with extension "pdf" gives
                // "report.pdf.pdf", which has two dots and is trimmed to "report.pdf". Title
                // "notes" gives "notes.pdf", which is kept as is. A null title gives "null.pdf",
                // because a string template renders null as "null".
                title = removeExtension("$title.$extension")
                request.setDestinationInExternalPublicDir(
                    Environment.DIRECTORY_DOWNLOADS,
                    "$folderName/$title"
                )
                // Only jpg, png and xlsx are mapped explicitly. Any other extension becomes
                // "application/" followed by the extension, so "pdf" gives "application/pdf".
                val mimeType: String = when (extension) {
                    "jpg" -> "image/jpeg"
                    "png" -> {
                        "image/png"
                    }
                    "xlsx" -> {
                        "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
                    }
                    else -> {
                        "application/$extension"
                    }
                }

                request.setMimeType(mimeType)
                Log.i("downloadcount", "" + i)
                downloadManager.enqueue(request)
            }
        }

        // Drops the last extension only when the name contains more than one dot
        private fun removeExtension(filename: String): String {
            // Keeps only the dot characters, so the length of the result is the dot count. For
            // example, "a.b.c" gives "..", length 2, and is cut to "a.b".
            val noOfDots = filename.filter { it == '.' }
            return if (noOfDots.length > 1) {
                val lastIndex = filename.lastIndexOf('.')
                filename.substring(0, lastIndex)
            } else {
                filename
            }
        }
    }
}
