/*
 * Lets a screen pick any openable document through the system chooser, then copies the chosen
 * content into a cache subfolder and returns the copy's path. getFilePath names the copy with
 * getFileName, which prefers the provider's display name and otherwise takes the last segment of
 * the uri's path.
 */
package com.talnenia.connect.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.provider.OpenableColumns
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object AttachmentManager {

    // Cache folder the picked documents are copied to; DeleteCacheFilesService empties it
    const val UPLOAD_FOLDER = "uploadFiles"

    fun selectDocument(activity: Activity, requestCode: Int) {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        // Any MIME type is accepted; CATEGORY_OPENABLE restricts the chooser to content that can
        // be opened as a stream.
        intent.type = "*/*"
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        activity.startActivityForResult(Intent.createChooser(intent, "Select Document"), requestCode)
    }

    // Copies the picked document into the cache and returns the copy's path
    fun getFilePath(context: Context, uri: Uri): String {
        val folder = File(context.cacheDir, UPLOAD_FOLDER)
        if (!folder.exists()) {
            folder.mkdirs()
        }

        // Keep only the last path segment so the copy stays inside the cache folder
        val uploadFile = File(folder, File(getFileName(context, uri)).name)

        // When openInputStream returns null the use block is skipped and nothing is written, yet
        // the path is still returned.
        try {
            context.contentResolver.openInputStream(uri)?.use { inputStream ->
                FileOutputStream(uploadFile).use { outputStream ->
                    inputStream.copyTo(outputStream)
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: SecurityException) {
            e.printStackTrace()
        }

        return uploadFile.path
    }

    fun getFileName(context: Context, uri: Uri): String {
        var result: String? = null
        // Only content uris are queried; file and other schemes go straight to the path parsing
        // below.
        if (uri.scheme == "content") {
            val cursor: Cursor? = context.contentResolver.query(uri, null, null, null, null)
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    val index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    // getColumnIndex gives -1 when the provider has no display-name column.
                    if (index != -1) {
                        result = cursor.getString(index)
                    }
                }
            } finally {
                // The cursor is closed even if moveToFirst or getString throws.
                cursor?.close()
            }
        }
        // Fallback example: a path /storage/docs/report.pdf yields report.pdf, while a value with
        // no slash is kept whole.
        if (result == null) {
            result = uri.path ?: uri.toString()
            val cut = result.lastIndexOf('/')
            if (cut != -1) {
                result = result.substring(cut + 1)
            }
        }
        return result
    }
}
