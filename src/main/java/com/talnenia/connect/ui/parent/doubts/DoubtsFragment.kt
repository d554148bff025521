/*
 * Shows the parent's doubts screen as tabs in a ViewPager. It starts with a two-page DoubtsPager
 * (ask and browse). Once the view model delivers subjects, that adapter is replaced with one
 * holding ask, browse, a "MY DOUBTS" page and one page per subject. The rebuild is chained: each
 * myDoubtsData emission calls getAllSubjects and re-registers a single allSubjectResult observer,
 * whose list is also stored in Hawk. EventBus is registered only between onStart and onStop, so
 * DoubtsAskEvent opens AskDoubtActivity only while the fragment is started.
 */
package com.talnenia.connect.ui.parent.doubts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import com.alvalix.talnenia.R
import com.google.android.material.tabs.TabLayout
import com.ogaclejapan.smarttablayout.utils.v4.Bundler
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems
import com.orhanobut.hawk.Hawk
import com.talnenia.connect.customviews.SquareButton
import com.talnenia.connect.data.model.courses.Subjects
import com.talnenia.connect.ui.parent.announcements.AnnouncementActivity
import com.talnenia.connect.ui.parent.doubts.askdoubts.AskDoubtActivity
import com.talnenia.connect.ui.parent.doubts.mydoubts.MyDoubtsFragment
import com.talnenia.connect.ui.parent.doubts.subjectdoubt.SubjectDoubtFragment
import com.talnenia.connect.utils.Constants
import com.talnenia.connect.utils.ToolbarHelper
import com.talnenia.connect.utils.Utils
import com.talnenia.connect.utils.events.DoubtsAskEvent
import com.talnenia.connect.utils.events.FabEvent
import com.talnenia.connect.views.doubt.BrowseDoubtsFragment
import com.talnenia.connect.views.doubt.NewAskDoubtFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.inject

class DoubtsFragment : Fragment() {


    /**
     * Set in onViewCreated to the two-page pager; the ViewPager's adapter is later swapped for a
     * FragmentPagerItemAdapter, so this field may no longer be the adapter on screen.
     */
    internal lateinit var viewPagerAdapter: DoubtsPager

    private val utils: Utils by inject()
    private val toolbarHelper: ToolbarHelper by inject()

    /**
     * Koin-injected; its subjectError, myDoubtsData and allSubjectResult streams decide what the
     * pager shows.
     */
    private val doubtsViewModel: DoubtsViewModel by inject()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_doubts, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapter = FragmentPagerItems.with(context)
        // Any subjectError emission shows the same connectivity message, whatever its value; the
        // observer stops when the view is destroyed.
        doubtsViewModel.subjectError().observe(viewLifecycleOwner) {
            utils.showError("Your internet connection seems lost or weak.Please check.")
        }

        adapter.add("Ask a doubt", NewAskDoubtFragment::class.java)
        adapter.add("Browse Doubts", BrowseDoubtsFragment::class.java)
        var subject = Subjects()
        subject.id = ""
        subject.name = "MY DOUBTS"
        var subjects: MutableList<Subjects> = ArrayList()
        subjects.add(0, subject)
        val fragmentManager: FragmentManager = childFragmentManager
        // Until subjects arrive, only the ask and browse tabs exist.
        viewPagerAdapter =
            DoubtsPager(fragmentManager, 2)
        val viewPager = requireView().findViewById<ViewPager>(R.id.viewpager)

        viewPager.adapter = viewPagerAdapter
        // Binding the tabs to the pager makes their titles come from the adapter's getPageTitle.
        requireView().findViewById<TabLayout>(R.id.viewpagertab).setupWithViewPager(
            requireView().findViewById(
                R.id.viewpager
            )
        )
        doubtsViewModel.myDoubtsData().observe(viewLifecycleOwner, { t ->
            doubtsViewModel.getAllSubjects()
            // Removing earlier observers keeps one allSubjectResult observer per view even when
            // myDoubtsData emits repeatedly; without it, each emission would add another rebuild
            // of the pager.
            doubtsViewModel.allSubjectResult().removeObservers(viewLifecycleOwner)
            doubtsViewModel.allSubjectResult().observe(viewLifecycleOwner, {
                // Shadows the outer builder, so the page list is rebuilt from scratch on each
                // result: three fixed pages first, then the subjects.
                val adapter = FragmentPagerItems.with(context)
                adapter.add("Ask a doubt", NewAskDoubtFragment::class.java)
                adapter.add("Browse Doubts", BrowseDoubtsFragment::class.java)
                // The MY DOUBTS page is given the literal "MY DOUBTS" as its subjectId, not a
                // subject id.
                adapter.add("not_important", MyDoubtsFragment::class.java, Bundler().putString("subjectId", "MY DOUBTS").get())
                if (it != null) {
                    // Stores the whole list under "subject_list", including entries with an empty
                    // id that get no page.
                    Hawk.put("subject_list", it)
                    for (s in it) {
                        // Subjects with an empty id are skipped. For example, 3 subjects with one
                        // empty id give 3 fixed + 2 subject pages = 5 pages.
                        if (s.id.length > 0) {
                            adapter.add("not_important",SubjectDoubtFragment::class.java, Bundler().putString("subjectId", s.id).get())
                        }
                    }
                    val pagerAdapter: FragmentPagerItemAdapter = FragmentPagerItemAdapter(childFragmentManager, adapter.create());
                    requireView().findViewById<ViewPager>(R.id.viewpager).adapter =pagerAdapter
                    // If every subject has an id, the page count is size + 3, so a limit of size +
                    // 2 keeps every other page loaded. With 4 subjects that is 7 pages and a limit
                    // of 6.
                    requireView().findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit = it.size + 2
                    val subjectModels: MutableList<Subjects> = it.toMutableList()
                    val subject = Subjects()
                    subject.id = ""
                    subject.name = "MY DOUBTS"
                    subjectModels.add(0, subject)
                    requireView().findViewById<TabLayout>(R.id.viewpagertab).post {
                    }


                }
            })
        })
        requireView().findViewById<ImageView>(R.id.imgAnnoncement).setOnClickListener {
            // Requires the fragment to be attached; context!! throws otherwise.
            utils.startNewActivity(this@DoubtsFragment.context!!, null, AnnouncementActivity::class.java)
        }
        requireView().findViewById<SquareButton>(R.id.floating_action_button).setOnClickListener {
            utils.startNewActivity(this@DoubtsFragment.context!!, null, AskDoubtActivity::class.java)
        }

    }

    override fun onResume() {
        super.onResume()
        // A refetch happens only when the flag is set; its result reaches the allSubjectResult
        // observer, if one was registered, and rebuilds the pager.
        if (Constants.RELOAD_DOUBTS) {
            doubtsViewModel.getAllSubjects()
        }
    }

    /**
     * Delivered on the main thread, and only while registered between onStart and onStop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: DoubtsAskEvent) {
        utils.startNewActivity(this@DoubtsFragment.context!!, null, AskDoubtActivity::class.java)
    }

    override fun onStart() {
        super.onStart()
        // Paired with unregister in onStop so events never reach a stopped fragment.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: FabEvent) {
    }
}
