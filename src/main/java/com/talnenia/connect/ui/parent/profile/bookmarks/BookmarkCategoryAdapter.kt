/*
 * Binds one row per category, showing its id as the title and its count with a singular or plural
 * noun. A tapped row hands its category to the caller's callback.
 */
package com.talnenia.connect.ui.parent.profile.bookmarks

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.talnenia.connect.data.model.bookmark.BookmarkCount

/** The bookmark categories of [BookmarksActivity]: the category and how many bookmarks it holds. */
class BookmarkCategoryAdapter(
    private val categories: List<BookmarkCount>,
    private val onClick: (BookmarkCount) -> Unit
) : RecyclerView.Adapter<BookmarkCategoryAdapter.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.tvBookmarkTitle)
        val subtitle: TextView = itemView.findViewById(R.id.tvBookmarkSubtitle)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_bookmark, parent, false))

    override fun getItemCount(): Int = categories.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val category = categories[position]
        holder.title.text = category.id
        // Only exactly 1 is singular: 1 gives 1 bookmark, 0 gives 0 bookmarks and 3 gives 3
        // bookmarks.
        holder.subtitle.text = if (category.count == 1) "1 bookmark" else "${category.count} bookmarks"
        // Set on every bind, so a recycled row reports the category it now shows, not the one it
        // showed before.
        holder.itemView.setOnClickListener { onClick(category) }
    }
}
