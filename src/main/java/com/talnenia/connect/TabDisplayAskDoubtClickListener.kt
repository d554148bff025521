/*
 * A stateless singleton click listener that posts a new DoubtsAskEvent on the default EventBus for
 * every click.
 */
package com.talnenia.connect

import android.view.View
import com.talnenia.connect.utils.events.DoubtsAskEvent
import org.greenrobot.eventbus.EventBus

internal object TabDisplayAskDoubtClickListener : View.OnClickListener {
    override fun onClick(view: View) {
        EventBus.getDefault().post(DoubtsAskEvent())
    }
}
