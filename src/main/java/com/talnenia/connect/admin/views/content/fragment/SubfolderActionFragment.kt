/*
 * Bottom sheet of edit and delete actions for one subfolder item, reusing the same action layout
 * as the folder sheet. Edit opens AddContentSubFolder with the item's ID and name as extras.
 * Delete reports to the EventListeners passed in, through click(0). Both actions then dismiss the
 * sheet, so the deletion itself happens in the listener.
 */
package com.talnenia.connect.admin.views.content.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.alvalix.talnenia.R
import com.deishelon.roundedbottomsheet.RoundedBottomSheetDialogFragment
import com.talnenia.connect.admin.utility.EventListeners
import com.talnenia.connect.admin.views.content.activity.AddContentSubFolder
import com.talnenia.connect.model.content.FilesItem

class SubfolderActionFragment(

    val filesItem: FilesItem,
    var mListener : EventListeners
    ) : RoundedBottomSheetDialogFragment() {



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_action_content,container,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view,savedInstanceState)
        requireView().findViewById<ImageView>(R.id.ivClose).setOnClickListener { dismiss() }
        requireView().findViewById<TextView>(R.id.tvEditAction).setOnClickListener {
            startActivity(Intent(context,AddContentSubFolder::class.java)
                .apply {
                    // These keys are plain strings, so any reader of the intent must use exactly
                    // "folder_id" and "folder_name".
                    putExtra("folder_id",filesItem._id)
                    putExtra("folder_name",filesItem.name)
                })
             dismiss()
        }

        requireView().findViewById<TextView>(R.id.tvDeleteAction).setOnClickListener {
            // The fixed code 0 carries no item data, so the listener must already know which item
            // was selected.
            mListener.click(0)
            dismiss()
        }
    }
}
