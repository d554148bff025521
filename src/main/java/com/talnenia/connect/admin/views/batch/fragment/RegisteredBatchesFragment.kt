/*
 * Lists the batches whose deletedAt is null or blank and lets the user filter them by name. This
 * test is the exact complement of the deleted-batches test, so each batch of the same input lands
 * in only one of the two lists. onViewCreated first splits the argument list into batchesList and
 * displays it, then installs the search watcher. Every later display goes through
 * setupRecyclerView, which creates a new BatchAdapter with the REGISTERED type or shows the
 * empty-state layout.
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

class RegisteredBatchesFragment () : Fragment() {
    constructor(batchList : List<RespBatchesInOrganisation.Batche>) : this() { arguments = Bundle().apply { putParcelableArrayList("batchList", ArrayList(batchList)) } }
    /**
     * The Parcelable list is read back from the arguments on each access, and the !! throws when
     * the key is absent.
     */
    private val batchList get() = requireArguments().getParcelableArrayList<RespBatchesInOrganisation.Batche>("batchList")!!
    private var viewContext : Context? = null
    private var filteredList = ArrayList<RespBatchesInOrganisation.Batche>()
    /**
     * The unfiltered registered batches; searches always filter from this list, never from the
     * previous result.
     */
    private var batchesList = ArrayList<RespBatchesInOrganisation.Batche>()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val rootView : View = inflater.inflate(R.layout.fragment_registered_batches, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewContext = view.context

        getBatchData()

        setupSearch()
    }

    private fun getBatchData(){
        if (batchList.isNotEmpty()){
            for (batch in batchList){
                // Keeps a batch whose deletedAt is null, empty or only whitespace; a batch with
                // deletedAt set to any visible text is left out.
                if (batch.deletedAt.isNullOrBlank()){
                    batchesList.add(batch)
                }
            }
        }
        setupRecyclerView(batchesList)
    }

    private fun setupSearch(){
        requireView().findViewById<EditText>(R.id.etSearchRegisteredBatch).addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }
            // Runs after every edit and discards the previous filteredList.
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                filteredList = java.util.ArrayList()
                if (p0 != "") {
                    for (batch in batchesList) {
                        // Both sides are lowercased, so "REG" matches "Regular". An empty query
                        // matches all batches, and a null name throws through !!.
                        if (batch.name!!.lowercase().contains(p0.toString().lowercase())) {
                            filteredList.add(batch)
                        }
                    }
                    setupRecyclerView(filteredList)
                }
                else{
                    filteredList = batchesList
                    setupRecyclerView(filteredList)
                }
            }

            override fun afterTextChanged(p0: Editable?) {

            }
        })
    }

    /**
     * Called for both the initial load and each search result, so the progress bar is gone after
     * the first display.
     */
    private fun setupRecyclerView(list : List<RespBatchesInOrganisation.Batche>){
        requireView().findViewById<ProgressBar>(R.id.pbRegisteredBatches).visibility = View.GONE

        if (list.isEmpty()) {
            requireView().findViewById<RecyclerView>(R.id.rvBatchesRegistered).visibility =
                View.GONE
            requireView().findViewById<LinearLayout>(R.id.llNoItemError).visibility =
                View.VISIBLE
        } else {
            // A new adapter is built for each call, carrying the list and the REGISTERED type.
            val adapter = BatchAdapter(list, BatchType.REGISTERED)
            requireView().findViewById<RecyclerView>(R.id.rvBatchesRegistered).adapter =
                adapter
            requireView().findViewById<RecyclerView>(R.id.rvBatchesRegistered).visibility =
                View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.llNoItemError).visibility =
                View.GONE
        }
    }
}
