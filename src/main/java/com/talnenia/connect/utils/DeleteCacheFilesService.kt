package com.talnenia.connect.utils

import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.util.Log
import java.io.File

// Started from onDestroy of the screens that copy picked documents into the cache before uploading them
class DeleteCacheFilesService : Service() {

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Thread {
            val uploadFiles = File(cacheDir, AttachmentManager.UPLOAD_FOLDER)
            if (uploadFiles.exists() && !uploadFiles.deleteRecursively()) {
                Log.i("DeleteCacheFiles", "could not delete ${uploadFiles.path}")
            }
            stopSelf(startId)
        }.start()
        return START_NOT_STICKY
    }
}
