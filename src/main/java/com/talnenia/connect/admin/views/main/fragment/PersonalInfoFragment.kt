/*
 * Shows a user profile. The fragment inflates its layout, asks the injected ProfileViewModel to
 * load the profile, then observes its profile data and writes name, phone, email and avatar into
 * the views on each emission. onDestroy calls disposeElements on the same view model.
 */
package com.talnenia.connect.admin.views.main.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.alvalix.talnenia.R
import com.alvalix.talnenia.R.id as ViewIds
import com.github.siyamed.shapeimageview.CircularImageView
import com.squareup.picasso.Picasso
import com.talnenia.connect.ui.parent.profile.ProfileViewModel
import org.koin.android.ext.android.inject

class PersonalInfoFragment : Fragment() {

    /**
     * Resolved lazily by Koin on first access, which here is in onViewCreated.
     */
    private val profileViewModel: ProfileViewModel by inject()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_personal_info, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The load is requested before the observer is attached.
        profileViewModel.getUserProfile()
        // The observer is bound to the fragment's own lifecycle, and each emitted profile
        // overwrites all four views.
        profileViewModel.profileData().observe(this, Observer { profile ->
            requireView().findViewById<TextView>(ViewIds.tvName).text = profile.name
            requireView().findViewById<TextView>(ViewIds.tvPhone).text = profile.phone
            requireView().findViewById<TextView>(ViewIds.tvEmail).text = profile.extras.email
            // A null avatar and a blank avatar both end in the fixed default image; only a
            // non-blank value is loaded.
            if (profile.extras.avatar != null) {
                if (!profile.extras.avatar.isNullOrBlank()) {
                    Picasso.get().load(profile.extras.avatar)
                        .into(requireView().findViewById<CircularImageView>(ViewIds.imgProfile))
                } else {
                    Picasso.get()
                        .load("https://avatars.example/1553536502721.png")
                        .into(requireView().findViewById<CircularImageView>(ViewIds.imgProfile))
                }
            } else {
                Picasso.get()
                    .load("https://avatars.example/1553536502721.png")
                    .into(requireView().findViewById<CircularImageView>(ViewIds.imgProfile))
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs when the fragment itself is destroyed, not its view.
        profileViewModel.disposeElements()
    }
}
