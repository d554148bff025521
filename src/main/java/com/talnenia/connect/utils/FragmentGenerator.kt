/*
 * Provides static helpers that put a given fragment into one of two fixed containers, the admin
 * container or the quiz container, and commit the transaction the caller passed in.
 */
package com.talnenia.connect.utils

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.alvalix.talnenia.R

class FragmentGenerator {
    companion object {
        fun createFragment(fragment: Fragment, manager: FragmentManager) {
            manager.beginTransaction()
        }

        fun loadAdminHomepageFragment(fragmentTransaction: FragmentTransaction, fragment: Fragment?) {

            // commitAllowingStateLoss lets the commit go through even after the host has saved its
            // state, but this change can then be lost when that state is restored.
            fragmentTransaction.replace(R.id.llAdminContainer, fragment!!)
            fragmentTransaction.commitAllowingStateLoss()

        }

        fun creator(fragmentTransaction: FragmentTransaction, fragment: Fragment?) {

            fragmentTransaction.replace(R.id.quizContainer, fragment!!)
            fragmentTransaction.commitAllowingStateLoss()

        }
    }
}
