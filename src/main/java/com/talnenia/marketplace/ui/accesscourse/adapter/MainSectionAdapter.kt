/*
 * Lists a course's sections as cards labelled "Section n" with the section name. Tapping a card
 * opens ViewCourseActivity for that section and passes the organisation name stored in prefs, the
 * package id, the 0-based section position and the purchase flag.
 */
package com.talnenia.marketplace.ui.accesscourse.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.model.marketplace.Section
import com.talnenia.connect.utils.Constants.Companion.IS_COURSE_PURCHASED
import com.talnenia.marketplace.R
import com.talnenia.marketplace.ui.accesscourse.ViewCourseActivity
import com.talnenia.marketplace.utils.Constants

class MainSectionAdapter(
    val context: Context,
    val sectionList: List<Section>,
    val packageId:String,
    val isPurchased:Boolean
):RecyclerView.Adapter<MainSectionAdapter.ViewHolder>() {
    /**
     * Holds the card's views, looked up once per inflated layout.
     */
    class ViewHolder( val view:View): RecyclerView.ViewHolder(view) {
        val sectionName: TextView = view.findViewById(R.id.tvSectionNumber)
        val progressSection: CircularProgressBar = view.findViewById(R.id.progressSection)
        val progressText :TextView = view.findViewById(R.id.tvSectionProgressText)
        val sectionTitle :TextView = view.findViewById(R.id.tvSectionTitile)
        val sectionContent : TextView = view.findViewById(R.id.tvSectionContents)
        val btResume :TextView = view.findViewById(R.id.tvContinueLearning)
        val trophy:ImageView = view.findViewById(R.id.ivProgressCup)


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_section_layout,parent,false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val section = sectionList[position]
        // The label is 1-based, while the position sent in the click intent stays 0-based.
        holder.sectionName.text = "Section "+(position+1)
        // In both branches the progress circle is INVISIBLE, so it keeps its space, while the
        // progress text and trophy are GONE.
        if(isPurchased){
            holder.progressSection.progress = 50f
            holder.progressText.text = "40% Completed"
            holder.progressSection.visibility = View.INVISIBLE
            holder.progressText.visibility = View.GONE
            holder.trophy.visibility = View.GONE
        }
        else{
            holder.progressSection.visibility = View.INVISIBLE
            holder.progressText.visibility = View.GONE
            holder.trophy.visibility = View.GONE
        }



        holder.sectionTitle.text = section.name

        // position is captured when the row is bound, so the intent carries the index the card had
        // at that time.
        holder.itemView.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                val intent = Intent(context, ViewCourseActivity ::class.java)
                // An empty string is sent when no "orgname" pref has been stored.
                intent.putExtra(Constants. KEY_ORG_NAME,Prefs.getString("orgname",""))
                // These extra keys are literal strings, so the receiving activity must read them
                // with exactly this spelling.
                intent.putExtra("course id",packageId)
                intent.putExtra("section numbr",position)
                intent.putExtra(IS_COURSE_PURCHASED,isPurchased)
                context.startActivity(intent)
            }
        })

    }

    override fun getItemCount(): Int {
        return sectionList.size
    }
}
