/*
 * Shows one lead's details, taken from the "lead" parcelable extra, and lets the user message,
 * dial or edit it. onCreate reads the extras and calls setupUI, which fills the views, wires the
 * buttons and asks BatchViewModel for the organisation's courses. The observer registered in
 * onCreate then turns the lead's course ids into names. When the edit screen returns, the updated
 * lead is copied into lead and setupUI runs again.
 */
package com.talnenia.connect.admin.views.leads.activity

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.alvalix.talnenia.R
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.admin.model.enquiry.CourseOfferedItem
import com.talnenia.connect.admin.model.enquiry.ReqFetchOrgCourses
import com.talnenia.connect.admin.model.enquiry.RespFetchOrgCourses
import com.talnenia.connect.admin.model.leads.RespFetchLeads
import com.talnenia.connect.admin.model.leads.RespUpdateLead
import com.talnenia.connect.admin.views.batch.viewmodel.BatchViewModel
import com.talnenia.connect.admin.views.leads.fragment.SendMessageFragment
import com.talnenia.connect.utils.TextUtils
import com.talnenia.connect.utils.ViewUtils
import kotlinx.android.synthetic.main.activity_lead_details.*
import org.koin.android.ext.android.inject

class LeadDetailsActivity : AppCompatActivity() {

    private val batchViewModel: BatchViewModel by inject()

    /**
     * Starts as an empty lead so the screen still builds when no extra is passed; it is replaced
     * after an edit.
     */
    private var lead : RespFetchLeads? = RespFetchLeads()
    /**
     * List position sent by the caller; it is only used to pick the avatar colour pair.
     */
    private var position = 0
    private val REQUEST_CODE_UPDATE = 1001
    private var updatedLead: RespUpdateLead.UpdatedLead? = RespUpdateLead.UpdatedLead()

    /**
     * Indexed by lead type in setupUI: 0 for claimed, 1 for potential and 2 for lost.
     */
    private val statusColors = listOf("#27B171", "#E4A84B", "#DC644A")
    /**
     * Paired by index with letterColors, and both are read with position % 4, so each list needs
     * four entries.
     */
    private val bgColors= listOf(R.drawable.admin_red_circle_bg,R.drawable.admin_blue_circle_bg,R.drawable.admin_green_circle_bg,R.drawable.admin_yellow_circle_bg)
    private val letterColors = listOf("#991938", "#1C3385", "#084307", "#875100")

    /**
     * Holds the last non-empty course list received; an empty or null response leaves it
     * unchanged.
     */
    private val courseList = ArrayList<CourseOfferedItem>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lead_details)
        // Keeps the default empty lead if the extra is missing.
        lead = intent.getParcelableExtra<RespFetchLeads>("lead") ?: lead
        position = intent.getIntExtra("Position",0)

        setupUI()

        // Each delivery maps the lead's course ids to course names, and null entries in the
        // response are dropped.
        batchViewModel.linkedCoursesInOrganisation.observe(this, Observer {
            val response =  it as RespFetchOrgCourses
            if ((response.courseOffered?:listOf<CourseOfferedItem>()).isNotEmpty()){
                courseList.clear()
                response.courseOffered!!.forEach { courseOffered ->
                    if (courseOffered != null)
                        courseList.add(courseOffered)
                }
            }
            // Example: courses a=Maths, b=Physics, c=Art with lead.course [a, c] give "Maths,
            // Art"; a course with a null name adds an empty entry.
            val courseNames = ArrayList<String>()
            val courseIds = lead?.course
            courseList.forEach { course->
                if (courseIds?.contains(course._id) == true){
                    courseNames.add(course.name?:"")
                }
            }
            tvLeadCourses.text = courseNames.joinToString(", ")
        })

    }

    private fun setupUI() {

        admin_toolbar.findViewById<TextView>(R.id.tvAdminToolbarHeading).text = getString(R.string.lead_details)
        // Tapping the toolbar acts as the back button.
        admin_toolbar.setOnClickListener { super.onBackPressed() }

        fetchLinkedCoursesAPI()

        tvLeadInitials.text = TextUtils.getInitials(lead?.name?:"")
        // Example: position 6 gives index 2, so the third background drawable and the third letter
        // colour are used together.
        tvLeadInitials.setTextColor(Color.parseColor(letterColors[position % 4]))
        tvLeadInitials.background = resources.getDrawable(bgColors[position % 4])
        tvLeadName.text = lead?.name
        tvLeadContact.text = lead?.contact
        tvLeadQuery.text = lead?.description

        // Any other or null lead type hides the status label.
        when(lead?.leadType){
            "ClaimedLead"->{
                tvLeadStatus.text = "Claimed Lead"
                tvLeadStatus.setTextColor(Color.parseColor(statusColors[0]))
            }
            "PotentialLead"->{
                tvLeadStatus.text = "Potential Lead"
                tvLeadStatus.setTextColor(Color.parseColor(statusColors[1]))
            }
            "LostLead"->{
                tvLeadStatus.text = "Lost Lead"
                tvLeadStatus.setTextColor(Color.parseColor(statusColors[2]))
            }
            else->{
                ViewUtils.hide(tvLeadStatus)
            }
        }

        ivMessage.setOnClickListener {
            // A blank or missing contact makes the message icon do nothing.
            if (lead?.contact?.isNotBlank() == true){
                val dataList = listOf(lead?.contact?:"")
                val fragment = SendMessageFragment(dataList)
                fragment.show(supportFragmentManager,"Send Message")
            }
        }

        ivCall.setOnClickListener {
            val intent = Intent(Intent.ACTION_DIAL)
            // ACTION_DIAL only opens the dialler with the number filled in; the user still has to
            // place the call.
            intent.data = Uri.parse("tel:${lead?.contact}")
            startActivity(intent)
        }
        ivEdit.setOnClickListener {
            val intent = Intent(this, LeadUpdateActivity::class.java)
            intent.putExtra("lead", lead)
            // The edited lead comes back through onActivityResult.
            startActivityForResult(intent, REQUEST_CODE_UPDATE)
        }
    }

    private fun fetchLinkedCoursesAPI() {
        // The organisation id is read from preferences under "my_organization", and the response
        // arrives through linkedCoursesInOrganisation.
        val request = ReqFetchOrgCourses(Prefs.getString("my_organization",""))
        // Hit API to fetch courses linked to the organisation
        batchViewModel.fetchLinkedCoursesInOrg(request)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result code, not the request code, is compared with 1001.
        if (resultCode == REQUEST_CODE_UPDATE) {
            // If the result has no "updated_lead", the previous updatedLead is kept, so the block
            // below still runs with that earlier value.
            updatedLead = data?.getParcelableExtra<RespUpdateLead.UpdatedLead>("updated_lead") ?: updatedLead
            updatedLead?.let {
                // Copies the fields one by one in the constructor's order; setupUI then redraws
                // the views and fetches the courses again.
                lead = RespFetchLeads(updatedLead?.leadType,updatedLead?.__v,updatedLead?._id,updatedLead?.contact,updatedLead?.course,updatedLead?.created_at,updatedLead?.deletedAt,updatedLead?.name,updatedLead?.orgId,updatedLead?.updated_at,updatedLead?.description)
                setupUI()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        batchViewModel.disposeElements()
    }
}
