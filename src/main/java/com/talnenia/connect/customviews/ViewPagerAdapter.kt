package com.talnenia.connect.customviews

import android.util.SparseArray
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import java.lang.ref.WeakReference

class ViewPagerAdapter
/**
 * @param manager FragmentManager
 */
constructor(manager: FragmentManager) : FragmentPagerAdapter(manager) {
    // Weak references to the fragments instantiated by the pager, by position
    private val instantiatedFragments: SparseArray<WeakReference<Fragment>> = SparseArray()


    // List of fragments to show on viewpager
    private val mFragmentList = ArrayList<Fragment>()
    // List of titles for fragment
    private val mFragmentTitleList = ArrayList<String>()
    override fun getItem(position: Int): Fragment {
        return mFragmentList[position]
    }

    /**
     * @return int
     */
    override fun getCount(): Int {
        return mFragmentList.size
    }

    /**
     * @param fragment Fragment
     * @param title    String
     */
    internal fun addFragment(fragment: Fragment, title: String) {
        // Titles stay index-aligned with fragments, and getPageTitle depends on both lists growing
        // together.
        mFragmentList.add(fragment)
        // Adding Title for Fragment
        mFragmentTitleList.add(title)
    }
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val obj = super.instantiateItem(container, position)

        val fragment = obj as Fragment
        // Tracks the fragment the pager actually attached. After a state restore this can be the
        // FragmentManager's restored instance, not the one in mFragmentList.
        instantiatedFragments.put(position, WeakReference(fragment))
        return fragment
    }

    // Null if the position was never instantiated or its fragment has been garbage-collected.
    internal fun getFragment(position: Int): Fragment? {
        val wr = instantiatedFragments.get(position)
        return wr?.get()
    }
    // get Title for current position of viewpager
    /**
     * @param position int
     * @return CharSequence
     */
    override fun getPageTitle(position: Int): CharSequence {
        return mFragmentTitleList[position]
    }
}
