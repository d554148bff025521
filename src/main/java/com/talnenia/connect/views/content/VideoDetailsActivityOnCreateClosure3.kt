package com.talnenia.connect.views.content

import android.view.View

object VideoDetailsActivityOnCreateClosure3 : View.OnClickListener {
    override fun onClick(view: View) {

    }
}
