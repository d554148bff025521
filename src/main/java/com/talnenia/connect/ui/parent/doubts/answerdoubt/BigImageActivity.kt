/*
 * Shows one image, loaded from the URL in the "imgurl" intent extra, on a screen where it can be
 * pinch-zoomed. The toolbar title is blanked and its back button closes the screen.
 */
package com.talnenia.connect.ui.parent.doubts.answerdoubt

import android.graphics.Matrix
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.bogdwellers.pinchtozoom.ImageMatrixTouchHandler
import com.alvalix.talnenia.R
import com.squareup.picasso.Picasso
import com.talnenia.connect.utils.ToolbarHelper

import org.koin.android.ext.android.inject

class BigImageActivity : AppCompatActivity() {

    private val toolbarHelper: ToolbarHelper by inject()
    var url = ""
    var list = ArrayList<String>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_big_image)
        findViewById<TextView>(R.id.tvToolbarHeading).text = ""
        // The back button calls the superclass onBackPressed directly, which bypasses any override
        // in this activity.
        findViewById<LinearLayout>(R.id.btToolbarBack).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    super@BigImageActivity.onBackPressed()
                }
            }
        )
        url = intent.getStringExtra("imgurl")!!
        // With an empty URL nothing is loaded and no touch handler is attached, so the view stays
        // as the layout defines it.
        if (url.isNotEmpty()) {
            Picasso.get().load(url).into(findViewById<ImageView>(R.id.imgPinch))
            // The matrix is reset to identity before the touch handler is attached, so gestures
            // start from an unscaled, unshifted image.
            findViewById<ImageView>(R.id.imgPinch).imageMatrix = Matrix()
            findViewById<ImageView>(R.id.imgPinch).invalidate()
            findViewById<ImageView>(R.id.imgPinch).setOnTouchListener(ImageMatrixTouchHandler(this))
        }
    }
}
