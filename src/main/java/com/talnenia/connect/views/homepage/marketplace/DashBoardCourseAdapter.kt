/*
 * Binds a list of ProductData items to RecyclerView rows that show title, price, cover image and a
 * coloured type tag. Each bind reads one item by position, fills the cached views of a ViewHolder
 * and attaches a click listener for that item. A tap opens a details screen in the "marketPlace"
 * feature module through ModuleNavigationHelper, passing the course id in a Bundle. Type "webinar"
 * picks the webinar screen, and any other type picks the private store screen, which also gets the
 * item's summary.
 */
package com.talnenia.connect.views.homepage.marketplace

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.request.RequestOptions
import com.alvalix.talnenia.R
import com.alvalix.talnenia.R.id as ViewIds
import com.talnenia.connect.model.marketplace.ProductData
import com.talnenia.connect.utils.TextUtils
import com.talnenia.connect.utils.featuremodule.ModuleNavigationHelper
import java.io.Serializable

/**
 * The context is used both for Glide image loading and for launching the module screen on tap.
 */
class DashBoardCourseAdapter(
    val context: Context,
    val courseList: List<ProductData>
) : RecyclerView.Adapter<DashBoardCourseAdapter.ViewHolder>() {

    /**
     * Looks up the four row views once per inflated row, so later binds reuse them.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imgCourse: ImageView = view.findViewById(ViewIds.ivMyCourseImage)
        val courseName: TextView = view.findViewById(ViewIds.tvRecentlyPurchasedCourseName)
        val price: TextView = view.findViewById(ViewIds.tvCoursesPrice)
        val tag: TextView = view.findViewById(ViewIds.tvTag)
    }

    data class SampleCourse(
        val name: String,
        val progress: Int,
        val org: String,
        val tag: String
    )

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.adapter_recently_purchased_course, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int = courseList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val course = courseList[position]

        holder.courseName.text = course.title
        // Only an exact 0.0 shows "Free". A null cost fails this test and takes the else branch,
        // where the elvis turns it into 0.0, so it shows "₹ " followed by TextUtils' rounding of
        // 0.0.
        if(course.payable_cost == 0.0){
            holder.price.setText("Free")
        }else{
            holder.price.setText("₹ ${TextUtils.roundOffDecimal(course.payable_cost?: 0.0)}")
        }
        // A null or empty cover image falls back to a fixed image URL.
        val imageString =
            if (course?.image_gallery?.cover_image.isNullOrEmpty()
            ) "https://5.imimg.com/data5/BI/UR/MY-60381031/cambridge-checkpoint-mathematics-course-book-7-mathematic-book-500x500.png"
            else course?.image_gallery?.cover_image

        // RGB_565 uses two bytes per pixel instead of four and drops alpha, which halves the
        // memory used by decoded covers.
        Glide.with(context).setDefaultRequestOptions(
            RequestOptions().format(
                DecodeFormat.PREFER_RGB_565
            )
        ).load(imageString)
            .into(holder.imgCourse)

        // The listener captures this bind's course, and each rebind of the row replaces it.
        holder.itemView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                // The nullable equals returns false for a null type, so items with no type open
                // the private store screen.
                if (course.type.equals("webinar")){
                    val bundle = Bundle()
                    bundle.putString("course id", course._id)
                    bundle.putBoolean("isPrivate", false)
                    ModuleNavigationHelper.installAndLaunchModule(
                        context,
                        "marketPlace",
                        "com.talnenia.marketplace.ui.privatestore.view.WebinarDetailsActivity",
                        bundle
                    )
                }else {
                    val bundle = Bundle()
                    bundle.putString("course id", course._id)
                    // The cast requires summary to be null or Serializable, and the check happens
                    // when the row is tapped.
                    bundle.putSerializable("pacakge summary", course.summary as Serializable?)
                    ModuleNavigationHelper.installAndLaunchModule(
                        context,
                        "marketPlace",
                        "com.talnenia.marketplace.ui.privatestore.view.PrivateStoreDetailsActivity",
                        bundle)
                }
            }
        })

        // When the type is null, the tag is hidden, because no branch of the when below matches
        // null.
        if (course.type == null){
            holder.tag.visibility = View.GONE
        }
        // Only these five type strings set the tag's text, text colour and background tint. The
        // online_course and webinar tags use the same colours, and so do offline_product and
        // test_series.
        when(course.type){
            "online_course" ->{
                holder.tag.text = "Online Course"
                holder.tag.setTextColor(Color.parseColor("#1C3385"))
                holder.tag.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#ECF0FE"))
            }
            "offline_product" ->{
                holder.tag.text = "Books"
                holder.tag.setTextColor(Color.parseColor("#991938"))
                holder.tag.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#FBEBEF"))
            }
            "admission_fee" ->{
                holder.tag.text = "Admission Fee"
                holder.tag.setTextColor(Color.parseColor("#084307"))
                holder.tag.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#EDF3ED"))
            }
            "test_series" ->{
                holder.tag.text = "Test Series"
                holder.tag.setTextColor(Color.parseColor("#991938"))
                holder.tag.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#fbebef"))
            }
            "webinar" ->{
                holder.tag.text = "Webinar"
                holder.tag.setTextColor(Color.parseColor("#1C3385"))
                holder.tag.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#ECF0FE"))
            }
        }
    }
}
