/*
 * Shortcuts for View visibility: hide sets GONE, show sets VISIBLE, and hideView and showView wrap
 * them for Java callers.
 */
package com.talnenia.connect.utils

import android.view.View

object ViewUtils {

    fun View.hide() {
        visibility = View.GONE
    }

    fun View.show() {
        visibility = View.VISIBLE
    }

    @JvmName("hideView") fun hide(view: View) = view.hide()
    @JvmName("showView") fun show(view: View) = view.show()

}
