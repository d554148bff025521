/*
 * Lists the content items of one course section, showing each item's title, type label, type icon,
 * completion mark and lock mark. Tapping a row calls playAtPosition, which first notifies
 * contentChangeListener, then records the highlighted row and reports the item to listener with a
 * 1-based number. selectContent and playDefault start playback from outside, while
 * defaultPreviewEnabled lets the next bind of the selected row report it once. selectedPos is
 * shared by binding and the play methods, and each of them reads or writes it.
 */
package com.talnenia.marketplace.ui.accesscourse.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.talnenia.connect.model.marketplace.Content
import com.talnenia.connect.model.marketplace.Extras
import com.talnenia.marketplace.R
import java.util.HashMap

class SubContentAdapter(
    val context: Context,
    val contentList: List<Content>,
    val listener: CourseContentAdapter.ContentClickListener,
    val sectionNumber: Int,
    val contentChangeListener : CourseContentAdapter.ContentChangedListener
) : RecyclerView.Adapter<SubContentAdapter.ChildViewHolder>() {


    /**
     * This is the index of the highlighted row, and -1 means no row is highlighted.
     */
    private var selectedPos = -1
    /**
     * This flag is one-shot: the next bind of the selected row calls listener.onClick, then clears
     * it.
     */
    private var defaultPreviewEnabled = false
    fun setSelectedPos(pos: Int) { selectedPos = pos }
    fun setDefaultPreviewEnabled(enabled: Boolean) { defaultPreviewEnabled = enabled }
    /**
     * init sets this to the first item with progress 0, and it stays 0 when every item has
     * progress or the list is empty.
     */
    var startingContentPos = 0
    var isPlaying = false

    var isSectionCompleted = false


    class ChildViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val icon: ImageView = itemView.findViewById(R.id.ivCourseContentIcon)
        val completedIcon: ImageView = itemView.findViewById(R.id.ivCourseContentCompletedIcon)
        val contentName: TextView = itemView.findViewById(R.id.tvCourseContnetName)
        val contentStatus: TextView = itemView.findViewById(R.id.tvCourseContentType)

        val iconLocked: ImageView = itemView.findViewById(R.id.iv_content_locked)

    }


    /**
     * This map gives the icon for each type string; "file" and "sub-section" share the PDF icon.
     */
    val typeIconArray = HashMap<String, Int>()

    init {

        // For example, progress values [5, 0, 0] give startingContentPos = 1.
        for ((i, content) in contentList.withIndex()) {
            if (content.progress == 0) {
                startingContentPos = i
                break

            }

        }
        typeIconArray.put("video", R.drawable.ic_content_video)
        typeIconArray.put("live-class", R.drawable.ic_content_live)
        typeIconArray.put("quiz", com.alvalix.talnenia.R.drawable.ic_quiz_inactive)
        typeIconArray.put("file", R.drawable.ic_content_pdf)
        typeIconArray.put("sub-section", R.drawable.ic_content_pdf)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChildViewHolder {


        return ChildViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.adapter_course_content_item, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ChildViewHolder, position: Int) {

        val content = contentList.get(position)


        // Only the selected row gets the highlight color and focus; all other rows are reset to
        // the default color because views are recycled.
        if (selectedPos != -1 && selectedPos == position) {
            holder.contentName.setTextColor(
                ContextCompat.getColor(
                    context, com.alvalix.talnenia.R.color.mainblue
                )
            )

            holder.itemView.requestFocus()

            if (defaultPreviewEnabled) {

                if (contentList.get(selectedPos) != null) {

                    // The listener receives a 1-based number, so selectedPos 2 is reported as 3.
                    listener.onClick(contentList.get(selectedPos), selectedPos + 1)

                }
                defaultPreviewEnabled = false


            }


        } else {


            holder.contentName.setTextColor(
                ContextCompat.getColor(
                    context, com.alvalix.talnenia.R.color.admin_dark_text_color
                )
            )

        }

        // Any nonzero progress counts as completed.
        if (content.progress != 0) {
            holder.completedIcon.visibility = View.VISIBLE
        } else {
            holder.completedIcon.visibility = View.GONE
        }

        if (content.isLocked) {
            holder.iconLocked.visibility = View.VISIBLE

        } else {
            holder.iconLocked.visibility = View.GONE

        }

        // Files take their label from extras.name, and other types from extras.title, showing
        // "Hidden" when that title is null or empty.
        if (content.type == "file") {

            holder.contentName.text = content.extras?.name

        } else {

            if (content.extras?.title.isNullOrEmpty()) {

                holder.contentName.text = "Hidden"

            } else {

                holder.contentName.text = content.extras?.title
            }
        }
        // Types outside these four, such as "sub-section", get no status text from this bind.
        when (content.type) {

            "video" -> {
                holder.contentStatus.text = "Video"

            }
            "live-class" -> {
                holder.contentStatus.text = "Live class"

            }
            "file" -> {
                holder.contentStatus.text = "PDF"

            }
            "quiz" -> {
                holder.contentStatus.text = "Quiz"

            }

        }
        // The icon is looked up by type in typeIconArray, and rows with a null or empty type keep
        // their current image.
        if (!content.type.isNullOrEmpty()) {
            holder.icon.setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    typeIconArray.get(content.type!!)!!
                )
            )

        }

        holder.itemView.setOnClickListener {


            playAtPosition(position)

        }

    }

    override fun getItemCount(): Int {
        return contentList.size
    }

    /**
     * contentChangeListener runs first so that selectedPos is assigned after the listener has run;
     * the full redraw then moves the highlight to the new row.
     */
    fun playAtPosition(position: Int) {
        contentChangeListener.onContentChanged()
        selectedPos = position
        if (contentList.get(position) != null) {
            listener.onClick(contentList.get(selectedPos), selectedPos + 1)
        }

        notifyDataSetChanged()


    }

    /**
     * Reports the item to listener without changing selectedPos or redrawing, and out-of-range
     * positions do nothing; position 0 gives onClick(item 0, 1).
     */
    fun playDefault(position: Int) {

        if (contentList.size > position) {
            val content = contentList.get(position)


            listener.onClick(contentList.get(position), position + 1)

        }


    }

    /**
     * There is no redraw here, so the highlight disappears only at the next bind.
     */
    fun clearContentSelection() {

        selectedPos = -1
    }

    /**
     * Sets isPlaying, then plays the item at subContentNo within this section, which also notifies
     * contentChangeListener.
     */
    fun selectContent(contentIndex: ContentIndex) {
        selectedPos = contentIndex.subContentNo
        val position = selectedPos
        isPlaying = true
        playAtPosition(position)
    }

}
