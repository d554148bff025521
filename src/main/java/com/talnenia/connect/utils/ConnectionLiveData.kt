/*
 * Publishes a ConnectionModel built from utils.isConnectedToInternet while it has active
 * observers. onActive sets the current state at once and registers a connectivity broadcast
 * receiver, each broadcast posts a fresh model, and onInactive unregisters the receiver.
 */
package com.talnenia.connect.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import androidx.lifecycle.LiveData
import com.talnenia.connect.data.model.network.ConnectionModel

class ConnectionLiveData(private val context: Context, private val utils: Utils) : LiveData<ConnectionModel>() {

    private val networkReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // postValue hands the new model to the main thread for delivery.
            postValue(ConnectionModel(utils.isConnectedToInternet))
        }
    }

    override fun onActive() {
        super.onActive()
        value = ConnectionModel(utils.isConnectedToInternet)
        context.registerReceiver(networkReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
    }

    override fun onInactive() {
        super.onInactive()
        // LiveData calls onActive and onInactive alternately, so this always pairs with the
        // earlier registration.
        context.unregisterReceiver(networkReceiver)
    }
}
