/*
 * Shows one event's title, type, description and optional joining link, all taken from string
 * extras of the launching intent. onCreate first copies the extras into the fields, then fills the
 * views from those fields, so each view shows the extra's value or an empty string.
 */
package com.talnenia.connect.views.events

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.alvalix.talnenia.R

class EventDetailsActivity : AppCompatActivity() {

    /**
     * Empty defaults mean a missing extra ("title", "type", "desc" or "joininglink") shows as
     * empty text rather than null.
     */
    var title = ""
    var type = ""
    var desc = ""
    var joiningLink = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_event_details)


        if (intent.getStringExtra("title") != null) {
            title = intent.getStringExtra("title")!!
        }
        if (intent.getStringExtra("type") != null) {
            type = intent.getStringExtra("type")!!
        }
        if (intent.getStringExtra("desc") != null) {
            desc = intent.getStringExtra("desc")!!
        }
        if (intent.getStringExtra("joininglink") != null) {
            joiningLink = intent.getStringExtra("joininglink")!!
        }

        val toolbarTitle = findViewById<TextView>(R.id.tvToolbarHeading)
        toolbarTitle.text = "Event Detail"


        // The toolbar back button calls the superclass onBackPressed, behaving like the system
        // back action.
        findViewById<LinearLayout>(R.id.btToolbarBack).setOnClickListener {
            super.onBackPressed()
        }

        val eventTitle = findViewById<TextView>(R.id.tvEventTitle)
        val eventType = findViewById<TextView>(R.id.tvEventType)
        val eventDesc = findViewById<TextView>(R.id.tvEventDesc)
        eventTitle.text = title
        eventType.text = type
        eventDesc.text = desc

        if(joiningLink != null) {
            // A null, empty or whitespace-only link hides the link view; otherwise it is shown
            // after the "Join url:- " prefix.
            if (!joiningLink.isNullOrBlank()) {
                val link = findViewById<TextView>(R.id.tvJoiningLink)
                link.text = "Join url:- " + joiningLink
            } else {
                findViewById<TextView>(R.id.tvJoiningLink).visibility = View.GONE
            }
        }else{
            findViewById<TextView>(R.id.tvJoiningLink).visibility = View.GONE
        }

    }
}
