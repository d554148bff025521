/*
 * Shows a PDF downloaded from the "url" intent extra, with the "fileName" extra as the toolbar
 * heading and the stored user id on screen. onCreate marks the window secure, shows a progress bar
 * and creates a RemotePDFViewPager with this activity as its download listener. The pager joins
 * the layout only once onSuccess has built an adapter for it; onFailure instead hides the progress
 * bar and shows a toast. onDestroy closes whichever adapter was created.
 */
package com.talnenia.connect.views

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.PagerAdapter
import com.alvalix.talnenia.R
import com.alvalix.talnenia.R.id as ViewIds
import com.pixplicity.easyprefs.library.Prefs
import es.voghdev.pdfviewpager.library.RemotePDFViewPager
import es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter
import es.voghdev.pdfviewpager.library.remote.DownloadFile
import es.voghdev.pdfviewpager.library.util.FileUtil

class ViewPdfActivity : AppCompatActivity(), DownloadFile.Listener {
    lateinit var remotePDFViewPager: RemotePDFViewPager
    /**
     * Stays null until onSuccess runs, so the null-checked close in onDestroy does nothing when no
     * download completed.
     */
    var adapter: PDFPagerAdapter? = null



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_view_pdf)

        // FLAG_SECURE keeps the window's content out of screenshots and off non-secure displays.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )

        

        val url = intent.getStringExtra("url")
        val fileName = intent.getStringExtra("fileName")

        val heading: TextView = findViewById(ViewIds.textvToolbarHeading)
        heading.text = fileName
        findViewById<LinearLayout>(ViewIds.buttonToolbarBack).setOnClickListener {
            super.onBackPressed()
        }
       // The non-null assertion throws if the intent carries no "url" extra, so any launcher must
       // supply it.
       Log.d("ViewPdf", url!!)
        val progress: ProgressBar = findViewById(ViewIds.pdfProgress)
        progress.visibility = View.VISIBLE

        initViewer(url)

        val userIdText: TextView = findViewById(ViewIds.tvPdfUserID)
        userIdText.text = Prefs.getString("user_id", "")

    }

    override fun onDestroy() {
        super.onDestroy()
        adapter?.close()
    }

    private fun initViewer(url: String) {
        // Passing the activity as listener sends the download's outcome to onSuccess or onFailure;
        // the pager is not yet part of the view hierarchy here.
        remotePDFViewPager = RemotePDFViewPager(this, url, this)
        remotePDFViewPager.id = ViewIds.pdfViewPager
    }

    override fun onSuccess(url: String, destinationPath: String) {
        val progress: ProgressBar = findViewById(ViewIds.pdfProgress)
        progress.visibility = View.INVISIBLE

        adapter = PDFPagerAdapter(this, FileUtil.extractFileNameFromURL(url))
        val pageCount: TextView = findViewById(ViewIds.tvPageCount)
        pageCount.text = adapter?.count.toString()
        remotePDFViewPager.adapter = adapter
        // Width and height of -1 are MATCH_PARENT, so the pager fills pdfRoot, and it is added
        // only after its adapter is set.
        findViewById<RelativeLayout>(ViewIds.pdfRoot).addView(remotePDFViewPager, -1, -1)
        findViewById<TextView>(ViewIds.tvNavigationHint).visibility  = View.VISIBLE
        // The navigation hint is shown once per successful load and hidden again after 5000 ms,
        // i.e. five seconds.
        Handler().postDelayed({
            findViewById<TextView>(ViewIds.tvNavigationHint).visibility  = View.GONE
        }, 5000)
        Log.d("ViewPdf", "Success")

    }

    override fun onFailure(e: Exception?) {
        val progress: ProgressBar = findViewById(ViewIds.pdfProgress)
        progress.visibility = View.INVISIBLE
        Log.d("ViewPdf", "PDF Fail "+e)
        Toast.makeText(this, "Error occurred!", Toast.LENGTH_SHORT).show()
    }

    override fun onProgressUpdate(progress: Int, total: Int) {
    }
}
