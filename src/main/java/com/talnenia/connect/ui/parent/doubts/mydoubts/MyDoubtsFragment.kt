/*
 * Asks DoubtsViewModel for the signed-in student's own doubts when the view is created and shows
 * them with NewAskedDoubtsAdapter, or an empty-state panel when there are none. Observers are
 * bound to viewLifecycleOwner, so they stop with the view rather than with the fragment. Any
 * failure reported on subjectError hides the spinner and shows the same connection message,
 * whatever the error was.
 */
package com.talnenia.connect.ui.parent.doubts.mydoubts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.talnenia.connect.data.model.doubts.Doubt
import com.talnenia.connect.ui.parent.doubts.DoubtsViewModel
import com.talnenia.connect.utils.Utils
import com.talnenia.connect.views.doubt.NewAskedDoubtsAdapter
import org.koin.android.ext.android.inject

/** The "MY DOUBTS" tab of the doubts screen: the doubts the signed-in student asked. */
class MyDoubtsFragment : Fragment() {

    private val doubtsViewModel: DoubtsViewModel by inject()
    private val utils: Utils by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_subject_doubt, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        doubtsViewModel.myDoubtsData().observe(viewLifecycleOwner, Observer { showDoubts(it) })
        doubtsViewModel.subjectError().observe(viewLifecycleOwner, Observer {
            view.findViewById<ProgressBar>(R.id.pbDoubts).visibility = View.GONE
            utils.showError("Your internet connection seems lost or weak.Please check.")
        })
        // The fetch runs on every view creation, for example each time the tab's view is rebuilt.
        doubtsViewModel.fetchMyDoubts()
    }

    private fun showDoubts(doubts: List<Doubt>?) {
        // Returns at once when the view is already gone, so a late delivery does nothing.
        val root = view ?: return
        root.findViewById<ProgressBar>(R.id.pbDoubts).visibility = View.GONE
        val list = doubts.orEmpty()
        val recycler = root.findViewById<RecyclerView>(R.id.rvDoubts)
        // The empty panel and the list are always shown opposite each other.
        root.findViewById<LinearLayout>(R.id.ll_noDoubts).visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
        recycler.visibility = if (list.isEmpty()) View.GONE else View.VISIBLE
        // Both the layout manager and the adapter are replaced on every delivery.
        recycler.layoutManager = LinearLayoutManager(context)
        recycler.adapter = NewAskedDoubtsAdapter(requireContext(), list)
    }
}
