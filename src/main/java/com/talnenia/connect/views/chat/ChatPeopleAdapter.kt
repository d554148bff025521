/*
 * Lists chat contacts with a name, an avatar and a role label, and passes taps back through the
 * VideoClickListner it is given. onBindViewHolder fills each row, uses a default image when the
 * avatar is missing or blank, and reports a tap as click(position, 0) and a long press as
 * click(position, 1). The role label comes from matching the user's organisations against the
 * organisation id stored in Prefs.
 */
package com.talnenia.connect.views.chat

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.pixplicity.easyprefs.library.Prefs
import com.squareup.picasso.Picasso
import com.talnenia.connect.model.chat.RespChatUsers
import com.talnenia.connect.utils.VideoClickListner
import de.hdodenhof.circleimageview.CircleImageView

class ChatPeopleAdapter (val context: Context, val list: List <RespChatUsers>, val listner: VideoClickListner)
    : RecyclerView.Adapter<ChatPeopleAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.adapter_chat_user_layout, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.name.text = list[position].name
        // The safe call turns a missing extras into null, and isNullOrBlank treats that the same
        // as a blank avatar.
        if (list[position].extras?.avatar.isNullOrBlank()) {
            Picasso.get().load("https://files.example/1553536502721.png").into(holder.imgUser)
        }else {
            Picasso.get().load(list[position].extras?.avatar).into(holder.imgUser)
        }
        holder.chatLayout.setOnClickListener {
            listner.click(position, 0)

        }
        // The !! throws if organisations is null. Each entry whose orgId equals the stored
        // "my_organization" value sets the label: role 1 gives Student, 2 gives Admin and 3 gives
        // Faculty. Other roles leave the text unchanged, and a later match overwrites an earlier
        // one.
        for (i in 0 until list[position].organisations!!.size) {
            if (list[position].organisations!![i].orgId == Prefs.getString("my_organization","")) {
                if (list[position].organisations!![i].role == 1) holder.tvRole.text = "(Student)"
                else if (list[position].organisations!![i].role == 2) holder.tvRole.text = "(Admin)"
                else if (list[position].organisations!![i].role == 3) holder.tvRole.text = "(Faculty)"

            }
        }

        holder.chatLayout.setOnLongClickListener{
            listner.click(position, 1)
            // Returning true consumes the long press, so the short-click listener does not fire as
            // well.
            true
        }
    }
        fun setDialogBox(content: String, button_one: String, button_two: String) {

            var builder = AlertDialog.Builder(context)
            // Because of setCancelable(false), a back press or an outside touch does not close the
            // dialog. Only the two buttons, whose handlers are empty, dismiss it.
            builder.setMessage(content).setCancelable(false)
                .setPositiveButton(
                    button_one,
                    DialogInterface.OnClickListener { dialogInterface, i -> })
                .setNegativeButton(
                    button_two,
                    DialogInterface.OnClickListener { dialogInterface, i -> })

            var dialog = builder.create()
            dialog.show()


        }
        class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            val imgUser: CircleImageView = itemView.findViewById(R.id.imgChatUser)
            val name: TextView = itemView.findViewById(R.id.tvChatUserName)
            val chatLayout: CardView = itemView.findViewById(R.id.rlChatParentLayout)
            val tvFollow : TextView = itemView.findViewById(R.id.tvFollow)
            val tvRole : TextView = itemView.findViewById(R.id.tvRole)
        }

    }
