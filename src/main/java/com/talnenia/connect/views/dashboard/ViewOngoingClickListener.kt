package com.talnenia.connect.views.dashboard

import android.view.View
import com.talnenia.connect.utils.events.PaymentResult
import org.greenrobot.eventbus.EventBus

// The home screen turns to its Quiz tab on this event
internal object ViewOngoingClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        EventBus.getDefault().post(PaymentResult(true))
    }
}
