/*
 * Subscribes the user to "Batch" notifications for every batch id in an emitted list through
 * FirebaseHelper, after logging the list; a null list does nothing.
 */
package com.talnenia.connect.views.homepage

import android.util.Log
import androidx.lifecycle.Observer
import com.talnenia.connect.data.model.user.Batche
import com.talnenia.connect.utils.FirebaseHelper

internal object HomepageActivityBatchesObserver : Observer<List<Batche?>?> {
    override fun onChanged(batches: List<Batche?>?) {
        if (batches != null) {
            Log.i("batchlist", batches.toString())
            if (batches.isNotEmpty()) {
                // Each element is asserted non-null before its id is read.
                for (batch in batches.iterator()) FirebaseHelper.subscribeUserToNotifications("Batch", batch!!.id)
            }
        }
    }
}
