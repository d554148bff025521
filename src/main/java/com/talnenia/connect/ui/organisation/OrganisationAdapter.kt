/*
 * Shows a list of organisations in a RecyclerView. onCreateViewHolder inflates one item row and
 * gives it the click callback. onBindViewHolder passes the organisation at that position and the
 * shared ImageHelper to the holder, which fills in the name and logo and wires the click.
 */
package com.talnenia.connect.ui.organisation

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.talnenia.connect.data.model.user.Organisation
import com.talnenia.connect.utils.ImageHelper
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_organisation.view.*

class OrganisationAdapter(
    private val organisations :List<Organisation>,
    private val imageHelper: ImageHelper,
    private val onClick : ((organisation : Organisation)->Unit)
):RecyclerView.Adapter<OrganisationAdapter.ViewHolder>() {
    class ViewHolder(override val containerView: View, val onClick: ((organisation : Organisation)->Unit)):RecyclerView.ViewHolder(containerView),
        LayoutContainer {
        /**
         * Rows are recycled, so the click listener is set again on every bind. This makes it
         * capture the organisation now shown rather than one bound earlier to the same row.
         */
        fun bindData(repository : Organisation,imageHelper: ImageHelper){
            containerView.coachingName.text = repository.name
            imageHelper.loadImage(containerView.logo_image,repository.logo)
            containerView.setOnClickListener {
                onClick(repository)
            }


        }

    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindData(organisations[position],imageHelper)
    }

    override fun getItemCount(): Int {
        return organisations.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because the RecyclerView adds the row to the parent itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_organisation,parent,false)
        return ViewHolder(view,onClick)
    }
}
