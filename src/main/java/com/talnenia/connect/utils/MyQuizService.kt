/*
 * Unbound service that reacts when the user removes the app's task. It posts a FirebusStoreEvent
 * on the default EventBus and then stops itself.
 */
package com.talnenia.connect.utils

import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.util.Log
import com.talnenia.connect.utils.events.FirebusStoreEvent
import org.greenrobot.eventbus.EventBus

class MyQuizService : Service() {
    /**
     * Returning null means no component can bind to this service.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)

        Log.i("taskremoved", "taskremoved")
        EventBus.getDefault().post(FirebusStoreEvent())
        stopSelf()
    }
}
