/*
 * Shared click handler whose onClick body is empty, so clicks do nothing.
 */
package com.talnenia.connect.views.content

import android.view.View

internal object FullScreenVideoActivityHeaderClickListener : View.OnClickListener {
	override fun onClick(v: View?) {

	}
}
