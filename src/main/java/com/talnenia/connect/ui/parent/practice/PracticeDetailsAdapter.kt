/*
 * Binds one row per entry in respChapter.subjectData.chapters, showing the chapter name and its
 * first character in a bubble. Each row has three buttons, and each one first posts
 * LoadingPracticeEvent so a registered host can hide its list. The concepts button passes the row
 * position to the listener. The done button opens PracticeActivity with the chapter id and type
 * "Chapter". The challenge button stores the chapter id and type in Prefs and starts
 * ChallengeCreatorActivity.
 */
package com.talnenia.connect.ui.parent.practice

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
import com.talnenia.connect.model.practice.chapter.RespChapter
import com.talnenia.connect.ui.parent.practice.challenege.ChallengeCreatorActivity
import com.talnenia.connect.utils.ChapterSelectListner
import com.talnenia.connect.utils.Utils
import com.talnenia.connect.utils.events.LoadingPracticeEvent

import org.greenrobot.eventbus.EventBus

class PracticeDetailsAdapter(
    val context: Context?,
    val respChapter: RespChapter,
    val utils: Utils,
    private val mListner: ChapterSelectListner
) :
    RecyclerView.Adapter<PracticeDetailsAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.adapter_practice_details, parent, false)
        return ViewHolder(view)
    }

    /**
     * Returns 0 when subjectData or chapters is null, so binding only runs on a non-null list.
     * Individual entries and names are still asserted with !!.
     */
    override fun getItemCount(): Int {
        if (respChapter.subjectData?.chapters != null)
            return respChapter.subjectData!!.chapters!!.size
        return 0
    }

    override fun onBindViewHolder(holder: PracticeDetailsAdapter.ViewHolder, position: Int) {
        holder.tvChapterName.setText(respChapter.subjectData!!.chapters!!.get(position)!!.name)
        // take(1) gives the first character, so "Algebra" shows "A". An empty name gives "", and a
        // null name throws.
        holder.subtopic_bubble.text = respChapter.subjectData!!.chapters!!.get(position)!!.name!!.take(1)
        // The click lambdas capture the position given at bind time.
        holder.btViewConcepts.setOnClickListener {
            EventBus.getDefault().post(LoadingPracticeEvent())
            mListner.click(position)
        }

        holder.btDone.setOnClickListener {
            EventBus.getDefault().post(LoadingPracticeEvent())
            val bundle=Bundle()
            bundle.putString("practice_topic_id", respChapter.subjectData!!.chapters!![position]!!._id)
            bundle.putString("practice_type","Chapter")
            // A null context skips the launch silently, unlike the challenge button, which asserts
            // context with !!.
            context?.let { utils.startNewActivity(it,bundle,PracticeActivity::class.java) }
        }

        holder.btChallenge.setOnClickListener{
            EventBus.getDefault().post(LoadingPracticeEvent())
            // The chapter is handed to ChallengeCreatorActivity through Prefs rather than intent
            // extras.
            Prefs.putString("chapter_id",respChapter.subjectData!!.chapters!![position]!!._id)
            Prefs.putString("chtype","Chapter")
            val intent=Intent(context,ChallengeCreatorActivity::class.java)
            context!!.startActivity(intent)
        }

    }

    /**
     * The row views are looked up once per holder and reused on every bind.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val btDone = itemView.findViewById<ImageView>(R.id.btDone)
        val subtopic_bubble = itemView.findViewById<TextView>(R.id.subtopic_bubble)
        val tvChapterName = itemView.findViewById<TextView>(R.id.Doubts_1)
        val btViewConcepts = itemView.findViewById<ImageView>(R.id.btViewConcepts)
        val btChallenge = itemView.findViewById<ImageView>(R.id.btChallenge)
    }
}
