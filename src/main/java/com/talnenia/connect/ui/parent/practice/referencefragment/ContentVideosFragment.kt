/*
 * Shows one subtopic's videos in a list. It reads the subtopic id from its arguments and asks the
 * injected DashBoardViewModel to load that content. Content data fills the RecyclerView and hides
 * the progress bar, while errors hide the bar and show a short toast.
 */
package com.talnenia.connect.ui.parent.practice.referencefragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.talnenia.connect.data.model.practice.ContentVideos
import com.talnenia.connect.ui.parent.practice.viewmodel.DashBoardViewModel
import org.koin.android.ext.android.inject

class ContentVideosFragment: Fragment() {

    /**
     * Key under which the caller must put the subtopic id in the arguments bundle.
     */
    private val ARG_CAUGHT = "subtopic"
    private lateinit var mAdapter: ContentVideosAdapter
    private val contentViewModel: DashBoardViewModel by inject()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.fragment_videos_content, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Throws if the fragment has no arguments bundle; a bundle without the key gives null and
        // skips the load.
        val subtopicId = arguments!!.getString(ARG_CAUGHT)

        if (subtopicId != null) {
            contentViewModel.getContentForSubTopicId(subtopicId)
        }

        // Each non-null emission builds a fresh adapter and rebinds it, so the list shows the
        // latest content.
        contentViewModel.getContentData().observe(this, Observer { content ->

            content?.let{
                mAdapter = ContentVideosAdapter(it.getVideos()){

                }
                requireView().findViewById<RecyclerView>(R.id.videos_recycler).layoutManager = LinearLayoutManager(context)
                requireView().findViewById<RecyclerView>(R.id.videos_recycler).adapter = mAdapter
                requireView().findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
            }
        })

        contentViewModel.subjectError().observe(this, Observer { error ->
            error?.let {
                requireView().findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
                Toast.makeText(context, it.toString(), Toast.LENGTH_SHORT).show()
            }
        })
    }
}
