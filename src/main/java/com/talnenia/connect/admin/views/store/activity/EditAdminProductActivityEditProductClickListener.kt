/*
 * A shared, stateless click listener whose onClick ignores the view entirely.
 */
package com.talnenia.connect.admin.views.store.activity

import android.view.View

internal object EditAdminProductActivityEditProductClickListener : View.OnClickListener {
    override fun onClick(view: View?) {
        // No operation
    }
}
