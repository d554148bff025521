/*
 * Shows one enquiry, received as a parcelable intent extra, in read-only text fields and lets the
 * admin delete it from the toolbar. onCreate must store the extra before setupUI runs, because
 * every field is filled from that stored copy. The delete icon hands a request to the injected
 * EnquiryViewModel. The activity learns the outcome only through the two observers registered in
 * onCreate: errors go to Utils, and a delete response shows a message and leaves the screen.
 */
package com.talnenia.connect.admin.views.enquiry.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.alvalix.talnenia.R
import com.talnenia.connect.admin.model.enquiry.ReqDeleteEnquiry
import com.talnenia.connect.admin.model.enquiry.RespFetchEnquiry
import com.talnenia.connect.admin.views.enquiry.viewmodel.EnquiryViewModel
import com.talnenia.connect.utils.Utils
import org.koin.android.ext.android.inject

/*
This activity is for showing all the details of enquiries
 */
class EnquiryDetailsActivity : AppCompatActivity() {

    /**
     * Stays null when the extra is missing; the fields then stay empty and a delete request
     * carries a single null id.
     */
    private var enquiry: RespFetchEnquiry? = null

    private val enquiryViewModel by inject<EnquiryViewModel>()
    private val utils by inject<Utils>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_enquiry_details)

        intent.getParcelableExtra<RespFetchEnquiry>("enquiry")?.let {
            enquiry = it
        }

        // Must follow the extract above; calling it earlier would leave enquiry null and every
        // field empty.
        setupUI()

        enquiryViewModel.enquiryError().observe(this, {
            utils.showError(it)
        })

        // The observer ignores the emitted payload, so any emission is handled as a successful
        // delete before the screen closes.
        enquiryViewModel.deleteEnquiryResponse().observe(this, {
            utils.showMessage("Enquiry deleted successfully")
            onBackPressed()
        })

    }

    /*
    This method initialises the UI
     */
    private fun setupUI() {
        // Admin toolbar
        findViewById<View>(R.id.admin_toolbar).findViewById<TextView>(R.id.tvAdminToolbarHeading).text =
            getString(R.string.enquiry_details)

        // Admin toolbar click goes back
        findViewById<View>(R.id.admin_toolbar).setOnClickListener {
            onBackPressed()
        }

        // Tapping the icon deletes at once, with no confirmation step.
        findViewById<View>(R.id.admin_toolbar).findViewById<ImageView>(R.id.imgDelete)
            .setOnClickListener {
                callDeleteEnquiryAPI()
            }

        findViewById<TextView>(R.id.tvStudentName).text = enquiry?.details?.name
        findViewById<TextView>(R.id.tvStudentPhone).text = enquiry?.details?.phone
        findViewById<TextView>(R.id.tvStudentEmail).text = enquiry?.details?.email
        findViewById<TextView>(R.id.tvCity).text = enquiry?.details?.city
        findViewById<TextView>(R.id.tvState).text = enquiry?.details?.state
        findViewById<TextView>(R.id.tvParentsName).text = enquiry?.details?.parentName
        findViewById<TextView>(R.id.tvParentPhone).text = enquiry?.details?.parentPhone
        findViewById<TextView>(R.id.tvClass).text = enquiry?.details?.className
        findViewById<TextView>(R.id.tvInstitute).text = enquiry?.details?.institute
        findViewById<TextView>(R.id.tvCourse).text = enquiry?.details?.course?.name
        findViewById<TextView>(R.id.tvEnquiry).text = enquiry?.enquiry
        findViewById<TextView>(R.id.tvPersonalComments).text = enquiry?.comments
        findViewById<TextView>(R.id.tvEnquiryType).text = enquiry?.enquiryType
    }

    /*
    This method calls delete enquiry api
     */
    private fun callDeleteEnquiryAPI() {
        // Wraps the single id in a list, so an id "a1" is sent as ["a1"].
        val reqDeleteEnquiry = ReqDeleteEnquiry(listOf(enquiry?._id))

        enquiryViewModel.deleteEnquiry(reqDeleteEnquiry)
    }

    override fun onDestroy() {
        super.onDestroy()
        // View-model cleanup is tied to this activity's lifetime and runs when the screen is
        // destroyed.
        enquiryViewModel.disposeElements()
    }

}
