package com.talnenia.connect.ui.profileprogress

private const val ARG_PROFILE_USER_TYPE = "PROFILE_USER_TYPE"
