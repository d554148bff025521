/*
 * Singleton click handler whose onClick takes no action for any view.
 */
package com.talnenia.connect.views.content

import android.view.View

object VideoDetailsActivityHeaderClickListener : View.OnClickListener {
        override fun onClick(view: View) {

        }
    }
