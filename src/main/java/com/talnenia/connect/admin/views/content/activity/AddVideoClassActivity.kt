/*
 * Lets an admin create a video class or rename an existing one, choosing which organisation
 * batches it belongs to. On creation the activity starts a batch fetch through BatchViewModel, and
 * the observed result fills batchList. A multi-select dialog lists those batches by position, and
 * the chosen positions drive both the tag chips and the batch ids sent in a request. Create and
 * update requests go through ContentViewModel, and a success response to either shows its message
 * and closes the screen.
 */
package com.talnenia.connect.admin.views.content.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.abdeveloper.library.MultiSelectDialog
import com.abdeveloper.library.MultiSelectModel
import com.alvalix.talnenia.R
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.admin.model.attendance.BatchesItem
import com.talnenia.connect.admin.model.content.ReqCreateVideoClass
import com.talnenia.connect.admin.model.content.ReqUpdateVideoClass
import com.talnenia.connect.admin.model.content.RespFetchVideoBatch
import com.talnenia.connect.admin.views.batch.viewmodel.BatchViewModel
import com.talnenia.connect.admin.views.content.adapter.BatchTagAdapter
import com.talnenia.connect.admin.views.content.viewmodel.ContentViewModel
import com.talnenia.connect.utils.Utils
import kotlinx.android.synthetic.main.activity_add_video_class.*
import org.koin.android.ext.android.inject

class AddVideoClassActivity : AppCompatActivity() {

    companion object {
        /**
         * Kept in the companion so code outside the activity can reach the remove handler; it is
         * assigned in setupUI, and reading it earlier throws UninitializedPropertyAccessException.
         */
        lateinit var removeBatchInterface: RemoveBatchInterface
    }

    interface RemoveBatchInterface {
        fun onRemove(batch: BatchesItem)
    }

    private val batchViewModel: BatchViewModel by inject()
    private val contentViewModel: ContentViewModel by inject()
    private val utils: Utils by inject()
    private val TAG = "AddVideoClassActivityTAG"
    private var classItem: RespFetchVideoBatch? = null
    /**
     * Every index in selectedBatchIDs, and every id the dialog returns, is a position in this
     * list.
     */
    private val batchList = ArrayList<BatchesItem>()
    /**
     * Only its emptiness is read by showTags, to choose between the hint and the tags.
     */
    private val selectedBatchNames = ArrayList<String>()
    /**
     * Holds positions in batchList, not batch _id values, in the order they were first picked.
     */
    private val selectedBatchIDs = ArrayList<Int>()
    private val finalBatchList = ArrayList<BatchesItem>()
    private lateinit var batchTagAdapter: BatchTagAdapter
    /**
     * Stays empty when the extra is missing; then neither branch in setupUI matches and the button
     * creates a class.
     */
    private var mode = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_video_class)
        mode = intent.getStringExtra("mode") ?: ""

        batchTagAdapter = BatchTagAdapter(arrayListOf(), this, 1)

        setupUI()

        callBatchesAPI()

        // Refills batchList only when the response has at least one batch, so a null or empty
        // result keeps the previous list.
        batchViewModel.getOrgBatches().observe(this, { batches ->
            if (batches != null && batches.batches!!.isNotEmpty()) {
                batchList.clear()
                for (batch in batches.batches!!) {
                    if (batch != null)
                        batchList.add(batch)
                }

            }
        })


        batchViewModel.batchError().observe(this, AddVideoClassActivityBatchErrorObserver)

        contentViewModel.createClassResponse().observe(this, { rcvc ->
            utils.showMessage(rcvc.message ?: "")
            super.onBackPressed()
        })

        contentViewModel.contentError().observe(this, {
            utils.showError(it)
        })

        contentViewModel.updateVideoClassResponse().observe(this, { ruvc ->
            utils.showMessage(ruvc.message ?: "")
            super.onBackPressed()
        })
    }

    private fun setupUI() {
        when (mode) {
            "add" -> {
                admin_toolbar.findViewById<TextView>(R.id.tvAdminToolbarHeading).text = getString(R.string.add_class)
                btnCreateClass.setOnClickListener {
                    callCreateClassAPI()
                }
            }
            "edit" -> {
                admin_toolbar.findViewById<TextView>(R.id.tvAdminToolbarHeading).text = getString(R.string.edit_class)
                // Only the name is prefilled and no batches are preselected, so an edit sends
                // nothing until batches are picked again.
                classItem = intent.getParcelableExtra("class")
                etClassTitle.setText(classItem?.name)
                btnCreateClass.text = getString(R.string.edit_class)
                btnCreateClass.setOnClickListener {
                    val name = etClassTitle.text.toString()
                    if (!name.isNullOrBlank()) {
                        // Throws NullPointerException if the "class" extra was missing or its _id
                        // is null.
                        callUpdateClassAPI(name, classItem?._id!!)
                    } else {
                        etClassTitle.error = "Enter name"
                    }
                }
            }
        }
        admin_toolbar.setOnClickListener {
            super.onBackPressed()
        }

        // In edit mode the button keeps its update listener
        if (mode != "edit") {
            // For "add" this replaces the identical listener set above; for any other mode,
            // including a missing extra, it is the only listener.
            btnCreateClass.setOnClickListener {
                callCreateClassAPI()
            }
        }

        clSelectBatch.setOnClickListener {
            showMultiSelectDialog()
        }

        removeBatchInterface = object : RemoveBatchInterface {
            override fun onRemove(batch: BatchesItem) {
                finalBatchList.removeAll { it._id == batch._id }

                // Stays -1 when no loaded batch has this _id, and the contains check below then
                // skips removal.
                var number = -1

                for (item in batchList) {
                    if (item._id == batch._id) {
                        number = batchList.indexOf(item)
                    }
                }

                if (selectedBatchIDs.contains(number)) {
                    // On a MutableList<Int>, Kotlin resolves remove(number) to removing the value,
                    // not the element at that position; e.g. [3, 0] with number 0 becomes [3].
                    selectedBatchIDs.remove(number)
                }

                selectedBatchNames.remove(batch.name)

                batchTagAdapter =
                    BatchTagAdapter(finalBatchList, this@AddVideoClassActivity, 1)
                batchTagAdapter.notifyDataSetChanged()
                // showTags rebuilds finalBatchList from the remaining positions and attaches a
                // fresh adapter to rvBatchTags, which refreshes the chips.
                showTags()
            }
        }
    }

    private fun showMultiSelectDialog() {
        val multiSelectModelList = getMultiSelectModelList(batchList)

        MultiSelectDialog()
            .title("Select Batches")
            .titleSize(20f)
            .positiveText("Done")
            .negativeText("Cancel")
            .setMinSelectionLimit(1)
            .multiSelectList(multiSelectModelList)

            .onSubmit(object : MultiSelectDialog.SubmitCallbackListener {
                override fun onSelected(
                    selectedIds: java.util.ArrayList<Int>?,
                    selectedNames: java.util.ArrayList<String>?,
                    dataString: String?
                ) {
                    // New picks are merged into the earlier selection without duplicates; a batch
                    // left unchecked in a later dialog stays selected, and only the remove handler
                    // drops it.
                    if (selectedIds != null) {
                        for (item in 0 until selectedIds.size) {
                            if (!selectedBatchNames.contains(selectedNames?.get(item))) {
                                selectedNames?.get(item)?.let { selectedBatchNames.add(it) }
                            }
                            if (!selectedBatchIDs.contains(selectedIds[item])) {
                                selectedBatchIDs.add(selectedIds[item])
                            }
                        }
                        showTags()

                    }
                }

                override fun onCancel() {

                }
            }).show(supportFragmentManager, TAG)
    }

    /**
     * Each model's id is its position, so the dialog returns indices into batchList; e.g. batches
     * [A, B, C] get ids 0, 1, 2, and picking A and C gives [0, 2].
     */
    private fun getMultiSelectModelList(batchList: ArrayList<BatchesItem>): ArrayList<MultiSelectModel> {
        val batchModelList = ArrayList<MultiSelectModel>()
        for (item in 0 until batchList.size) {
            batchModelList.add(MultiSelectModel(item, batchList[item].name))
        }
        return batchModelList
    }

    private fun showTags() {
        finalBatchList.clear()
        if (selectedBatchNames.isEmpty()) {
            tvHintSelectCourse.visibility = View.VISIBLE
            rvBatchTags.visibility = View.GONE
        } else {

            // Keeps pick order: selectedBatchIDs [2, 0] gives finalBatchList [C, A].
            selectedBatchIDs.mapTo(finalBatchList) { batchList[it] }

            tvHintSelectCourse.visibility = View.GONE
            rvBatchTags.visibility = View.VISIBLE

            val flexboxLayoutManager = FlexboxLayoutManager(this, FlexDirection.ROW)
            flexboxLayoutManager.justifyContent = JustifyContent.FLEX_START
            rvBatchTags.layoutManager = flexboxLayoutManager
            rvBatchTags.adapter =
                BatchTagAdapter(finalBatchList, this, 1)
        }
    }

    private fun callBatchesAPI() {
        batchViewModel.fetchAllBatchesInOrg()
    }

    private fun callCreateClassAPI() {

        val name = etClassTitle.text.toString()
        val desc = etClassDesc.text.toString()
        // No request is sent while either field is blank, and each blank field gets its own error.
        if (!name.isNullOrBlank() && !desc.isNullOrBlank()) {
            val batchIDList = arrayListOf<String>()
            for (id in selectedBatchIDs) {
                // Turns positions back into server ids; this throws if a selected batch has a null
                // _id.
                batchIDList.add(batchList[id]._id!!)
            }

            if (batchIDList.isNotEmpty()) {
                val reqCreateVideoClass = ReqCreateVideoClass(
                    description = desc,
                    batches = batchIDList,
                    name = name,
                    organisation = Prefs.getString("my_organization", "")
                )

                contentViewModel.addVideoClass(reqCreateVideoClass)

            } else {
                Toast.makeText(this, "Select at least 1 batch", Toast.LENGTH_SHORT).show()
            }
        } else {
            if (name.isNullOrBlank()) {
                etClassTitle.error = "Enter name"
            }
            if (desc.isNullOrBlank()) {
                etClassDesc.error = "Enter description"
            }
        }
    }

    /**
     * Unlike creation, the request carries no description, and the title is checked by the caller.
     */
    private fun callUpdateClassAPI(name: String, videoClassID: String) {

        val batchIDList = arrayListOf<String>()
        for (id in selectedBatchIDs) {
            batchIDList.add(batchList[id]._id!!)
        }

        if (batchIDList.isNotEmpty()) {
            val reqUpdateVideoClass = ReqUpdateVideoClass(
                batches = batchIDList,
                name = name,
                videoclass = videoClassID
            )

            contentViewModel.updateVideoClass(reqUpdateVideoClass)

        } else {
            Toast.makeText(this, "Select at least 1 batch", Toast.LENGTH_SHORT).show()
        }

    }

    /**
     * Both view models are told to dispose after the framework's own teardown.
     */
    override fun onDestroy() {
        super.onDestroy()
        contentViewModel.disposeElements()
        batchViewModel.disposeElements()
    }
}
