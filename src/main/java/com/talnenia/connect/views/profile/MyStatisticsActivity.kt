/*
 * Shows the signed-in user's own statistics in the same layout used for other users' profiles.
 * onCreate sets the toolbar and back button, then calls callFetchProfileApi. That method sends the
 * organization id with a bearer token read from Prefs. On an HTTP 200 it fills the name, follower
 * and following counts, doubts, practice and challenge figures, and the avatar. Each value is
 * written only when it is non-null, so views keep their layout defaults otherwise, and a failure
 * or other status code leaves the screen unchanged.
 */
package com.talnenia.connect.views.profile

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.alvalix.talnenia.R
import com.pixplicity.easyprefs.library.Prefs
import com.squareup.picasso.Picasso
import com.talnenia.connect.model.profile.ReqFetchProfile
import com.talnenia.connect.model.profile.RespFetchprofile
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.retrofit.UserService
import com.talnenia.connect.utils.Utils
import de.hdodenhof.circleimageview.CircleImageView
import org.koin.android.ext.android.inject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MyStatisticsActivity : AppCompatActivity() {

    val userService: UserService = ApiUtils.getUserService()
    private val utils : Utils by inject()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This layout is shared with OtherUsersProfileActivity, so the same view ids are filled
        // here.
        setContentView(R.layout.activity_other_users_profile)
        findViewById<TextView>(R.id.tvToolbarHeading).text = "My Stats"
        // The back button calls super.onBackPressed, which closes this screen.
        findViewById<LinearLayout>(R.id.btToolbarBack).setOnClickListener {
            super.onBackPressed()
        }
        // The fetch runs once per onCreate, so a recreated activity (for example after rotation)
        // requests the profile again.
        callFetchProfileApi()
    }
    fun callFetchProfileApi(){
        val personalData = ReqFetchProfile()
        // The request carries only the organization id stored under "my_organization". The user is
        // identified by the token alone.
        personalData.orgId = Prefs.getString("my_organization","")
        val userToken = "Bearer "+Prefs.getString("token"," ")
        // enqueue runs the call asynchronously. Retrofit on Android delivers the callback on the
        // main thread, so onResponse can touch views directly.
        userService.fetchProfileDetails(userToken, personalData).enqueue(object : Callback<RespFetchprofile> {
            override fun onFailure(call: Call<RespFetchprofile>, t: Throwable) {
            }
            override fun onResponse(call: Call<RespFetchprofile>, response: Response<RespFetchprofile>) {
                // Only status 200 is handled. Other success codes such as 201 fall through and
                // update nothing.
                if (response.code() == 200){
                    var resProfileData = response.body()!!
                    // Every view update below, including the avatar, is gated on personalData, so
                    // a response without it leaves the screen blank.
                    if (resProfileData.personalData !=null){
                        // The batch row is hidden on this screen. The other-user screen fills its
                        // count instead.
                        findViewById<LinearLayout>(R.id.llBatch).visibility = View.GONE
                        if (resProfileData.personalData!!.name!=null){
                            findViewById<TextView>(R.id.tvUserName).text = resProfileData.personalData!!.name
                        }
                        if (resProfileData.personalData!!.follow!=null){
                            findViewById<TextView>(R.id.tvFollowersCnt).text = resProfileData.personalData!!.follow.toString()
                        }
                        if (resProfileData.personalData!!.following!=null){
                            findViewById<TextView>(R.id.tvFollowingCnt).text = resProfileData.personalData!!.following.toString()
                        }

                        // The doubts, practice and challengeData sections are read with safe
                        // calls, so a missing section just skips its rows.
                        if (resProfileData.doubts?.asked!=null){
                            findViewById<TextView>(R.id.tvAsked).text = resProfileData.doubts?.asked.toString()            }
                        if (resProfileData.doubts?.answered!=null){
                            findViewById<TextView>(R.id.tvAnswered).text = resProfileData.doubts?.answered.toString()
                        }

                        if (resProfileData.practice?.practiceAttempted!=null){
                            findViewById<TextView>(R.id.tvAttempts).text = resProfileData.practice!!.practiceAttempted.toString()
                        }
                        if (resProfileData.practice?.noOfquestions!=null){
                            findViewById<TextView>(R.id.tvQuestion).text = resProfileData.practice!!.noOfquestions.toString()
                        }
                        if (resProfileData.challengeData?.challengeCreated!=null){
                            findViewById<TextView>(R.id.tvCreated).text = resProfileData.challengeData!!.challengeCreated.toString()
                        }
                        if (resProfileData.challengeData?.accepted!=null){
                            findViewById<TextView>(R.id.tvAccepted).text = resProfileData.challengeData!!.accepted.toString()
                        }
                        // Fall back to the default avatar when no user image is stored
                        if (!Prefs.getString("userImage", "https://files.example/default-avatar.png").isNullOrBlank()){
                            Picasso.get().load(Prefs.getString("userImage", "https://files.example/default-avatar.png")).into(findViewById<CircleImageView>(R.id.profileDp))
                        }else{
                            Picasso.get().load("https://files.example/default-avatar.png").into(findViewById<CircleImageView>(R.id.profileDp))
                        }
                    }
                }
            }
        })
    }

}
