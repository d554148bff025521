/*
 * Upload bottom sheet shown in one of two modes, chosen by the sheetType argument. Selector mode
 * offers icons that post FileEvent or ImgEvent to start picking a file or an image. File view mode
 * shows the chosen file name and posts FileUploadEvent with the downloadable switch's state. The
 * lifecycle order matters: onCreate reads the arguments that newInstance built, onCreateView keeps
 * the inflated view in layoutView, and onViewCreated then toggles the two sections and wires the
 * listeners. Every button that posts an event also dismisses the sheet.
 */
package com.talnenia.connect.admin.views.content.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.alvalix.talnenia.R
import com.deishelon.roundedbottomsheet.RoundedBottomSheetDialogFragment
import com.talnenia.connect.utils.events.FileEvent
import com.talnenia.connect.utils.events.FileUploadEvent
import com.talnenia.connect.utils.events.ImgEvent
import org.greenrobot.eventbus.EventBus

class ContentUploadBottomSheet() : RoundedBottomSheetDialogFragment() {

    companion object {
        const val KEY_SHEET_TYPE = "sheet type"
        const val SHEET_TYPE_SELECTOR = 0
        const val SHEET_TYPE_FILE_VIEW = 1

        const val KEY_FILE_NAME = "filename"

        /**
         * Passes the mode and the name through the arguments Bundle, which onCreate reads back;
         * fileName is stored even for selector mode, where it is ignored.
         */
        fun newInstance(sheetType: Int, fileName: String): ContentUploadBottomSheet {
            val bundle = Bundle()
            bundle.putInt(KEY_SHEET_TYPE, sheetType)
            bundle.putString(KEY_FILE_NAME, fileName)
            return ContentUploadBottomSheet().apply {
                arguments = bundle
            }
        }
    }

    /**
     * -1 matches neither mode, so without arguments onViewCreated changes no visibility and both
     * sections keep the visibility set in the layout.
     */
    private var sheetType = -1
    private var fileName = ""
    /**
     * Tracks the switch and is read only when upload is tapped; it starts false and is not
     * restored from any saved state.
     */
    private var isDownloadable = false

    lateinit var layoutView : View

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.bottomsheet_content_admin, container, false).also {
            layoutView = it
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(sheetType){
            when(this){
                SHEET_TYPE_SELECTOR -> {
                    layoutView.findViewById<LinearLayout>(R.id.ll_upload_type_selector).visibility = View.VISIBLE
                    layoutView.findViewById<LinearLayout>(R.id.ll_uploadFile).visibility = View.GONE
                }
                SHEET_TYPE_FILE_VIEW -> {
                    layoutView.findViewById<LinearLayout>(R.id.ll_uploadFile).visibility = View.VISIBLE
                    layoutView.findViewById<LinearLayout>(R.id.ll_upload_type_selector).visibility = View.GONE
                    layoutView.findViewById<TextView>(R.id.tvContentName).text = fileName
                }
            }

        }
        setupListners()

    }

    private fun setupListners() {
        layoutView.findViewById<TextView>(R.id.tvButtonCancelAdminConent).setOnClickListener { dismiss() }
        layoutView.findViewById<TextView>(R.id.tvButtonUploadAdminConent).setOnClickListener {
            EventBus.getDefault().post(FileUploadEvent(isDownloadable))
            dismiss()
        }
        layoutView.findViewById<ImageView>(R.id.ivContentUploadIFile).setOnClickListener {
            EventBus.getDefault().post(FileEvent())
            dismiss()
        }
        layoutView.findViewById<ImageView>(R.id.ivContentUploadImage).setOnClickListener {
            EventBus.getDefault().post(ImgEvent())
            dismiss()
        }
        layoutView.findViewById<SwitchCompat>(R.id.switch_downloadable_content)
            .setOnCheckedChangeListener { _, isChecked ->
                isDownloadable = isChecked
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            with(it){
                sheetType = getInt(KEY_SHEET_TYPE,-1)
                // 1 is SHEET_TYPE_FILE_VIEW, the only mode that shows the name; in any other mode
                // fileName stays empty.
                if(sheetType ==1)
                    fileName = getString(KEY_FILE_NAME,"")
            }
        }
    }
}
