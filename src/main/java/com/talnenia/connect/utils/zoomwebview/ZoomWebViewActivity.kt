/*
 * Shows an HTML string from the launching intent in a zoomable, JavaScript-enabled WebView, under
 * a toolbar titled "View" whose back button leaves the screen.
 */
package com.talnenia.connect.utils.zoomwebview

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.alvalix.talnenia.R

class ZoomWebViewActivity : AppCompatActivity() {
    private var htmlString: String = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_zoom_web_view)
        if (intent != null)
            // The launcher must put the HTML under this exact key, because the !! makes a missing
            // extra throw.
            htmlString = intent.getStringExtra("web view zoom")!!
        findViewById<View>(R.id.toolbar_zoom_web).findViewById<TextView>(R.id.tvAdminToolbarHeading)
            .text = "View"
        findViewById<View>(R.id.toolbar_zoom_web).findViewById<ImageView>(R.id.button_back_toolbar)
            .setOnClickListener { onBackPressed() }

        findViewById<WebView>(R.id.web_zoom).settings.defaultFontSize = 17
        findViewById<WebView>(R.id.web_zoom).settings.javaScriptEnabled = true
        // Built-in controls allow pinch zooming, and displayZoomControls also shows the on-screen
        // zoom buttons.
        findViewById<WebView>(R.id.web_zoom).settings.builtInZoomControls = true
        findViewById<WebView>(R.id.web_zoom).settings.displayZoomControls = true

        // A blank string skips loading and leaves the WebView empty.
        if (!htmlString.isNullOrBlank()) {
            findViewById<WebView>(R.id.web_zoom).loadDataWithBaseURL(
                null,
                htmlString,
                "text/html",
                "UTF-8",
                null
            )
        }

    }

}
