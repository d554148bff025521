/*
 * Screen that shows the signed-in user's profile summary. onCreate wires the buttons to navigation
 * and back, and onStart calls callFetchProfileApi each time the screen becomes visible.
 * callFetchProfileApi builds a bearer header and organization id from Prefs and sends an
 * asynchronous Retrofit request. On HTTP 200, onResponse copies each non-null field into its
 * TextView and loads the profile photo with Picasso. Other status codes and failures leave the
 * views as they were.
 */
package com.talnenia.connect

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.alvalix.talnenia.R
import com.pixplicity.easyprefs.library.Prefs
import com.squareup.picasso.Picasso
import com.talnenia.connect.model.profile.ReqFetchProfile
import com.talnenia.connect.model.profile.RespFetchprofile
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.retrofit.UserService
import com.talnenia.connect.ui.parent.profile.EditProfileActivity
import com.talnenia.connect.utils.ToolbarHelper
import com.talnenia.connect.utils.Utils
import com.talnenia.connect.views.follow.FindFollowers
import com.talnenia.connect.views.follow.MyFollowersActivity
import com.talnenia.connect.views.follow.MyFollowingActivity
import kotlinx.android.synthetic.main.activity_profile.*
import org.koin.android.ext.android.inject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

@Suppress("DEPRECATION")
class ProfileActivity : AppCompatActivity() {

    /**
     * Built once when the activity is constructed, through ApiUtils rather than Koin.
     */
    val userService: UserService = ApiUtils.getUserService()

    private val utils by inject<Utils>()
    private val toolbarHelper by inject<ToolbarHelper>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile)

        btBack.setOnClickListener { super.onBackPressed() }
        btEdit.setOnClickListener { utils.startNewActivity(this, null, EditProfileActivity::class.java) }
        btSearch.setOnClickListener{ utils.startNewActivity(this, null, FindFollowers::class.java)}
        btFollowing.setOnClickListener{ utils.startNewActivity(this,
                null, MyFollowingActivity::class.java)}
        btFollowers.setOnClickListener{utils.startNewActivity(this, null, MyFollowersActivity::class.java)}
    }

    override fun onStart() {
        super.onStart()
        // Fetching in onStart rather than onCreate means the data is reloaded whenever the
        // activity returns to the foreground, for example after EditProfileActivity closes.
        callFetchProfileApi()
    }

    fun callFetchProfileApi() {
        val authToken: String
        val fetchProfile: ReqFetchProfile
        fetchProfile = ReqFetchProfile()
        // A stored token "abc" gives "Bearer abc". With no stored token, the single-space default
        // gives "Bearer " followed by two spaces in total.
        authToken = "Bearer " + Prefs.getString("token", " ")
        // If no organization has been stored, the request is sent with an empty orgId.
        fetchProfile.orgId = Prefs.getString("my_organization", "")
        val c: Call<RespFetchprofile> = userService.fetchProfileDetails(authToken, fetchProfile)
        // enqueue runs the request off the main thread, and Retrofit on Android delivers callbacks
        // on the main thread, so the views can be set directly here.
        c.enqueue(object : Callback<RespFetchprofile?> {
            override fun onResponse(call: Call<RespFetchprofile?>, response: Response<RespFetchprofile?>) {
                // Only exactly 200 is handled, so other success codes such as 201 update nothing.
                if (response.code() == 200) {
                    val fetchprofile = response.body()!!

                    // When personalData is null the whole block is skipped: the doubts, practice,
                    // challenge counts and the photo are not updated even if those sections are
                    // present.
                    if (fetchprofile.personalData != null) {

                        // Each field is written only when present, so a missing value keeps
                        // whatever text the view already shows.
                        if (fetchprofile.personalData?.name != null) {
                            tvName.text = fetchprofile.personalData!!.name
                        }

                        if (fetchprofile.personalData?.follow != null) {
                            tvFollowersCount.text = fetchprofile.personalData!!.follow.toString()
                        }

                        if (fetchprofile.personalData?.following != null) {
                            tvFollowingCount.text = fetchprofile.personalData!!.following.toString()
                        }

                        if (fetchprofile.doubts?.asked != null) {
                            tvDoubtsAsked.text = fetchprofile.doubts?.asked.toString()
                        }

                        if (fetchprofile.doubts?.answered != null) {
                            tvDoubtsAnswered.text = fetchprofile.doubts!!.answered.toString()
                        }

                        if (fetchprofile.practice?.practiceAttempted != null) {
                            tvPracticeAttempts.text = fetchprofile.practice!!.practiceAttempted.toString()
                        }

                        if (fetchprofile.practice?.noOfquestions != null) {
                            tvPracticeQuestions.text = fetchprofile.practice!!.noOfquestions.toString()
                        }

                        if (fetchprofile.challengeData?.challengeCreated != null) {
                            tvChallengesCreated.text =
                                fetchprofile.challengeData!!.challengeCreated.toString()
                        }

                        if (fetchprofile.challengeData?.accepted != null) {
                            tvChallengesAccepted.text = fetchprofile.challengeData!!.accepted.toString()
                        }

                        // The default URL is returned only when the key is absent. A stored empty
                        // or blank value still reaches the check below, which avoids passing a
                        // blank path to Picasso, since Picasso rejects an empty path.
                        val profileurl = Prefs.getString("userImage", "https://files.example/default-profile.png")
                        if (profileurl == null || profileurl.isBlank()) {
                            Picasso.get().load("https://files.example/default-profile.png").into(imgProfilePhoto)
                        } else {
                            // Reads the same preference again, which gives the same value as
                            // profileurl.
                            Picasso.get().load(Prefs.getString("userImage", "https://files.example/default-profile.png"))
                                    .into(imgProfilePhoto)
                        }


                        if (fetchprofile.personalData?.subscriptions != null) {
                            // Assigned without toString, unlike the numeric counts above.
                            tvCourseCount.text = fetchprofile.personalData!!.subscriptions
                        }
                    }
                }
            }

            // A network or parsing failure does nothing, so the views keep their previous content.
            override fun onFailure(call: Call<RespFetchprofile?>, t: Throwable) {
            }
        })
    }

}
