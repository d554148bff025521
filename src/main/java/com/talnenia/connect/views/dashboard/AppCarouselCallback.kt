/*
 * Builds a PromoAdapter from a successful carousel response and sets it on the dashboard's slider.
 * Clicking any card shares through WhatsApp when it is installed and otherwise shows a toast.
 * Unsuccessful responses and failures leave the slider as it was.
 */
package com.talnenia.connect.views.dashboard

import android.widget.Toast
import com.github.islamkhsh.CardSliderAdapter
import com.talnenia.connect.admin.model.main.RespCarousel
import com.talnenia.connect.admin.utility.EventListeners
import com.talnenia.connect.admin.views.main.adapter.PromoAdapter
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

// Shows the institute's promotions in the dashboard's card slider; a card shares the app on WhatsApp
internal class AppCarouselCallback(private val fragment: DashBoardNewFragment) : Callback<List<RespCarousel>> {

    override fun onResponse(call: Call<List<RespCarousel>>, response: Response<List<RespCarousel>>) {
        // A detached fragment has no context, so the response is ignored.
        val context = fragment.context ?: return
        if (!response.isSuccessful) return
        fragment.promoAdapter = PromoAdapter(context, response.body(), object : EventListeners {
            override fun click(pos: Int) {
                if (fragment.checkWhatsAppInstalled()) fragment.shareWithWhatsApp()
                else Toast.makeText(context, "Whatsapp Not Installed", Toast.LENGTH_SHORT).show()
            }
        })
        // The pager receives the adapter only when it is a CardSliderAdapter; the clicked position
        // is never used.
        if (fragment.promoAdapter is CardSliderAdapter<*>) {
            fragment.viewPager.adapter = fragment.promoAdapter
        }
    }

    override fun onFailure(call: Call<List<RespCarousel>>, t: Throwable) {
    }
}
