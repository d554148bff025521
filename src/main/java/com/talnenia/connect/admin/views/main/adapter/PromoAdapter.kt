/*
 * Drives a card slider of promotional carousel items. Each card loads its imageUrl with Picasso,
 * and a tap routes on the item's type. App items either open a screen chosen by destinationType or
 * report back through mListener. Web items open CarouselWebActivity with the item's webUrl.
 */
package com.talnenia.connect.admin.views.main.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.alvalix.talnenia.R
import com.github.islamkhsh.CardSliderAdapter
import com.squareup.picasso.Picasso
import com.talnenia.connect.admin.model.main.RespCarousel
import com.talnenia.connect.admin.utility.EventListeners
import com.talnenia.connect.admin.views.fees.activity.InstallmentBatchActivity
import com.talnenia.connect.admin.views.main.activity.CarouselWebActivity
import com.talnenia.connect.admin.views.quiz.activity.AdminQuizActivity
import com.talnenia.connect.admin.views.store.activity.RecommendedProductsActivity

class PromoAdapter(
    val context: Context,
    val list: List<RespCarousel>?,
    val mListener : EventListeners
) :
    CardSliderAdapter<PromoAdapter.PromoViewHolder>() {

    override fun bindVH(holder: PromoViewHolder, position: Int) {

        Picasso.get().load(list?.get(position)?.imageUrl).into(holder.imgPromo)

        // The listener keeps the bind-time position and looks the item up again on tap, so it acts
        // on whatever item is at that index at that moment.
        holder.cdCarousel.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // A null item, or a type other than App or Web, matches no branch, and the tap
                // does nothing.
                when(list?.get(position)?.type){
                    "App"-> {

                        // AdminStore and RECOMMENDEDSTORE both open RecommendedProductsActivity.
                        // Any other destination type is ignored.
                        when(list?.get(position)?.destinationType){
                            "AdminStore" ->{
                                val intent = Intent(context, RecommendedProductsActivity::class.java)
                                context.startActivity(intent)
                            }

                            "RECOMMENDEDSTORE" ->{
                                val intent = Intent(context, RecommendedProductsActivity::class.java)
                                context.startActivity(intent)
                            }

                            "Quiz" ->{
                                val intent = Intent(context, AdminQuizActivity::class.java)
                                context.startActivity(intent)
                            }

                            "CollectFee" ->{
                                val intent = Intent(context, InstallmentBatchActivity::class.java)
                                context.startActivity(intent)
                            }

                            "InviteStudents"->{
                                // This destination starts no activity. It passes the value 4 to
                                // the host through EventListeners.click.
                                mListener.click(4)
                            }

                        }
                    }

                    "Web"-> {

                        val intent = Intent(context, CarouselWebActivity::class.java)
                        intent.putExtra("url", list?.get(position)?.webUrl)
                        context.startActivity(intent)

                    }
                }
            }

        })
    }

    override fun getItemCount(): Int {
        // The count works only with a non-null list. A null list makes the !! throw
        // NullPointerException.
        return list?.size!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PromoViewHolder {
        // Inflates with the parent's context, not with the adapter's context field.
        var view = LayoutInflater.from(parent.context).inflate(R.layout.promo_adapter, parent, false)
        return PromoViewHolder(view)
    }

    class PromoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){

        val imgPromo = itemView.findViewById<ImageView>(R.id.imgPromo)
        val cdCarousel = itemView.findViewById<CardView>(R.id.cdCarousel)
    }

}
