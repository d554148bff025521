/*
 * Binds a fixed list of bookmarks, one row each in list order. The second line carries the
 * comments and is hidden when they are blank.
 */
package com.talnenia.connect.ui.parent.profile.bookmarks

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.talnenia.connect.data.model.bookmark.Bookmark

/** The bookmarks of one category in [BookmarksActivity]: the title and the student's comments. */
class BookmarkAdapter(private val bookmarks: List<Bookmark>) : RecyclerView.Adapter<BookmarkAdapter.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.tvBookmarkTitle)
        val subtitle: TextView = itemView.findViewById(R.id.tvBookmarkSubtitle)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_bookmark, parent, false))

    override fun getItemCount(): Int = bookmarks.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bookmark = bookmarks[position]
        holder.title.text = bookmark.title
        holder.subtitle.text = bookmark.comments
        // Visibility is set both ways on every bind because recycled rows keep the previous
        // bookmark's state. Blank means empty or only whitespace, so " " also hides the line.
        holder.subtitle.visibility = if (bookmark.comments.isBlank()) View.GONE else View.VISIBLE
    }
}
