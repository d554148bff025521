package com.talnenia.connect.customviews

import android.util.SparseArray
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

abstract class SmartFragmentStatePagerAdapter(fragmentManager: FragmentManager) : FragmentStatePagerAdapter(fragmentManager) {

    // Sparse array to keep track of registered fragments in memory
    private val registeredFragments = SparseArray<Fragment>()

    // Register the fragment when the item is instantiated
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val fragment = super.instantiateItem(container, position) as Fragment
        // Only positions between instantiateItem and destroyItem are kept. Any other position has
        // no entry.
        registeredFragments.put(position, fragment)
        return fragment
    }

    // Unregister when the item is inactive
    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // The entry is dropped before the superclass destroys the fragment, so lookups stop
        // finding it from this point on.
        registeredFragments.remove(position)
        super.destroyItem(container, position, obj)
    }

    // Returns the registered fragment for the position
    fun getRegisteredFragment(position: Int): Fragment {
        return registeredFragments.get(position)
    }
}
