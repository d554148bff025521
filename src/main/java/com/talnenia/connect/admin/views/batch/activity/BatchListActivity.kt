/*
 * Entry screen for batches: it sets the toolbar heading, makes the toolbar's back button close the
 * screen, and opens BatchCreateActivity when the card is tapped.
 */
package com.talnenia.connect.admin.views.batch.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.alvalix.talnenia.R
import com.google.android.material.card.MaterialCardView

class BatchListActivity : AppCompatActivity() {
    private val tabTitles = listOf("Registered", "Deleted")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_batch_list)

        val toolbar = findViewById<View>(R.id.toolbar)
        toolbar.findViewById<TextView>(R.id.tvAdminToolbarHeading).text = getString(R.string.batches)
        findViewById<LinearLayout>(R.id.btAdminToolbarBack)
            .setOnClickListener { super.onBackPressed() }

        findViewById<MaterialCardView>(R.id.cardView)
            .setOnClickListener { startActivity(Intent(this, BatchCreateActivity::class.java)) }
    }
}
