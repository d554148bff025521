/*
 * Shows the admin quiz screen: a toolbar with a back button, and a ViewPager2 of quiz pages whose
 * tabs get their labels from a TabLayoutMediator. onCreate inflates the layout before calling
 * setQuizAdapter, so the pager and tab views already exist. The injected view model's quiz-list
 * success LiveData hides the progress bar on each emission, for as long as this activity's
 * lifecycle allows. EventBus registration spans onStart to onStop, so RefreshQuiz events arrive on
 * the main thread only while the activity is started.
 */
package com.talnenia.connect.admin.views.quiz.activity

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager2.widget.ViewPager2
import com.alvalix.talnenia.R
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.talnenia.connect.admin.model.quiz.RespFetchQuiz
import com.talnenia.connect.admin.views.quiz.adapter.AdminQuizPagerAdapter
import com.talnenia.connect.admin.views.quiz.viewmodel.AdminQuizViewModel
import com.talnenia.connect.utils.events.RefreshQuiz
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.inject

class AdminQuizActivity : AppCompatActivity() {

    /**
     * Resolved lazily by Koin on first access, which happens when onCreate observes it.
     */
    private val adminQuizViewModel : AdminQuizViewModel by inject()
    var adminQuizPagerAdapter: AdminQuizPagerAdapter? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_admin_quiz)
        findViewById<TextView>(R.id.tvAdminToolbarHeading).text = "Quizzes"
        findViewById<LinearLayout>(R.id.btAdminToolbarBack).setOnClickListener { super.onBackPressed() }

        findViewById<ProgressBar>(R.id.pbQuiz).visibility = View.GONE

        setQuizAdapter()

        adminQuizViewModel.quizListSuccess().observe(this) { _: RespFetchQuiz ->
            findViewById<ProgressBar>(R.id.pbQuiz).visibility = View.GONE
        }
    }

    override fun onResume() {
        super.onResume()
    }

    fun setQuizAdapter() {
        adminQuizPagerAdapter = AdminQuizPagerAdapter(this)
        findViewById<ViewPager2>(R.id.quizViewPager).adapter = adminQuizPagerAdapter
        // The tab count follows the adapter's item count; a position with no when branch gets an
        // unlabeled tab, so a sixth page would show a blank tab.
        TabLayoutMediator(
            findViewById<TabLayout>(R.id.quizTab),
            findViewById<ViewPager2>(R.id.quizViewPager)
        ) { tab, position ->
            when (position) {
                0 -> {
                    tab.text = "Ongoing"
                }
                1 -> {
                    tab.text = "Upcoming"
                }
                2 -> {
                    tab.text = "Completed"
                }
                3 -> {
                    tab.text = "Deleted"
                }
                4 -> {
                    tab.text = "Draft"
                }
            }
        }.attach()

        // With five tabs, every other page is within four of position 0, so all five pages are
        // created together.
        findViewById<ViewPager2>(R.id.quizViewPager).offscreenPageLimit = 4
    }

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /**
     * MAIN mode delivers the event on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: RefreshQuiz) {
    }
}
