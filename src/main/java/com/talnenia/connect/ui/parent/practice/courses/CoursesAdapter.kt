/*
 * Shows a list of CourseOfferedItem rows from item_course, each with a logo loaded by Picasso and
 * the course name. Tapping a row passes the item and its position to the onClick callback. The
 * adapter keeps the selection state in update, pos and first and passes it into every bindData
 * call. updateSelection changes that state and rebinds every row.
 */
package com.talnenia.connect.ui.parent.practice.courses

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.squareup.picasso.Picasso
import com.talnenia.connect.model.course.CourseOfferedItem
import com.talnenia.connect.utils.ImageHelper
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_course.*

class CoursesAdapter(
    private val repositories: List<CourseOfferedItem>,
    private val activity: Activity,
    private val imageHelper: ImageHelper,
    private val clicked: String,
    private val onClick: (CourseOfferedItem, Int) -> Unit
) : RecyclerView.Adapter<CoursesAdapter.ViewHolder>() {
    // Set to true by updateSelection, and nothing here sets it back to false.
    var update = false
    val list: MutableList<View> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_course,
                parent,
                false
            ), onClick
        )
    }
    // For example, updateSelection(2) sets pos to 2 and update to true, then notifyDataSetChanged
    // rebinds every visible row with the new values.
    fun updateSelection(position: Int) {
        pos = position
        update = true
        notifyDataSetChanged()
    }
    // -1 means no position has been chosen yet, and bindData checks for it.
    var pos = -1
    var first  = true
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindData(
            repositories[position], clicked, imageHelper, activity, list, update, pos, position, first)
    }
    class ViewHolder(
        override val containerView: View,
        private val onClick: (CourseOfferedItem, Int) -> Unit
    ): RecyclerView.ViewHolder(containerView), LayoutContainer {
        fun bindData(
            repository: CourseOfferedItem, clicked: String, imageHelper: ImageHelper,
            activity: Activity, list: MutableList<View>, update: Boolean, pos: Int, p: Int, first: Boolean
        ) {

             // Recycled rows keep their old image. When there is no logo, the pending load is
             // cancelled and the image is cleared so an earlier row's logo cannot show or arrive
             // late.
             if(!repository.logo.isNullOrBlank()){
                 Picasso.get().load(repository.logo).into(imgCourse)
            } else {
                 Picasso.get().cancelRequest(imgCourse)
                 imgCourse.setImageDrawable(null)
            }

            // Tracing the branches: with update false, row 0 is named only while first is true and
            // other rows by the next branch. With update true, both inner branches set the same
            // name, so the selection does not change the text.
            if(!update && first &&  p == 0)
            {
                course_name.text = repository.name
            }


            if(!update && p != 0) {
                course_name.text = repository.name
            }
            else if(update){
                if(p == pos && pos != -1) {
                    course_name.text = repository.name
                }
                else{
                    course_name.text = repository.name
                }
            }


            // adapterPosition is read when the row is tapped, not when it is bound, so the
            // position reported follows the row's current place in the adapter.
            this.containerView.setOnClickListener {
                onClick(repository, adapterPosition)
            }

            }
        }


    override fun getItemCount(): Int = repositories.size


}
