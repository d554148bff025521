/*
 * Supplies a ViewPager2 with exactly two pages, each a store fragment built from the same products
 * response passed in at construction.
 */
package com.talnenia.connect.admin.views.store.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.talnenia.connect.admin.model.store.RespAdminProducts
import com.talnenia.connect.admin.views.store.fragment.AdminGlobalStoreFragment
import com.talnenia.connect.admin.views.store.fragment.AdminMyCoursesStoreFragment

class AdminStorePager(fragmentActivity : FragmentActivity?, val resp: RespAdminProducts) : FragmentStateAdapter(fragmentActivity!!) {
    override fun getItemCount(): Int = 2

    override fun createFragment(position: Int): Fragment {
        // Position 0 builds AdminGlobalStoreFragment and 1 builds AdminMyCoursesStoreFragment,
        // both given resp; getItemCount keeps positions within 0..1.
        return when(position){
            0->AdminGlobalStoreFragment(resp)
            1->AdminMyCoursesStoreFragment(resp)
            else->throw NullPointerException()
        }
    }
}
