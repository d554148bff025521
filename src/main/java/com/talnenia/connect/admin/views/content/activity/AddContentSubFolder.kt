/*
 * Lets a user name a folder and then either create it or rename it through the injected
 * ContentViewModel, with the mode chosen from the intent extras. onCreate reads "folder_id" and
 * "folder_name". A non-blank name fills in the title field and relabels the button "Update
 * Folder". The button's current label then decides whether a click calls addSubFolder or
 * editSubFolder with folderID and the typed title. Results come back through three LiveData
 * streams tied to this activity's lifecycle: a success shows the returned message and finishes,
 * and an error shows a message also picked by the button label.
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
import com.talnenia.connect.admin.model.content.RespAddSubFolder
import com.talnenia.connect.admin.model.content.RespEditSubFolder
import com.talnenia.connect.admin.views.content.viewmodel.ContentViewModel
import org.koin.android.ext.android.inject

class AddContentSubFolder : AppCompatActivity() {

    /**
     * Resolved lazily by Koin, so the view model is fetched only when the click handler or an
     * observer first touches it.
     */
    private val contentViewModel: ContentViewModel by inject()
    /**
     * Stays empty when the intent has no "folder_id" extra, and is then sent as it is.
     */
    private var folderID = ""
    /**
     * A non-blank value here puts the screen in rename mode; a blank or missing value leaves it in
     * create mode.
     */
    private var folderName = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_content_sub_folder)
        val tvTitle = findViewById<View>(R.id.admin_toolbar).findViewById<TextView>(R.id.tvAdminToolbarHeading)
        tvTitle.text = "Add Folder"
        // Tapping anywhere on the toolbar goes back, not just an icon on it.
        findViewById<View>(R.id.admin_toolbar).setOnClickListener {
            super.onBackPressed()
        }
        // Retrieve data from intent
        intent.getStringExtra("folder_id")?.let {
            folderID = it
        }

        intent.getStringExtra("folder_name")?.let {
            folderName = it
        }

        // Example: folder_name "Reports" fills the field with "Reports" and relabels the button,
        // so the next click renames instead of creating.
        if(folderName.isNotBlank()) {
            findViewById<TextInputEditText>(R.id.etFolderTitle).setText(folderName)
            findViewById<MaterialButton>(R.id.btnCreateFolder).text = "Update Folder"
        }

        val btnCreateFolder = findViewById<MaterialButton>(R.id.btnCreateFolder)
        // The button text tells whether a folder is being created or renamed
        btnCreateFolder.setOnClickListener {
            // If the label matches neither branch below, the click does nothing.
            val btnText = btnCreateFolder.text

            when {
                btnText == "Create Folder" -> {
                    // Titles made only of spaces count as blank, so "   " shows the toast and
                    // sends no request.
                    if (findViewById<TextInputEditText>(R.id.etFolderTitle)?.text?.isNotBlank()!!) {
                        // The title is sent untrimmed, exactly as typed.
                        contentViewModel.addSubFolder(
                            folderID,
                            findViewById<TextInputEditText>(
                                R.id.etFolderTitle
                            ).text.toString()
                        )
                    } else {
                        Toast.makeText(
                            this@AddContentSubFolder,
                            "Folder name is mandatory",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }

                btnText == "Update Folder" -> {
                    if (findViewById<TextInputEditText>(R.id.etFolderTitle)?.text?.isNotBlank()!!) {
                        contentViewModel.editSubFolder(
                            folderID,
                            findViewById<TextInputEditText>(R.id.etFolderTitle).text.toString()
                        )
                    } else {
                        Toast.makeText(
                            this@AddContentSubFolder,
                            "Folder name is mandatory",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
        }

        // Observed with this activity as lifecycle owner, so updates arrive only while it is
        // started and stop once it is destroyed.
        contentViewModel.editSubFolderSuccess().observe(this, Observer<RespEditSubFolder> {
            Toast.makeText(
                this@AddContentSubFolder,
                it.message,
                Toast.LENGTH_SHORT
            ).show()
            // Closing here returns the user to the previous screen after a successful rename.
            finish()
        })


        contentViewModel.addSubFolderSuccess().observe(this, Observer<RespAddSubFolder> {
            Toast.makeText(
                this@AddContentSubFolder,
                it.message,
                Toast.LENGTH_SHORT
            ).show()
            finish()
        })

        // The error string is not shown; the toast text depends only on whether the screen is in
        // create or rename mode when the error arrives.
        contentViewModel.contentError().observe(
            this,
           Observer<String> {

               when(btnCreateFolder.text) {
                   "Create Folder" -> {
                       Toast.makeText(
                           this@AddContentSubFolder,
                           "Error adding folder",
                           Toast.LENGTH_SHORT
                       ).show()
                   }

                   "Update Folder" -> {
                       Toast.makeText(
                           this@AddContentSubFolder,
                           "Error updating folder",
                           Toast.LENGTH_SHORT
                       ).show()
                   }
               }
           }
        )
    }
}
