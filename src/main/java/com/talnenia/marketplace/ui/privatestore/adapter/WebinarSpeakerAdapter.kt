/*
 * Shows a list of webinar speakers in a RecyclerView, one item_speaker row each, with the avatar
 * loaded through Glide and the name and designation filled in. onBindViewHolder passes the list
 * item at the position to SpeakerVH.bindView, which sets the views and attaches a click listener.
 * A tap on a row with a non-blank profile_url goes to openInChrome. That method adds a scheme if
 * needed, asks for the Chrome package first and then retries without a package.
 */
package com.talnenia.marketplace.ui.privatestore.adapter

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.talnenia.connect.model.marketplace.RespWebinarDetails
import com.talnenia.marketplace.R
import de.hdodenhof.circleimageview.CircleImageView

class WebinarSpeakerAdapter(
    private val list: List<RespWebinarDetails.Data.Extras.Speaker>,
       private val mContext: Context
) :
    RecyclerView.Adapter<WebinarSpeakerAdapter.SpeakerVH>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SpeakerVH {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_speaker, parent, false)
        return SpeakerVH(view)
    }

    override fun onBindViewHolder(holder: SpeakerVH, position: Int) {
        // The position is always below list.size, because getItemCount reports that size.
        holder.bindView(list[position])
    }

    override fun getItemCount(): Int {
        return list.size
    }

    inner class SpeakerVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindView(speaker: RespWebinarDetails.Data.Extras.Speaker) {
            itemView.apply {
                val requestOptions =
                    RequestOptions().placeholder(R.drawable.ic_student_placeholder)
                        .error(R.drawable.ic_student_placeholder)
                // The same placeholder drawable is shown while the image loads and again if the
                // load fails, including when image_url is null.
                Glide.with(mContext).load(speaker.image_url).apply(requestOptions)
                    .into(this.findViewById<CircleImageView>(R.id.ivSpeakerAvatar))

                findViewById<TextView>(R.id.tvSpeakerName).text = speaker.name
                findViewById<TextView>(R.id.tvSpeakerDesignation).text = speaker.designation
                setOnClickListener {
                    // A null profile_url becomes an empty string, so the blank check below also
                    // covers null. A blank link shows a toast instead of opening anything.
                    var url: String? = speaker.profile_url ?: ""
                    if (url!!.isNotBlank()) {
                        openInChrome(url)
                    } else {
                        Toast.makeText(mContext, "Invalid URL", Toast.LENGTH_SHORT).show()

                    }
                }
            }


        }

    }

    internal fun openInChrome(url: String?) {
        val url2 = if (!url!!.startsWith("https://") && !url.startsWith("http://")){
            "http://$url"
        }
            else
            {
                url
            }

        val i = Intent(Intent.ACTION_VIEW, Uri.parse(url2))
        // NEW_TASK lets mContext start the activity even when it is not an Activity.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        i.setPackage("com.android.chrome")
        try {
            mContext.startActivity(i)
        } catch (ex: ActivityNotFoundException) {
            // Clearing the package lets any app that handles ACTION_VIEW for this Uri open it.
            i.setPackage(null)
            mContext.startActivity(i)
        }
    }


}
