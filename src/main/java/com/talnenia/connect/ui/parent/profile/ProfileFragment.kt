/*
 * Builds the user's profile screen from an injected ProfileViewModel: onViewCreated asks it for
 * the profile and the streak, then observes its live data to fill the view. When profile data
 * arrives it is cached, the avatar, name and counts are shown, and, if there is at least one
 * organisation, that organisation's subjects are requested and shown as a horizontal performance
 * list. Buttons and the settings menu item open other activities through Utils. onDestroy tells
 * the view model to dispose its elements.
 */
package com.talnenia.connect.ui.parent.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.alvalix.talnenia.R
import com.orhanobut.hawk.Hawk
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.data.model.user.Performance
import com.talnenia.connect.ui.feemodule.FeeActivity
import com.talnenia.connect.ui.parent.profile.adapters.PerformanceAdapter
import com.talnenia.connect.ui.parent.profile.attendance.AttendanceActivity
import com.talnenia.connect.ui.parent.profile.bookmarks.BookmarksActivity
import com.talnenia.connect.ui.settings.SettingsActivity
import com.talnenia.connect.utils.ImageHelper
import com.talnenia.connect.utils.ToolbarHelper
import com.talnenia.connect.utils.Utils

import kotlin.math.roundToInt

import kotlinx.android.synthetic.main.fragment_profile.view.*

import org.koin.android.ext.android.inject

class ProfileFragment : Fragment() {
    /**
     * Assigned only when a subject list arrives, so it stays uninitialised until then.
     */
    private lateinit var performanceAdapter: PerformanceAdapter
    private val toolbarHelper: ToolbarHelper by inject()
    private val profileViewModel: ProfileViewModel by inject()
    private val utils: Utils by inject()
    private val imageHelper: ImageHelper by inject()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected are never
        // invoked.
        setHasOptionsMenu(true)

        return inflater.inflate(
            R.layout.fragment_profile, container, false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The request is made before the observer is attached; the observer still receives the
        // result because live data delivers its latest value to a newly active observer.
        profileViewModel.getUserProfile()
        profileViewModel.profileData().observe(this, Observer
        {
            if (it != null) {
                // The profile is cached under the Hawk key "profile", and the name is also stored
                // in Prefs as "userName" below, so both survive beyond this screen.
                Hawk.put("profile", it)

                // Fall back to a generic user icon when no avatar is set
                if (it.extras.avatar.isNullOrEmpty()) {
                    imageHelper.loadProfileImage(this.view!!.profileImage,
                        "https://www.amiciidogrescue.org.uk/wp-content/uploads/2017/03/user-icon.png")
                } else {
                    imageHelper.loadProfileImage(this.view!!.profileImage, it.extras.avatar)
                }

                this.view!!.studentName.text = it.name

                Prefs.putString("userName", it.name)

                // Only the first organisation is used, both for the label and for the subject
                // query; with none, the organisation label and the performance list are left
                // untouched.
                if (!it.organisations.isNullOrEmpty()) {
                    this.view!!.organisationName.text = it.organisations[0].name

                    setUpRecyclerView(it.organisations[0].id)
                }

                // The three counters are shown as plain numbers via toString.
                this.view!!.doubts_answered_text.text = it.answers.toString()
                this.view!!.attempts_text.text = it.attempts.toString()
                this.view!!.doubts_text.text = it.doubts.toString()
            }
        })

        profileViewModel.profileError().observe(this, Observer
        {
            if (it != null)
                utils.showError(it)
        })

        this.view!!.edit_profile.typeface = utils.regularFont

        // Each button launches its activity with null as the second argument to startNewActivity.
        this.view!!.edit_profile.setOnClickListener {
            utils.startNewActivity(context!!, null, EditProfileActivity::class.java)
        }

        profileViewModel.getStreakData()
        profileViewModel.streakData().observe(this, Observer {
            // Nothing is shown when days is null or empty, so the streak text keeps its layout
            // default.
            if (it != null && !it.days.isNullOrEmpty()) {
                // days is parsed to a double and rounded, e.g. "4.6" becomes 5 and the text reads
                // "Current Streak - 5".
                val streak = it.days!!.toDouble()
                val strStreakPerf = "Current Streak - " + streak.roundToInt()
                this.view!!.current_streak.text = strStreakPerf
            }
        })

        this.view!!.my_attendance.setOnClickListener {

            utils.startNewActivity(context!!, null, AttendanceActivity::class.java)
        }

        this.view!!.fee_details.setOnClickListener {

            utils.startNewActivity(context!!, null, FeeActivity::class.java)
        }

        this.view!!.my_bookmarks.setOnClickListener {
            utils.startNewActivity(context!!, null, BookmarksActivity::class.java)
        }

        this.view!!.imgSettings.setOnClickListener {
            utils.startNewActivity(context!!, null, SettingsActivity::class.java)
        }
    }

    private fun setUpRecyclerView(id: String) {

        // The subject query carries a single entry, orgId, holding the organisation's id.
        val hashMap = HashMap<String, String>()
        hashMap["orgId"] = id

        profileViewModel.getSubjectsForUser(hashMap)

        profileViewModel.subjectList().observe(this, Observer { data ->
            if (data != null) {

                val performance = ArrayList<Performance>()

                // Every subject becomes one Performance with its name and the same fixed value 45;
                // the index is not used.
                data.forEachIndexed { index, subject ->
                    performance.add(Performance(subject.name, 45))
                }

                // The click lambda is empty, so tapping an item does nothing.
                performanceAdapter = PerformanceAdapter(performance) {

                }

                // The list scrolls horizontally and is not reversed.
                view!!.performance_recycler.layoutManager =
                    LinearLayoutManager(context,
                        LinearLayoutManager.HORIZONTAL,
                        false)
                view!!.performance_recycler.adapter = performanceAdapter
            }
        })
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_profile, menu)

        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.settings -> {
                utils.startNewActivity(context!!, null, SettingsActivity::class.java)
                // After launching settings, the result still comes from the superclass rather than
                // returning true.
                super.onOptionsItemSelected(item)
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        profileViewModel.disposeElements()
    }
}
