/*
 * A screen that fetches the user's organisation details over Retrofit and shows them. Each time
 * the view is created, it posts a request carrying the saved organisation ID and a bearer token
 * taken from preferences. A 200 response puts the aboutUs text into a WebView and the name into a
 * text view. A failure is only logged.
 */
package com.talnenia.connect.admin.views.main.fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.alvalix.talnenia.R
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.model.myinstitute.ReqMyInstituteDetail
import com.talnenia.connect.model.myinstitute.RespMyinstituteDetails
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.retrofit.UserService
import com.talnenia.connect.utils.DetectHtml
import com.talnenia.connect.utils.Utils
import kotlinx.android.synthetic.main.fragment_coaching_info.*
import org.koin.android.ext.android.inject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CoachingInfoFragment : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_coaching_info, container, false)
    }

    /**
     * Taken from ApiUtils when the fragment is constructed, unlike the two Koin-injected members
     * below.
     */
    val userService: UserService = ApiUtils.userService
    private val detectHtml: DetectHtml by inject()
    private val utils:Utils by inject()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs every time a view is created, so a recreated view sends the request again.
        callMyInstituteApi()
    }

    fun callMyInstituteApi() {
        val respMyInstituteDetail = ReqMyInstituteDetail(null)
        // The request is built with a null argument, and its orgId is then set from the
        // "my_organization" preference.
        respMyInstituteDetail.orgId = Prefs.getString("my_organization", "")
        // The stored token is prefixed with the scheme; a stored "abc" gives "Bearer abc".
        val token = "Bearer " + Prefs.getString("token", " ")
        userService.getMyInstituteData(token, respMyInstituteDetail).enqueue(object :
            Callback<RespMyinstituteDetails> {
            // Nothing in the UI changes on failure, so the layout keeps its initial content.
            override fun onFailure(call: Call<RespMyinstituteDetails>, t: Throwable) {
                Log.i("failed", "failed")

            }
            override fun onResponse(
                call: Call<RespMyinstituteDetails>,
                response: Response<RespMyinstituteDetails>
            ) {
                // The callback can arrive after the view is gone, and the synthetic view
                // references below need a live view, so it returns early.
                if (this@CoachingInfoFragment.view == null) return
                // Only status 200 updates the screen; any other code is ignored without a message.
                if (response.code() == 200)
                    with(response.body()!!
                    ) {
                        if(aboutUs!=null){
                            // Text that isHtml accepts is loaded as is, while other text is first
                            // turned into HTML by getHtmlString. Both paths load as text/html with
                            // no base URL.
                            if(detectHtml.isHtml(aboutUs)) {
                                wvCoachingInfo.loadDataWithBaseURL(null, aboutUs, "text/html", null, null)
                            }
                            else {
                                wvCoachingInfo.loadDataWithBaseURL(null, utils.getHtmlString(aboutUs!!), "text/html", null, null)
                            }
                        }
                        // A null or blank name leaves the text view as the layout set it.
                        if(!name.isNullOrBlank())
                            tvCoachingName.text = name
                    }
            }
        })

    }
}
