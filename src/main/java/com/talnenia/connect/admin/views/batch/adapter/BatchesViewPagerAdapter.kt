/*
 * Supplies exactly two pages of batches to a ViewPager2, building a fresh fragment for each page
 * it asks for.
 */
package com.talnenia.connect.admin.views.batch.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.talnenia.connect.admin.model.batch.RespBatchesInOrganisation
import com.talnenia.connect.admin.views.batch.fragment.DeletedBatchesFragment
import com.talnenia.connect.admin.views.batch.fragment.RegisteredBatchesFragment

class BatchesViewPagerAdapter(
    fragment: Fragment,
    private val batchList: List<RespBatchesInOrganisation.Batche>
) :
    FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int = 2

    override fun createFragment(position: Int): Fragment {
        // Page 0 is registered and page 1 is deleted; both get the same full batchList. Any other
        // position falls back to the registered page.
        return when (position) {
            0 -> RegisteredBatchesFragment(batchList)
            1 -> DeletedBatchesFragment(batchList)
            else -> RegisteredBatchesFragment(batchList)
        }
    }

}
