package com.talnenia.connect.views.dashboard

import android.view.View
import org.greenrobot.eventbus.EventBus

// The home screen turns to its Doubts tab on this event
internal object AskDoubtClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        EventBus.getDefault().post(DashBoardNewFragment.AskDoubtClickEvent())
    }
}
