/*
 * Loads the organization's courses into the course dropdown, checks the form when Save is tapped,
 * and sends one store request built from the trimmed field values. All observers are attached in
 * onCreate before the course fetch starts, so the course reply and any later save reply or error
 * reach them. While a save is in flight, the progress bar shows and Save is disabled. An error
 * undoes both so the user can retry, and a reply closes the screen. The organization id comes from
 * the my_organization preference, with an empty default.
 */
package com.talnenia.connect.admin.views.enquiry.activity

import android.os.Bundle
import android.util.Patterns
import android.view.View
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.alvalix.talnenia.R
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.admin.model.enquiry.CourseOfferedItem
import com.talnenia.connect.admin.model.enquiry.Detail
import com.talnenia.connect.admin.model.enquiry.ReqFetchOrgCourses
import com.talnenia.connect.admin.model.enquiry.ReqStoreEnquiry
import com.talnenia.connect.admin.views.enquiry.viewmodel.EnquiryViewModel
import com.talnenia.connect.utils.Utils
import org.koin.android.ext.android.inject

/**
 * Records a new enquiry (a prospective student's details, the course asked about and what was asked).
 * Opened by the Add button of EnquiryListActivity, which reloads its list when this one closes.
 */
class EnquiryAddActivity : AppCompatActivity() {

    private val enquiryViewModel by inject<EnquiryViewModel>()
    private val utils by inject<Utils>()

    /**
     * Choices for the enquiry type dropdown. The first one is preselected in setupUI, and the
     * chosen text is sent as it stands.
     */
    private val enquiryTypes = arrayOf("Walk-in", "Phone call", "Online")
    /**
     * Non-null courses from the latest fetch. It stays empty until the fetch replies, so any
     * course chosen before then resolves to an empty id.
     */
    private var courses: List<CourseOfferedItem> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_enquiry_add)

        setupUI()

        enquiryViewModel.fetchOrgCoursesResponse().observe(this) { resp ->
            courses = resp?.courseOffered?.filterNotNull() ?: emptyList()
            // The dropdown lists course names in the same order as courses. A course without a
            // name appears as a blank entry.
            findViewById<AutoCompleteTextView>(R.id.actvEnquiryCourse).setAdapter(
                ArrayAdapter(this, R.layout.dropdown_menu_popup_item, courses.map { it.name ?: "" })
            )
        }

        enquiryViewModel.storeEnquiryResponse().observe(this) { resp ->
            findViewById<ProgressBar>(R.id.pbAddEnquiry).visibility = View.GONE
            // A missing or blank server message falls back to "Enquiry added". The screen finishes
            // after any reply, a null one included.
            utils.showMessage(resp?.message?.takeIf { it.isNotBlank() } ?: "Enquiry added")
            finish()
        }

        enquiryViewModel.enquiryError().observe(this) {
            findViewById<ProgressBar>(R.id.pbAddEnquiry).visibility = View.GONE
            findViewById<MaterialButton>(R.id.btnSaveEnquiry).isEnabled = true
            utils.showError(it)
        }

        enquiryViewModel.fetchOrgCourses(ReqFetchOrgCourses(Prefs.getString("my_organization", "")))
    }

    private fun setupUI() {
        val toolbar = findViewById<View>(R.id.admin_toolbar)
        toolbar.findViewById<TextView>(R.id.tvAdminToolbarHeading).text = getString(R.string.add_enquiry)
        toolbar.setOnClickListener { onBackPressed() }

        val actvType = findViewById<AutoCompleteTextView>(R.id.actvEnquiryType)
        actvType.setAdapter(ArrayAdapter(this, R.layout.dropdown_menu_popup_item, enquiryTypes))
        // Passing false sets the text without filtering the dropdown, so Walk-in shows as chosen
        // and the full list still opens.
        actvType.setText(enquiryTypes[0], false)

        findViewById<MaterialButton>(R.id.btnSaveEnquiry).setOnClickListener { callStoreEnquiryAPI() }
    }

    private fun text(id: Int) = findViewById<TextView>(id).text.toString().trim()

    private fun callStoreEnquiryAPI() {
        val name = text(R.id.etEnquiryName)
        val phone = text(R.id.etEnquiryPhone)
        val email = text(R.id.etEnquiryEmail)
        val parentPhone = text(R.id.etEnquiryParentPhone)
        val enquiry = text(R.id.etEnquiryText)
        val courseName = text(R.id.actvEnquiryCourse)

        // Every check runs even after an earlier one fails, so all invalid fields show their
        // errors together before the early return.
        var valid = true
        if (name.isBlank()) {
            findViewById<TextInputEditText>(R.id.etEnquiryName).error = "Enter name"
            valid = false
        }
        // The phone must be exactly ten digits 0-9 and nothing else. 9876543210 passes;
        // +919876543210 and 98765 43210 fail.
        if (!phone.matches(Regex("[0-9]{10}"))) {
            findViewById<TextInputEditText>(R.id.etEnquiryPhone).error = "Enter a 10 digit mobile number"
            valid = false
        }
        // Parent phone and e-mail are optional. An empty field skips its check, but a filled one
        // must pass it.
        if (parentPhone.isNotEmpty() && !parentPhone.matches(Regex("[0-9]{10}"))) {
            findViewById<TextInputEditText>(R.id.etEnquiryParentPhone).error = "Enter a 10 digit mobile number"
            valid = false
        }
        if (email.isNotEmpty() && !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            findViewById<TextInputEditText>(R.id.etEnquiryEmail).error = "Enter a valid e-mail"
            valid = false
        }
        if (enquiry.isBlank()) {
            findViewById<TextInputEditText>(R.id.etEnquiryText).error = "Enter the enquiry"
            valid = false
        }
        if (!valid) return

        // The course id comes from the first loaded course whose name equals the dropdown text
        // exactly. Text that matches no course, including an empty field, sends an empty id.
        val details = Detail(
            parentName = text(R.id.etEnquiryParentName),
            phone = phone,
            city = text(R.id.etEnquiryCity),
            school = text(R.id.etEnquirySchool),
            name = name,
            course = courses.firstOrNull { it.name == courseName }?._id ?: "",
            institute = text(R.id.etEnquiryInstitute),
            state = text(R.id.etEnquiryState),
            jsonMemberClass = text(R.id.etEnquiryClass),
            email = email,
            parentPhone = parentPhone
        )

        // Showing progress and disabling Save keep a second tap from sending the enquiry twice.
        // Only the error observer enables Save again.
        findViewById<ProgressBar>(R.id.pbAddEnquiry).visibility = View.VISIBLE
        findViewById<MaterialButton>(R.id.btnSaveEnquiry).isEnabled = false
        enquiryViewModel.storeEnquiry(
            ReqStoreEnquiry(
                enquiryType = text(R.id.actvEnquiryType),
                comments = text(R.id.etEnquiryComments),
                details = details,
                enquiry = enquiry,
                orgId = Prefs.getString("my_organization", ""),
                status = 0
            )
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        enquiryViewModel.disposeElements()
    }
}
