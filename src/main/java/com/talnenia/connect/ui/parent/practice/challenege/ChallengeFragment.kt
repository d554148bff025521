package com.talnenia.connect.ui.parent.practice.challenege

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
