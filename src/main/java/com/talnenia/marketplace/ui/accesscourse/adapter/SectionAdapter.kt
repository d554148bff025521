/*
 * Shows a course as an expandable list of sections, each holding a nested list of content items
 * served by one CourseContentAdapter per section. Child adapters are created on demand as rows
 * bind and kept in contentAdapterList, so each section's selection survives the full redraws that
 * notifyDataSetChanged triggers. expandedPositionList decides which rows show their child list and
 * which arrow they display. Starting content in any section runs clearPlayingStatus, which clears
 * the selection in every section before the new selection is applied. selectContent expands the
 * target section, clears all selections and then passes the choice to that section's adapter.
 */
package com.talnenia.marketplace.ui.accesscourse.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talnenia.connect.model.marketplace.Content
import com.talnenia.marketplace.R
import com.talnenia.marketplace.model.coursecontent.CourseSection

/**
 * sectionNumber is the section opened at start and auto-played on its first bind; -1 means no
 * auto-play is pending.
 */
class SectionAdapter(
    val context: Context,
    val sectionList: List<CourseSection>,
    val childClickListner: CourseContentAdapter.ContentClickListener,
    val sectionListener: SectionUpdateListener,
    var sectionNumber: Int
) :
    RecyclerView.Adapter<SectionAdapter.ParentViewHolder>() {

    class ParentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val arrow: ImageView = itemView.findViewById(R.id.ivCouseSectionIndicatorArroe)
        val title: TextView = itemView.findViewById(R.id.tvCourseSectionName)
        val childView: RecyclerView = itemView.findViewById(R.id.rvContentChild)
        val sectionPrefix: TextView = itemView.findViewById(R.id.tvSectionPrefix)
    }

    /**
     * Indexed by section position and filled by setRv; entries are reused on later binds, never
     * replaced.
     */
    private var contentAdapterList = ArrayList<CourseContentAdapter>()
    /**
     * Header taps can leave several sections open at once, while expandSection leaves only the one
     * requested.
     */
    private val expandedPositionList = ArrayList<Int>()
    /**
     * Never reassigned, so setRv always resets startingContentPos on the first section's adapter.
     */
    private var startingSectionPosition = 0

    private var lastPlayedAdapter: CourseContentAdapter? = null
    private var currentPlayingAdapter: CourseContentAdapter? = null
    private var isCourseCompleted: Boolean = false

    private var currentAdapterPosition = 0
    private var lastPlayedContentPosition = 0

    /**
     * The requested section starts expanded.
     */
    init {
        expandedPositionList.add(sectionNumber)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ParentViewHolder {
        val itemView =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.adapter_item_course_section, parent, false)
        return ParentViewHolder(itemView)

    }

    override fun onBindViewHolder(holder: ParentViewHolder, position: Int) {
        val title = sectionList.get(position).title
        val content = sectionList.get(position).content
        if (expandedPositionList.contains(position)) {

            holder.childView.visibility = View.VISIBLE
            holder.arrow.setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    com.alvalix.talnenia.R.drawable.ic_down_arrow

                )
            )

        } else {
            holder.arrow.setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    com.alvalix.talnenia.R.drawable.dark_right_arrow
                )
            )
            holder.childView.visibility = View.GONE


        }
        // The label is 1-based, so position 0 shows "Section 1".
        holder.sectionPrefix.text = "Section ${position+1}"
        holder.title.text = " : " + title

        // Must run before the auto-play block, which reads contentAdapterList[position], and setRv
        // guarantees that entry exists.
        setRv(holder, content, position)



        // This is one-shot: setting sectionNumber to -1 stops later rebinds of this row from
        // restarting playback.
        if (sectionNumber != -1 && position == sectionNumber) {

            contentAdapterList.get(position).selectedPos = 0
            contentAdapterList.get(position).playDefault(0)

            sectionNumber = -1
        }

        // The listener captures position at bind time, and notifyDataSetChanged rebinds every row
        // so arrows and child visibility follow the updated list.
        holder.itemView.setOnClickListener {

            if (expandedPositionList.contains(position)) {
                if (!expandedPositionList.isEmpty())

                    expandedPositionList.remove(position)


            } else {

                expandedPositionList.add(position)

            }



            notifyDataSetChanged()
        }


    }

    private fun setRv(
        holder: ParentViewHolder,
        content: List<Content>,
        position: Int
    ) {

        holder.childView.layoutManager = LinearLayoutManager(holder.childView.context)

        // A new adapter is built on every bind but kept only when no adapter is cached for this
        // position yet.
        val childAdapter = CourseContentAdapter(
            holder.childView.context,
            content,
            childClickListner,
            position,
            object : ContentChangedListener {
                override fun onContentChanged() {
                    clearPlayingStatus()
                }

            })
        // This fills gaps when a later row binds first: with an empty list and position 3,
        // adapters for sections 0, 1 and 2 are built here from sectionList, then childAdapter is
        // added at index 3.
        while (contentAdapterList.size < position) {
            val index = contentAdapterList.size
            contentAdapterList.add(
                CourseContentAdapter(
                    context,
                    sectionList.get(index).content,
                    childClickListner,
                    index,
                    object : ContentChangedListener {
                        override fun onContentChanged() {
                            clearPlayingStatus()
                        }

                    })
            )
        }
        if (contentAdapterList.size == position) {
            contentAdapterList.add(childAdapter)
        }


        // The cached adapter is attached, so a recycled row shows the same adapter instance each
        // time its section binds.
        holder.childView.adapter = contentAdapterList.get(position)



        contentAdapterList.get(startingSectionPosition).startingContentPos = 0



    }

    /**
     * All other sections are collapsed before this one is opened.
     */
    private fun expandSection(sectionNumber: Int) {
        expandedPositionList.clear()
        expandedPositionList.add(sectionNumber)

        notifyDataSetChanged()

    }

    override fun getItemCount(): Int {
        return sectionList.size
    }


    /**
     * The order of steps is expand, then clear the selection in every section, then let the target
     * section select and play the item, so only that section ends up with a selection.
     */
    fun selectContent(contentIndex: ContentIndex) {

        val sectionNo = contentIndex.sectionNo
        expandSection(contentIndex.sectionNo)
        clearPlayingStatus()
        contentAdapterList.get(sectionNo)
            .selectContent(contentIndex)


    }



    /**
     * Child adapters call this through ContentChangedListener, so picking content in any section
     * resets selectedPos to -1 in every section before redrawing all rows.
     */
    private fun clearPlayingStatus(){

        for(contentAdapter in contentAdapterList){
            contentAdapter.selectedPos = -1
            contentAdapter.clearPlayingStatus()

        }

        notifyDataSetChanged()
    }

    interface SectionUpdateListener {
        fun onCourseFinished()

    }

   /**
    * This is the callback given to each CourseContentAdapter built here; its only use is to
    * trigger clearPlayingStatus.
    */
   interface ContentChangedListener{
     fun onContentChanged()
   }

}
