/*
 * Shows one event's details in a rounded bottom sheet and lets an admin delete it. The event is
 * stored as a Serializable under "detail" in the arguments Bundle and is read back on every
 * access. Deletion goes through the host activity's EventsViewModel, then tells the listener and
 * closes the sheet.
 */
package com.talnenia.connect.admin.views.events.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.alvalix.talnenia.R
import com.deishelon.roundedbottomsheet.RoundedBottomSheetDialogFragment
import com.talnenia.connect.admin.model.event.RespViewEvents
import com.talnenia.connect.admin.utility.EventListeners
import com.talnenia.connect.admin.views.events.activity.AdminEventsActivity
import com.talnenia.connect.admin.views.events.viewmodel.EventsViewModel
import com.talnenia.connect.utils.TimeUtility

import org.koin.android.ext.android.inject

class AdminEventDetailFragment() : RoundedBottomSheetDialogFragment() {
    var mListener: EventListeners? = null
    /**
     * The event goes into arguments so the no-argument constructor can rebuild it after
     * recreation, but mListener is only a field, so it is null then and click is skipped.
     */
    constructor(detail: RespViewEvents, mListener: EventListeners) : this() { arguments = Bundle().apply { putSerializable("detail", detail) }; this.mListener = mListener }
    val detail get() = requireArguments().getSerializable("detail") as RespViewEvents

    /**
     * Casts the host on every access, so it throws if the host is not AdminEventsActivity or the
     * fragment is detached.
     */
    private val eventsViewModel: EventsViewModel get() = (requireActivity() as AdminEventsActivity).eventsViewModel


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_admin_event_detail, container, false)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.view!!.findViewById<TextView>(R.id.tvEventName).text = detail.title
        // Both schedule times must be non-null, or this throws.
        this.view!!.findViewById<TextView>(R.id.tvEventDuration).text =
            "From " + TimeUtility.getLocalFromUTC(detail.scheduleStart!!) + " To " + TimeUtility.getLocalFromUTC(detail.scheduleEnd!!)
        this.view!!.findViewById<TextView>(R.id.tvEventDetail).text = detail.description
        // The faculty link views are shown only for a non-null, non-blank link; otherwise they
        // keep the layout's visibility.
        if(detail.descriptionLink?.forFaculty?.isNotBlank() == true){
            this.view!!.findViewById<TextView>(R.id.tvFacultyJoinUrlHeader).visibility = View.VISIBLE
            this.view!!.findViewById<TextView>(R.id.tvFacultyJoinUrl).visibility = View.VISIBLE
            this.view!!.findViewById<TextView>(R.id.tvFacultyJoinUrl).text =detail?.descriptionLink?.forFaculty
        }


        this.view!!.findViewById<TextView>(R.id.tvEventDelete).setOnClickListener {
            // _id must be non-null; the listener is called with 1 before dismiss.
            eventsViewModel.deleteEvents(detail._id!!)
            mListener?.click(1)
            dismiss()
        }
        this.view!!.findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            dismiss()
        }

    }

}
