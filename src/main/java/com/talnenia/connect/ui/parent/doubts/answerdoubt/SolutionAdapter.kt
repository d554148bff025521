/*
 * Binds a list of Solution items into RecyclerView rows. Each row shows an optional image, the
 * solution text, and the answerer's name and avatar. A fixed default avatar URL is used when the
 * answerer has none. A click anywhere on a row passes that row's Solution to the callback given to
 * the adapter. The callback is handed to every holder.
 */
package com.talnenia.connect.ui.parent.doubts.answerdoubt

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alvalix.talnenia.R
import com.talnenia.connect.customviews.RegularTextView
import com.talnenia.connect.data.model.doubts.Solution
import com.talnenia.connect.utils.ImageHelper

import kotlinx.android.extensions.LayoutContainer

/**
 * The list is kept by reference and read on every bind. A caller that changes it must call the
 * adapter's notify methods for the rows to update.
 */
class SolutionAdapter(
    private val solutionList: MutableList<Solution>,
    private val imageHelper: ImageHelper,
    private val onClick: (Solution) -> Unit
) : RecyclerView.Adapter<SolutionAdapter.ViewHolder>() {
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindData(solutionList[position], imageHelper)
    }

    override fun getItemCount(): Int = solutionList.size

    /**
     * Rows are inflated without attaching to the parent, because RecyclerView attaches them
     * itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder = ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_solution, parent, false),
        onClick
    )

    class ViewHolder(
        override val containerView: View,
        val onClick: (Solution) -> Unit
    ) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        fun bindData(repository: Solution, imageHelper: ImageHelper) {

            // The image is cleared when there is none because holders are recycled. Without this,
            // a row would keep the picture of the solution it showed before.
            if (repository.image != null)
                imageHelper.loadBannerImage(containerView.findViewById(R.id.doubt_image), repository.image)
            else
                containerView.findViewById<ImageView>(R.id.doubt_image).setImageDrawable(null)
            containerView.findViewById<RegularTextView>(R.id.doubt_desc).text = repository.solution
            containerView.findViewById<TextView>(R.id.userName).text = repository.answeredBy.name

            if (repository.answeredBy.avatar != null)
                imageHelper.loadProfileImage(containerView.findViewById(R.id.userImage), repository.answeredBy.avatar)
            else
                imageHelper.loadProfileImage(containerView.findViewById(R.id.userImage),
                    "https://files.example/default-avatar.png")
            // The listener is replaced on every bind, so a click always reports the solution
            // currently bound rather than an earlier one.
            containerView.setOnClickListener { onClick.invoke(repository) }
        }
    }
}
