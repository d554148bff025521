/*
 * Shows a bottom sheet where the batches of one student are listed as tags and can be replaced and
 * saved. When the view is created, two injected view models start two fetches: the student's
 * current batches and every batch in the organisation. The student's batches fill selectedBatchId
 * and the first tag list. The multi-select dialog is built from allBatchList, and its choices
 * replace selectedBatchId and selectedBatchName. Submitting sends selectedBatchId, and the
 * update-response observer shows a toast and closes the sheet.
 */
package com.talnenia.connect.admin.views.batch.fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.abdeveloper.library.MultiSelectDialog
import com.abdeveloper.library.MultiSelectModel
import com.alvalix.talnenia.R
import com.deishelon.roundedbottomsheet.RoundedBottomSheetDialogFragment
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.admin.model.attendance.BatchesItem
import com.talnenia.connect.admin.model.batch.ReqUpdateStudentBatch
import com.talnenia.connect.admin.utility.EventListeners
import com.talnenia.connect.admin.views.batch.adapter.BatchesTagAdapter
import com.talnenia.connect.admin.views.batch.viewmodel.BatchViewModel
import com.talnenia.connect.model.batch.ReqUserBatches
import com.talnenia.connect.model.batch.RespUserBatches
import com.talnenia.connect.views.assignment.viewmodel.StudentAssignmentViewModel
import org.koin.android.ext.android.inject

class ChangeBatchFragment() : RoundedBottomSheetDialogFragment() {
    /**
     * Stores the id in the arguments Bundle, so the value is still there when the framework
     * recreates the fragment through the no-argument constructor.
     */
    constructor(studentId: String) : this() { arguments = Bundle().apply { putString("studentId", studentId) } }
    /**
     * Throws if the fragment was created without a "studentId" argument.
     */
    val studentId get() = requireArguments().getString("studentId")!!
    private val studentAssignmentViewModel: StudentAssignmentViewModel by inject()
    var batches = ArrayList<RespUserBatches>()
    var batchList = ArrayList<String>()
    /**
     * These are the ids sent on submit. The student's current batches fill it first, a dialog
     * submit replaces it, and removing a tag deletes one entry by position.
     */
    var selectedBatchId = ArrayList<String>()
    var selectedBatchName = ArrayList<String>()

    private val batchViewModel: BatchViewModel by inject()
    var allBatches = ArrayList<BatchesItem>()
    var allBatchList = ArrayList<String>()
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_change_batch, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val preBatches =
            ReqUserBatches(studentId, Prefs.getString("my_organization",""))
        studentAssignmentViewModel.fetchBatchesInOrganisation(preBatches)

        studentAssignmentViewModel.batchesInOrganisationResponse()
            .observe(this) {
                batchList.clear()
                batches.clear()
                // Replaces the field with the emitted list object, so the clear above only empties
                // the previous list.
                batches = it as ArrayList
                for (i in 0 until batches.size) {
                    // Each non-null assertion throws if a batch, its name or its id is missing
                    // from the response.
                    batchList.add(batches[i].batches!!.name!!)
                    // Adds the current ids without clearing the list first, so submitting without
                    // opening the dialog sends the student's existing batches.
                    selectedBatchId.add(batches[i].batches!!._id!!)
                }
                showTags(batchList)
            }

        //Get all batches
        batchViewModel.fetchAllBatchesInOrg()
        batchViewModel.getOrgBatches().observe(this) {
            allBatchList.clear()
            allBatches.clear()
            // allBatchList is filled in the same order as allBatches, so index i in the dialog
            // names allBatches[i].
            allBatches = it.batches as ArrayList
            for (i in 0 until allBatches.size) {
                allBatchList.add(allBatches[i].name!!)
            }
        }

        requireView().findViewById<ConstraintLayout>(R.id.clModifyBatch)
            .setOnClickListener {
                showMultiSelectDialog()
            }
        requireView().findViewById<ImageView>(R.id.ivClose)
            .setOnClickListener {
                dismiss()
            }

        requireView().findViewById<TextView>(R.id.tvModifyHomework)
            .setOnClickListener {
                // Nothing is sent while no batch is selected; a toast asks for a choice instead.
                if (selectedBatchId.isNotEmpty()) {
                    Log.d("ChangeBatchTAG", "Selected Batches: $selectedBatchId")
                    val batch =
                        ReqUpdateStudentBatch(selectedBatchId,
                            Prefs.getString("my_organization",""), studentId)
                    batchViewModel.updateStudentBatches(batch)
                } else {
                    Toast.makeText(context, "Please select one or more batches",
                        Toast.LENGTH_SHORT).show()
                }
            }

        // Any emission counts as success: the observer shows the toast and dismisses without
        // checking the response content.
        batchViewModel.updateStudentBatchResponse().observe(this) {
            Toast.makeText(context, "Batches updated successfully",
                Toast.LENGTH_SHORT).show()
            dismiss()
        }
    }

    //Convert a list of string into list of models
    private fun getMultiSelectModelList(list: ArrayList<String>): ArrayList<MultiSelectModel> {
        // Each name's list position becomes its dialog id, so ["A", "B"] becomes (0, "A") and (1,
        // "B").
        val arrayList = ArrayList<MultiSelectModel>()
        for (i in list.indices) {
            arrayList.add(MultiSelectModel(i, list[i]))
        }
        return arrayList
    }

    //MultiselectDialog
    private fun showMultiSelectDialog() {
        val multiSelectDialog = MultiSelectDialog()
            .title("Select Batches")
            .titleSize(20f)
            .positiveText("Done")
            .negativeText("Cancel")
            .setMinSelectionLimit(1)
            .multiSelectList(getMultiSelectModelList(allBatchList))
            .onSubmit(object : MultiSelectDialog.SubmitCallbackListener {
                override fun onSelected(
                    selectedIds: ArrayList<Int>?,
                    selectedNames: ArrayList<String>?,
                    dataString: String?
                ) {
                    selectedIds?.let {
                        selectedBatchId.clear()
                        selectedBatchName.clear()

                        // Entries are matched by name rather than by the returned ids. If two
                        // batches are both named "Maths", selecting "Maths" adds both of their
                        // ids.
                        for (i in 0 until allBatches.size) {
                            if (selectedNames!!.contains(allBatches[i].name)) {
                                selectedBatchId.add(allBatches[i]._id!!)
                                selectedBatchName.add(allBatches[i].name!!)
                            }
                        }

                        showTags(selectedBatchName)
                    }
                }

                // Cancelling keeps the previous selection and warns only if none exists.
                override fun onCancel() {
                    if (selectedBatchId.isEmpty()) Toast.makeText(activity,
                        "Select one or more Batches", Toast.LENGTH_SHORT).show()
                }
            })
        // Throws if the fragment is no longer attached to an activity.
        multiSelectDialog.show(activity!!.supportFragmentManager, "TAG")
    }

    //Show or hide the Hint or tags recyclerView
    private fun showTags(nameList: List<String>) {
        // An empty list shows the hint text and hides the tag RecyclerView; otherwise the hint is
        // hidden.
        if (nameList.isEmpty()) {
            requireView().findViewById<TextView>(R.id.tvHintSelectBatch)
                .visibility = TextView.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.rvBatchTags)
                .visibility = RecyclerView.GONE
        } else {
            requireView().findViewById<TextView>(R.id.tvHintSelectBatch)
                .visibility = TextView.GONE
            requireView().findViewById<RecyclerView>(R.id.rvBatchTags)
                .visibility = RecyclerView.VISIBLE
            // A row-direction flexbox lays out the tags from the start edge.
            val flexboxLayoutManager =
                FlexboxLayoutManager(activity, FlexDirection.ROW)
            flexboxLayoutManager.justifyContent = JustifyContent.FLEX_START
            requireView().findViewById<RecyclerView>(R.id.rvBatchTags)
                .layoutManager = flexboxLayoutManager
            requireView().findViewById<RecyclerView>(R.id.rvBatchTags)
                .adapter = activity?.let {
                // The cast holds because both callers pass an ArrayList. No adapter is set when
                // the activity is null.
                BatchesTagAdapter(nameList as ArrayList<String>, it,
                    object : EventListeners {
                        override fun click(pos: Int) {
                            // Removes the id at the clicked tag's position, which assumes the tag
                            // order matches selectedBatchId.
                            selectedBatchId.removeAt(pos)
                        }
                    })
            }
        }
    }
}
