/*
 * Loads the video list for a batch from the server and shows it in the RecyclerView, or shows the
 * empty-state layout when the server returns no entries. The batch id comes from stored
 * preferences when the view is created, and later from each ContentBatchEvent posted on the event
 * bus while the fragment is started. Each successful response builds a new VideoLibraryAdapter.
 * Its tap callback opens VideoDetailsActivity with the tapped entry's _id under "cid".
 */
package com.talnenia.connect.views.content

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.model.content.ReqFetchVideos
import com.talnenia.connect.model.content.RespFetchVideos
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.retrofit.UserService
import com.talnenia.connect.utils.ChapterSelectListner
import com.talnenia.connect.utils.events.ContentBatchEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class VideoLibraryFragment : Fragment() {
    lateinit var rvVideoLib: RecyclerView
    lateinit var llVideoLib: LinearLayout
    val userService: UserService = ApiUtils.getUserService()
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_video_library, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both views are looked up through the hosting activity, not the fragment's own view, and
        // activity!! throws if the fragment is not attached.
        llVideoLib = activity!!.findViewById(R.id.llVideoLib)
        rvVideoLib = activity!!.findViewById(R.id.rvVideoLib)
        val batchId = Prefs.getString("current_batch_id", "")
        // If no batch id is stored, the fallback value is sent as the id and the request still
        // goes out.
        fetchVideos(batchId)
    }

    fun fetchVideos(bId: String) {
        // The stored token is prefixed with "Bearer " and passed as the first argument of the
        // service call.
        val bearerToken = "Bearer " + Prefs.getString("token", " ")
        val reqFetchUser = ReqFetchVideos()
        reqFetchUser.batchId = bId
        userService.fetchVideos(bearerToken, reqFetchUser)
            .enqueue(object : Callback<List<RespFetchVideos>> {
                override fun onResponse(
                    call: Call<List<RespFetchVideos>>,
                    response: Response<List<RespFetchVideos>>
                ) {
                    // Only a 200 response changes the UI, so other status codes leave the current
                    // list and visibility as they were.
                    if (response.code() == 200) {
                        // body()!! throws if a 200 response arrives without a body.
                        val resp = response.body()!!
                        // Exactly one of the two views is visible: the empty layout for a
                        // zero-length list, the RecyclerView otherwise.
                        if (resp.isEmpty()){
                            llVideoLib.visibility= View.VISIBLE
                            rvVideoLib.visibility= View.GONE
                        }
                        else{
                            llVideoLib.visibility= View.GONE
                            rvVideoLib.visibility= View.VISIBLE
                        }
                        // The layout manager and adapter are replaced on every response rather
                        // than updated in place.
                        rvVideoLib.layoutManager = LinearLayoutManager(context)
                        // If the fragment has lost its context by the time the response arrives,
                        // adapter is null and the RecyclerView is left with no adapter.
                        val adapter = context?.let {
                            VideoLibraryAdapter(it, resp, object : ChapterSelectListner {
                                override fun click(pos: Int) {
                                    val intent = Intent(context, VideoDetailsActivity::class.java)
                                    // resp is the same list the adapter shows, so pos indexes
                                    // straight into it to find the id.
                                    intent.putExtra("cid", resp.get(pos)._id)
                                    context!!.startActivity(intent)
                                }
                            })
                        }
                        rvVideoLib.adapter = adapter
                    }
                }

                override fun onFailure(call: Call<List<RespFetchVideos>>, t: Throwable) {

                }
            })
    }

    /**
     * Delivered on the main thread, so the new fetch and the view updates in its callback start
     * there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ContentBatchEvent) {
        fetchVideos(event.id)
    }

    override fun onStart() {
        super.onStart()
        // Registration is paired with onStart/onStop, so batch changes posted while the fragment
        // is stopped never reach onMessageEvent.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }
}
