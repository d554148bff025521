package com.talnenia.connect.admin.views.store.activity

import android.view.View

internal object EditAdminProductActivityOnCreateClosure4 : View.OnClickListener {
    override fun onClick(view: View?) {
        // No operation
    }
}
