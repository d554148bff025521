package com.talnenia.connect.views.content

import android.view.View

internal object FullScreenVideoActivityOnCreateClosure2 : View.OnClickListener {
	override fun onClick(v: View?) {

	}
}
