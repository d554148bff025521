/*
 * Shows each subtopic in a RespSubTopic as a row with its name, a one-letter bubble and three
 * image buttons. Every button first posts a LoadingSubTopicPraticeEvent on the default EventBus
 * and then acts. Practice passes the row position to the ChapterSelectListner. Concepts opens
 * ReferenceMaterialActivity with the subtopic id. Challenge saves the id in Prefs and opens
 * ChallengeCreatorActivity. The stored "referencematerial" flag decides whether the concepts
 * button is hidden.
 */
package com.talnenia.connect.ui.parent.practice

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alvalix.talnenia.R
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.model.practice.subtopic.RespSubTopic
import com.talnenia.connect.ui.parent.practice.challenege.ChallengeCreatorActivity
import com.talnenia.connect.utils.ChapterSelectListner
import com.talnenia.connect.utils.Utils
import com.talnenia.connect.utils.events.LoadingSubTopicPraticeEvent

import org.greenrobot.eventbus.EventBus

class PracticeSubTopicAdapter(
    val context: Context?,
    val respSubTopic: RespSubTopic,
    val utils: Utils,
    private val mListner: ChapterSelectListner
) : RecyclerView.Adapter<PracticeSubTopicAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.adapter_practice_subtopic, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        // subTopics must already be non-null when the list asks for its size, or the !! throws a
        // NullPointerException.
        return respSubTopic.subTopics!!.size
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tvTitle.text = respSubTopic.subTopics!![position]!!.name
        // take(1) keeps only the first character, so "Fractions" shows "F" and an empty name shows
        // an empty bubble; a null name throws.
        holder.tvsubtopicbubble.text=respSubTopic.subTopics[position]!!.name!!.take(1)
        holder.btPacticeSubtopic.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                EventBus.getDefault().post(LoadingSubTopicPraticeEvent())
                // The listener gets the position captured when this row was bound, not a subtopic
                // object.
                mListner.click(position)
            }
        })

        // The flag defaults to true, so the concepts button is hidden only when false has been
        // stored explicitly.
        if(!Prefs.getBoolean("referencematerial",true)){
            holder.btSubTopicViewConcepts.visibility=View.GONE
        }
        holder.btSubTopicViewConcepts.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                EventBus.getDefault().post(LoadingSubTopicPraticeEvent())
                val bundle = Bundle()
                // ReferenceMaterialActivity reads this same "subtopic" key with !!, so the extra
                // has to be present for that screen to open.
                bundle.putString("subtopic", respSubTopic.subTopics[position]!!._id)
                // With a null context no activity starts, but the loading event above has already
                // been posted.
                context?.let { utils.startNewActivity(it, bundle, ReferenceMaterialActivity::class.java) }
            }
        })
        holder.btChallenege.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                EventBus.getDefault().post(LoadingSubTopicPraticeEvent())
                // The Intent below carries no extras, so the subtopic id and its kind reach the
                // challenge screen only through these two Prefs keys.
                Prefs.putString("chapter_id",respSubTopic.subTopics[position]!!._id)
                Prefs.putString("chtype", "Subtopic")
                val intent = Intent(context, ChallengeCreatorActivity::class.java)
                context!!.startActivity(intent)
            }
        })

    }

    /**
     * Looks up the row's views once, when the row is inflated, so binding only sets their
     * contents.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTitle = itemView.findViewById<TextView>(R.id.tvTitle)
        val tvsubtopicbubble = itemView.findViewById<TextView>(R.id.subtopic_bubble)
        val btPacticeSubtopic = itemView.findViewById<ImageView>(R.id.btPracticeSubtopic)
        val btSubTopicViewConcepts = itemView.findViewById<ImageView>(R.id.btSubtopicViewConcept)
        val btChallenege = itemView.findViewById<ImageView>(R.id.btChallenge)
    }
}
