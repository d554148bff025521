/*
 * Lists the batches of an organisation that carry a non-blank deletedAt value and lets the user
 * filter them by name. The full list arrives in the arguments Bundle. onViewCreated first extracts
 * the deleted batches into deletedBatchesList and shows them, then attaches a search watcher. Each
 * search result, like the first load, goes through setupRecyclerView, which either builds a fresh
 * BatchAdapter or shows the empty-state layout.
 */
package com.talnenia.connect.admin.views.batch.fragment

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.talnenia.connect.admin.model.batch.RespBatchesInOrganisation
import com.talnenia.connect.admin.views.batch.BatchType
import com.talnenia.connect.admin.views.batch.adapter.BatchAdapter

class DeletedBatchesFragment () : Fragment() {
    constructor(batchList : List<RespBatchesInOrganisation.Batche>) : this() { arguments = Bundle().apply { putParcelableArrayList("batchList", ArrayList(batchList)) } }
    /**
     * Read from the arguments on every access; the !! throws if the Bundle holds no list under
     * this key.
     */
    private val batchList get() = requireArguments().getParcelableArrayList<RespBatchesInOrganisation.Batche>("batchList")!!
    private var viewContext : Context? = null
    private var filteredList = ArrayList<RespBatchesInOrganisation.Batche>()
    /**
     * Filled by getDeletedBatchData and used as the source for every search.
     */
    private var deletedBatchesList = ArrayList<RespBatchesInOrganisation.Batche>()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val rootView : View = inflater.inflate(R.layout.fragment_deleted_batches, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewContext = view.context

        getDeletedBatchData()

        setupSearch()
    }

    /**
     * Example: of three batches with deletedAt null, blank, and a non-blank value, only the third
     * is kept, because null and whitespace both count as not deleted.
     */
    private fun getDeletedBatchData(){
        if (batchList.isNotEmpty()){
            for (batch in batchList){
                if (!batch.deletedAt.isNullOrBlank()){
                    deletedBatchesList.add(batch)
                }
            }
        }
        setupRecyclerView(deletedBatchesList)
    }

    private fun setupSearch(){
        requireView().findViewById<EditText>(R.id.etSearchDeletedBatch).addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }
            // Rebuilds the result on every keystroke from the full deleted list, so removing
            // characters widens the result again.
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                filteredList = java.util.ArrayList()
                if (p0 != "") {
                    for (batch in deletedBatchesList) {
                        // Case-insensitive substring match: the query "ma" keeps "Maths A" and
                        // drops "Physics". An empty query keeps every batch, since any string
                        // contains the empty string. A batch with a null name makes the !! throw.
                        if (batch.name!!.lowercase().contains(p0.toString().lowercase())) {
                            filteredList.add(batch)
                        }
                    }
                    setupRecyclerView(filteredList)
                }
                else{
                    filteredList = deletedBatchesList
                    setupRecyclerView(filteredList)
                }
            }

            override fun afterTextChanged(p0: Editable?) {

            }
        })
    }

    /**
     * Hides the loading indicator on the first call, and it stays hidden on every later call.
     */
    private fun setupRecyclerView(list : List<RespBatchesInOrganisation.Batche>){
        requireView().findViewById<ProgressBar>(R.id.pbDeletedBatches).visibility = View.GONE

        // An empty list, whether no batches were deleted or the search matched nothing, swaps the
        // RecyclerView for the no-items layout.
        if (list.isEmpty()) {
            requireView().findViewById<RecyclerView>(R.id.rvBatchesDeleted).visibility =
                View.GONE
            requireView().findViewById<LinearLayout>(R.id.llNoItemError).visibility =
                View.VISIBLE
        } else {
            val adapter = BatchAdapter(list, BatchType.DELETED)
            requireView().findViewById<RecyclerView>(R.id.rvBatchesDeleted).adapter =
                adapter
            requireView().findViewById<RecyclerView>(R.id.rvBatchesDeleted).visibility =
                View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.llNoItemError).visibility =
                View.GONE
        }
    }
}
