/*
 * Shows a web page whose address arrives in the launching Intent's "url" extra, under an empty
 * toolbar title with a back arrow that closes the screen.
 */
package com.talnenia.connect.admin.views.main.activity

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.alvalix.talnenia.R
import com.alvalix.talnenia.R.id as ViewIds

class CarouselWebActivity : AppCompatActivity() {
    var url = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_carousel_web)
        findViewById<TextView>(ViewIds.tvAdminToolbarHeading).setText("")
        findViewById<LinearLayout>(ViewIds.btAdminToolbarBack).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                super@CarouselWebActivity.onBackPressed()
            }
        })
        // The extra is a precondition: launching without "url" makes the !! throw during onCreate.
        url = intent.getStringExtra("url")!!
        // JavaScript is switched on before loading so scripted pages run; both calls look up the
        // same WebView by id.
        findViewById<WebView>(ViewIds.wbDetail).settings.javaScriptEnabled=true
        findViewById<WebView>(ViewIds.wbDetail).loadUrl("${url}")

    }

}
