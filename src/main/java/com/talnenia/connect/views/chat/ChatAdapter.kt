/*
 * Shows chat messages in a RecyclerView as two bubble kinds. getItemViewType compares each
 * message's sender with ME to pick mine or your, onCreateViewHolder inflates the matching layout,
 * and onBindViewHolder fills the text and avatar according to the holder's class. Your own rows
 * load the "userImage" preference, and the other party's rows load avatar, or that same preference
 * when avatar is blank.
 */
package com.talnenia.connect.views.chat

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.pixplicity.easyprefs.library.Prefs
import com.squareup.picasso.Picasso
import com.talnenia.connect.model.chat.ChatModel
import de.hdodenhof.circleimageview.CircleImageView

class ChatAdapter (val context: Context, var list: List<ChatModel>, val me: String, val you: String, val avatar: String)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * View type code for messages whose sender equals ME. onCreateViewHolder inflates the
     * own-message layout only for this value, and every other value gets the other-party layout.
     */
    var mine = 0
    var your = 1
    /**
     * Starts as the same list that was passed in. Item count and view types read newList while
     * binding reads list, so both must hold the same items in the same order.
     */
    var newList : List<ChatModel> = list
    var ME = me
    var YOU = you

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if(viewType == mine){
            val view: View = LayoutInflater.from(context).inflate(R.layout.mine_chat_layout, parent, false)
            return MineViewHolder(view)
        }
        else{
            val view: View = LayoutInflater.from(context).inflate(R.layout.your_chat_layout, parent, false)
            return YoursViewHolder(view)
        }
    }

    override fun getItemCount(): Int {
        return newList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if(holder is MineViewHolder){
            holder.tvChatMine.text = list[position].message
            // Prefs.getString gives the default URL only when the key is missing, and ifBlank also
            // replaces a stored empty or whitespace value.
            Picasso.get().load(Prefs.getString("userImage","https://files.example/1553536502721.png").ifBlank { "https://files.example/1553536502721.png" }).into(holder.userImage)

        }
        else if(holder is YoursViewHolder){
            holder.tvChatYour.text = list[position].message
            holder.lay.visibility = View.GONE

            if(!avatar.isNullOrBlank()) {
                Picasso.get().load(avatar).into(holder.userImage)
            }else{
                Picasso.get().load(Prefs.getString("userImage","https://files.example/1553536502721.png").ifBlank { "https://files.example/1553536502721.png" }).into(holder.userImage)
            }
        }

    }

    override fun getItemViewType(position: Int): Int {
        // The !! makes a message with a null sender throw NullPointerException. A sender equal to
        // ME gives mine (0), and any other sender gives your (1).
        val from: String = this.newList[position].from!!
        return if(from.equals(ME)){
            mine
        }else{
            your
        }
    }

    class MineViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){

        val tvChatMine: TextView = itemView.findViewById(R.id.tvChat)
        val userImage: CircleImageView = itemView.findViewById(R.id.imgMyUser)
    }

    class YoursViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){

        val tvChatYour: TextView = itemView.findViewById(R.id.tvChat)
        val userImage: CircleImageView = itemView.findViewById(R.id.imgUser)
        val lay : LinearLayout = itemView.findViewById(R.id.llylayout)
        }

    }
