package com.talnenia.connect.views.content

import android.view.View

object VideoDetailsActivityOnCreateClosure2 : View.OnClickListener {
        override fun onClick(view: View) {

        }
    }
