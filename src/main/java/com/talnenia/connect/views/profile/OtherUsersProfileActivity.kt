/*
 * Shows another user's profile, identified by the "uid" intent extra, in the shared profile
 * layout. onCreate stores uid and clears the toolbar heading before getOtherUsers runs.
 * getOtherUsers sends the organization id and that user id with the stored bearer token. On an
 * HTTP 200 it fills the avatar, name, counts, course count and activity stats. The personalData,
 * doubts, practice and challengeData sections are dereferenced with !!, so each must be present in
 * a 200 response.
 */
package com.talnenia.connect.views.profile

import android.os.Bundle
import android.util.Log
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.alvalix.talnenia.R
import com.pixplicity.easyprefs.library.Prefs
import com.squareup.picasso.Picasso
import com.talnenia.connect.model.otheruser.ReqOtherUser
import com.talnenia.connect.model.otheruser.RespOtherUser
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.retrofit.UserService
import de.hdodenhof.circleimageview.CircleImageView
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class OtherUsersProfileActivity : AppCompatActivity() {

    val userService: UserService = ApiUtils.getUserService()
    /**
     * Starts empty and is set in onCreate before getOtherUsers reads it for the request.
     */
    var uid = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_other_users_profile)
        // The caller must supply a "uid" extra. With !!, a missing extra throws while the activity
        // is created.
        uid = intent.getStringExtra("uid")!!
        // The heading is left blank because the name is shown in tvUserName once loaded.
        findViewById<TextView>(R.id.tvToolbarHeading).text = ""
        findViewById<LinearLayout>(R.id.btToolbarBack).setOnClickListener {
            super.onBackPressed()
        }
        getOtherUsers()
    }

    fun getOtherUsers(){
        val userToken = "Bearer "+Prefs.getString("token"," ")
        val reqFollow = ReqOtherUser()
        reqFollow.orgId = Prefs.getString("my_organization","")
        reqFollow.userId = uid
        userService.fetchOtherUserData(userToken,reqFollow).enqueue(object : Callback<RespOtherUser>{
            override fun onFailure(call: Call<RespOtherUser>, t: Throwable) {
                // A network failure is only logged, and the screen keeps its layout defaults.
                Log.i("failed","failed")
            }
            override fun onResponse(call: Call<RespOtherUser>, response: Response<RespOtherUser>) {
                if (response.code() == 200){
                    var resOtherUser = response.body()!!
                    // The avatar is loaded only when non-blank. Otherwise profileDp keeps whatever
                    // the layout sets.
                    if (!resOtherUser.personalData!!.avatar.isNullOrBlank()){
                        Picasso.get().load(resOtherUser.personalData!!.avatar).into(findViewById<CircleImageView>(R.id.profileDp))
                    }
                    if (resOtherUser.personalData!!.name!=null){
                        findViewById<TextView>(R.id.tvUserName).text = resOtherUser.personalData!!.name
                    }

                    // The follower count comes from the top-level followers field, while the
                    // following count comes from personalData.
                    if (resOtherUser.followers!=null){
                        findViewById<TextView>(R.id.tvFollowersCnt).text = resOtherUser.followers.toString()
                    }
                    if (resOtherUser.personalData!!.following!=null){
                        findViewById<TextView>(R.id.tvFollowingCnt).text = resOtherUser.personalData!!.following.toString()
                    }
                    if (resOtherUser.batches!=null){
                        // The batches value is shown as a course count. MyStatisticsActivity hides
                        // the llBatch row instead.
                        findViewById<TextView>(R.id.tvCourseCnt).text = resOtherUser.batches.toString()
                    }
                    if (resOtherUser.doubts!!.asked!=null){
                        findViewById<TextView>(R.id.tvAsked).text = resOtherUser.doubts!!.asked.toString()            }
                    if (resOtherUser.doubts!!.answered!=null){
                        findViewById<TextView>(R.id.tvAnswered).text = resOtherUser.doubts!!.answered.toString()
                    }

                    if (resOtherUser.practice!!.practiceAttempted!=null){
                        findViewById<TextView>(R.id.tvAttempts).text = resOtherUser.practice!!.practiceAttempted.toString()
                    }
                    if (resOtherUser.practice!!.noOfquestions!=null){
                        findViewById<TextView>(R.id.tvQuestion).text = resOtherUser.practice!!.noOfquestions.toString()
                    }
                    if (resOtherUser.challengeData!!.challengeCreated!=null){
                        findViewById<TextView>(R.id.tvCreated).text = resOtherUser.challengeData!!.challengeCreated.toString()
                    }
                    if (resOtherUser.challengeData!!.accepted!=null){
                        findViewById<TextView>(R.id.tvAccepted).text = resOtherUser.challengeData!!.accepted.toString()
                    }
                }
            }
        })
    }

}
