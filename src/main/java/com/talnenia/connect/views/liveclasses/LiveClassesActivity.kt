/*
 * Displays the live classes layout, and onCreate does nothing more than set that content view.
 */
package com.talnenia.connect.views.liveclasses

import android.Manifest
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.alvalix.talnenia.R

class LiveClassesActivity : AppCompatActivity() {

        private val PERMISSION_REQ_ID = 22

        /**
         * These are the audio, camera and Bluetooth permissions, paired with the request code held
         * in PERMISSION_REQ_ID.
         */
        private val REQUESTED_PERMISSIONS = arrayOf<String>(
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA,
            Manifest.permission.BLUETOOTH
        )

        private val LOG_TAG = LiveClassesActivity::class.java.simpleName
        override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
            setContentView(R.layout.activity_live_classes2)
        }

    }
