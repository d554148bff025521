package com.talnenia.connect.admin.views.content.activity

import androidx.lifecycle.Observer

internal object AddVideoClassActivityOnCreateClosure3 : Observer<String> {
    override fun onChanged(s: String) {}
}
