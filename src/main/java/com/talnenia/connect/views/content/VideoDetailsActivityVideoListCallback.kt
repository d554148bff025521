/*
 * Handles the Retrofit reply for the video details list. Only an HTTP 200 reply changes the
 * screen. It may pass the first lecture of the first title to logEvent, then builds the title list
 * adapter and fills the description with that lecture's text. The adapter's click handler shares
 * state with the activity: it stops both players, passes the chosen lecture to logEvent and tracks
 * the selected row in prevposition. A failed call is ignored.
 */
package com.talnenia.connect.views.content

import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.jaedongchicken.ytplayer.YoutubePlayerView
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.model.liveclasses.RespVideoDetails
import com.talnenia.connect.utils.SecurityUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class VideoDetailsActivityVideoListCallback(
    private val detailsActivity: VideoDetailsActivity
) : Callback<List<RespVideoDetails>> {

    override fun onResponse(
        call: Call<List<RespVideoDetails>>,
        response: Response<List<RespVideoDetails>>
    ) {
        val code = response.code()
        // Any other code, including other 2xx codes, leaves the list and description as they were.
        if (code == 200) {
            val resp = response.body()
            // Requires a first title whose lecture list is non-empty and whose first lecture has a
            // videoUrl.
            if (resp != null && resp.isNotEmpty() && resp[0].lectures != null && resp[0].lectures!!.isNotEmpty() && resp[0].lectures!![0]!!.videoUrl != null) {
                // The toast appears only when vpnActive and isRootedDevice are both true. If
                // either is false, the lecture goes to logEvent.
                if (SecurityUtils.vpnActive(detailsActivity) && SecurityUtils.isRootedDevice(
                        detailsActivity
                    )
                ) {
                    Toast.makeText(detailsActivity, "Turn off VPN to continue", Toast.LENGTH_SHORT)
                        .show()
                } else {
                    detailsActivity.logEvent(
                        resp[0].lectures!![0]!!._id!!,
                        resp[0].lectures!![0]!!.videoUrl!!
                    )
                }
            }
            detailsActivity.findViewById<RecyclerView>(R.id.rvVideoTitleList).layoutManager =
                LinearLayoutManager(detailsActivity)
            // The adapter gets the whole response list, and the handler below indexes into it by
            // titlePos and subHeadingPos.
            detailsActivity.videoTitleAdapter =
                VideoTitleAdapter(detailsActivity, resp!!, object : VideoListClickListener {
                    override fun click(titlePos: Int, subHeadingPos: Int) {
                        // Both the player and the YouTube view are halted before any new lecture
                        // is handed on, so the earlier video does not keep running.
                        detailsActivity.player.stop()
                        detailsActivity.findViewById<YoutubePlayerView>(R.id.youtubePlayerView)
                            .pause()

                        // A blank or null videoUrl skips the description and logEvent, but the
                        // tapped row still becomes prevposition below.
                        if (resp.isNotEmpty() && resp[titlePos].lectures!!.isNotEmpty() && resp[titlePos].lectures!![subHeadingPos]!!.videoUrl != null && resp[titlePos].lectures!![subHeadingPos]!!.videoUrl!!.isNotBlank()) {
                            detailsActivity.findViewById<TextView>(R.id.tvDesc).text =
                                resp[titlePos].lectures?.get(subHeadingPos)?.description
                                    ?: ""
                            if (SecurityUtils.vpnActive(detailsActivity) && SecurityUtils.isRootedDevice(
                                    detailsActivity
                                )
                            ) {
                                Toast.makeText(
                                    detailsActivity,
                                    "Turn off VPN to continue",
                                    Toast.LENGTH_SHORT
                                ).show()
                            } else {
                                detailsActivity.logEvent(
                                    resp[titlePos].lectures!![subHeadingPos]!!._id!!,
                                    resp[titlePos].lectures!![subHeadingPos]!!.videoUrl!!
                                )
                            }
                        }
                        // A value of -1 means no row has been tapped yet. For example, with
                        // prevposition 2, tapping title 5 refreshes row 2 and then sets
                        // prevposition to 5. Tapping 5 again refreshes nothing.
                        if (detailsActivity.prevposition != -1 && detailsActivity.prevposition != titlePos) {
                            detailsActivity.videoTitleAdapter.notifyItemChanged(detailsActivity.prevposition)
                        }
                        detailsActivity.prevposition = titlePos
                    }
                })
            // The layout manager is set first, then this adapter is attached.
            detailsActivity.findViewById<RecyclerView>(R.id.rvVideoTitleList).adapter =
                detailsActivity.videoTitleAdapter
            // Unlike the check above, this one also rejects a blank URL.
            if (resp.isNotEmpty() && resp[0].lectures?.isNotEmpty() == true && resp[0].lectures!![0]!!.videoUrl != null && resp[0].lectures!![0]!!.videoUrl!!.isNotBlank()) {
                // Stores the first lecture's name under the "firstvideo" key. The description
                // below falls back to an empty string when missing.
                Prefs.putString("firstvideo", resp[0].lectures!![0]!!.name)
                detailsActivity.findViewById<TextView>(R.id.tvDesc).text =
                    resp[0].lectures?.get(0)?.description
                        ?: ""
            }
        }

    }

    /**
     * Failures are ignored, so the list stays empty or keeps its earlier content.
     */
    override fun onFailure(call: Call<List<RespVideoDetails>>, t: Throwable) {
    }
}
