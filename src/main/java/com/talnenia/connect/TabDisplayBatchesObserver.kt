/*
 * Observes a batch list and subscribes the user to notifications of type "Batch" for each batch id
 * in it.
 */
package com.talnenia.connect

import android.util.Log
import androidx.lifecycle.Observer
import com.talnenia.connect.data.model.user.Batche
import com.talnenia.connect.utils.FirebaseHelper

internal object TabDisplayBatchesObserver : Observer<List<Batche>> {
    override fun onChanged(batchList: List<Batche>?) {
        // A null list does nothing and an empty list is only logged. Each emission subscribes
        // every listed batch again.
        if (batchList != null) {
            Log.i("batchlist", batchList.toString())
            if (!batchList.isEmpty()) {
                for (batches in batchList) {
                    FirebaseHelper.subscribeUserToNotifications("Batch", batches.id)
                }
            }
        }
    }
}
