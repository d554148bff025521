/*
 * Makes sure a Firebase user exists by starting an anonymous sign-in only when FirebaseAuth
 * reports no current user.
 */
package com.talnenia.connect.utils

import android.content.Context
import com.google.firebase.auth.FirebaseAuth

object FirebaseLogin {

    private lateinit var mAuth: FirebaseAuth

    fun makeAnonymousLogin(context: Context) {
        mAuth = FirebaseAuth.getInstance()

        // Sign-in runs asynchronously, so currentUser can still be null just after this method
        // returns.
        if (mAuth.currentUser == null) {
            mAuth.signInAnonymously().addOnCompleteListener { }
        }

    }
}
