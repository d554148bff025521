/*
 * Shows the reference content for one subtopic. The subtopic id from the fragment arguments asks
 * the injected view model to load content. The view model's content LiveData then fills a
 * RecyclerView once data arrives. Tapping an item opens its url with an ACTION_VIEW intent, trying
 * the Chrome package first and then any app that handles it. Errors from the view model go to
 * SubjectErrorObserver.
 */
package com.talnenia.connect.ui.parent.practice.referencefragment

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.talnenia.connect.data.model.practice.ContentVideos
import com.talnenia.connect.ui.parent.practice.viewmodel.DashBoardViewModel
import org.koin.android.ext.android.inject

class ContentFragment : Fragment() {
    lateinit var mAdapter: ContentAdapter
    private val contentViewModel: DashBoardViewModel by inject()
    private val ARG_CAUGHT = "subtopic"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_content, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The !! throws if the fragment was created without arguments, while a missing subtopic
        // key only skips the load below.
        val userId = arguments!!.getString(ARG_CAUGHT)


        userId?.let { contentViewModel.getContentForSubTopicId(it) }

        val live = contentViewModel.getContentData()
        // Each non-null emission builds a new adapter and attaches it, replacing the whole
        // previous list rather than updating it.
        live.observe(this, Observer<ContentVideos> { response ->
            if (response != null) {
                mAdapter = ContentAdapter(response.content) { response ->
                    val url = response.url
                    val i = Intent(Intent.ACTION_VIEW)
                    i.data = Uri.parse(url)
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    // Pinning the package makes startActivity throw ActivityNotFoundException when
                    // Chrome is absent, which sends the intent to the catch branch.
                    i.setPackage("com.android.chrome")
                    try {
                        startActivity(i)
                    } catch (ex: ActivityNotFoundException) {
                        // Chrome browser presumably not installed so allow user to choose instead
                        i.setPackage(null)
                        startActivity(i)
                    }
                }
                with(requireView().findViewById<RecyclerView>(R.id.content_recycler)) {
                    layoutManager = LinearLayoutManager(this@ContentFragment.context)
                    adapter = mAdapter
                }
            }
        })

        contentViewModel.subjectError().observe(this, SubjectErrorObserver)
    }


}
