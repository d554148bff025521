/*
 * Shows a static chapter detail layout with a back button; nothing is passed in or loaded.
 */
package com.talnenia.connect.ui.parent.analysis

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import com.alvalix.talnenia.R

class ChapterDetailAnalysis : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.chapter_detail_analysis)
        // The back button runs the same action as the system back press, which closes this screen.
        findViewById<RelativeLayout>(R.id.btBack).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                super@ChapterDetailAnalysis.onBackPressed()
            }

        })
    }
}
