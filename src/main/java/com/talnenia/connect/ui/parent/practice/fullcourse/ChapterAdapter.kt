/*
 * Shows a list of chapters as rows, each with a name and two buttons, and turns taps into
 * navigation plus an update of a short recently-studied list kept in Hawk storage. The adapter
 * only inflates rows and hands each holder its chapter together with the shared Utils, Context and
 * type string, and the holder wires the click listeners. The type string picks the destination:
 * "Subtopic" opens reference material for the item, anything else opens its subtopics. The
 * practice button forwards the type to PracticeActivity, and FullCourseActivity reads the same
 * "recently_studied" key to fill its recent cards.
 */
package com.talnenia.connect.ui.parent.practice.fullcourse

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.alvalix.talnenia.R
import com.orhanobut.hawk.Hawk
import com.talnenia.connect.data.model.analysis.Chapters
import com.talnenia.connect.ui.parent.practice.PracticeActivity
import com.talnenia.connect.ui.parent.practice.ReferenceMaterialActivity
import com.talnenia.connect.ui.parent.practice.SubtopicActivity
import com.talnenia.connect.utils.Utils

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_chapter.view.*

import org.koin.standalone.KoinComponent
import org.koin.standalone.inject

/**
 * Rows map one-to-one onto repositories by position, and activities are started from the passed
 * context rather than from the row view's context.
 */
class ChapterAdapter(
    private val repositories: List<Chapters>,
    private val context: Context,
    private val type: String
) :
    RecyclerView.Adapter<ChapterAdapter.ViewHolder>(), KoinComponent {

    /**
     * Resolved lazily through Koin on first access, which happens on the first bind; implementing
     * KoinComponent is what makes inject() available here.
     */
    private val utils: Utils by inject()

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindData(repositories[position], utils, context, type)

    }

    override fun getItemCount(): Int = repositories.size
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_chapter, parent, false)
        return ViewHolder(
            view
        )
    }

    class ViewHolder(
        override val containerView: View
    ) : RecyclerView.ViewHolder(containerView), LayoutContainer {
        /**
         * Runs on every bind, so a recycled holder has both listeners replaced with ones that
         * capture the new chapter.
         */
        fun bindData(chapter: Chapters, utils: Utils, context: Context, type: String) {
            containerView.chapter_name.text = chapter.name
            // Cleared on each bind so a reused row does not keep earlier text.
            containerView.count.text = ""

            containerView.view_concepts.setOnClickListener {

                // Exact, case-sensitive match; FullCourseActivity passes "Chapter", so its rows
                // always take the else branch.
                if (type.contentEquals("Subtopic")) {
                    val bundle = Bundle()
                    bundle.run {
                        putString("subtopic", chapter.id)
                    }
                    utils.startNewActivity(
                        context,
                        bundle,
                        ReferenceMaterialActivity::class.java
                    )

                } else {

                    val bundle = Bundle()
                    bundle.run {
                        putString("chapterId", chapter.id)
                    }
                    utils.startNewActivity(
                        context,
                        bundle,
                        SubtopicActivity::class.java
                    )

                }

                // Keep the most recently studied chapters at the front, newest first
                val recentlyViewed = Hawk.get<MutableList<String?>>("recently_studied")
                // With two or more entries, the old front moves to slot 1 and the tapped name
                // takes slot 0. The size stays the same and the old slot-1 value is dropped: [A,B]
                // then tapping C gives [C,A]. Tapping the chapter already at the front gives
                // [A,A].
                if (recentlyViewed != null && recentlyViewed.isNotEmpty() && recentlyViewed.size > 1) {
                    recentlyViewed[1] = recentlyViewed[0];recentlyViewed[0] =
                    chapter.name; Hawk.put("recently_studied", recentlyViewed)
                } else if (recentlyViewed != null && recentlyViewed.isNotEmpty() && recentlyViewed.size == 1) {
                    // A single entry grows to two, newest first: [A] then tapping C gives [C,A].
                    val oldValue = recentlyViewed[0]
                    recentlyViewed[0] = chapter.name
                    recentlyViewed.add(oldValue)
                    Hawk.put("recently_studied", recentlyViewed)
                } else {
                    // A missing or empty list is replaced by a fresh one holding only this
                    // chapter.
                    val newRecentlyViewed = arrayListOf<String?>(chapter.name)
                    Hawk.put("recently_studied", newRecentlyViewed)
                }
            }

            // Same list update as the view button, but here it is written before the activity
            // starts rather than after.
            containerView.practice_concepts.setOnClickListener {

                // Keep the most recently studied chapters at the front, newest first
                val recentlyViewed = Hawk.get<MutableList<String?>>("recently_studied")
                if (recentlyViewed != null && recentlyViewed.isNotEmpty() && recentlyViewed.size > 1) {
                    recentlyViewed[1] = recentlyViewed[0];recentlyViewed[0] =
                    chapter.name; Hawk.put("recently_studied", recentlyViewed)
                } else if (recentlyViewed != null && recentlyViewed.isNotEmpty() && recentlyViewed.size == 1) {
                    val oldValue = recentlyViewed[0]
                    recentlyViewed[0] = chapter.name
                    recentlyViewed.add(oldValue)
                    Hawk.put("recently_studied", recentlyViewed)
                } else {
                    val newRecentlyViewed = arrayListOf<String?>(chapter.name)
                    Hawk.put("recently_studied", newRecentlyViewed)
                }
                val bundle = Bundle()
                bundle.run {
                    // PracticeActivity receives the adapter's type as well as the id, which the
                    // view button does not forward.
                    putString("practice_topic_id", chapter.id)
                    putString("practice_type", type)
                }
                utils.startNewActivity(
                    context,
                    bundle,
                    PracticeActivity::class.java
                )
            }

        }
    }
}
