/*
 * Lets an admin create a content folder, or rename an existing one, and attach it to batches of
 * the organization. In add mode, the create button checks the title and the selection, then stores
 * the folder. The store response starts an update call that links the new folder's id to the
 * chosen batches, and the update response closes the screen. In edit mode, the button sends that
 * update directly for the folder passed in the intent. Batch choices are kept as positions in
 * batchList, which the org batches observer fills, so the selection, the chips and the request
 * body all depend on that list's order.
 */
package com.talnenia.connect.admin.views.content.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.abdeveloper.library.MultiSelectDialog
import com.abdeveloper.library.MultiSelectModel
import com.alvalix.talnenia.R
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.admin.model.attendance.BatchesItem
import com.talnenia.connect.admin.model.content.ReqFolderUpdate
import com.talnenia.connect.admin.model.content.ReqStoreFolder
import com.talnenia.connect.admin.views.batch.viewmodel.BatchViewModel
import com.talnenia.connect.admin.views.content.adapter.BatchTagAdapter
import com.talnenia.connect.admin.views.content.viewmodel.ContentViewModel
import com.talnenia.connect.model.content.RespBatchWiseContent
import com.talnenia.connect.utils.Utils
import org.koin.android.ext.android.inject

class AddContentFolderActivity : AppCompatActivity() {
    private val batchViewModel: BatchViewModel by inject()

    private val contentViewModel: ContentViewModel by inject()
    private lateinit var batchTagAdapter: BatchTagAdapter
    private val utils: Utils by inject()
    private val TAG = "AddContentFolderActivityTAG"

    /**
     * Filled from the org batches response. Positions in this list serve as the dialog ids stored
     * in selectedBatchIDs.
     */
    private val batchList: ArrayList<BatchesItem> = ArrayList()
    private val selectedBatchNames: ArrayList<String> = ArrayList()
    /**
     * Positions in batchList, not server ids. For example, picking the second and third batches
     * stores [1, 2]. Duplicates are kept out when adding.
     */
    private val selectedBatchIDs: ArrayList<Int> = ArrayList()
    /**
     * Rebuilt by showTags from selectedBatchIDs and shown as chips.
     */
    private val finalBatchList: ArrayList<BatchesItem> = ArrayList()

    companion object {
        // Published through the companion so code outside this instance can remove a chip. It is
        // assigned in setupUI, so reading it before that throws as an uninitialized lateinit.
        lateinit var removeBatchInterface: RemoveBatchInterface
    }

    interface RemoveBatchInterface {
        fun onRemove(batch: BatchesItem)
    }


    private var mode: String = ""
    /**
     * Title saved by callStoreFolderAPI so the store response observer can reuse it in the
     * follow-up update call.
     */
    private var folderName = ""
    private var folder: RespBatchWiseContent? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.alvalix.talnenia.R.layout.activity_add_content_folder)
        // Any value other than "add" or "edit" leaves the create button without a click listener.
        mode = intent.getStringExtra("mode") ?: ""
        batchTagAdapter = BatchTagAdapter(arrayListOf(), this, 0)
        setupUI()
        callBatchesAPI()
        // Replaces batchList only when the response has a non-empty list, and skips null entries.
        // A null batches field throws at the not-null assertion.
        batchViewModel.orgBatches.observe(this) {
            if (it != null && it.batches!!.isNotEmpty()) {
                batchList.clear()
                for (i in it.batches) {
                    if (i != null)
                        batchList.add(i)
                }
            }
        }
        // batch loading errors are not shown
        batchViewModel.batchError().observe(this) {
        }


        // Second step of creating: the server's new folder id, the saved title and the current
        // selection go to the update call that links the batches.
        contentViewModel.storeFolderResponse().observe(this) { res ->
            if (res != null) {
                callUpdateFolderAPI(folderName, res._id!!)
            }
        }

        // Reached after both creating and editing, so the same message appears in either mode
        // before the screen closes.
        contentViewModel.updateFolderResponse().observe(this) { res ->
            utils.showMessage("Folder created successfully")
            super.onBackPressed()
        }
        contentViewModel.contentError().observe(this) { msg ->
            utils.showError(msg)
        }
    }

    private fun setupUI() {
        when (mode) {
            "add" -> {
                findViewById<View>(R.id.admin_toolbar).findViewById<TextView>(R.id.tvAdminToolbarHeading).text =
                    getString(R.string.add_content)
                findViewById<MaterialButton>(R.id.btnCreateFolder).setOnClickListener {
                    callStoreFolderAPI()
                }
            }
            "edit" -> {
                findViewById<View>(R.id.admin_toolbar).findViewById<TextView>(R.id.tvAdminToolbarHeading).text =
                    getString(R.string.edit_content)
                folder = intent.getParcelableExtra("folder")
                findViewById<TextInputEditText>(R.id.etFolderTitle).setText(folder?.name)
                findViewById<MaterialButton>(R.id.btnCreateFolder).setOnClickListener {
                    val folderName = findViewById<TextInputEditText>(R.id.etFolderTitle).text.toString()
                    if (folderName.isNotBlank())
                        // The folder from the intent must carry a folderId, otherwise the not-null
                        // assertion throws on click.
                        callUpdateFolderAPI(folderName, folder?.folderId!!)
                    else
                        findViewById<TextInputEditText>(R.id.etFolderTitle).error = "Enter name"

                }
            }
        }
        findViewById<View>(R.id.admin_toolbar).setOnClickListener {
            super.onBackPressed()
        }
        findViewById<ConstraintLayout>(R.id.clSelectBatch).setOnClickListener {
            showMultiSelectDialog()
        }
        // Removing a chip drops it from finalBatchList by _id and finds its position in batchList,
        // where the last match wins. That position is then removed as a value from
        // selectedBatchIDs so later requests skip it, and showTags rebuilds the chips. For
        // example, with selection [1, 2], removing the batch at position 1 leaves [2].
        removeBatchInterface = object : RemoveBatchInterface {
            override fun onRemove(batch: BatchesItem) {
                finalBatchList.removeAll { it._id == batch._id }
                var index = -1
                for (i in batchList) {
                    if (i._id == batch._id) {
                        index = batchList.indexOf(i)
                    }
                }

                if (selectedBatchIDs.contains(index)) {
                    selectedBatchIDs.remove(index)
                }
                selectedBatchNames.remove(batch.name)
                batchTagAdapter = BatchTagAdapter(finalBatchList, this@AddContentFolderActivity, 0)
                batchTagAdapter.notifyDataSetChanged()
                showTags()
            }
        }
    }

    private fun callBatchesAPI() {
        batchViewModel.fetchAllBatchesInOrg()
    }

    private fun callStoreFolderAPI() {
        folderName = findViewById<TextInputEditText>(R.id.etFolderTitle).text.toString()
        if (folderName.isNotBlank()) {
            // The selection is checked before the store call, because the batches are only sent in
            // the follow-up update.
            if (selectedBatchIDs.isEmpty()) {
                Toast.makeText(this, "Select at least 1 batch", Toast.LENGTH_SHORT).show()
                return
            }
            contentViewModel.storeFolder(
                ReqStoreFolder(
                    folderName,
                    Prefs.getString("my_organization", "")
                )
            )
        } else
            findViewById<TextInputEditText>(R.id.etFolderTitle).error = "Enter name"
    }

    /**
     * Maps each stored position to that batch's _id. For example, batchList [a, b, c] with
     * selection [1, 2] sends the ids of b and c. Nothing is sent when the selection is empty.
     */
    private fun callUpdateFolderAPI(folderName: String, folderID: String) {
        val batches: ArrayList<String>  = ArrayList()
        for (j in selectedBatchIDs) {
            batches.add(batchList[j]._id!!)
        }
        if (batches.isNotEmpty()) {
            contentViewModel.updateFolder(
                ReqFolderUpdate(
                    batches,
                    folderName,
                    folderID,
                    Prefs.getString("my_organization", "")
                )
            )
        }
        else {
            Toast.makeText(this, "Select at least 1 batch", Toast.LENGTH_SHORT).show()
        }
    }


    private fun showMultiSelectDialog() {
        val multiSelectDialog = MultiSelectDialog()
            .title("Select Batches")
            .titleSize(20.0F)
            .positiveText("Done")
            .negativeText("Cancel")
            .setMinSelectionLimit(1)
            .multiSelectList(getMultiSelectModelList(batchList))
            .onSubmit(object : MultiSelectDialog.SubmitCallbackListener {
                override fun onSelected(
                    selectedIds: java.util.ArrayList<Int>?,
                    selectedNames: java.util.ArrayList<String>?,
                    dataString: String?
                ) {
                    // Merges the submitted picks into the existing selection without duplicates.
                    // Earlier picks that are missing from this submission are not removed here.
                    // Names and ids are read at the same index i, so both lists must line up.
                    if (selectedIds != null) {
                        for (i in 0 until selectedIds.size) {
                            if (selectedNames != null && !selectedBatchNames.contains(
                                    selectedNames[i]
                                )
                            ) {
                                selectedNames[i]?.let { name -> selectedBatchNames.add(name) }
                            }
                            if (!selectedBatchIDs.contains(selectedIds[i])) {
                                selectedBatchIDs.add(selectedIds[i])
                            }

                        }
                        showTags()
                    }
                }

                override fun onCancel() {

                }
            })

        multiSelectDialog.show(supportFragmentManager, TAG)
    }

    /**
     * Uses each batch's list position as its dialog id, which is how the selected ids map back to
     * batchList.
     */
    private fun getMultiSelectModelList(batchList: ArrayList<BatchesItem>): ArrayList<MultiSelectModel> {
        val list: ArrayList<MultiSelectModel> = ArrayList<MultiSelectModel>()
        for (i in 0 until batchList.size) {
            list.add(MultiSelectModel(i, batchList[i].name))
        }
        return list
    }

    private fun showTags() {
        finalBatchList.clear()
        // Emptiness is judged by the names list, while the chips are built from the positions.
        if (selectedBatchNames.isEmpty()) {
            findViewById<TextView>(R.id.tvHintSelectCourse).visibility = View.VISIBLE

            findViewById<RecyclerView>(R.id.rvBatchTags).visibility = View.GONE

        } else {

            for (i in selectedBatchIDs) {
                finalBatchList.add(batchList[i])
            }

            findViewById<TextView>(R.id.tvHintSelectCourse).visibility = View.GONE
            findViewById<RecyclerView>(R.id.rvBatchTags).visibility = View.VISIBLE

            // below line is to initialize our flexbox layout manager,
            // we are passing the context and  direction to it.
            // in this we are adding the direction to row.
            val flexboxLayoutManager = FlexboxLayoutManager(this, FlexDirection.ROW)

            // in below line we are calling method set justify content and setting it as flex start.
            flexboxLayoutManager.justifyContent = JustifyContent.FLEX_START

            // below line is to set layout
            // manager to our recycler view.
            findViewById<RecyclerView>(R.id.rvBatchTags).layoutManager = flexboxLayoutManager

            // below line is to set adapter to
            // our recycler view as flexbox adapter.
            findViewById<RecyclerView>(R.id.rvBatchTags).adapter = BatchTagAdapter(finalBatchList, this, 0)

        }
    }
    
    /**
     * Asks both view models to dispose their held work when the screen is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        contentViewModel.disposeElements()
        batchViewModel.disposeElements()
    }
}
