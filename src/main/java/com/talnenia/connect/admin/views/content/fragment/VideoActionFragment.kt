/*
 * Shows a rounded bottom sheet of actions for one admin content item and routes the tapped action
 * to its handler. The constructor packs the action type, item id and video URL into the fragment
 * arguments, and the getters read them back. onViewCreated switches on the type to show rows and
 * attach click listeners that either call a static interface on a list activity or post an
 * EventBus event, then dismiss the sheet. The close icon is wired for every type.
 */
package com.talnenia.connect.admin.views.content.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.DrawableRes

import com.alvalix.talnenia.R
import com.deishelon.roundedbottomsheet.RoundedBottomSheetDialogFragment
import com.talnenia.connect.admin.views.content.ActionType
import com.talnenia.connect.admin.views.content.activity.AdminContentListActivity
import com.talnenia.connect.admin.views.content.activity.VideoLectureListActivity
import com.talnenia.connect.admin.views.content.activity.VideoSectionListActivity
import com.talnenia.connect.utils.events.LectureDeleteEvent
import com.talnenia.connect.utils.events.LecturePlayEvent
import kotlinx.android.synthetic.main.fragment_action_content.view.*

import org.greenrobot.eventbus.EventBus

class VideoActionFragment() : RoundedBottomSheetDialogFragment() {
    /**
     * Keeping the values in the arguments Bundle, not in fields, lets them survive when the system
     * recreates the fragment through the no-argument constructor.
     */
    constructor(type: ActionType, commonId: String, videoURL: String) : this() { arguments = Bundle().apply { putSerializable("type", type); putString("commonId", commonId); putString("videoURL", videoURL) } }
    /**
     * Each getter reads the arguments again on every access; requireArguments throws if the sheet
     * was built without them, and the cast or !! throws if a key is missing.
     */
    private val type get() = requireArguments().getSerializable("type") as ActionType
    private val commonId get() = requireArguments().getString("commonId")!!
    private val videoURL get() = requireArguments().getString("videoURL")!!
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_action_content, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        when (type) {

            ActionType.CONTENT -> {
                // For CONTENT the play row is relabelled and given a download icon, so its click
                // passes the video URL to onDownload instead of playing it.
                requireView().tvPlayAction.text = getString(R.string.download)
                requireView().tvPlayAction.visibility = View.VISIBLE
                requireView().view2.visibility = View.VISIBLE
                requireView().tvPlayAction.leftDrawable(R.drawable.ic_download , 32)
                requireView().tvPlayAction.setOnClickListener {
                    // Every action in this method calls its handler with the stored value first
                    // and only then closes the sheet.
                    AdminContentListActivity.adminContentListInterface.onDownload(videoURL)
                    dismiss()
                }


                requireView().tvEditAction.setOnClickListener {
                    AdminContentListActivity.adminContentListInterface.onEdit(commonId)
                    dismiss()
                }

                requireView().tvDeleteAction.setOnClickListener {
                    AdminContentListActivity.adminContentListInterface.onDelete(commonId)
                    dismiss()
                }
            }

            // Classes have no extra actions here
            ActionType.CLASS -> {
            }

            ActionType.SECTION -> {

                requireView().tvEditAction.setOnClickListener {
                    VideoSectionListActivity.videoSectionInterface.onEdit(commonId)
                    dismiss()
                }

                requireView().tvDeleteAction.setOnClickListener {
                    VideoSectionListActivity.videoSectionInterface.onDelete(commonId)
                    dismiss()
                }
            }


            // LECTURE shows both the play and stats rows with their divider views, so it gets the
            // most actions of any type: play, stats, edit and delete.
            ActionType.LECTURE -> {
                requireView().tvPlayAction.visibility = View.VISIBLE
                requireView().view2.visibility = View.VISIBLE

                requireView().tvStatsAction.visibility = View.VISIBLE
                requireView().view4.visibility = View.VISIBLE

                requireView().tvPlayAction.setOnClickListener {
                    // Play and delete for lectures go out as EventBus events to whichever
                    // subscribers are registered, while stats and edit call the lecture list
                    // activity's static interface directly.
                    EventBus.getDefault().post(LecturePlayEvent(videoURL))
                    dismiss()
                }

                requireView().tvStatsAction.setOnClickListener {
                    VideoLectureListActivity.lectureListInterface.onVisitStats(commonId)
                    dismiss()
                }


                requireView().tvEditAction.setOnClickListener {
                    VideoLectureListActivity.lectureListInterface.onEdit(commonId)
                    dismiss()
                }

                requireView().tvDeleteAction.setOnClickListener {
                    EventBus.getDefault().post(LectureDeleteEvent(commonId))

                    dismiss()
                }
            }

        }


        requireView().ivClose.setOnClickListener {
            dismiss()
        }

    }


    /**
     * The bounds are set before setCompoundDrawables because that call uses the drawable's
     * existing bounds as they are; for example, a size of 32 draws the icon in a 32 by 32 pixel
     * square at the text's left.
     */
    private fun TextView.leftDrawable(@DrawableRes id: Int = 0, size: Int) {
        val drawable = this.resources.getDrawable(id)
        drawable?.setBounds(0, 0, size, size)
        this.setCompoundDrawables(drawable, null, null, null)
    }
}
