/*
 * Shows a list of strings as chat rows in a RecyclerView, choosing between two row layouts by
 * position. getItemViewType returns ME or YOU, onCreateViewHolder inflates the matching layout,
 * and onBindViewHolder sets each row's text from newList. It also hides each row's extra layout,
 * and the user image in YOU rows.
 */
package com.talnenia.connect.views.complain

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alvalix.talnenia.R
import com.talnenia.connect.utils.ChapterSelectListner

import de.hdodenhof.circleimageview.CircleImageView

class ComplainAdapter(
    val context: Context,
    var list: List<String>,
    private val mListner: ChapterSelectListner
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * View-type codes produced by getItemViewType and compared in onCreateViewHolder; the two
     * values must differ so the layouts can be told apart.
     */
    var ME: Int = 101
    var YOU: Int = 102
    /**
     * Rows are counted and read from newList rather than list; it starts out referring to the list
     * given to the constructor.
     */
    var newList: List<String> = list

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == ME) {
            val view = LayoutInflater.from(context).inflate(R.layout.mine_chat_layout, parent, false)
            return MineViewHolder(view)
        } else {
            val view = LayoutInflater.from(context).inflate(R.layout.your_chat_layout, parent, false)
            return YoursViewHolder(view)
        }
    }

    override fun getItemCount(): Int = newList!!.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The branch is chosen by holder class, so binding follows whichever layout
        // onCreateViewHolder inflated for this view type.
        if (holder is MineViewHolder) {
            val mineViewHolder = holder
            mineViewHolder.tvChatMine.text = newList!!.get(position)
            mineViewHolder.lay.visibility = View.GONE
        } else if (holder is YoursViewHolder) {
            val yoursViewHolder = holder
            yoursViewHolder.imgUser.visibility = View.GONE
            yoursViewHolder.tvChatYour.text = newList!!.get(position)
            yoursViewHolder.lay.visibility = View.GONE
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Only positions 0, 2 and 4 get the ME layout, so six strings give ME, YOU, ME, YOU, ME,
        // YOU.
        if (position == 2 || position == 0 || position == 4) {
            return ME;
        } else {
            return YOU
        }
    }

    class MineViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Both holders look up R.id.tvChat, each inside its own inflated layout.
         */
        val tvChatMine: TextView = itemView.findViewById(R.id.tvChat)
        val imguser: CircleImageView = itemView.findViewById(R.id.imgMyUser)
        val lay:LinearLayout = itemView.findViewById(R.id.llmLayout)
    }

    class YoursViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvChatYour: TextView = itemView.findViewById(R.id.tvChat)
        val imgUser: CircleImageView = itemView.findViewById(R.id.imgUser)
        val lay:LinearLayout = itemView.findViewById(R.id.llylayout)
    }

    fun updateList(mlist: List<String>) {
    }

}
