/*
 * Shows one course card. The Courses object given to newInstance is read back from the fragment
 * arguments in onViewCreated and bound to the title, description, image, progress bar and
 * percentage label. Tapping the image starts FullCourseActivity through Utils, passing the course
 * id and name. cardViewFrom exposes the card view as an RxJava Observable, which relies on the
 * view already existing when it is subscribed.
 */
package com.talnenia.connect.ui.parent.practice

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import com.alvalix.talnenia.R
import com.talnenia.connect.customviews.BoldTextView
import com.talnenia.connect.customviews.RegularTextView
import com.talnenia.connect.data.model.courses.Courses
import com.talnenia.connect.ui.parent.practice.fullcourse.FullCourseActivity
import com.talnenia.connect.utils.ImageHelper
import com.talnenia.connect.utils.Utils
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import org.koin.android.ext.android.inject

class CoursesFragment : Fragment() {

    /**
     * Filled in onViewCreated and read again later by the click listener when the image is tapped.
     */
    private lateinit var courses: Courses

    private val imageHelper: ImageHelper by inject()

    private val utils: Utils by inject()

    companion object {
        // Stores the course under the key "hack". A fragment built without this factory has no
        // such entry, and the arguments!! read in onViewCreated would throw.
        public fun newInstance(hackModel: Courses): CoursesFragment {
            val fragment = CoursesFragment()
            val bundle = Bundle()
            bundle.putSerializable("hack", hackModel)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_courses, container, false)
    }

    override fun onViewCreated(view: View, savedinstanceState: Bundle?) {
        super.onViewCreated(view, savedinstanceState)

        // Sets the maximum elevation to five times the current elevation. For example, a card
        // elevation of 4 gives a maxCardElevation of 20.
        requireView().findViewById<CardView>(R.id.cardViewMy).maxCardElevation =
            requireView().findViewById<CardView>(R.id.cardViewMy).cardElevation * 5
        // The key must match the "hack" key written in newInstance, or the cast receives null and
        // fails.
        courses = arguments!!.getSerializable("hack") as Courses

        requireView().findViewById<BoldTextView>(R.id.subjectName).text = courses.courseName
        requireView().findViewById<RegularTextView>(R.id.descTextView).text = courses.desc

        imageHelper.loadImage(
            requireView().findViewById(R.id.courseImageView),
            courses.imageUrl
        )

        // The percentage is used directly as the progress value, so 100 fills the bar when its max
        // is the ProgressBar default of 100.
        requireView().findViewById<ProgressBar>(R.id.item_practice_view_subject_pb_completed)
            .setProgress(
                courses.percentage
            )
        // Shows the same number as text, so a percentage of 40 reads "40 %".
        requireView().findViewById<RegularTextView>(R.id.valuePercentage).text =
            "${courses.percentage} %"


        requireView().findViewById<ImageView>(R.id.courseImageView).setOnClickListener {
            val bundle = Bundle()

            // These two extras, "_id" and "name", are all the bundle given to startNewActivity
            // carries.
            bundle.putString("_id", courses.id)
            bundle.putString("name", courses.courseName)

            utils.startNewActivity(requireContext(), bundle, FullCourseActivity::class.java)
        }

    }

    /**
     * Kotlin would name this property's getter getCardViewFrom, which clashes on the JVM with the
     * function of the same name below. Renaming the getter to cardViewFromValue keeps both.
     */
    @get:JvmName("cardViewFromValue")
    val cardViewFrom: Observable<CardView>
        get() = getCardViewFrom()

    /**
     * Each subscription looks up the card again through requireView(). That call throws
     * IllegalStateException when the fragment has no view, so subscribe only between onViewCreated
     * and onDestroyView. When the card is found, it is emitted once and the stream completes.
     */
    fun getCardViewFrom(): Observable<CardView> =
        Observable.create { emitter: ObservableEmitter<CardView> ->
            val cardView = requireView().findViewById<CardView>(R.id.cardViewMy)
            if (cardView != null) {
                emitter.onNext(cardView)
                emitter.onComplete()
            } else {
                getCardViewFrom()
            }
        }
}
