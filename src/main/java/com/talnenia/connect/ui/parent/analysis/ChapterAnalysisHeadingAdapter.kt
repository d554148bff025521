/*
 * Binds one row per subject from the chapter analysis response: the subject name plus a nested
 * vertical list driven by ChapterAnalysisAdapter. Tapping a chapter's analysis button opens
 * ChapterDetailAnalysis.
 */
package com.talnenia.connect.ui.parent.analysis

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.talnenia.connect.model.chapteranalysismodel.RespChapterAnalysis
import com.talnenia.connect.utils.ChapterSelectListner

class ChapterAnalysisHeadingAdapter(
    val context: Context,
    val resplist: List<RespChapterAnalysis>
) : RecyclerView.Adapter<ChapterAnalysisHeadingAdapter.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val rvChapter_analysis = itemView.findViewById<RecyclerView>(R.id.rv_chapter_analysis)
        val tvSubject = itemView.findViewById<TextView>(R.id.tvSubject)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(context).inflate(
            R.layout.adapter_chapter_analysis_heading,
            parent,
            false
        )
        return ViewHolder(
            view
        )
    }

    override fun getItemCount(): Int {
        return resplist.size
    }

    /**
     * Every bind sets a new layout manager and adapter on the nested list, so a recycled row shows
     * the chapters of its new subject.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tvSubject.text = resplist[position].subject
        holder.rvChapter_analysis.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        holder.rvChapter_analysis.adapter =
            ChapterAnalysisAdapter(
                context, resplist[position].chapters!!,
                object : ChapterSelectListner {
                    // The tapped position is not used. Every chapter opens the same detail screen,
                    // and no extras are put on the intent.
                    override fun click(pos: Int) {
                        context.startActivity(Intent(context, ChapterDetailAnalysis::class.java))
                    }
                }

            )
    }

}
