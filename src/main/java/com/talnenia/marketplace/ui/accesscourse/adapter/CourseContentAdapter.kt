/*
 * Shows the items of one course section, where plain items get a name, a type label and icon, and
 * completion and lock markers, and items typed "sub-section" get a nested list backed by a
 * SubContentAdapter. Sub-section adapters are created lazily while binding and kept in
 * subContentAdapterlist, one per non-empty sub-section, at the index subSectionIndex computes.
 * playAtPosition, selectContent and playDefault route a selection either to this list or to one of
 * those nested adapters. Selecting here fires the content-changed listener, reports the item with
 * a 1-based number to ContentClickListener and then rebinds every row.
 */
package com.talnenia.marketplace.ui.accesscourse.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.talnenia.connect.model.marketplace.Content
import com.talnenia.marketplace.R

class CourseContentAdapter(
    val context:Context,
    val contentList:List<Content>,
    val listener: ContentClickListener,
    val sectionNumber: Int,
    val contentChageListner:SectionAdapter.ContentChangedListener
) :
    RecyclerView.Adapter<CourseContentAdapter.ChildViewHolder>() {
    /**
     * Index into contentList of the highlighted item, or -1 when nothing is highlighted.
     */
    var selectedPos = -1
    /**
     * Reused across rebinds, so the selection state held inside each nested adapter survives
     * notifyDataSetChanged.
     */
    val subContentAdapterlist = arrayListOf<SubContentAdapter>()
    /**
     * Index of the first item with progress 0; it stays 0 when every item has progress.
     */
    var startingContentPos = 0
    val typeIconArray = HashMap<String, Int>()
    /**
     * contentList position of a sub-section that playDefault asked to open, consumed once by the
     * next setSubsection for that row, otherwise -1.
     */
    var selectedSubContentPos = -1
    /**
     * Counts every "sub-section" item, including those with null or empty contents.
     */
    var subsectionCount = 0

    var isPlaying = false
    var currentAdapterPos = -1

    var curSubSectionPos = 0
    var isContentLoaded = false
    var isSectionCompleted = false

    init {
        contentList.forEachIndexed { contentNo, content ->
            if(content.type.equals("sub-section")){
                subsectionCount++
            }
        }
        // first content without progress
        for ((index, content) in contentList.withIndex()) {
            if(content.progress == 0){
                startingContentPos = index
                break
            }
        }

        typeIconArray["video"] = R.drawable.ic_content_video
        typeIconArray["live-class"] = R.drawable.ic_content_live
        // The quiz icon comes from a different R class than the other icons.
        typeIconArray["quiz"] = com.alvalix.talnenia.R.drawable.ic_quiz_inactive
        typeIconArray["file"] = R.drawable.ic_content_pdf
        typeIconArray["sub-section"] = R.drawable.ic_content_pdf

    }

    class ChildViewHolder(view:View): RecyclerView.ViewHolder(view) {


        val icon = view.findViewById<ImageView>(R.id.ivCourseContentIcon)
        val completedIcon = view.findViewById<ImageView>(R.id.ivCourseContentCompletedIcon)
        val contentName = view.findViewById<TextView>(R.id.tvCourseContnetName)
        val contentStatus = view.findViewById<TextView>(R.id.tvCourseContentType)
        val iconLocked = view.findViewById<ImageView>(R.id.iv_content_locked)
        val subSectionLayout = view.findViewById<LinearLayout>(R.id.llSubsectionLayout)
        val contentLayout = view.findViewById<LinearLayout>(R.id.llContentLayout)
        val subContentRv = view.findViewById<RecyclerView>(R.id.rvSubsection)
        val subSectionTitle = view.findViewById<TextView>(R.id.tvSubsectionName)
        val sepLine = view.findViewById<View>(R.id.lineSubsectionSep)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChildViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.adapter_item_course_content, parent, false)
        return ChildViewHolder(view)
    }

    override fun onBindViewHolder(holder: ChildViewHolder, position: Int) {
        val content = contentList[position]

        // Only the selected row gets the highlight colour and focus; every other row is reset,
        // because rows are recycled.
        if (selectedPos!=-1 && selectedPos==position){
            holder.contentName.setTextColor(ContextCompat.getColor(context, com.alvalix.talnenia.R.color.mainblue))
            holder.itemView.requestFocus()

        }else{
            holder.contentName.setTextColor(ContextCompat.getColor(context, com.alvalix.talnenia.R.color.admin_dark_text_color))
        }
        // Any non-zero progress shows the completed tick.
        if (content.progress!=0){
            holder.completedIcon.visibility = View.VISIBLE
        }else{
            holder.completedIcon.visibility = View.GONE
        }
        if (content.isLocked==true){
            holder.iconLocked.visibility = View.VISIBLE
        }else{
            holder.iconLocked.visibility = View.GONE
        }
        // Files take their label from extras.name and everything else from extras.title, with
        // "Hidden" shown when the title is null or empty.
        if (content.type.equals("file")){
            holder.contentName.text = content.extras?.name
        }
        else{
            if (content.extras?.title.isNullOrEmpty()){
                holder.contentName.text = "Hidden"
            }
            else{
                holder.contentName.text = content.extras?.title
            }

        }

        holder.subSectionTitle.text = content.name

        val subContentList = content.contents
        // A sub-section whose contents is null falls through to the plain-item layout.
        if(content.type.equals("sub-section") && subContentList!=null){
            // The separator is hidden when the previous item is also a sub-section, so two stacked
            // sub-sections don't show a double divider.
            if(position != 0 && contentList[position-1].type.equals("sub-section")){
                holder.sepLine.visibility = View.GONE
            }
            holder.subSectionLayout.visibility = View.VISIBLE
            holder.contentLayout.visibility = View.GONE
            // Only non-empty sub-sections get an adapter, which keeps the indexes in line with
            // nonEmptySubSections.
            if(subContentList.isNotEmpty()){
                setSubsection(holder, subContentList, content.name, position)

            }
            currentAdapterPos = position
        }
        else{
            holder.subSectionLayout.visibility = View.GONE
            holder.contentLayout.visibility = View.VISIBLE
        }

        when(content.type){
            "file" -> holder.contentStatus.text = "PDF"
            "quiz" -> holder.contentStatus.text = "Quiz"
            "live-class" -> holder.contentStatus.text = "Live class"
            "video" -> holder.contentStatus.text = "Video"
        }

        if(!content.type.isNullOrEmpty()){
            // The type must be one of the keys put into typeIconArray in init.
            holder.icon.setImageDrawable(ContextCompat.getDrawable(context, typeIconArray[content.type!!]!!))
        }

        // position is captured at bind time; sub-section rows ignore taps because their items are
        // handled by the nested adapter.
        holder.itemView.setOnClickListener( object : View.OnClickListener{
            override fun onClick(view: View?) {
                if(!content.type.equals("sub-section")){
                    playAtPosition(position)
                }
            }

        } )
        // Set once the last row has been bound and never cleared.
        if(position == contentList.size -1){
            isContentLoaded = true
        }

    }

    /**
     * Works out which nested adapter belongs to this row, creates any missing adapters up to it,
     * applies a pending default selection, and attaches the adapter to the row's inner
     * RecyclerView.
     */
    private fun setSubsection( holder: CourseContentAdapter.ChildViewHolder,  subContentList: List<Content>, title: String, position:Int) {

        val subContentRv = holder.subContentRv
        subContentRv.layoutManager = LinearLayoutManager(subContentRv.context)
        curSubSectionPos = subSectionIndex(position)
        // Adapters are filled in order, so binding the third non-empty sub-section first creates
        // those at indexes 0, 1 and 2. Each new adapter gets 0 as its number and forwards
        // onContentChanged to contentChageListner.
        while(subContentAdapterlist.size <= curSubSectionPos){
            val subContentAdapter = SubContentAdapter(subContentRv.context, nonEmptySubSections()[subContentAdapterlist.size].contents!!, listener, 0, object :ContentChangedListener{
                override fun onContentChanged() {
                    contentChageListner.onContentChanged()
                }
            })
            subContentAdapterlist.add(subContentAdapter)
        }
        // Applies a request made earlier by playDefault: the first sub-item is selected and
        // default preview is enabled, then the flag is cleared so the request applies only once.
        if(selectedSubContentPos == position){
            subContentAdapterlist[curSubSectionPos].setSelectedPos(0)
            subContentAdapterlist[curSubSectionPos].setDefaultPreviewEnabled(true)
            selectedSubContentPos = -1
        }
        subContentRv.adapter = subContentAdapterlist[curSubSectionPos]

        curSubSectionPos++
        if(curSubSectionPos == subsectionCount){
            curSubSectionPos = 0
        }
    }

    private fun nonEmptySubSections(): List<Content> {
        return contentList.filter { it.type.equals("sub-section") && !it.contents.isNullOrEmpty() }
    }

    /**
     * Counts the non-empty sub-sections before position. For [video, sub-section(2 items),
     * sub-section(empty), sub-section(3 items)], position 3 gives 1, matching
     * nonEmptySubSections()[1].
     */
    private fun subSectionIndex(position: Int): Int {
        return contentList.subList(0, position).count { it.type.equals("sub-section") && !it.contents.isNullOrEmpty() }
    }

    override fun getItemCount(): Int {
        return contentList.size
    }

    /**
     * The content-changed listener fires before selectedPos changes; the listener gets the 1-based
     * item number, and the full rebind moves the highlight.
     */
    fun playAtPosition(position:Int){
        contentChageListner.onContentChanged()
        selectedPos = position
        contentList[selectedPos]?.let {
            listener.onClick(it, selectedPos+1)
        }


        notifyDataSetChanged()
    }

    /**
     * A SECTION index plays contentNo in this list. Any other type is passed to the nested adapter
     * at subSectionNo, but only if that adapter has already been created by binding; otherwise the
     * call does nothing.
     */
    fun selectContent(contentIndex: ContentIndex){
        // if selected content exist in section
        when(contentIndex.type){
            ContentType.SECTION -> {
                selectedPos = contentIndex.contentNo
                playAtPosition(selectedPos)
            }
            else -> {
                val subSectionNo = contentIndex.subSectionNo
                // if this sub section exist in this section
                if(subSectionNo in 0 until subContentAdapterlist.size){
                    clearPlayingStatus()
                    subContentAdapterlist[subSectionNo].selectContent(contentIndex)

                    notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Clears the selection in every nested adapter but leaves selectedPos in this list untouched.
     */
    fun clearPlayingStatus(){
        subContentAdapterlist.forEachIndexed { index, subContentAdapter ->
            subContentAdapter.setSelectedPos(-1)
        }
    }



    fun playAtDeafult(contentNumber: Int){
        playAtPosition(contentNumber)
    }

    /**
     * A position past the end is ignored. A plain item is reported straight to the listener,
     * without changing selectedPos and without the content-changed callback.
     */
    fun playDefault(position: Int){

        if(contentList.size>position){
            val content = contentList[position]

            if(!content.type.equals("sub-section")){
                listener.onClick(contentList[position], position+1)
            }
            else{
                if(content.contents != null){
                    // Marked even when no adapter exists yet, so setSubsection applies the default
                    // once the row is bound.
                    selectedSubContentPos = position
                    val subIndex = subSectionIndex(position)
                    if(content.contents.isNotEmpty() && subContentAdapterlist.size > subIndex){
                        subContentAdapterlist[subIndex]?.setSelectedPos(0)
                        subContentAdapterlist[subIndex].playDefault(0)
                    }
                }
            }
        }

    }

    interface ContentClickListener {
        fun onClick(content:Content, contnetNumber: Int)
    }

    interface ContentChangedListener{
        fun onContentChanged()
    }
}
