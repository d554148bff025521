/*
 * Shows a bottom sheet where a parent writes an answer to one doubt, optionally attaches an image
 * and submits it through the injected AskDoubtViewModel. The doubt id travels in the fragment
 * arguments from newInstance to the submit handler. Image picking is requested by posting an
 * ImageEvent, and the chosen bitmap comes back as a BitmapEvent, received only between onStart and
 * onStop. A successful post response refreshes the doubt list through AllDoubtsEvent and closes
 * the sheet.
 */
package com.talnenia.connect.ui.parent.doubts.answerdoubt.answersheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.alvalix.talnenia.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.ui.parent.doubts.askdoubts.AskDoubtViewModel
import com.talnenia.connect.utils.AlertDialogHelper
import com.talnenia.connect.utils.Utils
import com.talnenia.connect.utils.events.AllDoubtsEvent
import com.talnenia.connect.utils.events.BitmapEvent
import com.talnenia.connect.utils.events.ImageEvent
import java.util.HashMap
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.inject

class AnswerSheetFragment : BottomSheetDialogFragment() {

    private val utils: Utils by inject()
    private var imageUrl : String? = null
    private val alertDialogHelper : AlertDialogHelper by inject()
    /**
     * Prefs key whose stored value is sent as the answer's image; an empty string is sent when
     * nothing is stored.
     */
    private val uploadedImage = "UploadedImage"

    /**
     * Called on an existing instance but builds a new fragment; the id is stored under the same
     * "doubtId" key that the submit handler reads back.
     */
    fun newInstance(message: String): AnswerSheetFragment {
        return AnswerSheetFragment().apply {
            arguments = Bundle().apply {
                putString(doubtId, message)
            }

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.fragment_bottom_sheet_answer,
            container, false
        )
    }

    private val askDoubtViewModel : AskDoubtViewModel by inject()
    private val doubtId = "doubtId"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<Button>(R.id.submit_answer).typeface = utils.regularFont
        requireView().findViewById<EditText>(R.id.desc_edit_text).typeface = utils.regularFont
        requireView().findViewById<Button>(R.id.add_image).typeface = utils.regularFont

        requireView().findViewById<Button>(R.id.add_image).setOnClickListener {
            // Without permission, no event is posted and a dialog is shown instead; this requires
            // the host activity to be an AppCompatActivity or the cast throws.
            if (utils.checkPermission()) EventBus.getDefault().post(ImageEvent()) else alertDialogHelper.showDialog(activity as AppCompatActivity)
        }

        askDoubtViewModel.postAnswerResponse().observe(this, Observer {
            EventBus.getDefault().post(AllDoubtsEvent())
            dismiss()
            // A null response message throws here, after the sheet is already dismissed.
            utils.showMessage(it!!)
        })

        requireView().findViewById<Button>(R.id.submit_answer).setOnClickListener {
            val map = HashMap<String,String>()
            map["solution"] = requireView().findViewById<EditText>(R.id.desc_edit_text).text.toString()
            map["image"] = Prefs.getString(uploadedImage , "")
            // Throws if the fragment was not created through newInstance, because arguments or the
            // id would be null.
            map[doubtId] = arguments!!.getString(doubtId)!!
            askDoubtViewModel.postAnswerToDoubt(map )
        }

    }

    override fun onStart() {
        super.onStart()
        // Registration is paired with onStop so that events only reach this fragment while its
        // view exists.
        EventBus.getDefault().register(this);
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN thread mode is needed because the handler touches the view hierarchy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: BitmapEvent) {
        requireView().findViewById<ImageView>(R.id.added_image).setImageBitmap(event.bitmap)
    }

}
