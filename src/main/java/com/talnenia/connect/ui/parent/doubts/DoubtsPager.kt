/*
 * Supplies the fixed two-page set shown before subjects load: position 0 is an ask page and
 * position 1 a browse page, with matching tab titles.
 */
package com.talnenia.connect.ui.parent.doubts

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.talnenia.connect.views.doubt.BrowseDoubtsFragment
import com.talnenia.connect.views.doubt.NewAskDoubtFragment

class DoubtsPager(val fm: FragmentManager, val tabCount: Int) : FragmentStatePagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {
        var obj: Fragment? = null
        when(position){
             (0) -> {
                 obj = NewAskDoubtFragment()
            }
             (1) ->{
                 obj = BrowseDoubtsFragment()
             }
         }
      // Any position other than 0 or 1 leaves obj null and throws here; getCount returning 2 keeps
      // the ViewPager inside that range.
      return obj!!
    }

    override fun getCount(): Int {
        return 2
    }

    override fun getPageTitle(position: Int): CharSequence {

       when(position){
           (0) -> return "Ask Doubt"
           (1) -> return "Browse Doubt"
       }

        // Positions beyond the two pages get an empty title.
        return ""
    }


}
