/*
 * Lists Content items in a RecyclerView: onCreateViewHolder inflates one item_content row per
 * holder, and onBindViewHolder fills that row from the item at its position.
 */
package com.talnenia.connect.ui.parent.practice.referencefragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.talnenia.connect.customviews.RegularTextView
import com.talnenia.connect.data.model.practice.Content
import kotlinx.android.extensions.LayoutContainer

class ContentAdapter(
    private val repositories: List<Content>,
    private val onClick: (Content) -> Unit) : RecyclerView.Adapter<ContentAdapter.ViewHolder>() {
    override fun onBindViewHolder(holder: ViewHolder, position: Int) =
        holder.bindData(repositories[position])

    override fun getItemCount(): Int = repositories.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_content, parent, false), onClick)


    class ViewHolder(
        override val containerView: View,
        val onClick: (Content) -> Unit
    ) : RecyclerView.ViewHolder(containerView), LayoutContainer {
        // Runs on every rebind and replaces both listeners each time, so a recycled row never
        // reports the item it showed before.
        fun bindData(repository: Content) {
            containerView.findViewById<RegularTextView>(R.id.content_name).text = repository.title
            containerView.setOnClickListener { onClick(repository) }
            // The whole row and the know_more label report the same item, so a tap on either gives
            // the same result.
            containerView.findViewById<RegularTextView>(R.id.know_more).setOnClickListener {
                onClick(repository)
            }
        }
    }
}
