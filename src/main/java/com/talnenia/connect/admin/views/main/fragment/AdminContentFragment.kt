package com.talnenia.connect.admin.views.main.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.alvalix.talnenia.R
import com.google.android.material.card.MaterialCardView
import com.talnenia.connect.admin.views.content.activity.AdminContentActivity
import com.talnenia.connect.admin.views.content.activity.AdminVideoContentActivity

/**
 * The Content tab of the admin home page: opens the content library (folders of files shared with batches)
 * and the video classes (classes, their sections and lectures).
 */
class AdminContentFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_admin_content, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<MaterialCardView>(R.id.mcvContentLibrary).setOnClickListener {
            startActivity(Intent(requireContext(), AdminContentActivity::class.java))
        }

        view.findViewById<MaterialCardView>(R.id.mcvVideoClasses).setOnClickListener {
            startActivity(Intent(requireContext(), AdminVideoContentActivity::class.java))
        }
    }
}
