/*
 * Shows cached profile data at once and refreshes it from the server whenever the fragment starts.
 * onViewCreated fills the name and avatar from Prefs and wires every row to its screen through
 * open. onStart then calls the profile API, and its callback overwrites the name and counts if the
 * view still exists. The fragment never writes the fetched values back to Prefs, so each new view
 * starts again from the cached name and picture.
 */
package com.talnenia.connect.views.stats

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.alvalix.talnenia.R
import com.pixplicity.easyprefs.library.Prefs
import com.squareup.picasso.Picasso
import com.talnenia.connect.model.profile.ReqFetchProfile
import com.talnenia.connect.model.profile.RespFetchprofile
import com.talnenia.connect.persistance.dao.ApplicationDao
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.retrofit.UserService
import com.talnenia.connect.ui.parent.profile.EditProfileActivity
import com.talnenia.connect.utils.Utils
import com.talnenia.connect.views.attendance.AttendanceMainActivity
import com.talnenia.connect.views.batch.BatchesActivity
import com.talnenia.connect.views.complain.ComplainActivity
import com.talnenia.connect.views.events.EventsActivity
import com.talnenia.connect.views.follow.FindFollowers
import com.talnenia.connect.views.follow.MyFollowersActivity
import com.talnenia.connect.views.follow.MyFollowingActivity
import com.talnenia.connect.views.follow.MyPendingRequestActivity
import com.talnenia.connect.views.leaderboard.MyLeaderBoardActivity
import com.talnenia.connect.views.leave.LeaveRequestActivity
import com.talnenia.connect.views.profile.MyInstituteActivity
import com.talnenia.connect.views.profile.MyScoreActivity
import com.talnenia.connect.views.profile.MyStatisticsActivity
import org.koin.android.ext.android.inject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * The student's profile page (shown by ProfileViewActivity): picture and name, the counts of followers,
 * followings and courses (`user/v2/profile`), and the way to the student's screens: statistics, scores,
 * institute, friends, events, attendance, leave, complaints, batches; and logging out.
 */
class StatsFragment : Fragment() {

    private val utils: Utils by inject()
    private val applicationDao: ApplicationDao by inject()
    /**
     * Obtained from ApiUtils when the fragment is constructed.
     */
    val userService: UserService = ApiUtils.getUserService()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_stats, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The cached name is shown before the network answers and stays if the response has no
        // usable name.
        view.findViewById<TextView>(R.id.tvStatsName).text = Prefs.getString("userName", "")
        val avatar = Prefs.getString("userImage", "")
        // A blank or missing stored avatar falls back to a fixed default image.
        Picasso.get().load(if (avatar.isNullOrBlank()) "https://files.example/1553536502721.png" else avatar)
            .into(view.findViewById<ImageView>(R.id.imgStatsProfile))

        open(view, R.id.llStatsFollowers, MyFollowersActivity::class.java)
        open(view, R.id.llStatsFollowing, MyFollowingActivity::class.java)
        open(view, R.id.tvStatsEditProfile, EditProfileActivity::class.java)
        open(view, R.id.tvStatsMyStats, MyStatsActivity::class.java)
        open(view, R.id.tvStatsMyStatistics, MyStatisticsActivity::class.java)
        open(view, R.id.tvStatsMyScore, MyScoreActivity::class.java)
        open(view, R.id.tvStatsLeaderboard, MyLeaderBoardActivity::class.java)
        open(view, R.id.tvStatsInstitute, MyInstituteActivity::class.java)
        open(view, R.id.tvStatsFindFriends, FindFollowers::class.java)
        open(view, R.id.tvStatsFollowRequests, MyPendingRequestActivity::class.java)
        open(view, R.id.tvStatsEvents, EventsActivity::class.java)
        open(view, R.id.tvStatsAttendance, AttendanceMainActivity::class.java)
        open(view, R.id.tvStatsLeave, LeaveRequestActivity::class.java)
        open(view, R.id.tvStatsComplain, ComplainActivity::class.java)
        open(view, R.id.tvStatsBatches, BatchesActivity::class.java)

        // Logout is handed to utils together with the DAO; this fragment keeps no state of its own
        // to clear.
        view.findViewById<View>(R.id.tvStatsLogout).setOnClickListener {
            utils.logoutUser(requireContext(), requireActivity(), applicationDao)
        }
    }

    /**
     * Running the fetch in onStart refreshes the counts each time the user comes back from one of
     * the opened screens.
     */
    override fun onStart() {
        super.onStart()
        callFetchProfileApi()
    }

    /**
     * requireContext is called only at click time, when the fragment is attached.
     */
    private fun open(view: View, id: Int, screen: Class<*>) {
        view.findViewById<View>(id).setOnClickListener { utils.startNewActivity(requireContext(), null, screen) }
    }

    fun callFetchProfileApi() {
        val request = ReqFetchProfile()
        // The request carries only the organization id stored in Prefs.
        request.orgId = Prefs.getString("my_organization", "")
        val token = "Bearer " + Prefs.getString("token", " ")
        userService.fetchProfileDetails(token, request).enqueue(object : Callback<RespFetchprofile> {
            override fun onResponse(call: Call<RespFetchprofile>, response: Response<RespFetchprofile>) {
                // If the view was destroyed before the response arrived, the result is dropped
                // instead of touching stale views.
                val root = view ?: return
                val profile = response.body()
                // A non-200 status or an empty body is ignored without a message, unlike a
                // transport failure.
                if (response.code() != 200 || profile == null) return
                val personal = profile.personalData ?: return
                if (!personal.name.isNullOrBlank()) root.findViewById<TextView>(R.id.tvStatsName).text = personal.name
                // Missing counts show as 0. The subscriptions value is already text and is shown
                // as-is, with "0" as its fallback.
                root.findViewById<TextView>(R.id.tvStatsFollowers).text = (personal.follow ?: 0).toString()
                root.findViewById<TextView>(R.id.tvStatsFollowing).text = (personal.following ?: 0).toString()
                root.findViewById<TextView>(R.id.tvStatsCourses).text = personal.subscriptions ?: "0"
            }

            override fun onFailure(call: Call<RespFetchprofile>, t: Throwable) {
                // Only network or conversion failures arrive here; HTTP error statuses come
                // through onResponse.
                utils.showMessage("Unable to fetch profile")
            }
        })
    }
}
