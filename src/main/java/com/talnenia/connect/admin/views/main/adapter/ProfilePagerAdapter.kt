/*
 * Supplies a two-page profile pager, with coaching info at position 0 and personal info at
 * position 1.
 */
package com.talnenia.connect.admin.views.main.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.talnenia.connect.admin.views.main.fragment.CoachingInfoFragment
import com.talnenia.connect.admin.views.main.fragment.PersonalInfoFragment

class ProfilePagerAdapter(fragmentActivity: FragmentActivity?) : FragmentStateAdapter(fragmentActivity!!)
{
    override fun createFragment(position: Int): Fragment
    {
        var mFragment: Fragment? = null
        when(position){
            0-> mFragment = CoachingInfoFragment()
            1-> mFragment = PersonalInfoFragment()
        }

        // Only positions 0 and 1 set mFragment. Any other position would leave it null and throw
        // here, but with a count of 2 the pager only asks for those two.
        return mFragment!!
    }

    override fun getItemCount(): Int {
        return 2
    }
}
