/*
 * Fills the webinar details screen each time a details response arrives. It stores the data on the
 * activity and then sets the purchase state, join button, prices, date and time, seat count,
 * social icons, description and prerequisite web views, speaker and FAQ lists, and image slider.
 * Every view is looked up by id from the activity on each call, so the activity's layout must
 * already be set. The click listeners it attaches are given this observer, and reach the activity
 * through it.
 */
package com.talnenia.marketplace.ui.privatestore.view

import android.graphics.Paint
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.button.MaterialButton
import com.smarteist.autoimageslider.SliderView
import com.talnenia.connect.model.marketplace.RespWebinarDetails
import com.talnenia.connect.utils.TextUtils
import com.talnenia.connect.utils.TimeUtility
import com.talnenia.connect.utils.ViewUtils
import com.talnenia.marketplace.R
import com.talnenia.marketplace.ui.privatestore.adapter.PrivateSliderAdapter
import com.talnenia.marketplace.ui.privatestore.adapter.WebinarFaqAdapter
import com.talnenia.marketplace.ui.privatestore.adapter.WebinarSpeakerAdapter

import java.util.Locale

/**
 * The activity is public so that the link and join listeners built with this observer can reach
 * the activity's views, helpers and webinarDetails.
 */
class WebinarDetailsActivityDetailsObserver(
        val activity: WebinarDetailsActivity
) : Observer<RespWebinarDetails> {

    override fun onChanged(response: RespWebinarDetails?) {
        // onChanged expects a non-null response; this cast fails on a null emission and otherwise
        // smart-casts response for the rest of the method.
        response as RespWebinarDetails
        // A response with null data leaves the screen and the activity's fields unchanged.
        response.data?.let { data ->
            activity.webinarDetails = data
            // A missing is_purchased counts as not purchased, so the enroll button and prices stay
            // as the layout has them.
            activity.isCoursePurchased = data.is_purchased ?: false
            if (activity.isCoursePurchased) {
                ViewUtils.hide(activity.findViewById<MaterialButton>(R.id.btnEnroll))
                ViewUtils.show(activity.findViewById<TextView>(R.id.tvPurchased))
                ViewUtils.hide(activity.findViewById<TextView>(R.id.tvProdOriginalPrice))
                ViewUtils.hide(activity.findViewById<TextView>(R.id.tvProdPrice))

                // This reads through activity.webinarDetails, which was just set to data, so it is
                // the same meeting details. Only the exact value "jitsi" takes the room-name path;
                // any other platform, including a missing one, uses the meeting url.
                val platform = activity.webinarDetails?.extras?.meeting_details?.platform ?: ""
                if (platform == "jitsi") {
                    val roomName = activity.webinarDetails?.extras?.meeting_details?.room_name ?: ""
                    if (roomName.isNotBlank()) {
                        ViewUtils.show(activity.findViewById<MaterialButton>(R.id.btnJoin))
                        activity.findViewById<MaterialButton>(R.id.btnJoin).setOnClickListener(
                                WebinarDetailsActivityJitsiJoinClickListener(roomName, this)
                        )
                    } else {
                        // A blank Jitsi room reports the error as soon as the details load, not
                        // when a button is tapped, and the join button is not shown.
                        activity.utils.showError("Invalid Link")
                    }
                } else {
                    val zoomLink = activity.webinarDetails?.extras?.meeting_details?.url ?: ""
                    // A blank url shows no error; the join button keeps its layout visibility and
                    // gets no listener.
                    if (zoomLink.isNotBlank()) {
                        ViewUtils.show(activity.findViewById<MaterialButton>(R.id.btnJoin))
                        activity.findViewById<MaterialButton>(R.id.btnJoin).setOnClickListener(
                                WebinarDetailsActivityZoomJoinClickListener(zoomLink, this)
                        )
                    }
                }
            }

            activity.findViewById<TextView>(R.id.tvProdName).text = data.title
            // For example, "webinar" becomes "Webinar". ROOT keeps the result the same under every
            // device locale, and a null type leaves the tag empty.
            activity.findViewById<TextView>(R.id.tvTag).text = data.type?.capitalize(Locale.ROOT)
            // Only an exact 0.0 shows "Free". A null payable_cost goes to the else branch and is
            // formatted as 0.0.
            if (data.payable_cost == 0.0) {
                activity.findViewById<TextView>(R.id.tvProdPrice).text = "Free"
            } else {
                activity.findViewById<TextView>(R.id.tvProdPrice).text =
                        TextUtils.getIndianCurrencyFormat(data.payable_cost ?: 0.0)
            }
            // The original price is hidden when it equals the payable cost, and also when both are
            // null. Nothing below shows it again, so after the purchased branch it stays hidden.
            if (data.payable_cost == data.price) {
                ViewUtils.hide(activity.findViewById<TextView>(R.id.tvProdOriginalPrice))
            }
            activity.findViewById<TextView>(R.id.tvProdOriginalPrice).text =
                    TextUtils.getIndianCurrencyFormat(data.price ?: 0.0)
            // The flag is OR-ed into the existing flags, so calling this again on a later emission
            // leaves the strike-through unchanged.
            activity.findViewById<TextView>(R.id.tvProdOriginalPrice).setPaintFlags(
                    activity.findViewById<TextView>(R.id.tvProdOriginalPrice).paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            )
            activity.findViewById<TextView>(R.id.tvDate).text =
                    data.extras?.date?.let { TimeUtility.getDateText(it) }

            activity.findViewById<TextView>(R.id.tvTime).text =
                    "${data.extras?.date?.let { TimeUtility.getTime(it) }}, IST"

            activity.findViewById<TextView>(R.id.tvSpeakers).text =
                    "${data.extras?.speakers?.size} Speaker(s)"

            var availableSlots = data.extras?.participant_count ?: 0
            // A negative count is clamped, so -3 reads "0 seats left".
            if (availableSlots < 0) availableSlots = 0

            if(availableSlots == 0){
                // With no seats the enroll button is removed from the layout (GONE), so it also
                // takes no space.
                activity.findViewById<MaterialButton>(R.id.btnEnroll).visibility = View.GONE
            }

            activity.findViewById<TextView>(R.id.tvSeats).text = "${availableSlots} seats left"

            val socialList = data.extras?.social_links ?: listOf()
            if (socialList.isEmpty()) {
                ViewUtils.hide(activity.findViewById<LinearLayout>(R.id.llSocial))
            } else {
                for (social in socialList) {
                    // Entries with a null name are skipped and names not listed here are ignored.
                    // If two entries share a name, the later one replaces the earlier one's
                    // listener.
                    when (social.name ?: continue) {
                        "youtube" -> {
                            ViewUtils.show(activity.findViewById<ImageView>(R.id.ivShareYoutube))
                            activity.findViewById<ImageView>(R.id.ivShareYoutube).setOnClickListener(
                                    WebinarDetailsActivityYoutubeLinkClickListener(social, this)
                            )
                        }
                        "facebook" -> {
                            ViewUtils.show(activity.findViewById<ImageView>(R.id.ivShareFb))
                            activity.findViewById<ImageView>(R.id.ivShareFb).setOnClickListener(
                                    WebinarDetailsActivityFacebookLinkClickListener(social, this)
                            )
                        }
                        "instagram" -> {
                            ViewUtils.show(activity.findViewById<ImageView>(R.id.ivShareInstagram))
                            // The Instagram link is checked at tap time, so a blank url shows the
                            // error only when the icon is pressed.
                            activity.findViewById<ImageView>(R.id.ivShareInstagram).setOnClickListener {
                                val igLink = social.url
                                if (igLink.isNullOrBlank()) {
                                    activity.utils.showError("Invalid Link")
                                } else {
                                    activity.openInChrome(igLink)
                                }
                            }
                        }
                        "twitter" -> {
                            ViewUtils.show(activity.findViewById<ImageView>(R.id.ivShareTwitter))
                            activity.findViewById<ImageView>(R.id.ivShareTwitter).setOnClickListener(
                                    WebinarDetailsActivityTwitterLinkClickListener(social, this)
                            )
                        }
                        "whatsapp" -> {
                            ViewUtils.show(activity.findViewById<ImageView>(R.id.ivShareWhatsapp))
                            activity.findViewById<ImageView>(R.id.ivShareWhatsapp).setOnClickListener(
                                    WebinarDetailsActivityWhatsappLinkClickListener(social, this)
                            )
                        }
                    }

                }
            }

            // Content that detectHtml accepts as HTML is loaded as it is. Anything else is first
            // wrapped by getHtmlString. With a null base URL, relative links in the content have
            // no origin to resolve against.
            if (activity.detectHtml.isHtml(data.description)) {
                activity.findViewById<WebView>(R.id.wvDesc)
                        .loadDataWithBaseURL(
                                null, data.description ?: "", "text/html", null, null
                        )
            } else {
                activity.findViewById<WebView>(R.id.wvDesc)
                        .loadDataWithBaseURL(
                                null,
                                activity.utils.getHtmlString(data.description ?: ""),
                                "text/html",
                                null,
                                null
                        )
            }
            // A missing speaker list gives the adapter an empty list rather than null.
            activity.findViewById<RecyclerView>(R.id.rvSpeakers)
                    .adapter = WebinarSpeakerAdapter(data.extras?.speakers ?: listOf(), activity)

            // Prerequisites take the same path as the description: raw when detected as HTML,
            // wrapped otherwise, and an empty string when missing.
            if (activity.detectHtml.isHtml(data.extras?.prerequisites)) {
                activity.findViewById<WebView>(R.id.wvPrerequisites)
                        .loadDataWithBaseURL(
                                null, data.extras?.prerequisites ?: "", "text/html", null, null
                        )
            } else {
                activity.findViewById<WebView>(R.id.wvPrerequisites)
                        .loadDataWithBaseURL(
                                null,
                                activity.utils.getHtmlString(data.extras?.prerequisites ?: ""),
                                "text/html",
                                null,
                                null
                        )
            }

            // The cover image comes first, followed by the other images in order, with blank or
            // null entries skipped.
            val listImages = mutableListOf<String>()
            if (!data.image_gallery?.cover_image.isNullOrBlank()) listImages.add(data.image_gallery?.cover_image!!)
            if (!data.image_gallery?.others.isNullOrEmpty()) {
                for (otherImage in data.image_gallery?.others!!) {
                    if (!otherImage.isNullOrBlank()) listImages.add(otherImage)
                }
            }
            // An empty list only hides the slider; the adapter is still set with that empty list.
            if (listImages.isEmpty()) ViewUtils.hide(activity.findViewById<SliderView>(R.id.imageSlider))
            activity.findViewById<SliderView>(R.id.imageSlider).setSliderAdapter(
                    PrivateSliderAdapter(activity, listImages)
            )

            // The FAQ list falls back to an empty list when there are no FAQs, as the speaker list
            // does.
            activity.findViewById<RecyclerView>(R.id.rvFaq)
                    .adapter = WebinarFaqAdapter(data.extras?.faqs ?: listOf(), activity)
        }
    }
}
