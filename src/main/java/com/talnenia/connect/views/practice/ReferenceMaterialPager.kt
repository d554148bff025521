/*
 * Supplies two tabs of reference material for one subtopic: videos at position 0 and written
 * content at position 1, with matching titles. Each fragment is created fresh and gets the
 * subtopic in its arguments under "subtopic", so it can still read the value after being
 * recreated.
 */
package com.talnenia.connect.views.practice

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.talnenia.connect.ui.parent.practice.referencefragment.ContentFragment
import com.talnenia.connect.ui.parent.practice.referencefragment.ContentVideosFragment

class ReferenceMaterialPager(val fm: FragmentManager, val subtopic: String) :
    FragmentStatePagerAdapter(fm) {
    private val ARG_CAUGHT = "subtopic"


    override fun getItem(position: Int): Fragment {
        var myFragment: Fragment? = null
        if (position == 0) {
            myFragment = ContentVideosFragment()
            val bundle = Bundle()
            bundle.putString(ARG_CAUGHT, subtopic)
            myFragment.setArguments(bundle)
        } else if (position == 1) {
            myFragment = ContentFragment()
            val bundle = Bundle()
            bundle.putString(ARG_CAUGHT, subtopic)
            myFragment.setArguments(bundle)
        }
        // getCount is 2, so the pager only asks for positions 0 and 1. Any other position would
        // leave myFragment null and throw here.
        return myFragment!!
    }

    override fun getPageTitle(position: Int): CharSequence {
        return when (position) {
            0 -> {
                "Videos"
            }
            1 -> {
                "Contents"
            }
            else -> {
                ""
            }
        }
    }

    override fun getCount(): Int = 2
}
