/*
 * Shows webinar FAQ entries as rows whose answer expands and collapses by animating the row
 * container's height between two pixel heights. Those heights are measured once, on the first row
 * attached to the window. They are stored in adapter fields shared by every row, so all rows
 * animate between the same collapsed and expanded heights. Binding restores each row from the
 * entry's isExpanded flag without animation, and a tap animates the change and flips that flag.
 * Until measurement finishes, only the answer's visibility and the arrow's rotation change, not
 * the height.
 */
package com.talnenia.marketplace.ui.privatestore.adapter

import android.animation.Animator
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.TextView

import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView

import com.talnenia.connect.model.marketplace.RespWebinarDetails
import com.talnenia.marketplace.R

class WebinarFaqAdapter(
    private val list: List<RespWebinarDetails.Data.Extras.Faq>,
    private val mContext: Context
) : RecyclerView.Adapter<WebinarFaqAdapter.FaqVH>() {

    class FaqVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val containerView: View = itemView.findViewById(R.id.llFaqContainer)
        val openToggleView: View = itemView.findViewById(R.id.ivOpenToggle)
        val questionView: TextView = itemView.findViewById(R.id.tvQuestion)
        val answerView: TextView = itemView.findViewById(R.id.tvAnswer)
    }

    /**
     * Collapsed container height in pixels, or -1 until measured.
     */
    internal var originalHeight = -1

    /**
     * Expanded height in pixels: -1 means not measured, 0 means measurement has started, and a
     * value above 0 is the measured height.
     */
    internal var expandedHeight = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FaqVH {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_faq, parent, false)
        return FaqVH(view)
    }

    override fun onBindViewHolder(holder: FaqVH, position: Int) {
        // The expanded state lives on the model entry, so it survives view recycling and is
        // reapplied on each bind.
        val faq = list[position]
        holder.questionView.text = faq.question
        holder.answerView.text = faq.answer
        expandItem(holder, true, false)
        // The second unanimated call uses the entry's own isExpanded flag, so it decides the final
        // visibility, height and arrow rotation of the recycled holder.
        expandItem(holder, faq.isExpanded, false)
        // The animation is started from the current flag first, and then the flag is flipped to
        // the new state.
        holder.containerView.setOnClickListener {
            if (faq.isExpanded) {
                expandItem(holder, false, true)
                faq.isExpanded = false
            } else {
                expandItem(holder, true, true)
                faq.isExpanded = true
            }
        }

    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onViewAttachedToWindow(holder: FaqVH) {
        super.onViewAttachedToWindow(holder)


        if (expandedHeight < 0) {
            // Heights are measured only once, on the first attached item.
            expandedHeight = 0

            if (ViewCompat.isLaidOut(holder.containerView) && !holder.containerView.isLayoutRequested) {
                // Collapsed height is known now; show the answer and measure the expanded height on the next layout.
                originalHeight = holder.containerView.height

                // Fires on the layout caused by making the answer visible just below, so the
                // height it reads includes the answer.
                val layoutListener = object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View, left: Int, top: Int, right: Int, bottom: Int,
                        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                    ) {
                        // Removing the listener inside its own callback makes it a one-shot, so
                        // later layouts do not overwrite the measured height.
                        v.removeOnLayoutChangeListener(this)

                        expandedHeight = v.height
                        // Hiding is posted so that it runs after the current layout pass instead
                        // of inside the layout callback.
                        holder.answerView.post {
                            holder.answerView.visibility = View.GONE
                        }
                    }
                }
                holder.answerView.visibility = View.VISIBLE
                holder.containerView.addOnLayoutChangeListener(layoutListener)
            } else {
                // Not laid out yet: measure the collapsed height on the next layout, then the expanded one.

                val collapsedHeightLayoutListener = object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View, left: Int, top: Int, right: Int, bottom: Int,
                        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                    ) {
                        // This listener is also a one-shot; it only captures the first laid-out
                        // height as the collapsed height.
                        v.removeOnLayoutChangeListener(this)

                        originalHeight = v.height
                        // Showing the answer triggers a second layout, which the nested listener
                        // measures as the expanded height.
                        holder.answerView.visibility = View.VISIBLE
                        val layoutListener = object : View.OnLayoutChangeListener {
                            override fun onLayoutChange(
                                v2: View, left2: Int, top2: Int, right2: Int, bottom2: Int,
                                oldLeft2: Int, oldTop2: Int, oldRight2: Int, oldBottom2: Int
                            ) {
                                v2.removeOnLayoutChangeListener(this)

                                expandedHeight = v2.height
                                holder.answerView.post {
                                    holder.answerView.visibility = View.GONE
                                }
                            }
                        }
                        holder.containerView.addOnLayoutChangeListener(layoutListener)
                    }
                }
                holder.containerView.addOnLayoutChangeListener(collapsedHeightLayoutListener)
            }
        }

    }

    private fun expandItem(holder: FaqVH, expand: Boolean, animate: Boolean) {
        if (animate) {
            val interpolator: TimeInterpolator = AccelerateDecelerateInterpolator()
            // Progress runs from 0 to 1 when expanding and from 1 to 0 when collapsing; the spread
            // operator passes the chosen array as varargs.
            val animator = ValueAnimator.ofFloat(*if (expand) floatArrayOf(
                0f,
                1f
            ) else floatArrayOf(
                1f,
                0f
            ))

            animator.addUpdateListener { valueAnimator ->
                setExpandProgress(
                    holder,
                    valueAnimator.animatedValue as Float
                )
            }
            animator.duration = getListItemExpandDuration()
            animator.interpolator = interpolator
            if (expand) {
                // The answer is shown at the start of the animation so it is revealed as the
                // container grows.
                animator.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                        holder.answerView.visibility = View.VISIBLE
                    }
                    override fun onAnimationRepeat(animation: Animator) {}
                    override fun onAnimationEnd(animation: Animator) {}
                    override fun onAnimationCancel(animation: Animator) {}
                })
            } else {
                animator.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator) {}
                    // The answer is hidden only at the end so it stays visible while the container
                    // shrinks.
                    override fun onAnimationEnd(animation: Animator) {
                        holder.answerView.visibility = View.GONE
                    }

                    override fun onAnimationStart(animation: Animator) {}
                    override fun onAnimationCancel(animation: Animator) {}
                })
            }
            animator.start()
        } else {
            // Before any row has been attached, expandedHeight is -1, so the answer stays hidden
            // even for an expanded entry.
            holder.answerView.visibility = if (expand && expandedHeight >= 0) View.VISIBLE else View.GONE
            setExpandProgress(holder, if (expand) 1f else 0f)
        }
    }

    private fun setExpandProgress(holder: FaqVH, progress: Float) {
        // The height is set only when both heights are known. For example, with original 120 and
        // expanded 300 at progress 0.5, the height is 120 + 180 × 0.5 = 210.
        if (expandedHeight > 0 && originalHeight > 0) {
            holder.containerView.layoutParams.height =
                (originalHeight + (expandedHeight - originalHeight) * progress).toInt()
        }
        // Layout is requested on every call so that both the new height and the rotation are
        // applied, even when the height was left unchanged.
        holder.containerView.requestLayout()
        // The arrow is rotated 0° when collapsed and 90° when expanded, passing 45° at half
        // progress.
        holder.openToggleView.rotation = 90 * progress
    }

    private fun getListItemExpandDuration(): Long {
        // The expand and collapse animation lasts 375 milliseconds.
        return 375.0.toLong()
    }
}
