/*
 * Collects a title and description for a new video section of the class whose id comes in the
 * launching intent, and sends them through the injected ContentViewModel. onCreate reads the id
 * and then wires the toolbar and create button. Each button press checks both fields, issues the
 * request and subscribes this activity to the view model's response and error LiveData. onDestroy
 * calls the view model's disposeElements.
 */
package com.talnenia.connect.admin.views.content.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.alvalix.talnenia.R
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.talnenia.connect.admin.model.content.ReqCreateVideoSection
import com.talnenia.connect.admin.views.content.viewmodel.ContentViewModel
import com.talnenia.connect.utils.Utils
import org.koin.android.ext.android.inject

class AddVideoSectionActivity : AppCompatActivity() {
    private val contentViewModel: ContentViewModel by inject()
    private val utils: Utils by inject()
    /**
     * Stays empty if the intent has no "class_id" extra, and that empty value is then sent in the
     * request.
     */
    private var classID = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_video_section)
        intent.getStringExtra("class_id")?.let { classID = it }
        setupView()
    }

    private fun setupView() {
        val toolbar = findViewById<View>(R.id.admin_toolbar).findViewById<TextView>(R.id.tvAdminToolbarHeading)
        toolbar.text = getString(R.string.add_section)
        // The whole toolbar view acts as the back control.
        findViewById<View>(R.id.admin_toolbar).setOnClickListener { super.onBackPressed() }
        findViewById<MaterialButton>(R.id.btnCreateSection).setOnClickListener { callAddSectionAPI() }
    }

    private fun callAddSectionAPI() {
        val section = findViewById<TextInputEditText>(R.id.etSectionTitle).text.toString()
        val desc = findViewById<TextInputEditText>(R.id.etSectionDesc).text.toString()

        // Both fields are checked before returning, so each blank field gets its own error.
        // Whitespace-only input counts as blank.
        if (section.isBlank() || desc.isBlank()) {
            if (section.isBlank()) findViewById<TextInputEditText>(R.id.etSectionTitle).error = "Enter name"
            if (desc.isBlank()) findViewById<TextInputEditText>(R.id.etSectionDesc).error = "Enter description"
            return
        }
        val request = ReqCreateVideoSection(classID, desc, section)
        contentViewModel.addVideoSection(request)
        // A null response is ignored. A non-null one shows its message and closes the screen.
        contentViewModel.createSectionResponse().observe(this@AddVideoSectionActivity, Observer { resp ->
            resp?.let {
                Toast.makeText(this, resp.message, Toast.LENGTH_SHORT).show()
                super.onBackPressed()
            }
        })
        // Errors from the view model go to Utils.showError without closing the screen.
        contentViewModel.contentError().observe(this@AddVideoSectionActivity, Observer { error ->
            utils.showError(error)
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        contentViewModel.disposeElements()
    }
}
