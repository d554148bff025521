/*
 * Edits an existing lead. The form is pre-filled from the "lead" intent extra, the organisation's
 * linked courses are loaded, the user picks courses in a multi-select dialog that are then shown
 * as tags, and the edits are sent as a ReqUpdateLead. A selected course is stored as its position
 * in courseOfferedListV2, so that list's order links the dialog ids, the tag list and the course
 * ids sent in the request. When the view model reports success, the updated lead goes back to the
 * caller through setResult and the activity finishes.
 */
package com.talnenia.connect.admin.views.leads.activity

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.abdeveloper.library.MultiSelectDialog
import com.abdeveloper.library.MultiSelectModel
import com.alvalix.talnenia.R
import com.alvalix.talnenia.R.id as ViewIds
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.admin.model.batch.RespBatchesInOrganisationV2
import com.talnenia.connect.admin.model.enquiry.CourseOfferedItem
import com.talnenia.connect.admin.model.enquiry.ReqFetchOrgCourses
import com.talnenia.connect.admin.model.leads.ReqUpdateLead
import com.talnenia.connect.admin.model.leads.RespFetchLeads
import com.talnenia.connect.admin.views.batch.adapter.CourseTagAdapterV2
import com.talnenia.connect.admin.views.batch.viewmodel.BatchViewModel
import com.talnenia.connect.admin.views.leads.viewmodel.LeadsViewModel
import com.talnenia.connect.utils.Utils
import org.koin.android.ext.android.inject

class LeadUpdateActivity : AppCompatActivity() {
    private val utils by inject<Utils>()
    private val leadsViewModel by inject<LeadsViewModel>()
    private val batchViewModel by inject<BatchViewModel>()

    /**
     * Starts as a fresh RespFetchLeads and is replaced only when the intent carries a "lead"
     * extra.
     */
    private var lead: RespFetchLeads? = RespFetchLeads()
    /**
     * Display labels whose index order matches the API values in callUpdateLeadAPI: 0 is
     * PotentialLead, 1 is ClaimedLead and 2 is LostLead.
     */
    private val leadTypes = arrayOf("Potential Lead", "Claimed Lead", "Lost Lead")

    private val TAG = "LeadUpdateActivityTAG"
    /**
     * Passed to setResult as the result code, not used as a request code.
     */
    private val REQUEST_CODE_UPDATE = 1001

    /**
     * Keeps the non-null CourseOfferedItem entries from the latest linked-courses response, and is
     * cleared before each refill.
     */
    private val courseList = ArrayList<CourseOfferedItem>()

    /**
     * Master course list; a course's index here is the id the multi-select dialog uses for it.
     */
    private val courseOfferedListV2 = ArrayList<RespBatchesInOrganisationV2.Batche.CourseOfferedV2>()
    private val selectedCourseOfferedListV2 = ArrayList<RespBatchesInOrganisationV2.Batche.CourseOfferedV2>()
    /**
     * Holds positions into courseOfferedListV2, not course _id values.
     */
    private val selectedCourseIDsV2 = ArrayList<Int>()
    /**
     * Its emptiness decides whether showTagsV2 shows the hint or the tag list.
     */
    private val selectedCourseNamesV2 = ArrayList<String>()

    private lateinit var courseTagAdapterV2: CourseTagAdapterV2
    /**
     * The selected courses resolved from selectedCourseIDsV2 and displayed by the tag adapter.
     */
    private val finalCourseListV2 = ArrayList<RespBatchesInOrganisationV2.Batche.CourseOfferedV2>()

    companion object {
        // Static callback that setupUI replaces on each creation; reading it before the first
        // assignment throws because it is lateinit.
        lateinit var removeCourseInterface: RemoveCourseInterface
    }

    interface RemoveCourseInterface {
        fun onRemove(courseOfferedItem: CourseOfferedItem)
        fun onRemoveV2(courseV2: RespBatchesInOrganisationV2.Batche.CourseOfferedV2)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lead_update)

        // If the extra is missing, lead keeps its default, so setupUI fills the fields from an
        // empty object.
        intent.getParcelableExtra<RespFetchLeads>("lead")?.let {
            lead = it
        }

        callLinkedCoursesAPI()
        // Runs after lead is assigned, because it copies lead's fields into the inputs.
        setupUI()

        leadsViewModel.leadsError.observe(this, { errorMsg ->
            utils.showError(errorMsg)
        })

        leadsViewModel.updateLeadResponse().observe(this, { response ->
            utils.showMessage("Lead updated")
            // The cast to Parcelable picks the putExtra(String, Parcelable) overload for the
            // "updated_lead" key.
            val intent = Intent().apply {
                putExtra("updated_lead", response.updatedLead as Parcelable)
            }
            setResult(REQUEST_CODE_UPDATE, intent)
            finish()
        })

        // The !! throws if courseOffered is null. Null items are skipped, and each kept course is
        // appended to courseOfferedListV2, so the order of arrival fixes its dialog id.
        batchViewModel.linkedCoursesInOrganisation.observe(this, { response ->
            if (response.courseOffered!!.isNotEmpty()) {
                courseList.clear()
                for(course in response.courseOffered) {
                    if(course != null) {
                        courseList.add(course)
                        courseOfferedListV2.add(
                            RespBatchesInOrganisationV2.Batche.CourseOfferedV2(course._id,course.name)
                        )
                    }
                }
            }

        })

        batchViewModel.batchError().observe(this, { errorMsg ->
            utils.showError(errorMsg)
        })
    }

    private fun setupUI() {
        findViewById<View>(ViewIds.admin_toolbar)
            .findViewById<TextView>(ViewIds.tvAdminToolbarHeading).apply {
                text = getString(R.string.update_lead)
            }
        // Tapping anywhere on the toolbar acts as back.
        findViewById<View>(ViewIds.admin_toolbar).setOnClickListener { super.onBackPressed() }

        findViewById<TextInputEditText>(ViewIds.etName).setText(lead?.name)
        findViewById<TextInputEditText>(ViewIds.etPhone).setText(lead?.contact)
        findViewById<TextInputEditText>(ViewIds.etQuery).setText(lead?.description)

        // Set up Lead Type dropdown
        val adapter = ArrayAdapter(this, R.layout.dropdown_menu_popup_item, leadTypes)
        findViewById<AutoCompleteTextView>(ViewIds.actvType).setAdapter(adapter)
        // Maps the stored API value to its label, and an unknown value shows "", which later fails
        // validation. Passing false keeps setText from filtering the dropdown.
        findViewById<AutoCompleteTextView>(ViewIds.actvType).setText(
            when (lead?.leadType) {
                "PotentialLead" -> "Potential Lead"
                "ClaimedLead" -> "Claimed Lead"
                "LostLead" -> "Lost Lead"
                else -> ""
            }, false
        )

        findViewById<ConstraintLayout>(ViewIds.clSelectCourse).setOnClickListener {
            showMultiSelectDialogV2()
        }

        findViewById<MaterialButton>(ViewIds.btnUpdateLead).setOnClickListener { callUpdateLeadAPI() }

        // The tag adapter is expected to call this callback when a tag is removed; only the V2
        // path does any work.
        removeCourseInterface = object : RemoveCourseInterface{
            override fun onRemove(courseOfferedItem: CourseOfferedItem) {}

            override fun onRemoveV2(courseV2: RespBatchesInOrganisationV2.Batche.CourseOfferedV2) {
                // Removes the course from the shown list by matching _id.
                finalCourseListV2.removeAll { it._id == courseV2._id }
                var indexOfRemovedCourseId = -1
                // Finds the position of the matching _id in courseOfferedListV2 (the last match if
                // _id repeats), because selections are stored as positions.
                for (item in courseOfferedListV2) {
                    if (item._id == courseV2._id) indexOfRemovedCourseId = courseOfferedListV2.indexOf(item)
                }
                // Removes the position value, not an index. For example, with courses A, B, C and
                // selection [0, 2], removing C leaves [0].
                if(selectedCourseIDsV2.contains(indexOfRemovedCourseId)) selectedCourseIDsV2.remove(indexOfRemovedCourseId)
                selectedCourseNamesV2.remove(courseV2.name)
                courseTagAdapterV2 = CourseTagAdapterV2(finalCourseListV2,this@LeadUpdateActivity,2)
                courseTagAdapterV2.notifyDataSetChanged()
            }
        }

    }

    /**
     * Dialog ids are positions from getMultiSelectModelListV2. The current positions are
     * preselected, and at least one course must be chosen.
     */
    private fun showMultiSelectDialogV2() {
        //Preparing Multi Select List
        val multiSelectModelList: ArrayList<MultiSelectModel> = getMultiSelectModelListV2(courseOfferedListV2)

        MultiSelectDialog()
            .title("Select Courses") //setting title for dialog
            .titleSize(20f)
            .positiveText("Done")
            .negativeText("Cancel")
            .setMinSelectionLimit(1)
            .preSelectIDsList(selectedCourseIDsV2) //List of ids that you need to be selected
            .multiSelectList(multiSelectModelList) // the multi select model list with ids and name
            .onSubmit(object : MultiSelectDialog.SubmitCallbackListener {
                override fun onSelected(selectedIds: ArrayList<Int>?, selectedNames: ArrayList<String>?, dataString: String?) {
                    if (selectedIds != null) {
                        // Names are rebuilt from scratch, but ids are merged so that earlier picks
                        // keep their order.
                        selectedCourseNamesV2.clear()
                        // Drops deselected positions first. For example, a current [2, 0] with
                        // dialog result [0, 1] becomes [0], and the loop then appends 1, giving
                        // [0, 1].
                        selectedCourseIDsV2.retainAll(selectedIds)
                        for (i in 0 until selectedIds.size) {
                            // Expects selectedNames to line up with selectedIds by index; the
                            // contains checks skip duplicates.
                            if (!selectedCourseNamesV2.contains(selectedNames?.get(i))) {
                                selectedNames?.get(i)?.let { selectedCourseNamesV2.add(it) }
                            }
                            if (!selectedCourseIDsV2.contains(selectedIds[i])) {
                                selectedCourseIDsV2.add(selectedIds[i])
                            }
                        }
                        showTagsV2()
                    }
                }

                override fun onCancel() {
                }
            }).show(supportFragmentManager, TAG)
    }

    /**
     * Rebuilds finalCourseListV2 from the stored positions and, when names exist, attaches a new
     * flex-row layout manager and a new adapter on every call.
     */
    private fun showTagsV2(){
        finalCourseListV2.clear()
        if(selectedCourseNamesV2.isEmpty()) {
            findViewById<TextView>(ViewIds.tvHintSelectCourse).visibility = View.VISIBLE
            findViewById<RecyclerView>(ViewIds.rvCourseTags).visibility = View.GONE
        }else{
            for(i in selectedCourseIDsV2){
                finalCourseListV2.add(courseOfferedListV2[i])
            }

            findViewById<TextView>(ViewIds.tvHintSelectCourse).visibility = View.GONE
            findViewById<RecyclerView>(ViewIds.rvCourseTags).visibility = View.VISIBLE
            val gridLayoutManager = FlexboxLayoutManager(this,FlexDirection.ROW)
            gridLayoutManager.justifyContent = JustifyContent.FLEX_START
            findViewById<RecyclerView>(ViewIds.rvCourseTags).layoutManager = gridLayoutManager
            findViewById<RecyclerView>(ViewIds.rvCourseTags).adapter = CourseTagAdapterV2(finalCourseListV2,this,2)

        }

    }

    /**
     * Each course's list index becomes its MultiSelectModel id, which is why selections are
     * positions.
     */
    private fun getMultiSelectModelListV2(courseList: ArrayList<RespBatchesInOrganisationV2.Batche.CourseOfferedV2>): ArrayList<MultiSelectModel> {
        val multiSelectModelList = ArrayList<MultiSelectModel>()
        for (j in courseList.indices) {
            val model = MultiSelectModel(j, courseList[j].name)
            multiSelectModelList.add(model)
        }
        return multiSelectModelList
    }

    private fun callLinkedCoursesAPI() {
        // The organisation comes from Prefs key "my_organization" and falls back to "" when unset.
        val reqFetchOrgCourses = ReqFetchOrgCourses(myOrganisation = Prefs.getString("my_organization", ""))
        batchViewModel.fetchLinkedCoursesInOrg(reqFetchOrgCourses)
    }

    private fun callUpdateLeadAPI() {
        val name = findViewById<TextInputEditText>(ViewIds.etName).text.toString()
        val contact = findViewById<TextInputEditText>(ViewIds.etPhone).text.toString()
        val query = findViewById<TextInputEditText>(ViewIds.etQuery).text.toString()
        val leadTypeSelectedByUser = findViewById<AutoCompleteTextView>(ViewIds.actvType).text.toString()

        // Name, contact and lead type are required; the query text is optional.
        if (name.isNotBlank() && contact.isNotBlank() && leadTypeSelectedByUser.isNotBlank()) {
            val coursesSelectedByUserV2 = ArrayList<String>()
            // Turns selected positions into course _ids, sending "" for a course whose _id is
            // null.
            for (i in selectedCourseIDsV2) {
                coursesSelectedByUserV2.add(courseOfferedListV2[i]._id ?: "")
            }
            if (coursesSelectedByUserV2.isNotEmpty()) {
                // Text typed into the dropdown that matches no label falls back to PotentialLead.
                val leadType = when (leadTypeSelectedByUser) {
                    leadTypes[0] -> "PotentialLead"
                    leadTypes[1] -> "ClaimedLead"
                    leadTypes[2] -> "LostLead"
                    else -> "PotentialLead"
                }

                val reqUpdateLead = ReqUpdateLead(
                    leadType = leadType,
                    contact = contact,
                    courses = coursesSelectedByUserV2,
                    leadID = lead?._id,
                    organisation = Prefs.getString("my_organization", ""),
                    name = name,
                    description = query,
                )

                leadsViewModel.updateLead(reqUpdateLead)
            } else {
                utils.showError("Select at least 1 course")
            }
        } else {
            // Each blank required field gets its own error. This branch does not check the course
            // selection, so that error shows only once the fields are filled.
            if (name.isBlank()) {
                findViewById<TextInputEditText>(ViewIds.etName).error = "Enter Name"
            }
            if (contact.isBlank()) {
                findViewById<TextInputEditText>(ViewIds.etPhone).error = "Enter Contact Number"
            }
            if (leadTypeSelectedByUser.isBlank()) {
                findViewById<AutoCompleteTextView>(ViewIds.actvType).error = "Select Lead Type"
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both view models are asked to dispose their elements when the activity is destroyed.
        leadsViewModel.disposeElements()
        batchViewModel.disposeElements()
    }
}
