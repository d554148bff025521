/*
 * Creates a batch in "add" mode or edits one in "edit" mode, chosen by the "mode" extra read in
 * onCreate. On start it requests the organisation's linked courses, and the response fills two
 * parallel course lists in the same order. Add mode works on the first set of lists and edit mode
 * on the V2 set. In both, the multi-select dialog identifies a course by its position in that
 * list. Edit mode also fetches the organisation's batches to find the current batch's courses and
 * turn them into preselected positions. Submitting maps the positions back to course _id values
 * and sends a create or update request through the view model.
 */
package com.talnenia.connect.admin.views.batch.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.abdeveloper.library.MultiSelectDialog
import com.abdeveloper.library.MultiSelectModel
import com.alvalix.talnenia.R
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.google.android.material.button.MaterialButton
import com.google.android.material.checkbox.MaterialCheckBox
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.android.material.textfield.TextInputEditText
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.admin.model.batch.ReqAddBatch
import com.talnenia.connect.admin.model.batch.ReqBatchUpdate
import com.talnenia.connect.admin.model.batch.ReqBatchesInOrganisationV2
import com.talnenia.connect.admin.model.batch.RespAddBatch
import com.talnenia.connect.admin.model.batch.RespBatchUpdate
import com.talnenia.connect.admin.model.batch.RespBatchesInOrganisation
import com.talnenia.connect.admin.model.batch.RespBatchesInOrganisationV2
import com.talnenia.connect.admin.model.enquiry.CourseOfferedItem
import com.talnenia.connect.admin.model.enquiry.ReqFetchOrgCourses
import com.talnenia.connect.admin.model.enquiry.RespFetchOrgCourses
import com.talnenia.connect.admin.views.batch.adapter.CourseTagAdapter
import com.talnenia.connect.admin.views.batch.adapter.CourseTagAdapterV2
import com.talnenia.connect.admin.views.batch.viewmodel.BatchViewModel
import com.talnenia.connect.utils.Utils

import org.koin.android.ext.android.inject

/**
 * Selection state lives in the list fields below. The dialogs, the tag rendering and the removal
 * callbacks all read and rewrite these lists.
 */
class BatchCreateActivity : AppCompatActivity() {
    private val utils by inject<Utils>()
    private val batchViewModel by inject<BatchViewModel>()
    /**
     * Passed as the fragment tag whenever a selection dialog is shown.
     */
    private val TAG = "BatchCreateActivityTAG"

    /**
     * Courses linked to the organisation, in response order. The add-mode dialog uses each
     * course's index here as its selection ID.
     */
    private val courseList = ArrayList<CourseOfferedItem>()
    /**
     * Names of the courses chosen in add mode. showTags uses whether this list is empty to choose
     * between the hint and the tag list.
     */
    private val selectedCourseNames = ArrayList<String>()
    /**
     * Chosen add-mode courses, stored as indices into courseList rather than course _id values.
     * callRegisterBatchAPI maps them to _id.
     */
    private val selectedCourseIDs = ArrayList<Int>()
    /**
     * Rebuilt from selectedCourseIDs on every showTags call; it is what the tag list displays.
     */
    private val finalCourseList = ArrayList<CourseOfferedItem>()

    /**
     * Holds the same courses as courseList, built in the same pass and order, so position i names
     * the same course in both lists.
     */
    private val courseOfferedListV2 = ArrayList<RespBatchesInOrganisationV2.Batche.CourseOfferedV2>()
    /**
     * Courses already on the batch being edited, taken from the batches V2 response. Only their
     * _id and name are used, to find their positions in courseOfferedListV2.
     */
    private val selectedCourseOfferedListV2 = ArrayList<RespBatchesInOrganisationV2.Batche.CourseOfferedV2>()
    /**
     * Edit-mode selection as indices into courseOfferedListV2. It is seeded by
     * getPreSelectedIDsList and passed to the dialog as its preselection.
     */
    private val selectedCourseIDsV2 = ArrayList<Int>()
    private val selectedCourseNamesV2 = ArrayList<String>()
    private val finalCourseListV2 = ArrayList<RespBatchesInOrganisationV2.Batche.CourseOfferedV2>()

    private lateinit var courseTagAdapter: CourseTagAdapter
    private lateinit var courseTagAdapterV2: CourseTagAdapterV2
    /**
     * Set from the "mode" extra. Any value other than "add" or "edit" skips both branches of
     * setupUI, so only the switch listener and the removal callbacks are installed.
     */
    private var mode: String = ""
    /**
     * Batch being edited, from the "current_batch" extra. Its _id picks the course set out of the
     * batches response and is sent back in the update request.
     */
    private var currentBatch: RespBatchesInOrganisation.Batche? = null
    /**
     * Held in the companion so it can be reached without a reference to the activity. setupUI
     * reassigns it each time it runs, so it points at the most recently set-up instance.
     */
    companion object {
        lateinit var removeCourseInterface: RemoveCourseInterface
    }
    /**
     * Callbacks that drop one course from the add-mode or edit-mode selection, matched by _id.
     */
    interface RemoveCourseInterface {
        fun onRemove(courseOfferedItem: CourseOfferedItem)
        fun onRemoveV2(courseV2: RespBatchesInOrganisationV2.Batche.CourseOfferedV2)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_batch_create)
        // Read before setupUI, which branches on it.
        intent.getStringExtra("mode")?.let { mode = it }

        // Starts with an empty list so that the lateinit field is set before any removal callback
        // replaces it.
        courseTagAdapter = CourseTagAdapter(ArrayList(), this)

        // The course fetch starts before the UI is set up. In edit mode, its response and the
        // batches response can arrive in either order, and getPreSelectedIDsList is reached from
        // both.
        callLinkedCoursesAPI()
        setupUI()
    }

    private fun setupUI() {
        when(mode){
            "add" -> {
                findViewById<View>(R.id.admin_toolbar).findViewById<TextView>(R.id.tvAdminToolbarHeading).text =
                    getString(R.string.create_batch)
                findViewById<View>(R.id.admin_toolbar).setOnClickListener {
                    onBackPressed()
                }
                findViewById<MaterialButton>(R.id.btnCreateBatch).setOnClickListener {
                    callRegisterBatchAPI()
                }
                findViewById<ConstraintLayout>(R.id.clSelectCourse).setOnClickListener {
                    showMultiSelectDialog()
                }
            }
            "edit" -> {
                // Edit mode needs this extra, with non-null isPublic and instantApprove, because
                // the lines below use !! on them.
                intent.getParcelableExtra<RespBatchesInOrganisation.Batche>("current_batch")?.let {
                    currentBatch = it
                }

                findViewById<View>(R.id.admin_toolbar).findViewById<TextView>(R.id.tvAdminToolbarHeading).text =
                    getString(R.string.edit_batch)
                findViewById<TextInputEditText>(R.id.etBatchName).setText(currentBatch?.name)
                // The switch is on for a private batch, so its state is the negation of isPublic.
                findViewById<SwitchMaterial>(R.id.switchPrivateBatch).isChecked = currentBatch?.isPublic!!.not()
                // The styling is repeated here because the change listener is attached only after
                // isChecked is set, so setting the initial value does not run it.
                if (currentBatch?.isPublic!!){
                    findViewById<MaterialCheckBox>(R.id.cbInstantApprove).setTextColor(resources.getColor(R.color.mainblue))
                    findViewById<MaterialCheckBox>(R.id.cbInstantApprove).isEnabled = true
                    findViewById<TextView>(R.id.tvVisibilityMessage).text = getString(R.string.your_batch_is_visible_to_everyone)
                    findViewById<SwitchMaterial>(R.id.switchPrivateBatch).text = getString(R.string.public_batch)
                } else {
                    findViewById<MaterialCheckBox>(R.id.cbInstantApprove).isEnabled = false
                    findViewById<MaterialCheckBox>(R.id.cbInstantApprove).isChecked = false
                    findViewById<MaterialCheckBox>(R.id.cbInstantApprove).setTextColor(resources.getColor(R.color.admin_checkbox_deselected_color))
                    findViewById<TextView>(R.id.tvVisibilityMessage).text = getString(R.string.your_batch_is_currently_only_visible_to_you)
                    findViewById<SwitchMaterial>(R.id.switchPrivateBatch).text = getString(R.string.private_batch)
                }
                // Applied after the visibility branch, so the checkbox shows the stored flag
                // whichever branch ran.
                findViewById<MaterialCheckBox>(R.id.cbInstantApprove).isChecked = currentBatch?.instantApprove!!
                findViewById<MaterialButton>(R.id.btnCreateBatch).text = getString(R.string.edit_batch)
                findViewById<MaterialButton>(R.id.btnCreateBatch).setOnClickListener {
                    callUpdateBatchAPI()
                }
                findViewById<View>(R.id.admin_toolbar).setOnClickListener {
                    // Leaving via the toolbar reports the edit as cancelled
                    val resultIntent = Intent()
                    setResult(Activity.RESULT_CANCELED, resultIntent)
                    finish()
                }
                // Loads the organisation's batches to find which courses this batch already has.
                // Only edit mode fills selectedCourseOfferedListV2.
                callFetchAllBatchesInOrganisationV2API()
                findViewById<ConstraintLayout>(R.id.clSelectCourse).setOnClickListener {
                    showMultiSelectDialogV2()
                }
            }
        }
        // Switch on means private. A private batch cannot be instantly approved, so the checkbox
        // is cleared and disabled. Switching back re-enables the checkbox but does not re-check
        // it.
        findViewById<SwitchMaterial>(R.id.switchPrivateBatch).setOnCheckedChangeListener { compoundButton, isChecked ->
            if (isChecked){
                findViewById<MaterialCheckBox>(R.id.cbInstantApprove).isEnabled = false
                findViewById<MaterialCheckBox>(R.id.cbInstantApprove).isChecked = false
                findViewById<MaterialCheckBox>(R.id.cbInstantApprove).setTextColor(resources.getColor(R.color.admin_checkbox_deselected_color))
                findViewById<TextView>(R.id.tvVisibilityMessage).text = getString(R.string.your_batch_is_currently_only_visible_to_you)
                findViewById<SwitchMaterial>(R.id.switchPrivateBatch).text = getString(R.string.private_batch)
            } else {
                findViewById<MaterialCheckBox>(R.id.cbInstantApprove).setTextColor(resources.getColor(R.color.mainblue))
                findViewById<MaterialCheckBox>(R.id.cbInstantApprove).isEnabled = true
                findViewById<TextView>(R.id.tvVisibilityMessage).text = getString(R.string.your_batch_is_visible_to_everyone)
                findViewById<SwitchMaterial>(R.id.switchPrivateBatch).text = getString(R.string.public_batch)
            }
        }
        removeCourseInterface = object : RemoveCourseInterface {
            override fun onRemove(courseOfferedItem: CourseOfferedItem) {
                // Drops the matching course from the displayed list, although showTags rebuilds
                // that list from the IDs anyway.
                finalCourseList.forEach {
                    if (courseOfferedItem._id == it._id){
                        finalCourseList.remove(it)
                    }
                }
                // Finds the course's position in courseList, which is its selection ID. If no _id
                // matches, index stays -1, which is never a stored ID, so no ID is removed.
                var index = -1
                courseList.forEach {
                    if (courseOfferedItem._id == it._id){
                        index = courseList.indexOf(it)
                    }
                }
                if (selectedCourseIDs.contains(index)) {
                    // On an ArrayList<Int>, remove with an Int argument removes that value, not
                    // the element at that position.
                    selectedCourseIDs.remove(index)
                }
                val name = courseOfferedItem.name
                selectedCourseNames.remove(name)
                // Builds a fresh adapter over the trimmed list. showTags then attaches its own
                // adapter over the rebuilt list.
                courseTagAdapter = CourseTagAdapter(finalCourseList, this@BatchCreateActivity)
                courseTagAdapter.notifyDataSetChanged()
                showTags()
            }

            // Same steps as onRemove, applied to the edit-mode lists and redrawn with showTagsV2.
            override fun onRemoveV2(courseV2: RespBatchesInOrganisationV2.Batche.CourseOfferedV2) {
                finalCourseListV2.forEach {
                    if (courseV2._id == it._id){
                        finalCourseListV2.remove(it)
                    }
                }
                var index = -1
                courseOfferedListV2.forEach {
                    if (courseV2._id == it._id){
                        index = courseOfferedListV2.indexOf(it)
                    }
                }
                if (selectedCourseIDsV2.contains(index)) {
                    selectedCourseIDsV2.remove(index)
                }
                val name = courseV2.name
                selectedCourseNamesV2.remove(name)
                courseTagAdapterV2 = CourseTagAdapterV2(finalCourseListV2, this@BatchCreateActivity, 1)
                courseTagAdapterV2.notifyDataSetChanged()
                showTagsV2()
            }

        }
    }


    /**
     * No preselected IDs are passed, and the result is merged into the existing selection, so
     * submitting never drops an earlier choice. For example, with {0, 2} selected, submitting {1}
     * leaves {0, 2, 1}.
     */
    private fun showMultiSelectDialog() {
        val multiSelectModels = getMultiSelectModelList(courseList)

        MultiSelectDialog()
            .title("Select Courses")
            .titleSize(20f)
            .positiveText("Done")
            .negativeText("Cancel")
            .setMinSelectionLimit(1)
            .multiSelectList(multiSelectModels)
            .onSubmit(object : MultiSelectDialog.SubmitCallbackListener {
                override fun onSelected(
                    selectedIds: ArrayList<Int>?,
                    selectedNames: ArrayList<String>?,
                    dataString: String?
                ) {
                    selectedIds?.let {
                        // Walks the submitted IDs and names by the same index. A name or an ID is
                        // added only if it is not already present.
                        for (i in selectedIds.indices){
                            if (!selectedCourseNames.contains(selectedNames?.get(i)) && selectedNames != null) {
                                selectedNames[i]?.let { it1 -> selectedCourseNames.add(it1) }
                            }
                            if (!selectedCourseIDs.contains(selectedIds[i])) {
                                selectedCourseIDs.add(selectedIds[i])
                            }
                        }
                        showTags()
                    }
                }
                override fun onCancel() {}
            })
            .show(supportFragmentManager, TAG)
    }

    /**
     * Each model's ID is the course's index in the given list, which is why the selected-ID lists
     * hold positions.
     */
    private fun getMultiSelectModelList(courseList: ArrayList<CourseOfferedItem>) : ArrayList<MultiSelectModel> {
        val multiSelectModelList = ArrayList<MultiSelectModel>()
        for (i in courseList.indices){
            multiSelectModelList.add(MultiSelectModel(i, courseList[i].name))
        }
        return multiSelectModelList
    }

    /**
     * Rebuilds the tag list from the selected positions. It shows either the tags or the hint,
     * depending on whether any name is selected.
     */
    private fun showTags() {
        finalCourseList.clear()
//       resetting the list first
        if (selectedCourseNames.isEmpty()){
            findViewById<TextView>(R.id.tvHintSelectCourse).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.rvCourseTags).visibility = View.GONE
        } else {
            // Requires every stored ID to be a valid index into courseList.
            selectedCourseIDs.forEach {
                finalCourseList.add(courseList[it])
            }
            findViewById<TextView>(R.id.tvHintSelectCourse).visibility = View.GONE
            findViewById<RecyclerView>(R.id.rvCourseTags).visibility = View.VISIBLE
            // A row-direction flexbox wraps the tags onto new lines, aligned to the start.
            val layoutManager = FlexboxLayoutManager(this, FlexDirection.ROW).apply {
                justifyContent = JustifyContent.FLEX_START
            }
            findViewById<RecyclerView>(R.id.rvCourseTags).layoutManager = layoutManager
            findViewById<RecyclerView>(R.id.rvCourseTags).adapter = CourseTagAdapter(finalCourseList, this)
        }
    }

    /**
     * Requests the courses linked to the organisation whose ID is stored under "my_organization",
     * with an empty string as the fallback.
     */
    private fun callLinkedCoursesAPI() {
        val reqFetchOrgCourses = ReqFetchOrgCourses(Prefs.getString("my_organization", ""))
        batchViewModel.fetchLinkedCoursesInOrg(reqFetchOrgCourses)
        batchViewModel.linkedCoursesInOrganisation.observe(this, object : Observer<RespFetchOrgCourses?> {
            override fun onChanged(t: RespFetchOrgCourses?) {
                t?.let {
                    // An empty course list leaves the existing lists untouched. A non-empty one
                    // replaces courseList and appends to courseOfferedListV2.
                    if (!it.courseOffered?.isEmpty()!!){
                        courseList.clear()
                        it.courseOffered!!.forEach {
                            // Null entries are skipped in both lists, which keeps their positions
                            // aligned.
                            if (it != null) {
                                courseList.add(it)
                                val courseOffered = RespBatchesInOrganisationV2.Batche.CourseOfferedV2(
                                    _id = it._id,
                                    name = it.name
                                )
                                courseOfferedListV2.add(courseOffered)
                            }
                        }
                        // If the batch's courses arrived first, their positions can only be
                        // resolved now that courseOfferedListV2 is filled.
                        if (selectedCourseOfferedListV2.isNotEmpty()) getPreSelectedIDsList()
                    }
                }
            }
        })
        // Shows the view model's error message. The message must be non-null because of the !!.
        batchViewModel.batchError().observe(this, object : Observer<String>{
            override fun onChanged(t: String?) {
                utils.showError(t!!)
            }
        })
    }

    /**
     * Finds the batch whose _id matches currentBatch and collects its non-null courses as the
     * preselection.
     */
    private fun callFetchAllBatchesInOrganisationV2API(){
        val reqBatchesInOrganisationV2 = ReqBatchesInOrganisationV2(Prefs.getString("my_organization", ""))
        batchViewModel.fetchAllBatchesInOrganisationV2(reqBatchesInOrganisationV2)
        batchViewModel.batchesInOrganisationV2Response().observe(this, object : Observer<RespBatchesInOrganisationV2?> {
            override fun onChanged(t: RespBatchesInOrganisationV2?) {
                t?.let {
                    for (i in t.batches!!) {
                        if (i?._id == currentBatch?._id) {
                            if (i?.courseOffered?.isNotEmpty()!!) {
                                i!!.courseOffered!!.forEach {
                                    if (it != null) {
                                        selectedCourseOfferedListV2.add(it)
                                    }
                                }

                                // If courseOfferedListV2 is still empty at this point, no
                                // positions match, and the hint stays until the course response
                                // calls this again.
                                getPreSelectedIDsList()
                            }
                        }
                    }
                }
            }
        })
        batchViewModel.batchError().observe(this, object : Observer<String> {
            override fun onChanged(t: String?) {
                utils.showError("Error occurred while fetching batches")
            }
        })
    }

    /**
     * Turns each preselected course into its position in courseOfferedListV2 plus its name,
     * leaving out courses with no match. For example, with _id a at 0, b at 1 and c at 2,
     * preselected [c, a] makes selectedCourseIDsV2 [2, 0].
     */
    private fun getPreSelectedIDsList() {
        selectedCourseOfferedListV2.forEach {
            for (i in courseOfferedListV2.indices) {
                if (it._id == courseOfferedListV2[i]._id) {
                    selectedCourseIDsV2.add(i)
                    selectedCourseNamesV2.add(it.name!!)
                }
            }
        }
        showTagsV2()
    }

    /**
     * Same as getMultiSelectModelList for the V2 type: each model's ID is the course's position in
     * the list.
     */
    private fun getMultiSelectModelListV2(courseList: ArrayList<RespBatchesInOrganisationV2.Batche.CourseOfferedV2>) : ArrayList<MultiSelectModel> {
        val multiSelectModelList = ArrayList<MultiSelectModel>()
        for (i in courseList.indices){
            multiSelectModelList.add(MultiSelectModel(i, courseList[i].name))
        }
        return multiSelectModelList
    }

    /**
     * Unlike the add-mode dialog, this one opens with the current positions checked, and
     * submitting replaces the selection instead of merging into it.
     */
    private fun showMultiSelectDialogV2() {
        val multiSelectModels = getMultiSelectModelListV2(courseOfferedListV2)

        MultiSelectDialog()
            .title("Select Courses")
            .titleSize(20f)
            .positiveText("Done")
            .negativeText("Cancel")
            .setMinSelectionLimit(1)
            .preSelectIDsList(selectedCourseIDsV2)
            .multiSelectList(multiSelectModels)
            .onSubmit(object : MultiSelectDialog.SubmitCallbackListener {
                override fun onSelected(
                    selectedIds: ArrayList<Int>?,
                    selectedNames: ArrayList<String>?,
                    dataString: String?
                ) {
                    selectedIds?.let {
                        // Names are rebuilt from scratch. IDs missing from the submission are
                        // dropped, the remaining IDs keep their order, and new IDs are appended.
                        // For example, from [0, 2], submitting [2, 3] gives [2, 3].
                        selectedCourseNamesV2.clear()
                        selectedCourseIDsV2.retainAll(selectedIds)
                        for (i in selectedIds.indices){
                            if (!selectedCourseNamesV2.contains(selectedNames?.get(i)) && selectedNames != null) {
                                selectedNames[i]?.let { it1 -> selectedCourseNamesV2.add(it1) }
                            }
                            if (!selectedCourseIDsV2.contains(selectedIds[i])) {
                                selectedCourseIDsV2.add(selectedIds[i])
                            }
                        }
                        showTagsV2()
                    }
                }
                override fun onCancel() {}
            })
            .show(supportFragmentManager, TAG)
    }
    /**
     * Edit-mode counterpart of showTags; it reads selectedCourseIDsV2 against courseOfferedListV2.
     */
    private fun showTagsV2() {
        finalCourseListV2.clear()
//       resetting the list first
        if (selectedCourseNamesV2.isEmpty()){
            findViewById<TextView>(R.id.tvHintSelectCourse).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.rvCourseTags).visibility = View.GONE
        } else {
            selectedCourseIDsV2.forEach {
                finalCourseListV2.add(courseOfferedListV2[it])
            }
            findViewById<TextView>(R.id.tvHintSelectCourse).visibility = View.GONE
            findViewById<RecyclerView>(R.id.rvCourseTags).visibility = View.VISIBLE
            val layoutManager = FlexboxLayoutManager(this, FlexDirection.ROW).apply {
                justifyContent = JustifyContent.FLEX_START
            }
            findViewById<RecyclerView>(R.id.rvCourseTags).layoutManager = layoutManager
            findViewById<RecyclerView>(R.id.rvCourseTags).adapter = CourseTagAdapterV2(finalCourseListV2, this, 1)
        }
    }

    /**
     * Validates the name and the course selection, sends the create request, and then observes the
     * result, the loading flag and errors.
     */
    private fun callRegisterBatchAPI() {
        val batchName = findViewById<TextInputEditText>(R.id.etBatchName).text.toString()
        if (!batchName.isNullOrBlank()){
            // Maps the selected positions back to course _id values for the request.
            var selectedCourses =  ArrayList<String>()
            selectedCourseIDs.forEach {
                selectedCourses.add(courseList[it]._id!!)
            }
            if (selectedCourses.isNotEmpty()){
                // Public is the inverse of the private switch, and instant approval is read from
                // the checkbox at submit time.
                val batch = ReqAddBatch(
                    batchName,
                    Prefs.getString("my_organization", ""),
                    !findViewById<SwitchMaterial>(R.id.switchPrivateBatch).isChecked,
                    selectedCourses,
                    findViewById<MaterialCheckBox>(R.id.cbInstantApprove).isChecked,
                    "Batch"
                )
                batchViewModel.registerBatch(batch)

                batchViewModel.addBatchResponse.observe(this, object : Observer<RespAddBatch?>{
                    override fun onChanged(t: RespAddBatch?) {
                        // A null response is ignored. On success, a local batch is built from the
                        // form values with an empty batch code and zero users, handed to
                        // BatchManageActivity, and then this screen closes.
                        if (t != null){
                            Toast.makeText(this@BatchCreateActivity, "Batch created successfully", Toast.LENGTH_SHORT).show()
                            val batch = RespBatchesInOrganisation.Batche(
                                _id = t.batchId,
                                batchCode = "",
                                courseOffered = selectedCourses,
                                deletedAt = null,
                                instantApprove = findViewById<MaterialCheckBox>(R.id.cbInstantApprove).isChecked,
                                isPublic = !findViewById<SwitchMaterial>(R.id.switchPrivateBatch).isChecked,
                                name = batchName,
                                users = 0
                            )
                            val intent = Intent(this@BatchCreateActivity, BatchManageActivity::class.java)
                            intent.putExtra("batchID", t.batchId)
                            intent.putExtra("current_batch", batch)
                            startActivity(intent)
                            finish()
                        }
                    }
                })

                // While loading, the progress bar takes the submit button's place, so the button
                // cannot be tapped again until loading ends.
                batchViewModel.batchLoader().observe(this, object : Observer<Boolean?>{
                    override fun onChanged(t: Boolean?) {
                        findViewById<ProgressBar>(R.id.pbBatchLoader).visibility = if (t!!) View.VISIBLE else View.GONE
                        findViewById<MaterialButton>(R.id.btnCreateBatch).visibility = if (t) View.GONE else View.VISIBLE
                    }
                })

                batchViewModel.batchError().observe(this, object : Observer<String>{
                    override fun onChanged(t: String?) {
                        utils.showError(t!!)
                    }
                })
            } else {
                Toast.makeText(this, "Select at least 1 course", Toast.LENGTH_SHORT).show()
            }
        } else {
            findViewById<TextInputEditText>(R.id.etBatchName).error = "Enter Batch Name"
        }
    }

    /**
     * Edit-mode submit. It runs the same checks as callRegisterBatchAPI, but reads the V2
     * selection and sends the current batch's _id.
     */
    private fun callUpdateBatchAPI() {
        val batchName = findViewById<TextInputEditText>(R.id.etBatchName).text.toString()
        if (!batchName.isNullOrBlank()) {
            var selectedCourses = ArrayList<String>()
            selectedCourseIDsV2.forEach {
                selectedCourses.add(courseOfferedListV2[it]._id!!)
            }
            if (selectedCourses.isNotEmpty()) {
                val reqUpdateBatch = ReqBatchUpdate(
                    _id = currentBatch?._id,
                    courseOffered = selectedCourses,
                    instantApprove = findViewById<MaterialCheckBox>(R.id.cbInstantApprove).isChecked,
                    isPublic = !findViewById<SwitchMaterial>(R.id.switchPrivateBatch).isChecked,
                    name = batchName
                )
                batchViewModel.updateBatch(reqUpdateBatch)

                batchViewModel.batchUpdateResponse().observe(this, object : Observer<RespBatchUpdate?> {
                    // The response value is not inspected. The updated batch keeps the batch code,
                    // deletion time and user count of currentBatch and is returned to the caller
                    // with RESULT_OK.
                    override fun onChanged(t: RespBatchUpdate?) {
                        Toast.makeText(this@BatchCreateActivity, "Batch updated successfully", Toast.LENGTH_SHORT).show()
                        val batch = RespBatchesInOrganisation.Batche(
                            _id = currentBatch?._id,
                            batchCode = currentBatch?.batchCode,
                            courseOffered = selectedCourses,
                            deletedAt = currentBatch?.deletedAt,
                            instantApprove = findViewById<MaterialCheckBox>(R.id.cbInstantApprove).isChecked,
                            isPublic = !findViewById<SwitchMaterial>(R.id.switchPrivateBatch).isChecked,
                            name = batchName,
                            users = currentBatch?.users
                        )
                        val intent = Intent(this@BatchCreateActivity, BatchManageActivity::class.java)
                        intent.putExtra("current_batch", batch)
                        intent.putExtra("batchID", batch._id)
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    }
                })

                batchViewModel.batchLoader().observe(this, object : Observer<Boolean?> {
                    override fun onChanged(t: Boolean?) {
                        findViewById<ProgressBar>(R.id.pbBatchLoader).visibility = if (t!!) View.VISIBLE else View.GONE
                        findViewById<MaterialButton>(R.id.btnCreateBatch).visibility =
                            if (t) View.GONE else View.VISIBLE
                    }
                })

                batchViewModel.batchError().observe(this, object : Observer<String> {
                    override fun onChanged(t: String?) {
                        utils.showError(t!!)
                    }
                })
            } else {
                Toast.makeText(this, "Select at least 1 course", Toast.LENGTH_SHORT).show()
            }
        } else {
            findViewById<TextInputEditText>(R.id.etBatchName).error = "Enter Batch Name"
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        batchViewModel.disposeElements()
    }
}
