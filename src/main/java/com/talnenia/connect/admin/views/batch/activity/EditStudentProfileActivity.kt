/*
 * Edits a student's profile and sends the changes through BatchViewModel. onCreate reads a
 * RespUserProfileDetail from the "STUDENT" extra before setupUI runs, because setupUI pre-fills
 * the form from it and wires the update button. callUpdateDetailsAPI builds a ReqUpdateProfile
 * from the fields and hands it to the view model. The outcome comes back through two LiveData
 * streams observed in onCreate: errors go to utils.showError, and a non-null success shows a
 * message and closes the screen.
 */
package com.talnenia.connect.admin.views.batch.activity

import android.os.Bundle
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.alvalix.talnenia.R
import com.alvalix.talnenia.R.id as ViewIds
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.admin.model.batch.Extras
import com.talnenia.connect.admin.model.batch.ReqUpdateProfile
import com.talnenia.connect.admin.model.batch.RespUserProfileDetail
import com.talnenia.connect.admin.views.batch.viewmodel.BatchViewModel
import com.talnenia.connect.utils.Utils
import org.koin.android.ext.android.inject

class EditStudentProfileActivity : AppCompatActivity() {

    /**
     * Koin supplies both instances lazily on first access.
     */
    private val batchViewModel: BatchViewModel by inject()
    private val utils: Utils by inject()
    private var studentObj: RespUserProfileDetail? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_student_profile)

        val tvAdminToolbarHeading =
            findViewById<TextView>(ViewIds.tvAdminToolbarHeading)
        tvAdminToolbarHeading.text = getString(R.string.edit_profile)

        findViewById<LinearLayout>(ViewIds.btAdminToolbarBack).setOnClickListener {
            onBackPressed()
        }

        // Without this extra, studentObj stays null. The form then starts empty, and the request
        // carries a null id, avatar and preparingFor.
        intent.getParcelableExtra<RespUserProfileDetail>("STUDENT")
            ?.let { studentObj = it }

        setupUI()
        // Observing with the activity as lifecycle owner ties delivery to this screen's lifecycle.
        // Results arrive only after updateStudentProfile has been called.
        batchViewModel.batchError().observe(this@EditStudentProfileActivity) {
            utils.showError(it)
        }

        batchViewModel.updateStudentProfileSuccess()
            .observe(this@EditStudentProfileActivity) {
                // Null emissions are ignored. A success with no message falls back to the fixed
                // text.
                if (it != null) {
                    utils.showMessage(it.message ?: "Profile Updated Successfully")
                    onBackPressed()
                }
            }
    }

    private fun setupUI() {
        // Batch Student's Profile
        studentObj?.let {
            // The roll number field is not pre-filled here, yet callUpdateDetailsAPI requires it.
            // The user must enter it before an update is sent.
            findViewById<EditText>(ViewIds.etStudentName).setText(it.name)
            findViewById<EditText>(ViewIds.etStudMno).setText(it.phone)
            findViewById<EditText>(ViewIds.etStudEmail).setText(it.extras?.email)
            findViewById<EditText>(ViewIds.etStudCity).setText(it.extras?.city)
            findViewById<EditText>(ViewIds.etStudState).setText(it.extras?.state)
            findViewById<EditText>(ViewIds.etStudAddress).setText(it.extras?.address)
            findViewById<EditText>(ViewIds.etParentName).setText(it.extras?.fathersName)
            findViewById<EditText>(ViewIds.etParentPhone).setText(it.extras?.parentPhone)
            findViewById<EditText>(ViewIds.etIntituteName).setText(it.extras?.instituteName)
            findViewById<EditText>(ViewIds.etStudSchool).setText(it.extras?.school)
        }

        findViewById<TextView>(ViewIds.tvUpdateDetail).setOnClickListener {
            callUpdateDetailsAPI()
        }
    }

    /**
     * Reads every field as typed, untrimmed. Only name, mobile and roll number are checked; the
     * other fields are sent even when empty.
     */
    private fun callUpdateDetailsAPI() {
        val studName: String = findViewById<EditText>(ViewIds.etStudentName).text.toString()
        val studMobile: String = findViewById<EditText>(ViewIds.etStudMno).text.toString()
        val rollNumber: String = findViewById<EditText>(ViewIds.etStudRollNum).text.toString()
        val studEmail: String = findViewById<EditText>(ViewIds.etStudEmail).text.toString()
        val city: String = findViewById<EditText>(ViewIds.etStudCity).text.toString()
        val state: String = findViewById<EditText>(ViewIds.etStudState).text.toString()
        val address: String = findViewById<EditText>(ViewIds.etStudAddress).text.toString()
        val parentName: String = findViewById<EditText>(ViewIds.etParentName).text.toString()
        val parentMobile: String = findViewById<EditText>(ViewIds.etParentPhone).text.toString()
        val instituteName: String = findViewById<EditText>(ViewIds.etIntituteName).text.toString()
        val school: String = findViewById<EditText>(ViewIds.etStudSchool).text.toString()

        // Example: name "Ravi", mobile "98", roll number "12" sends a request. If the roll number
        // is "  ", isNotBlank fails and the else branch flags that field.
        if (studName.isNotBlank() && studMobile.isNotBlank() && rollNumber.isNotBlank()) {
            val reqUserDetail = ReqUpdateProfile(
                phone = studMobile,
                name = studName,
                rollNumber = rollNumber,
                extras = Extras(
                    address = address,
                    fathersName = parentName,
                    city = city,
                    school = school,
                    preparingFor = studentObj?.extras?.preparingFor,
                    state = state,
                    avatar = studentObj?.extras?.avatar,
                    email = studEmail,
                    parentPhone = parentMobile,
                    instituteName = instituteName
                ),
                id = studentObj?.id,
                organisationId = Prefs.getString("my_organization", "")
            )

            batchViewModel.updateStudentProfile(reqUserDetail)

        } else if (studName.isBlank() || studMobile.isBlank() || rollNumber.isBlank()) {
            if (studName.isBlank())
                findViewById<EditText>(ViewIds.etStudentName).error =
                    "Enter Student's Name"
            if (studMobile.isBlank())
                findViewById<EditText>(ViewIds.etStudMno).error =
                    "Enter Student's Mobile Number"
            if (rollNumber.isBlank())
                findViewById<EditText>(ViewIds.etStudRollNum).error =
                    "Enter Student's Roll Number"
        }
    }
}
